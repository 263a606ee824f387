/*
 * Tests questions to teachers against the test backend. A seeded account provides an answered
 * question, whose answer screen and full-screen picture viewer are checked. A fresh account walks
 * from the teacher list to a profile, its courses and the question form. Other tests ask a
 * question with a gallery picture, checking that the uploaded bytes match the picked file, and
 * cover empty input and paging. myQuestions reaches the question list through the Mine tab, and
 * rowOf limits a lookup to one list row.
 */
package com.cyrinex.beiwangeneral.study;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MainActivity;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CommitQuesBean;
import com.cyrinex.beiwangeneral.ui.activity.ArrayPictrueDisplayerActivity;
import com.cyrinex.beiwangeneral.ui.activity.QuizActivity;
import com.cyrinex.beiwangeneral.ui.activity.TeacherActivity;
import com.cyrinex.beiwangeneral.ui.activity.TeacherDetailActivity;
import com.cyrinex.beiwangeneral.ui.activity.TeacherQuesActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.QuestionActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.adapter.PicAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** Questions to teachers: my questions, the teachers, a teacher's page, asking with pictures, reading the answer. */
public class TeacherJobsTest extends StudyAreaTest {

    /**
     * Logs in, opens Main, switches to the Mine tab and opens tv_question; the activity that was
     * started is opened and cast.
     */
    private static QuestionActivity myQuestions(String mobile) throws Exception {
        logIn(mobile, "123456");
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.rb_mine));
        click(main.findViewById(R.id.tv_question));
        return (QuestionActivity) openStarted();
    }

    @Test
    public void anAnsweredQuestionShowsTheAnswerAndItsPicturesFullScreen() throws Exception {
        // This seeded account has at least two questions, one of them answered with two pictures.
        QuestionActivity questions = myQuestions("13800000001");
        idleUntil(() -> findByText(questions, "边际成本和平均成本有什么区别？") != null);
        assertNotNull(findByText(questions, "矩阵制组织适合什么企业？"));
        // tv_answer is looked up inside the question's own row, so another row's button is never
        // clicked.
        click(rowOf(findByText(questions, "边际成本和平均成本有什么区别？")).findViewById(R.id.tv_answer));

        Activity answer = openStarted();
        assertEquals(TeacherQuesActivity.class, answer.getClass());
        idleUntil(() -> "边际成本是多生产一单位产品增加的成本，平均成本是总成本除以产量。".equals(text(answer, R.id.tv_answer)));
        assertEquals("边际成本和平均成本有什么区别？", text(answer, R.id.tv_question));
        assertEquals("王立新", text(answer, R.id.tv_teacher));
        assertEquals("经济学博士 副教授", text(answer, R.id.tv_descir));
        RecyclerView pictures = answer.findViewById(R.id.gv_photo);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Clicking the second picture must open the viewer on page 1, not page 0.
        click(pictures.getChildAt(1));

        Activity viewer = openStarted();
        assertEquals(ArrayPictrueDisplayerActivity.class, viewer.getClass());
        List<?> paths = (List<?>) viewer.getIntent().getSerializableExtra("key_images");
        assertTrue(paths.get(0).toString().endsWith("/img/ask1-curve.png"));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        // The viewer shows one page-turning dot for each picture.
        assertEquals(2, ((LinearLayout) viewer.findViewById(R.id.loPageTurningPoint)).getChildCount());
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The check fails as soon as any page has no drawable; the count check comes after the
        // loop so that an empty pager also fails.
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return pager.getChildCount() == 2;
        });
        // Tapping a page closes the viewer.
        click(pager.getChildAt(0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theTeachersLeadToAProfileWithCoursesAndTheQuestionForm() throws Exception {
        QuestionActivity questions = myQuestions(newUser());
        // From the question list, llyt_quiz leads to the teacher list.
        click(questions.findViewById(R.id.llyt_quiz));
        Activity teachers = openStarted();
        assertEquals(TeacherActivity.class, teachers.getClass());
        idleUntil(() -> findByText(teachers, "陈思远") != null);
        assertNotNull(findByText(teachers, "管理学教授"));
        tap(findByText(teachers, "王立新"));

        Activity teacher = openStarted();
        assertEquals(TeacherDetailActivity.class, teacher.getClass());
        idleUntil(() -> "王立新".equals(text(teacher, R.id.tv_teacher)) && findByText(teacher, "财务会计（校内课）") != null);
        assertEquals("经济学博士 副教授", text(teacher, R.id.tv_descir));
        assertTrue(text(teacher, R.id.tv_content).startsWith("王立新，经济学博士"));
        // Each lesson count is looked up inside its course's row, so each count is matched to its
        // own course.
        assertNotNull(findByText(rowOf(findByText(teacher, "经济学原理")), "共3讲"));
        assertNotNull(findByText(rowOf(findByText(teacher, "财务会计（校内课）")), "共2讲"));
        // A course taught by someone else must not be on this profile.
        assertNull(findByText(teacher, "管理学基础"));
        tap(findByText(teacher, "经济学原理"));
        Intent course = shadowOf(app()).getNextStartedActivity();
        assertEquals(CataVideoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("key_cid"));

        click(teacher.findViewById(R.id.llyt_quiz));
        Intent quiz = shadowOf(app()).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // The question form opens for this teacher's id, "1".
        assertEquals("1", quiz.getStringExtra("key_teacherid"));
    }

    @Test
    public void aQuestionWithAPictureFromTheGalleryIsUploadedSentAndListed() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        QuizActivity quiz = open(QuizActivity.class, new Intent().putExtra("key_teacherid", "3"));
        ((EditText) quiz.findViewById(R.id.edit)).setText("怎样在会上简短地汇报？");
        RecyclerView grid = quiz.findViewById(R.id.gv_photo);
        // The first grid cell opens a chooser; item 1 is the gallery, which the ACTION_PICK check
        // below confirms.
        click(grid.getChildAt(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // An image served by the test host is copied into the cache so that the gallery result
        // points at a real file.
        File picked = new File(app().getCacheDir(), "gallery.png");
        try (InputStream in = new URL(app().getString(R.string.app_host) + "img/whiteboard.png").openStream()) {
            Files.copy(in, picked.toPath());
        }
        Intent gallery = shadowOf(quiz).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked file's URI is returned as a RESULT_OK result, as a gallery would return it.
        shadowOf(quiz).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        PicAdapter pictures = (PicAdapter) grid.getAdapter();
        // After the upload the grid holds the picture's URL first and the "addphoto" cell last.
        idleUntil(() -> pictures.getItemCount() == 2);
        String uploaded = pictures.getDatas().get(0);
        assertEquals("addphoto", pictures.getDatas().get(1));
        File sent = null;
        // The app's copy starting with pick_ is looked for in the external cache, or in the
        // internal cache when there is none; if several match, the last one that listFiles returns
        // is used.
        File cache = app().getExternalCacheDir() != null ? app().getExternalCacheDir() : app().getCacheDir();
        for (File file : cache.listFiles()) {
            if (file.getName().startsWith("pick_")) {
                sent = file;
            }
        }
        // The bytes served at the uploaded URL must match that copy byte for byte.
        try (InputStream served = new URL(uploaded).openStream()) {
            assertArrayEquals(Files.readAllBytes(sent.toPath()), readAll(served));
        }

        click(quiz.findViewById(R.id.tv_commit));
        idleUntil(quiz::isFinishing);

        QuestionActivity questions = open(QuestionActivity.class, null);
        idleUntil(() -> findByText(questions, "怎样在会上简短地汇报？") != null);
        View row = rowOf(findByText(questions, "怎样在会上简短地汇报？"));
        // A new question has no answer yet, so its answer button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tv_answer).getVisibility());
        // The backend's newest question keeps the uploaded URL as its first picture.
        assertEquals(uploaded, backend().state().asks.get(backend().state().asks.size() - 1).images.get(0));
    }

    @Test
    public void anEmptyQuestionIsNotSentAndANewLearnerHasNone() throws Exception {
        QuestionActivity questions = myQuestions(newUser());
        // A fresh account has no questions, so the list shows no_data.
        idleUntil(() -> findByText(questions, app().getString(R.string.no_data)) != null);

        QuizActivity quiz = open(QuizActivity.class, new Intent().putExtra("key_teacherid", "1"));
        ((EditText) quiz.findViewById(R.id.edit)).setText("   ");
        click(quiz.findViewById(R.id.tv_commit));
        assertEquals(app().getString(R.string.empty_input), ShadowToast.getTextOfLatestToast());
        assertTrue(!quiz.isFinishing());
    }

    @Test
    public void myQuestionsComeThreeAPageNewestFirst() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        // Four questions are sent to teacher 2 in order, so the fourth is the newest.
        for (int i = 1; i <= 4; i++) {
            send("teacher/ask", CommitQuesBean.class, "teacherId", "2", "questions", "第" + i + "个问题");
        }
        QuestionActivity questions = myQuestions(mobile);
        // The first page shows the newest question.
        idleUntil(() -> findByText(questions, "第4个问题") != null);
        // the first page holds three; the list asks for the next one when its end shows
        questions.onPullUpToRefresh();
        // Once the next page has loaded, the oldest question appears.
        idleUntil(() -> findByText(questions, "第1个问题") != null);
        // Children 0 to 3 of the ListView must hold questions 4 to 1, newest first.
        ListView list = (ListView) rowOf(findByText(questions, "第4个问题")).getParent();
        for (int i = 0; i < 4; i++) {
            assertNotNull(findByText(list.getChildAt(i), "第" + (4 - i) + "个问题"));
        }
    }

    /** The list row that holds this view. */
    private static View rowOf(View view) {
        // Climbs parents until the parent is a ListView; a view with no ListView above it reaches
        // the root and fails there.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reading stops when read returns 0 or -1; each pass copies at most 8192 bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
