/*
 * Walks homework, course exams, the assessment overview and certification through their screens,
 * each step opened from the intent the previous screen started. A start page, chosen by its
 * key_from extra, leads to an answer sheet; its submission leads to a result screen, and from
 * there to attempt lists, reviews and retries. Each step reads scores, remaining attempts and
 * states off the views. answer is the central helper: it waits for the sheet, taps options on the
 * question currently at the left edge, confirms multiple choice, lets a second pass so the sheet
 * moves on, then submits and returns the result screen. Tests that need other timing or progress
 * change the backend's State directly before opening the screens.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.view.PageListView;
import com.cyrinex.beiwangeneral.ui.activity.AccessListActivity;
import com.cyrinex.beiwangeneral.ui.activity.DoAccessActivity;
import com.cyrinex.beiwangeneral.ui.activity.TestActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.AccessActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CertificateActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.ResultWorkActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StandDetailActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StudyStandActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.WorkCheckActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.WorkDetaiLActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.WorkDoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.State;

/** Homework, course exams and certificates through their screens. */
public class ExamJobsTest extends AppTest {

    private static String text(Activity screen, int id) {
        // Reads any TextView on a screen by id; an empty result is how several waits tell that
        // data has not arrived.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void settle() {
        // Moves the main looper's clock on one second, so posted delays and timers run; the
        // time-limit test counts its seconds this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent homework(String lessonId) {
        // Homework is keyed by lesson id with key_from "work"; the exam intent below passes an
        // assessment id in the same key_lid, course 4 as key_cid, and key_from "access".
        return new Intent(app(), AccessActivity.class).putExtra("key_lid", lessonId).putExtra("key_from", "work");
    }

    private static Intent exam(String assessId) {
        return new Intent(app(), AccessActivity.class).putExtra("key_lid", assessId).putExtra("key_cid", "4").putExtra("key_from", "access");
    }

    /** The question the answer sheet shows now. */
    private static View shownPage(Activity screen) {
        // The pager can hold neighbouring pages as children; only the page whose left edge is at 0
        // is the one in view.
        RecyclerView pager = screen.findViewById(R.id.recycle);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no question shown");
    }

    /**
     * A letter picks its option by offset from 'a': 'a' gives index 0 and cb_a, 'c' gives index 2
     * and cb_c.
     */
    private static final int[] SINGLE = {R.id.cb_a, R.id.cb_b, R.id.cb_c, R.id.cb_d};
    /**
     * Multiple choice uses a separate set of boxes in its own layout, llyt_even.
     */
    private static final int[] MULTIPLE = {R.id.cb_a_even, R.id.cb_b_even, R.id.cb_c_even, R.id.cb_d_even};

    /** Waits for the paper, answers each question with its letters ("ac" for a multiple choice) and submits. */
    private static ResultWorkActivity answer(WorkDoActivity paper, String... letters) throws Exception {
        // The sheet has no questions until the paper arrives from the backend.
        idleUntil(() -> ((RecyclerView) paper.findViewById(R.id.recycle)).getChildCount() > 0);
        for (String chosen : letters) {
            View question = shownPage(paper);
            // A visible llyt_even marks a multiple-choice question; any other kind answers with
            // the single set.
            boolean multiple = question.findViewById(R.id.llyt_even).getVisibility() == View.VISIBLE;
            for (char letter : chosen.toCharArray()) {
                // For example, "abc" on a multiple question taps cb_a_even, cb_b_even and
                // cb_c_even, then tv_ok.
                View option = question.findViewById((multiple ? MULTIPLE : SINGLE)[letter - 'a']);
                // Fails early if a letter asks for an option the question does not show.
                assertTrue("option " + letter + " is not shown", option.isShown());
                click(option);
            }
            if (multiple) {
                click(question.findViewById(R.id.tv_ok));
            }
            // One second lets the sheet move to the next question before shownPage is read again.
            settle();
        }
        click(paper.findViewById(R.id.tv_put));
        // Submitting finishes the sheet once the server has answered; the result screen it started
        // is then opened.
        idleUntil(paper::isFinishing);
        return (ResultWorkActivity) openStarted();
    }

    /** Opens a start page, waits for it and taps its button. */
    private static Activity startFrom(Intent intent) throws Exception {
        AccessActivity start = open(AccessActivity.class, intent);
        // The attempts text fills in only once the start page's data has come.
        idleUntil(() -> text(start, R.id.tv_times).length() > 0);
        click(start.findViewById(R.id.tv_access));
        return openStarted();
    }

    private static View row(Activity screen, int index) {
        ListView list = ((PageListView) screen.findViewById(R.id.page_list)).getRefreshableView();
        // Row indexes skip the list's header views, and the wait holds until that row exists.
        idleUntil(() -> list.getChildCount() > list.getHeaderViewsCount() + index);
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    @Test
    public void homeworkStartPageLeadsToAScoredPaperWhoseAttemptCanBeReviewed() throws Exception {
        logIn("13800000001", "123456");
        AccessActivity start = open(AccessActivity.class, homework("1"));
        idleUntil(() -> text(start, R.id.tv_times).length() > 0);
        assertEquals("第一讲 什么是经济学", text(start, R.id.tv_title));
        // Lesson 1's homework starts with three attempts.
        assertEquals("剩余答题次数：3次", text(start, R.id.tv_times));
        assertEquals("题型：单选题、多选题、判断题", text(start, R.id.tv_category));
        click(start.findViewById(R.id.tv_access));

        WorkDoActivity paper = (WorkDoActivity) openStarted();
        idleUntil(() -> text(paper, R.id.tv_title_type).length() > 0);
        assertEquals(app().getString(R.string.singletype), text(paper, R.id.tv_title_type));
        ResultWorkActivity result = answer(paper, "a", "abc", "b");
        // Two right and one wrong give 67, two thirds of 100 rounded, with one attempt of three
        // used.
        assertEquals("67分", text(result, R.id.txt_grade));
        assertEquals("2", text(result, R.id.tv_askok));
        assertEquals("1", text(result, R.id.tv_error));
        // The retry button shows the surplus string with the attempts left.
        assertEquals(app().getString(R.string.surplus) + "2)", text(result, R.id.tv_buy));

        // The first attempt row opens its question list, whose third row opens the review of the
        // third question.
        click(((ListView) result.findViewById(R.id.list)).getChildAt(0));
        WorkCheckActivity check = (WorkCheckActivity) openStarted();
        click(row(check, 2));
        WorkDetaiLActivity review = (WorkDetaiLActivity) openStarted();
        // Lets the review's pager lay out before its shown page is read.
        settle();
        View third = shownPage(review);
        assertEquals("67分", text(review, R.id.tv_top_count));
        assertEquals("机会成本是为选择某项而放弃的最高价值的其他选择。", ((TextView) third.findViewById(R.id.tv_title)).getText().toString());
        // The third answer, "b", is shown as wrong against the right answer A, with its analysis.
        assertEquals("B", ((TextView) third.findViewById(R.id.tv_yours)).getText().toString());
        assertEquals("A", ((TextView) third.findViewById(R.id.tv_isright)).getText().toString());
        assertEquals("这是机会成本的定义。", ((TextView) third.findViewById(R.id.tv_analysis)).getText().toString());

        AccessActivity again = open(AccessActivity.class, homework("1"));
        idleUntil(() -> text(again, R.id.tv_times).length() > 0);
        // The server counted the attempt, so the start page now shows two left.
        assertEquals("剩余答题次数：2次", text(again, R.id.tv_times));
    }

    @Test
    public void retriesAreCountedAndOnceNoneAreLeftTheBestAttemptIsShown() throws Exception {
        logIn("13800000002", "123456");
        // Homework 4 has two questions; both wrong give 0 with one retry left.
        ResultWorkActivity first = answer((WorkDoActivity) startFrom(homework("4")), "b", "a");
        assertEquals("0分", text(first, R.id.txt_grade));
        assertEquals(app().getString(R.string.surplus) + "1)", text(first, R.id.tv_buy));
        // The retry button starts a new sheet directly.
        click(first.findViewById(R.id.tv_buy));

        ResultWorkActivity second = answer((WorkDoActivity) openStarted(), "a", "b");
        assertEquals("100分", text(second, R.id.txt_grade));
        assertEquals(app().getString(R.string.surplus) + "0)", text(second, R.id.tv_buy));
        click(second.findViewById(R.id.tv_buy));
        // With no attempts left, the button only shows times_empty and the result screen stays
        // open.
        assertEquals(app().getString(R.string.times_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());

        // With no attempts left, the start page opens the result screen in "history" mode, which
        // shows the best score, 100, and both attempts.
        ResultWorkActivity best = (ResultWorkActivity) startFrom(homework("4"));
        assertEquals("history", best.getIntent().getStringExtra("key_grade"));
        idleUntil(() -> text(best, R.id.txt_grade).length() > 0);
        assertEquals("100分", text(best, R.id.txt_grade));
        assertEquals(2, ((ListView) best.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void theTimeLimitSubmitsThePaper() throws Exception {
        logIn("13800000001", "123456");
        WorkDoActivity paper = (WorkDoActivity) startFrom(homework("9"));
        idleUntil(() -> ((RecyclerView) paper.findViewById(R.id.recycle)).getChildCount() > 0);
        // One loop round is one clock second; the loop stops when the timer reads 10:00, or after
        // 600 rounds.
        for (int second = 0; second < 600 && !text(paper, R.id.timer).equals("10:00"); second++) {
            settle();
        }
        // At the limit the sheet toasts commit_access, submits by itself and finishes.
        assertEquals(app().getString(R.string.commit_access), ShadowToast.getTextOfLatestToast());
        idleUntil(paper::isFinishing);
        ResultWorkActivity result = (ResultWorkActivity) openStarted();
        assertEquals("0分", text(result, R.id.txt_grade));
        // Nothing was answered, so both questions count as errors and the score is 0.
        assertEquals("2", text(result, R.id.tv_error));
    }

    @Test
    public void assessmentListLeadsToTheCourseExamWhoseAttemptsAreLimited() throws Exception {
        logIn("13800000001", "123456");
        AccessListActivity list = open(AccessListActivity.class, null);
        // The first assessment row is course 4.
        View course = row(list, 0);
        assertEquals("财务会计（校内课）", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
        click(course);
        DoAccessActivity overview = (DoAccessActivity) openStarted();
        idleUntil(() -> text(overview, R.id.tv_currt_grade).length() > 0);
        assertEquals(app().getString(R.string.doing_access), text(overview, R.id.tv_endexam_get));
        // Before the exam, the overview shows doing_access and hides the resit part.
        assertEquals(View.GONE, overview.findViewById(R.id.llyt_root_add).getVisibility());
        click(overview.findViewById(R.id.tv_ruler));
        View title = findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "考核规则");
        // The rules text is the third child of the dialog title's parent.
        String rules = ((TextView) ((ViewGroup) title.getParent()).getChildAt(2)).getText().toString();
        assertTrue(rules, rules.contains("时间一到自动交卷") && rules.contains("补考") && rules.contains("加权"));
        click(overview.findViewById(R.id.btn_go));

        AccessActivity start = (AccessActivity) openStarted();
        idleUntil(() -> text(start, R.id.tv_times).length() > 0);
        assertEquals("财务会计（校内课）", text(start, R.id.tv_title));
        // The course exam allows two attempts with a 30-minute limit.
        assertEquals("剩余答题次数：2次", text(start, R.id.tv_times));
        assertEquals("答题限时：30分钟", text(start, R.id.tv_rush));
        click(start.findViewById(R.id.tv_access));
        ResultWorkActivity passed = answer((WorkDoActivity) openStarted(), "a", "abc", "a");
        assertEquals("100分", text(passed, R.id.txt_grade));
        click(passed.findViewById(R.id.tv_buy));
        // The retry from the passing result uses the last attempt, scoring 0.
        ResultWorkActivity last = answer((WorkDoActivity) openStarted(), "b", "d", "b");
        assertEquals("0分", text(last, R.id.txt_grade));
        assertEquals(app().getString(R.string.surplus) + "0)", text(last, R.id.tv_buy));

        // Reopening with the overview's own intent fetches the state after both attempts.
        DoAccessActivity finished = open(DoAccessActivity.class, overview.getIntent());
        idleUntil(() -> text(finished, R.id.tv_endexam_get).equals(app().getString(R.string.get)));
        // The best score, 100, is shown in tv_gradle and 40 in tv_currt_grade, and the start
        // button is gone.
        assertEquals("100", text(finished, R.id.tv_gradle));
        assertEquals("40", text(finished, R.id.tv_currt_grade));
        assertEquals(View.GONE, finished.findViewById(R.id.btn_go).getVisibility());
        // The finished overview opens the best result with both attempts listed.
        click(finished.findViewById(R.id.llyt_root));
        ResultWorkActivity best = (ResultWorkActivity) openStarted();
        idleUntil(() -> text(best, R.id.txt_grade).length() > 0);
        assertEquals("100分", text(best, R.id.txt_grade));
        assertEquals(2, ((ListView) best.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void theExamOpensOnlyInItsWindowAndAMissedExamAllowsTheResit() throws Exception {
        logIn("13800000002", "123456");
        // The fourth course's exam paper holds the window; its start and end are saved and put
        // back in the finally block even if an assertion fails.
        State.Paper exam = backend().state().courses.get(3).exam;
        long start = exam.start, end = exam.end, now = System.currentTimeMillis();
        Intent intent = new Intent(app(), DoAccessActivity.class).putExtra("key_id", "4").putExtra("key_name", "财务会计（校内课）");
        try {
            // A window starting a day ahead makes the exam not yet open.
            exam.start = now + State.DAY;
            exam.end = now + 2 * State.DAY;
            DoAccessActivity early = open(DoAccessActivity.class, intent);
            idleUntil(() -> text(early, R.id.tv_endexam_get).length() > 0);
            assertEquals(app().getString(R.string.time_no), text(early, R.id.tv_endexam_get));
            assertEquals(app().getString(R.string.on_time), text(early, R.id.btn_go));
            // Before the window the overview disables the start button and shows on_time.
            assertFalse(early.findViewById(R.id.btn_go).isEnabled());
            assertEquals(View.GONE, early.findViewById(R.id.llyt_root_add).getVisibility());
            // Opening exam 41 directly is refused by the server with a toast, and the attempts
            // text stays empty.
            AccessActivity refused = open(AccessActivity.class, exam("41"));
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("考试尚未开始", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(refused, R.id.tv_times));

            // A window that ended yesterday counts as missed.
            exam.start = now - 2 * State.DAY;
            exam.end = now - State.DAY;
            DoAccessActivity missed = open(DoAccessActivity.class, intent);
            idleUntil(() -> text(missed, R.id.tv_endexam_get).length() > 0);
            assertEquals(app().getString(R.string.miss), text(missed, R.id.tv_endexam_get));
            // After a missed exam the resit part appears, and the button starts the resit paper,
            // 42, with one attempt.
            assertEquals(View.VISIBLE, missed.findViewById(R.id.llyt_root_add).getVisibility());
            assertEquals(app().getString(R.string.add_exam), text(missed, R.id.btn_go));
            click(missed.findViewById(R.id.btn_go));
            AccessActivity resit = (AccessActivity) openStarted();
            assertEquals("42", resit.getIntent().getStringExtra("key_lid"));
            idleUntil(() -> text(resit, R.id.tv_times).length() > 0);
            assertEquals("剩余答题次数：1次", text(resit, R.id.tv_times));
        } finally {
            exam.start = start;
            exam.end = end;
        }
    }

    @Test
    public void certificationProgressLeadsToADownloadedCertificate() throws Exception {
        logIn("13800000001", "123456");
        State st = backend().state();
        // Marks every lesson of course 4 as fully watched for the first user in the backend's
        // list: position at the lesson's length, percent 100.
        for (State.Lesson lesson : st.lessons) {
            if (lesson.courseId == 4) {
                State.Progress watched = new State.Progress();
                watched.position = lesson.seconds;
                watched.percent = 100;
                watched.time = System.currentTimeMillis();
                st.users.get(0).progress.put(lesson.id, watched);
            }
        }
        StudyStandActivity list = open(StudyStandActivity.class, null);
        View course = row(list, 0);
        assertEquals("财务会计（校内课）", ((TextView) course.findViewById(R.id.tv_descir)).getText().toString());
        // With the exam not yet passed, the list row shows no_stand.
        assertEquals(app().getString(R.string.no_stand), ((TextView) course.findViewById(R.id.tv_iscertification)).getText().toString());
        click(course);
        StandDetailActivity detail = (StandDetailActivity) openStarted();
        idleUntil(() -> text(detail, R.id.tv_title).length() > 0);
        assertEquals(app().getString(R.string.hasno_studystand), text(detail, R.id.tv_standresult));
        // The detail screen's result button stays disabled while the exam is unmet, even at 100%
        // watched.
        assertFalse(detail.findViewById(R.id.tv_standresult).isEnabled());
        assertEquals("当前进度：100%", text(detail, R.id.tv_speed));
        assertEquals("观看进度需达到80%", text(detail, R.id.tv_everyday));
        // The exam attempt count is read from two views together, "0" and "/3次".
        assertEquals("0/3次", text(detail, R.id.tv_min_exam) + text(detail, R.id.tv_alltime_exam));
        assertEquals("考核成绩需达到60分", text(detail, R.id.tv_everyday_exam));
        // The standard dialog lists the watching requirement.
        click(findByText(detail, app().getString(R.string.stand)));
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "课程观看进度达到80%"));
        ShadowDialog.getLatestDialog().dismiss();

        // Passing exam 41 with 100 meets the last condition.
        answer((WorkDoActivity) startFrom(exam("41")), "a", "abc", "a");
        StandDetailActivity passed = open(StandDetailActivity.class, detail.getIntent());
        idleUntil(() -> text(passed, R.id.tv_standresult).equals(app().getString(R.string.studystand)));
        assertTrue(passed.findViewById(R.id.tv_standresult).isEnabled());
        assertEquals("当前进度：100%", text(passed, R.id.tv_speed_exam));
        click(passed.findViewById(R.id.tv_standresult));
        // peekNextStartedActivity leaves the intent in place, so openStarted can still take it.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        CertificateActivity certificate = (CertificateActivity) openStarted();
        // ISO-8859-1 maps each byte to one char, so the raw PDF can be checked for its header and
        // a text run.
        String pdf = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "lumibayedu/lumibayedu.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Certificate of Completion"));
        click(certificate.findViewById(R.id.tv_down));
        // The download button only toasts where the file lies.
        assertEquals("下载完成，文件目录为：lumibayedu/lumibayedu.pdf", ShadowToast.getTextOfLatestToast());

        StandDetailActivity certified = open(StandDetailActivity.class, detail.getIntent());
        // After the download the detail shows certifi_stand, and its button now opens the
        // certificate again.
        idleUntil(() -> text(certified, R.id.tv_result).equals(app().getString(R.string.certifi_stand)));
        assertEquals(app().getString(R.string.seecertificate), text(certified, R.id.tv_standresult));
        click(certified.findViewById(R.id.tv_standresult));
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(CertificateActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        StudyStandActivity again = open(StudyStandActivity.class, null);
        // The list row then shows alr_stand.
        idleUntil(() -> ((TextView) row(again, 0).findViewById(R.id.tv_iscertification)).getText().toString().equals(app().getString(R.string.alr_stand)));
    }

    @Test
    public void withNoCourseStudiedTheCertificationListIsEmpty() {
        logIn("13800000002", "123456");
        StudyStandActivity list = open(StudyStandActivity.class, null);
        // A user with nothing studied gets the no_data text in the list.
        idleUntil(() -> findByText(list, app().getString(R.string.no_data)) != null);
    }

    @Test
    public void theHostLaunchesTheTestScreenWithItsForm() {
        Intent intent = new Intent().setClassName(app(), TestActivity.class.getName());
        // Resolving the intent proves TestActivity is declared, and opening it shows its submit
        // button.
        assertNotNull(app().getPackageManager().resolveActivity(intent, 0));
        TestActivity screen = open(TestActivity.class, intent);
        assertNotNull(findByText(screen, "提交"));
    }
}
