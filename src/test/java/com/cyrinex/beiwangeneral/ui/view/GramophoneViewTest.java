package com.cyrinex.beiwangeneral.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrinex.beiwangeneral.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Backend;

/** The record of the audio player turns a step each frame while playing, and comes to rest once paused. */
@RunWith(RobolectricTestRunner.class)
public class GramophoneViewTest {

    private final List<Float> diskAngles = new ArrayList<>();

    /** Draws one frame; reports whether the view asked for the next one. */
    private boolean frame(GramophoneView view) {
        shadowOf(view).clearWasInvalidated();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final boolean[] first = {true};
        view.draw(new Canvas(bitmap) {
            @Override
            public void rotate(float degrees) {
                // the disk's turn is the first rotation of each frame
                if (first[0]) {
                    diskAngles.add(degrees);
                    first[0] = false;
                }
                super.rotate(degrees);
            }
        });
        return shadowOf(view).wasInvalidated();
    }

    @Test
    public void turnsWhilePlayingAndStopsWhenPaused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.activity_homeaudiodetail, null);
        GramophoneView view = page.findViewById(R.id.gramophone);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);

        view.pauseOrstart(true);
        for (int i = 0; i < 30; i++) {
            assertTrue(frame(view));
        }
        for (int i = 1; i < diskAngles.size(); i++) {
            assertEquals(1f, diskAngles.get(i) - diskAngles.get(i - 1), 0.001f);
        }

        view.pauseOrstart(false);
        int frames = 1;
        while (frame(view)) {
            frames++;
            assertTrue("still turning after " + frames + " frames", frames < 20);
        }
        assertFalse(frame(view));

        view.pauseOrstart(true);
        assertTrue(frame(view));
        assertTrue(frame(view));
    }

    /** Runs the main looper until the view is asked to draw again; fails after 10 s. */
    private static void awaitRedraw(GramophoneView view) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!shadowOf(view).wasInvalidated()) {
            assertTrue("not redrawn", System.nanoTime() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the view's picture downloads to end. */
    private static void awaitDownloads() throws InterruptedException {
        Thread.sleep(50);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(thread.getStackTrace()).contains(GramophoneView.class.getName())) {
                thread.join(10_000);
            }
        }
    }

    /** Native graphics, as only they decode an answer that is no image to null. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aViewMadeInCodeDrawsAndShowsTheServersPictureOnceItIsIn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GramophoneView view = new GramophoneView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();
        while (frame(view)) {
            // the needle goes back to rest and the frames stop
        }
        Backend backend = Backend.start(0);
        try {
            String base = "http://127.0.0.1:" + backend.port() + "/";
            view.setPicUrl(base + "topic1.html");
            awaitDownloads();
            assertFalse(frame(view));

            view.setPicUrl(base + "img/record.png");
            shadowOf(view).clearWasInvalidated();
            awaitRedraw(view);
        } finally {
            backend.stop();
        }
    }
}
