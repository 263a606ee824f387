/*
 * Builds a WorkAdapter in a Robolectric activity over a two-question paper parsed with Gson, then
 * drives its rows by creating and binding holders by hand and clicking their option views. Clicks
 * write into the shared paper beans (the single answer, the list of multiple answers), and a fresh
 * bind of the same position reads them back, so the test checks both the bean state and the
 * restored check marks. The item-click listener and the action callback record into the test's
 * fields, and the multiple-choice confirm is checked through the Data object the callback
 * receives.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.Data;
import com.cyrinex.beiwangeneral.bean.EcxesBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The homework answer sheet's rows keep the option the student chose, for single and multiple choice. */
@RunWith(RobolectricTestRunner.class)
public class WorkAdapterTest {

    /**
     * One single-choice question (id 11, questionType "0") and one multiple-choice question (id
     * 12, questionType "1"), each with only three options, so the row's fourth option view is
     * expected to stay hidden.
     */
    private static final String PAPER = "{\"code\":\"20200\",\"data\":{\"paper\":["
            + "{\"id\":\"11\",\"subject\":\"单选\",\"questionType\":\"0\",\"optionItem\":{\"options\":["
            + "{\"id\":\"111\",\"optionTitle\":\"A. 甲\"},{\"id\":\"112\",\"optionTitle\":\"B. 乙\"},{\"id\":\"113\",\"optionTitle\":\"C. 丙\"}]}},"
            + "{\"id\":\"12\",\"subject\":\"多选\",\"questionType\":\"1\",\"optionItem\":{\"options\":["
            + "{\"id\":\"121\",\"optionTitle\":\"A. 甲\"},{\"id\":\"122\",\"optionTitle\":\"B. 乙\"},{\"id\":\"123\",\"optionTitle\":\"C. 丙\"}]}}]}}";

    /**
     * Holds the last callback's action at index 0 and its object at index 1; arrays let the
     * lambdas write into them.
     */
    private final Object[] callback = new Object[2];
    /**
     * -1 until the item listener reports a position.
     */
    private final int[] clickedPosition = {-1};

    /**
     * Each call makes a new holder and binds it, so a second call on the same position shows only
     * what binding restores from the bean, not state left on an earlier row's views.
     */
    private View row(WorkAdapter adapter, RecyclerView parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void theChosenOptionIsKeptAndShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // The test keeps this list, so it can read the answers that the adapter's clicks store in
        // these same beans.
        List<EcxesBean.DataBean.PaperBean> paper = new Gson().fromJson(PAPER, EcxesBean.class).getData().getPaper();
        WorkAdapter adapter = new WorkAdapter(activity);
        adapter.setDatas(paper);
        adapter.setOnItemClickListener((parentView, view, position) -> clickedPosition[0] = position);
        adapter.setCallBack((action, obj) -> {
            callback[0] = action;
            callback[1] = obj;
        });

        View single = row(adapter, parent, 0);
        assertEquals(View.GONE, single.findViewById(R.id.cb_d).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.llyt_even).getVisibility());
        // Option B has index 1, so choosing it should store 1 as the single answer and report
        // position 0 to the item listener; the two options not chosen are then expected to be
        // hidden.
        single.findViewById(R.id.cb_b).performClick();
        assertEquals(Integer.valueOf(1), paper.get(0).getSingleanswer());
        assertEquals(0, clickedPosition[0]);
        assertEquals(View.GONE, single.findViewById(R.id.cb_a).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.cb_c).getVisibility());
        View again = row(adapter, parent, 0);
        assertTrue(((CompoundButton) again.findViewById(R.id.cb_b)).isChecked());

        View multiple = row(adapter, parent, 1);
        assertEquals(View.GONE, multiple.findViewById(R.id.rg_main).getVisibility());
        assertEquals(View.VISIBLE, multiple.findViewById(R.id.tv_ok).getVisibility());
        // A and C are checked, then B is checked and cleared again, so only indexes 0 and 2 should
        // remain in the answers.
        multiple.findViewById(R.id.cb_a_even).performClick();
        multiple.findViewById(R.id.cb_c_even).performClick();
        assertEquals(View.VISIBLE, multiple.findViewById(R.id.cb_b_even).getVisibility());
        multiple.findViewById(R.id.cb_b_even).performClick();
        multiple.findViewById(R.id.cb_b_even).performClick();
        assertEquals(Arrays.asList(0, 2), paper.get(1).getAnswers());
        // Confirming reports ACTION_BTN_OK with a Data that carries the question id, its position
        // and, for each checked option, its letter and option id; B was cleared, so its letter is
        // null.
        multiple.findViewById(R.id.tv_ok).performClick();
        assertEquals(WorkAdapter.ACTION_BTN_OK, callback[0]);
        Data checked = (Data) callback[1];
        assertEquals("12", checked.id);
        assertEquals(1, checked.position);
        assertEquals("A", checked.achecked);
        assertEquals("121", checked.answerid);
        assertNull(checked.bchecked);
        assertEquals("C", checked.cchecked);
        assertEquals("123", checked.cnswerid);
        // Rebinding row 1 must check C again from the bean alone.
        View restored = row(adapter, parent, 1);
        assertTrue(((CompoundButton) restored.findViewById(R.id.cb_c_even)).isChecked());
        // an option cleared before the next confirm is not sent again
        multiple.findViewById(R.id.cb_c_even).performClick();
        // These clicks go to the first bound row, which still writes to the same bean.
        multiple.findViewById(R.id.tv_ok).performClick();
        assertNull(((Data) callback[1]).cchecked);
    }
}
