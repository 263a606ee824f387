/*
 * Tests the study tab and its screens against the test backend. Most tests create a fresh account,
 * log it in, and seed data with send, the way the lesson player would report play progress,
 * answers or notes. studyTab then logs in and opens the Study tab so the screens can be checked.
 * The tests cover the course list and its empty state, the statistics and week chart, editing and
 * deleting a note, a note's lesson link and a missing note, history grouped by day, and the two
 * download tabs.
 */
package com.cyrinex.beiwangeneral.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinetor.app.bean.OkResponse;
import com.cyrinex.beiwangeneral.MainActivity;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.WorkCommitBean;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.NoteDetailActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StudyDownActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StudyHistoryActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StudyNoteActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StudyNumActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The study tab: my courses, study statistics, my notes, and the study history and downloads screens. */
public class StudyJobsTest extends StudyAreaTest {

    /**
     * Logs in again even when the caller already logged in to seed data; the seeding calls need
     * their own login first.
     */
    private static MainActivity studyTab(String mobile) {
        logIn(mobile, "123456");
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.rb_study));
        return main;
    }

    @Test
    public void studyTabListsTheCoursesThePlayerReportedAndOpensOne() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        // Sixty seconds of play on lesson 4 is the only report, so only that lesson's course,
        // opened below with id "2", should be listed.
        send("course/addMediaPlayingProgress", OkResponse.class, "lessonId", "4", "playTimes", "60", "playType", "0", "resumeTimes", "0");

        MainActivity main = studyTab(mobile);
        idleUntil(() -> findByText(main, "管理学基础") != null);
        // A course with no reported play stays off the list.
        assertNull(findByText(main, "经济学原理"));
        tap(findByText(main, "管理学基础"));
        Intent course = shadowOf(app()).getNextStartedActivity();
        assertEquals(CataVideoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("key_cid"));
    }

    @Test
    public void aNewLearnerIsAskedToPickACourse() {
        MainActivity main = studyTab(newUser());
        // A fresh account has no played lessons, so the study tab shows its empty-state prompt.
        idleUntil(() -> findByText(main, "暂无课程，去首页选择一门开始学习吧") != null);
    }

    @Test
    public void statisticsAddUpTheStudyTimeAndTheAnswersAndChartTheWeek() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        // This seeds 180 seconds of play on lesson 1 and one answer to each of three questions.
        send("course/addMediaPlayingProgress", OkResponse.class, "lessonId", "1", "playTimes", "180", "playType", "0", "resumeTimes", "0");
        send("exam/lessonAnswer", WorkCommitBean.class, "lessonId", "1", "answerItem",
                "[{\"questionId\":\"11\",\"answerOption\":[\"111\"]},{\"questionId\":\"12\",\"answerOption\":[\"121\"]},{\"questionId\":\"13\",\"answerOption\":[\"131\"]}]");

        MainActivity main = studyTab(mobile);
        click(main.findViewById(R.id.tv_study_num));
        Activity stats = openStarted();
        assertEquals(StudyNumActivity.class, stats.getClass());
        // The test waits for both the chart and the total, because either can arrive first; 180
        // reported seconds show as 3 here and again in tv_today.
        idleUntil(() -> stats.findViewById(R.id.llyt_chart).getVisibility() == View.VISIBLE
                && "3".equals(text(stats, R.id.tv_alltime)));
        assertEquals("1", text(stats, R.id.tv_day));
        assertEquals("1", text(stats, R.id.tv_lessoncount));
        assertEquals("3", text(stats, R.id.tv_exam));
        // Three counted answers shown as 66.7% means two were judged correct: 2 / 3 = 66.67, shown
        // to one decimal.
        assertEquals("66.7%", text(stats, R.id.tv_examtrue));
        assertEquals("3", text(stats, R.id.tv_today));
        LineChart chart = stats.findViewById(R.id.chart_study);
        // Index 6 is the last of seven points (0 to 6) and must be labelled with the today string.
        assertEquals(app().getString(R.string.today_txt), chart.getXAxis().getValueFormatter().getFormattedValue(6, chart.getXAxis()));
    }

    @Test
    public void aNoteIsEditedThenDeletedAndLeavesTheList() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        // This seeds one note on lesson 2; the list row also shows that lesson's title.
        send("course/classNotes", OkResponse.class, "lessonId", "2", "content", "需求曲线向右下方倾斜");

        MainActivity main = studyTab(mobile);
        click(main.findViewById(R.id.tv_note));
        Activity notes = openStarted();
        assertEquals(StudyNoteActivity.class, notes.getClass());
        idleUntil(() -> findByText(notes, "需求曲线向右下方倾斜") != null);
        assertNotNull(findByText(notes, "第二讲 供给与需求"));
        tap(findByText(notes, "需求曲线向右下方倾斜"));

        Activity note = openStarted();
        assertEquals(NoteDetailActivity.class, note.getClass());
        idleUntil(() -> "需求曲线向右下方倾斜".equals(text(note, R.id.tv_note_editor)));
        assertEquals("经济学原理", text(note, R.id.tv_name));
        click(note.findViewById(R.id.tv_editor));
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edit_content)).setText("价格上升，需求量下降");
        click(editor.findViewById(R.id.tv_put));
        // The toast confirms the edit was saved before it is read back.
        idleUntil(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));

        // A new list instance fetches the notes again, so the edited text must come from the
        // backend.
        StudyNoteActivity readBack = open(StudyNoteActivity.class, null);
        idleUntil(() -> findByText(readBack, "价格上升，需求量下降") != null);

        // The delete control is found by its drawable, and tap climbs to the clickable parent;
        // confirming with app_yes must close the note screen.
        tap(findByImage(note.getWindow().getDecorView(), R.drawable.ic_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.app_yes));
        idleUntil(note::isFinishing);
        StudyNoteActivity emptied = open(StudyNoteActivity.class, null);
        // After the delete, the note list for this account is empty and shows no_data.
        idleUntil(() -> findByText(emptied, app().getString(R.string.no_data)) != null);
    }

    @Test
    public void theNoteHeaderOpensItsLessonAndAMissingNoteIsReported() {
        String mobile = newUser();
        logIn(mobile, "123456");
        send("course/classNotes", OkResponse.class, "lessonId", "3", "content", "垄断与竞争");
        // The note is looked up by key_lid, the lesson, with key_id "0".
        Intent intent = new Intent(app(), NoteDetailActivity.class).putExtra("key_id", "0").putExtra("key_lid", "3");
        NoteDetailActivity note = open(NoteDetailActivity.class, intent);
        idleUntil(() -> "第三讲 市场结构".equals(text(note, R.id.tv_tag)));
        // Tapping the header opens the player on the same lesson id.
        click(note.findViewById(R.id.llyt_top));
        Intent lesson = shadowOf(app()).getNextStartedActivity();
        assertEquals(TentVideoPlayActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("3", lesson.getStringExtra("key_lid"));

        // putExtra changes the same intent, so only key_lid moves to "1", a lesson with no note
        // from this account, which gives the missing-note toast.
        NoteDetailActivity gone = open(NoteDetailActivity.class, intent.putExtra("key_lid", "1"));
        idleUntil(() -> "笔记不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void studyHistoryGroupsWhatTheLearnerDidByDay() {
        String mobile = newUser();
        logIn(mobile, "123456");
        // Thirty seconds on lesson 7 make a history entry; it is grouped under today's date in
        // yyyy-MM-dd form from the test clock.
        send("course/addMediaPlayingProgress", OkResponse.class, "lessonId", "7", "playTimes", "30", "playType", "0", "resumeTimes", "0");
        StudyHistoryActivity history = open(StudyHistoryActivity.class, null);
        idleUntil(() -> findByText(history, "学习了《第一讲 倾听的艺术》") != null);
        assertNotNull(findByText(history, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }

    @Test
    public void downloadsShowTheDoneAndTheRunningTab() {
        logIn(newUser(), "123456");
        StudyDownActivity downloads = open(StudyDownActivity.class, null);
        assertNotNull(findByText(downloads, "已下载"));
        assertNotNull(findByText(downloads, "下载中"));
        // The downloaded tab is shown first and has a close icon.
        assertNotNull(findByImage(downloads.getWindow().getDecorView(), R.drawable.ic_close));
        tap(findByText(downloads, "下载中"));
        // idle lets the tab switch finish before the running tab's play icon is looked up.
        idle();
        assertNotNull(findByImage(downloads.getWindow().getDecorView(), R.drawable.ic_down_play));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
