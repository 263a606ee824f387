/*
 * Drives the app's comment features end to end against the test backend: the lesson player's
 * discussion board and ask button, a news item with its reply thread, a news video, and the report
 * screen. Each test logs in, or deliberately does not, opens a screen, types through send into the
 * input dialog, and then checks two things: what the screen shows and what the backend's State
 * stored. The private helpers find the views a test needs. within climbs from a found text to the
 * row holding an id, atEnd scrolls a paged list to its last row, and stored looks a comment up in
 * the backend by its exact text. Counts are read from the seed or from the screen before posting,
 * so each post is checked as a rise of one.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.cyrinex.beiwangeneral.ui.activity.HomeADetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.HomeVDetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.NewAskDetailActivity;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.activity.TipActivity;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;

import org.junit.Test;

import server.State;

/** Comments: the lesson's discussion board and the player's ask button, news comments, reports. */
public class CommentJobsTest extends CourseAreaTest {

    /** The view with this id in the row (or panel) that holds the given view. */
    private static View within(View view, int id) {
        // A text that was not found fails here with a clear message rather than a
        // NullPointerException further up.
        assertNotNull("no such text", view);
        // Climbs to the nearest ancestor that contains the id, so the button found belongs to that
        // row rather than to the first row on the board; from a question's text, for example, it
        // stops at its row and returns that row's tv_ask_item.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** The text in the list under root once it is scrolled to its end, where a new reply goes. */
    private static View atEnd(View root, String text) {
        // A ListView only makes views for rows in sight, so a reply added at the end is not in the
        // view tree until the list is scrolled to its last index; idle lets layout and any page
        // load finish before the search.
        ListView list = ((PageListView) root.findViewById(R.id.page_list)).getRefreshableView();
        list.setSelection(list.getCount() - 1);
        idle();
        return findByText(root, text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes the first comment whose text matches exactly, or null when none does; the tests post
     * distinct texts, and askingNeedsSomeTextAndALogin relies on the null.
     */
    private static State.Comment stored(String text) {
        for (State.Comment c : backend().state().comments) {
            if (text.equals(c.text)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void theLessonBoardTakesQuestionsRepliesLikesAndReports() {
        logIn(USER, PASSWORD);
        TentVideoPlayActivity player = openLesson("1");
        click(player.findViewById(R.id.tv_msg_inter));
        View board = popup();
        // The board loads asynchronously; the seeded question showing means the list has arrived
        // before anything is counted.
        idleUntil(() -> findByText(board, "请问资源稀缺是绝对的还是相对的？") != null);
        // Counts the backend's comments of kind 2 on content 1, one per match, so the checks below
        // hold whatever the seed holds.
        int count = backend().state().comments.stream().filter(c -> c.kind == 2 && c.contentId == 1).mapToInt(c -> 1).sum();

        click(board.findViewById(R.id.tv_ask));
        send("边际成本怎么理解？");
        idleUntil(() -> findByText(board, "边际成本怎么理解？") != null);
        // The header is the all_comment string, then the new total and a closing bracket; with 3
        // seeded comments it must read the label followed by "4)".
        assertEquals(app().getString(R.string.all_comment) + (count + 1) + ")", text(board, R.id.tv_comment));
        assertEquals(1, stored("边际成本怎么理解？").contentId);
        click(board.findViewById(R.id.img_close));
        // After the popup closes, the player's own counter must show the same new total.
        assertEquals(String.valueOf(count + 1), text(player.getWindow().getDecorView(), R.id.tv_msg_inter));

        click(player.findViewById(R.id.tv_msg_inter));
        // popup() returns the latest popup window, so the reopened board is looked up again
        // instead of reusing the old view.
        View again = popup();
        idleUntil(() -> findByText(again, "请问资源稀缺是绝对的还是相对的？") != null);
        // Tapping the question row's tv_ask_item opens its replies inside the same popup, and the
        // title then counts them as askmore_inter plus "1)".
        click(within(findByText(again, "请问资源稀缺是绝对的还是相对的？"), R.id.tv_ask_item));
        idleUntil(() -> findByText(again, "是相对于人的需求而言的。") != null);
        assertEquals(app().getString(R.string.askmore_inter) + "1)", text(again, R.id.tv_title_askdetail));
        click(again.findViewById(R.id.main_imgappraise));
        idleUntil(() -> "1".equals(text(again, R.id.main_tv_appraise)));
        click(within(findByText(again, "是相对于人的需求而言的。"), R.id.tv_tip));
        // started checks the class and consumes the intent; the report carries the reply's stored
        // id as a string and key_from "1".
        Intent report = started(TipActivity.class);
        assertEquals(String.valueOf(stored("是相对于人的需求而言的。").id), report.getStringExtra("key_commentid"));
        assertEquals("1", report.getStringExtra("key_from"));
        // the bottom prompt answers the question itself, even after a reply was tapped
        click(again.findViewById(R.id.tv_ask));
        send("明白了，谢谢！");
        // The new reply goes to the end of the list, so each retry scrolls there before it
        // searches.
        idleUntil(() -> atEnd(again, "明白了，谢谢！") != null);
        assertEquals(app().getString(R.string.askmore_inter) + "2)", text(again, R.id.tv_title_askdetail));
        // Both fields hold the question's id, which shows the bottom prompt answered the root
        // question and not the reply tapped earlier.
        assertEquals(stored("请问资源稀缺是绝对的还是相对的？").id, stored("明白了，谢谢！").rootId);
        assertEquals(stored("请问资源稀缺是绝对的还是相对的？").id, stored("明白了，谢谢！").replyTo);
    }

    @Test
    public void thePlayersAskButtonPostsTheTypedQuestion() {
        logIn(USER, PASSWORD);
        TentVideoPlayActivity player = openLesson("2");
        assertEquals("0", text(player.getWindow().getDecorView(), R.id.tv_msg_inter));
        click(player.findViewById(R.id.tv_ask));
        assertEquals("提问题", ((EditText) dialog().findViewById(R.id.tv_ask_editor)).getHint().toString());
        send("这一讲有配套练习吗？");
        idleUntil(() -> "1".equals(text(player.getWindow().getDecorView(), R.id.tv_msg_inter)));
        // The question must then appear in the latest popup's list, and the backend must store it
        // against lesson 2.
        View board = popup();
        idleUntil(() -> findByText(board, "这一讲有配套练习吗？") != null);
        assertEquals(2, stored("这一讲有配套练习吗？").contentId);
    }

    @Test
    public void askingNeedsSomeTextAndALogin() {
        // No logIn here: the user singleton was cleared before the test, so the app has no user.
        TentVideoPlayActivity player = openLesson("2");
        click(player.findViewById(R.id.tv_ask));
        // Blank text is refused with a toast; the dialog stays, so the next send finds it again.
        send("   ");
        assertEquals("内容不能为空哦", toast());
        send("有人吗？");
        // Real text from a guest starts the login screen instead, and nothing is stored.
        started(LoginActivity.class);
        assertNull(stored("有人吗？"));
    }

    @Test
    public void aNewsItemTakesCommentsLikesAndRepliesInItsThread() throws Exception {
        logIn(USER, PASSWORD);
        HomeADetailActvity news = open(HomeADetailActvity.class, new Intent(app(), HomeADetailActvity.class)
                .putExtra("key_id", "1").putExtra("key_type", "1"));
        idleUntil(() -> findByText(news, "很实用的建议，收藏了。") != null);
        // The seed gives this item three comments; after one post the label must read "(4)".
        assertEquals(app().getString(R.string.comment) + "(3)", text(news.getWindow().getDecorView(), R.id.tv_comment));

        click(news.findViewById(R.id.tv_ask));
        send("计划要留有余地。");
        idleUntil(() -> findByText(news, "计划要留有余地。") != null);
        assertEquals(app().getString(R.string.comment) + "(4)", text(news.getWindow().getDecorView(), R.id.tv_comment));
        click(news.findViewById(R.id.img_appraise_detail));
        ImageView like = news.findViewById(R.id.img_appraise_detail);
        // The like is checked by the resource its drawable was created from, because the ImageView
        // keeps only the drawable; the backend records it as "news:1".
        idleUntil(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_appraise_detail_sel);
        assertTrue(user(USER).likes.contains("news:1"));
        click(within(findByText(news, "每天坚持半小时就很好。"), R.id.img_appraise));
        // A like on a comment row is recorded under "comment:" plus that comment's id.
        idleUntil(() -> user(USER).likes.contains("comment:5"));

        click(within(findByText(news, "很实用的建议，收藏了。"), R.id.tv_ask_item));
        // On a news item, tv_ask_item starts a separate NewAskDetailActivity, which is opened here
        // with the app's own intent.
        NewAskDetailActivity thread = (NewAskDetailActivity) openStarted();
        idleUntil(() -> findByText(thread, "同感！") != null && findByText(thread, "很实用的建议，收藏了。") != null);
        click(thread.findViewById(R.id.tv_ask));
        send("我也收藏了");
        idleUntil(() -> atEnd(thread.getWindow().getDecorView(), "我也收藏了") != null);
        // The reply posted in the thread is stored with rootId 4.
        assertEquals(4, stored("我也收藏了").rootId);
    }

    @Test
    public void aNewsVideoTakesComments() {
        logIn(USER, PASSWORD);
        HomeVDetailActvity video = open(HomeVDetailActvity.class, new Intent(app(), HomeVDetailActvity.class)
                .putExtra("key_id", "3").putExtra("key_type", "2"));
        String label = app().getString(R.string.comment) + "(";
        idleUntil(() -> text(video.getWindow().getDecorView(), R.id.tv_comment).startsWith(label));
        // The count is parsed from the label, so no seed number is assumed: "label" plus "2)"
        // becomes "2" after the label is cut and ")" dropped, and then "label3)" is expected.
        String count = text(video.getWindow().getDecorView(), R.id.tv_comment).substring(label.length()).replace(")", "");
        click(video.findViewById(R.id.tv_ask));
        send("访谈很受启发");
        idleUntil(() -> findByText(video, "访谈很受启发") != null);
        assertEquals(label + (Integer.parseInt(count) + 1) + ")", text(video.getWindow().getDecorView(), R.id.tv_comment));
        // The comment is stored against content 3, the key_id this screen was opened with.
        assertEquals(3, stored("访谈很受启发").contentId);
    }

    @Test
    public void aReportIsStoredAndAnEmptyOneRefused() {
        logIn(USER, PASSWORD);
        // The report screen is opened directly for comment 5 with key_from "4".
        TipActivity tip = open(TipActivity.class, new Intent(app(), TipActivity.class).putExtra("key_commentid", "5").putExtra("key_from", "4"));
        EditText reason = tip.findViewById(R.id.tv_descri);
        reason.setText("   ");
        click(tip.findViewById(R.id.tv_ok));
        idleUntil(() -> "请填写举报理由".equals(toast()));
        // The blank reason was refused before any complaint reached the backend.
        assertTrue(backend().state().complaints.isEmpty());

        reason.setText("广告内容");
        // The counter shows the typed length out of 200; the four-character reason gives "4/200".
        assertEquals("4/200", text(tip.getWindow().getDecorView(), R.id.tv_count));
        click(tip.findViewById(R.id.tv_ok));
        idleUntil(tip::isFinishing);
        assertEquals(app().getString(R.string.tip_success), toast());
        State.Complaint complaint = backend().state().complaints.get(0);
        assertEquals(5, complaint.commentId);
        assertEquals("广告内容", complaint.content);
        // The complaint keeps key_from as its modeType.
        assertEquals("4", complaint.modeType);
    }
}
