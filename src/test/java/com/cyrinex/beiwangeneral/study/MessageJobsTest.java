/*
 * Tests the message centre against the test backend, logged in either as a fresh account from
 * newUser or as a seeded one. The read-state test opens every message in the class list and the
 * system list, checks the unread marks in the open list and in a reopened list, and then checks
 * that the home badge has gone. Other tests cover the detail screen for each message kind and for
 * an unknown id, and the interaction list with and without replies, including posting a reply in a
 * thread. The unread and countShown helpers count the visible hasNewMsg marks in a screen's view
 * tree.
 */
package com.cyrinex.beiwangeneral.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.cyrinex.beiwangeneral.MainActivity;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.activity.NewAskDetailActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.MsgActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.MsgDetailActicity;
import com.cyrinex.beiwangeneral.ui.activity.mine.MsgInterActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.MsgSystemActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message centre: class and system messages with their unread marks and the home badge, a message's page, interactions. */
public class MessageJobsTest extends StudyAreaTest {

    /**
     * Works through each list: it waits for two marks, opens both titles, and expects no marks
     * left, first in the open list and then in a fresh list.
     */
    @Test
    public void readingEveryClassAndSystemMessageClearsTheHomeBadge() throws Exception {
        logIn(newUser(), "123456");
        MainActivity main = open(MainActivity.class, null);
        View badge = main.findViewById(R.id.tv_red);
        // A fresh account starts with unread messages, so the badge must show before anything is
        // read.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);

        click(main.findViewById(R.id.img_msg));
        Activity centre = openStarted();
        assertEquals(MsgActivity.class, centre.getClass());
        for (int entry : new int[]{R.id.clyt_class, R.id.clyt_system}) {
            click(centre.findViewById(entry));
            Activity list = openStarted();
            assertEquals(MsgSystemActivity.class, list.getClass());
            // Each list starts with two unread marks, one for each title opened below.
            idleUntil(() -> unread(list) == 2);
            for (String title : entry == R.id.clyt_class ? new String[]{"管理学基础更新", "财务会计考核安排"} : new String[]{"系统维护通知", "欢迎使用学习平台"}) {
                tap(findByText(list, title));
                Activity detail = openStarted();
                assertEquals(MsgDetailActicity.class, detail.getClass());
                // Waiting until the WebView has loaded data makes sure each detail has finished
                // loading before the next title is tapped.
                idleUntil(() -> shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
            }
            // The list instance that was open beneath the details must already show no marks.
            assertEquals(0, unread(list));
            // key_from "2" reopens the class list and "3" the system list, the same codes the
            // detail intents use below; a new instance has to reload, so zero marks here shows the
            // read state came from the backend.
            MsgSystemActivity readBack = open(MsgSystemActivity.class, new Intent().putExtra("key_from", entry == R.id.clyt_class ? "2" : "3"));
            // Either title is enough because this loop handles both lists.
            idleUntil(() -> findByText(readBack, "欢迎使用学习平台") != null || findByText(readBack, "管理学基础更新") != null);
            assertEquals(0, unread(readBack));
        }

        MainActivity back = open(MainActivity.class, null);
        View cleared = back.findViewById(R.id.tv_red);
        // The test waits for the home content and then runs idle once more, so that any pending
        // badge update has run before GONE is checked.
        idleUntil(() -> findByText(back, "经济学原理") != null);
        idle();
        assertEquals(View.GONE, cleared.getVisibility());
    }

    @Test
    public void aClassMessageShowsItsTitleTimeAndBodyAndASystemOneItsBodyAlone() {
        logIn(newUser(), "123456");
        // key_from "2" with key_id "3" is a class message; its time must have a four-digit year,
        // month, day, hour and minute.
        MsgDetailActicity course = open(MsgDetailActicity.class, new Intent().putExtra("key_from", "2").putExtra("key_id", "3"));
        idleUntil(() -> "财务会计考核安排".equals(text(course, R.id.tv_title)));
        assertTrue(text(course, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(shadowOf((WebView) course.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("财务会计在线考核已开放"));

        MsgDetailActicity system = open(MsgDetailActicity.class, new Intent().putExtra("key_from", "3").putExtra("key_id", "2"));
        idleUntil(() -> shadowOf((WebView) system.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        // A system message hides the title view and shows only its body.
        assertEquals(View.GONE, system.findViewById(R.id.tv_title).getVisibility());

        // An id the backend does not hold must give the missing-message toast.
        open(MsgDetailActicity.class, new Intent().putExtra("key_from", "3").putExtra("key_id", "999"));
        idleUntil(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void interactionsListTheRepliesToMyCommentsAndOpenTheirThread() throws Exception {
        // This seeded account has replies to its comments; a fresh account has none.
        logIn("13800000001", "123456");
        MsgActivity centre = open(MsgActivity.class, null);
        click(centre.findViewById(R.id.clyt_inter));
        Activity inter = openStarted();
        assertEquals(MsgInterActivity.class, inter.getClass());
        idleUntil(() -> findByText(inter, "是相对于人的需求而言的。") != null);
        assertNotNull(findByText(inter, "同感！"));
        assertNotNull(findByText(inter, "请问资源稀缺是绝对的还是相对的？"));

        tap(findByText(inter, "是相对于人的需求而言的。"));
        Activity thread = openStarted();
        assertEquals(NewAskDetailActivity.class, thread.getClass());
        // The thread screen is told it was opened from the interaction messages.
        assertEquals("inter_msg", thread.getIntent().getStringExtra("key_from"));
        idleUntil(() -> findByText(thread, "请问资源稀缺是绝对的还是相对的？") != null && findByText(thread, "是相对于人的需求而言的。") != null);

        // The reply is typed into the dialog that tv_ask opens and posted with tv_push_editor.
        click(thread.findViewById(R.id.tv_ask));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tv_ask_editor)).setText("明白了，谢谢！");
        click(input.findViewById(R.id.tv_push_editor));
        ListView replies = ((PageListView) thread.findViewById(R.id.page_list)).getRefreshableView();
        // The list is scrolled to its end on every poll, because a ListView only builds rows for
        // the positions on screen, and findByText could not see an off-screen reply.
        idleUntil(() -> {
            replies.setSelection(replies.getCount() - 1);
            return findByText(thread, "明白了，谢谢！") != null;
        });
    }

    @Test
    public void withNoRepliesTheInteractionsSayThereAreNone() {
        logIn(newUser(), "123456");
        MsgInterActivity inter = open(MsgInterActivity.class, null);
        idleUntil(() -> findByText(inter, "暂无互动消息") != null);
    }

    /**
     * A one-element array works as a counter that can change inside the recursion; the walk starts
     * at the window's decor view.
     */
    private static int unread(Activity list) {
        int[] count = {0};
        countShown(list.getWindow().getDecorView(), count);
        return count[0];
    }

    /**
     * A view that is not VISIBLE cuts off its whole subtree, so a mark inside a hidden parent is
     * not counted.
     */
    private static void countShown(View view, int[] count) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == R.id.hasNewMsg) {
            count[0]++;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                countShown(((android.view.ViewGroup) view).getChildAt(i), count);
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
