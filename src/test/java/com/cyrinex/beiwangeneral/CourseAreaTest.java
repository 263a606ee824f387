package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.State;

/** Helpers of the course, lesson and comment tests: the screens opened as their callers open them, popups, time. */
public abstract class CourseAreaTest extends AppTest {

    protected static final String USER = "13800000001";
    protected static final String PASSWORD = "123456";

    /** The course page, as a course row opens it. */
    protected static CataVideoActivity openCourse(String courseId, String waitForText) {
        CataVideoActivity course = open(CataVideoActivity.class, new Intent(app(), CataVideoActivity.class).putExtra("key_cid", courseId));
        idleUntil(() -> findByText(course, waitForText) != null);
        return course;
    }

    /** The lesson player, as the catalogue opens it; waits until the lesson has loaded. */
    protected static TentVideoPlayActivity openLesson(String lessonId) {
        return loaded(open(TentVideoPlayActivity.class, lesson(lessonId)));
    }

    /** The intent that opens a lesson's page at its start. */
    protected static Intent lesson(String lessonId) {
        return new Intent(app(), TentVideoPlayActivity.class).putExtra("curret_point", 0).putExtra("key_lid", lessonId);
    }

    /** Waits until the lesson's detail has come and shows (its like count is written). */
    protected static TentVideoPlayActivity loaded(TentVideoPlayActivity player) {
        idleUntil(() -> ((android.widget.TextView) player.findViewById(R.id.tv_img_appraise)).getText().length() > 0);
        return player;
    }

    /** The catalogue row that holds this view (a tap on a row goes to its root). */
    protected static View row(View view) {
        assertNotNull("no such row", view);
        while (view.getId() != R.id.root) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    protected static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    protected static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && findByText(dialog(), text) != null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the looper's clock run on, as the player's and the timers' ticks need. */
    protected static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Types into the app's input popup (NewAskInputPopWindow) and sends. */
    protected static void send(String text) {
        View input = dialog();
        ((EditText) input.findViewById(R.id.tv_ask_editor)).setText(text);
        click(input.findViewById(R.id.tv_push_editor));
    }

    /** The screen the app started last, checked for its class. */
    protected static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static State.User user(String mobile) {
        for (State.User u : backend().state().users) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        throw new AssertionError("no user " + mobile);
    }
}
