/*
 * Shows the alert dialog twice in a Robolectric activity, once pressing yes and once pressing no,
 * and records which listener each press reaches.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The confirmation dialog hands each button to its own listener and closes. */
@RunWith(RobolectricTestRunner.class)
public class FashionSSFKDialogTest {

    @Test
    public void confirmAndCancelReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();

        // The dialog comes back already showing, with the message in show_txt and the two
        // listeners bound to app_yes and app_no.
        Dialog confirm = FashionSSFKDialog.showAlertDialog(activity, "温馨提示", "确定删除吗？", true, "确定", "取消",
                (dialog, which) -> answers.add("yes"), (dialog, which) -> answers.add("no"));
        assertEquals("确定删除吗？", ((TextView) confirm.findViewById(R.id.show_txt)).getText().toString());
        // The yes button should run only the first listener and dismiss the dialog.
        confirm.findViewById(R.id.app_yes).performClick();
        assertFalse(confirm.isShowing());

        Dialog cancel = FashionSSFKDialog.showAlertDialog(activity, "温馨提示", "确定删除吗？", true, "确定", "取消",
                (dialog, which) -> answers.add("yes"), (dialog, which) -> answers.add("no"));
        assertTrue(cancel.isShowing());
        cancel.findViewById(R.id.app_no).performClick();
        assertFalse(cancel.isShowing());

        // One entry per dialog, in order: each press reached its own listener exactly once, and
        // neither reached the other.
        assertEquals(Arrays.asList("yes", "no"), answers);
    }
}
