/*
 * Drives the feedback screens under Robolectric against a backend whose state the tests can read.
 * It covers the feedback home's three entries, sending feedback with a gallery picture, listing
 * and opening a user's own feedback, the full-screen picture viewer and the FAQ. Each test logs in
 * or stays logged out, opens an activity and clicks its views. It then checks the class of the
 * next launched activity, the widgets after idling, or the records in backend().state(). started()
 * consumes launches one at a time, so its calls must follow the clicks in the order they start
 * activities.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.ui.activity.ArrayPictrueDisplayerActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.CommitReturnActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.ProblemActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.RetulistDetailActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.ReturnActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.ReturnListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.State;

/** Feedback (send with pictures, my feedback and the staff's replies), the FAQ, the picture viewer. */
public class FeedbackJobsTest extends AppTest {

    /**
     * Removes the next activity launched through the application from the queue, so each call
     * checks exactly one launch, and returns its class name for comparison with getName().
     */
    private static String started() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void feedbackHomeOpensNewFeedbackMyFeedbackAndTheFaq() {
        logIn("13800000001", "123456");
        ReturnActivity home = open(ReturnActivity.class, null);
        // The new-feedback entry is found by its string resource text, the other two entries by
        // id.
        click(findByText(home, app().getString(R.string.return_back)));
        assertEquals(CommitReturnActivity.class.getName(), started());
        click(home.findViewById(R.id.llyt_back));
        assertEquals(ReturnListActivity.class.getName(), started());
        click(home.findViewById(R.id.llyt_problem));
        assertEquals(ProblemActivity.class.getName(), started());
    }

    @Test
    public void feedbackWithAPictureIsSentAndListed() throws Exception {
        logIn("13800000001", "123456");
        CommitReturnActivity form = open(CommitReturnActivity.class, null);
        TextView send = form.findViewById(R.id.tv_return);
        // Send stays disabled until a type is chosen and both the description and the contact are
        // filled in, as the following steps do.
        assertFalse(send.isEnabled());
        // This type is the one later stored as typeId 2 and listed under the APP label at the end
        // of the test.
        click(form.findViewById(R.id.rb_app));
        ((EditText) form.findViewById(R.id.tv_descri)).setText("播放页闪退");
        ((EditText) form.findViewById(R.id.tv_call_content)).setText("13800000001");
        assertTrue(send.isEnabled());

        ViewGroup grid = form.findViewById(R.id.gridview_photo);
        // The grid's first cell is the add-picture cell; it opens a dialog, and item 1 of that
        // dialog starts a picker that must allow several pictures.
        click(grid.getChildAt(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The picture is downloaded from the app host into the cache directory so that the
        // returned Uri points at a real file the form can upload.
        File picture = new File(app().getCacheDir(), "gallery.png");
        try (InputStream in = new URL(app().getString(R.string.app_host) + "img/gallery.png").openStream()) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent picked = new Intent();
        // The result carries the picture as ClipData, the shape a multi-select pick returns; the
        // label is left empty.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture)));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The grid grows from one cell to two: the picked picture plus the add cell.
        idleUntil(() -> grid.getChildCount() == 2);

        click(send);
        idleUntil(() -> findByText(form, app().getString(R.string.return_success)) != null);
        // The last element of the backend's feedback list is the one just sent.
        State.Feedback sent = backend().state().feedback.get(backend().state().feedback.size() - 1);
        assertEquals(2, sent.typeId);
        assertEquals("13800000001", sent.contact);
        assertEquals(1, sent.pictures.size());
        // The stored picture must be a URL of an upload on the host, not the local file path that
        // was picked.
        assertTrue(sent.pictures.get(0).startsWith(app().getString(R.string.app_host) + "files/upload-"));

        ReturnListActivity mine = open(ReturnListActivity.class, null);
        idleUntil(() -> findByText(mine, "播放页闪退") != null);
        assertNotNull(findByText(mine, "APP问题"));
    }

    @Test
    public void myFeedbackShowsItsDetailWithTheStaffReplyAndPictures() throws Exception {
        logIn("13800000002", "123456");
        ReturnListActivity mine = open(ReturnListActivity.class, null);
        idleUntil(() -> findByText(mine, "第二讲的视频加载很慢。") != null);
        // The click goes to the label's parent, the row that handles clicks, not to the text view
        // itself.
        click((View) findByText(mine, "课程问题").getParent());
        // The detail is the activity launched by that row click.
        RetulistDetailActivity detail = (RetulistDetailActivity) openStarted();
        idleUntil(() -> findByText(detail, "已优化视频服务器，请重新打开课程观看。") != null);
        assertEquals("已回复", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("第二讲的视频加载很慢。", ((TextView) detail.findViewById(R.id.tv_question)).getText().toString());

        // The first cell of the picture list opens the viewer, passing the feedback's picture URLs
        // as a list under key_images.
        click(((ViewGroup) detail.findViewById(R.id.lv_pic)).getChildAt(0));
        Intent viewer = shadowOf(app()).getNextStartedActivity();
        assertEquals(ArrayPictrueDisplayerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList(app().getString(R.string.app_host) + "img/feedback1.png"), viewer.getSerializableExtra("key_images"));
    }

    @Test
    public void picturesAreShownFullScreenWithAPageDotEach() {
        String host = app().getString(R.string.app_host);
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(host + "img/first.png", host + "img/second.png"));
        // key_selected 1 makes the viewer open on the second of the two pictures.
        ArrayPictrueDisplayerActivity viewer = open(ArrayPictrueDisplayerActivity.class,
                new Intent(app(), ArrayPictrueDisplayerActivity.class).putExtra("key_images", pictures).putExtra("key_selected", 1));
        ViewPager pager = viewer.findViewById(R.id.pager);
        LinearLayout dots = viewer.findViewById(R.id.loPageTurningPoint);
        assertEquals(1, pager.getCurrentItem());
        // One dot per picture.
        assertEquals(2, dots.getChildCount());
        // Waits until both pages exist and both images have drawables, since the pictures are
        // loaded from the host.
        idleUntil(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        // getCreatedFromResId reports which drawable resource the dot's image was made from, so
        // the selected dot can be told apart.
        int selected = shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId();
        assertEquals(R.drawable.icon_selected_avd_circle, selected);

        // Moving to page 0 must swap the selected and unselected dot images.
        pager.setCurrentItem(0);
        assertEquals(R.drawable.icon_selected_avd_circle, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_unselected_avd_circle, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // Tapping a picture closes the viewer.
        click(pager.getChildAt(0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void faqAnswersOpenUnderTheirQuestions() {
        ProblemActivity faq = open(ProblemActivity.class, null);
        idleUntil(() -> findByText(faq, "忘记密码怎么办？") != null);
        // The question text sits two levels below the row that holds both the expand button and
        // the answer.
        View row = (View) findByText(faq, "如何购买课程？").getParent().getParent();
        TextView answer = row.findViewById(R.id.tv_content);
        // Answers start collapsed and open when the row's img_sel button is clicked.
        assertEquals(View.GONE, answer.getVisibility());
        click(row.findViewById(R.id.img_sel));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().contains("在课程详情页点击“购买”"));
    }

    @Test
    public void feedbackOfOthersAndOfNoOneIsNotShown() {
        // Without a login the list shows the empty-records message.
        ReturnListActivity anonymous = open(ReturnListActivity.class, null);
        idleUntil(() -> findByText(anonymous, "暂无反馈记录") != null);

        logIn("13800000001", "123456");
        // Opening feedback id 1 as this user must end in the not-found toast instead of a detail.
        open(RetulistDetailActivity.class, new Intent(app(), RetulistDetailActivity.class).putExtra("key_id", "1"));
        idleUntil(() -> "反馈不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
