/*
 * Tests the lesson player screen through Robolectric against the backend replacement. Each test
 * opens the player for a lesson id and taps its views. It runs the main looper's clock so media
 * plays, then checks views, started intents, toasts and the backend's user state. A MediaPlayer
 * shadow records the speed and source it is given, so audio speed and the video definition switch
 * can be checked. Tests that log in first make their progress, likes, favourites, notes and medals
 * land on that backend user.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinetor.app.utils.PreferencesUtils;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.CollectionActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.AccessActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.StudyNoteActivity;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.lang.reflect.Field;

import server.State;

/** The lesson player: loading, video, audio and switching between them, speed, rotation, media keys, the lesson's actions. */
@Config(shadows = LessonJobsTest.SpeedMediaPlayer.class)
public class LessonJobsTest extends CourseAreaTest {

    /** The host's media player, with the playback speed the audio speed job sets; the last speed and source any player was handed. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static, so a test can read the speed any shadowed player last received without reaching
         * that player's shadow instance.
         */
        static float rate;
        /**
         * The last path handed to setDataSource; the definition test compares it with the host
         * address plus the chosen definition's query.
         */
        static String source;
        /**
         * Starts at speed 1, so code that reads the params before any speed was set gets normal
         * speed.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        /**
         * Returns whatever setPlaybackParams last stored on this player.
         */
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        /**
         * Keeps the params for later reads on this player and copies their speed into the static
         * rate for the test.
         */
        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
            rate = params.getSpeed();
        }

        /**
         * Records the path, then still calls the shadow's own setDataSource so its usual handling
         * of the source goes on.
         */
        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            source = path;
            super.setDataSource(path);
        }
    }

    /**
     * getText gives a CharSequence; the String lets assertEquals compare it with a literal.
     */
    private static String text(TentVideoPlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * The play button is a CheckBox that is checked while the lesson plays, so the tests read the
     * playing state from it.
     */
    private static boolean playing(TentVideoPlayActivity player) {
        return ((CheckBox) player.findViewById(R.id.btnStart)).isChecked();
    }

    /** The device turns to the orientation the screen asked for, and tells the screen (it handles the change itself). */
    private static void turn(TentVideoPlayActivity player, String orientation) {
        // The leading "+" adds the orientation to the current qualifiers instead of replacing
        // them, so the configured size and density stay.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        // Changing the qualifiers alone does not reach the screen, so the test hands it the new
        // configuration as the system would.
        player.onConfigurationChanged(player.getResources().getConfiguration());
        // Runs the layout work and any requests the change posted before the test checks the
        // views.
        idle();
    }

    /** A press on the headset's button. */
    private static void pressHeadset() {
        // Only an ACTION_UP key event is sent. The tests show that each press toggles playback:
        // the first pauses and the second resumes.
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
        idle();
    }

    /**
     * Unlike findByText this ignores visibility, so a text inside a view that was hidden again
     * still counts.
     */
    private static boolean holds(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        // The instanceof test in the condition stops the loop at once for views that are not
        // groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (holds(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAudioLessonLoadsItsDecryptedAudioAndPlaysItToItsEnd() {
        // Lesson 3 is an audio lesson; a guest can play it without logging in.
        TentVideoPlayActivity player = openLesson("3");
        assertEquals("第三讲 市场结构", text(player, R.id.title_music));
        assertEquals("00:02", text(player, R.id.music_total));
        assertTrue(playing(player));
        // The progress bar stays disabled while the audio first plays and becomes usable once it
        // has reached its end.
        assertFalse(player.findViewById(R.id.progress_music).isEnabled());
        assertEquals(View.GONE, player.findViewById(R.id.img_work).getVisibility());
        // One second on the looper's clock moves the audio to 00:01.
        pass(1);
        assertEquals("00:01", text(player, R.id.music_current));
        // Two more seconds go past the two-second length, so playback completes and the replay
        // button shows.
        pass(2);
        assertFalse(playing(player));
        assertEquals(View.VISIBLE, player.findViewById(R.id.music_replay).getVisibility());
        assertTrue(player.findViewById(R.id.progress_music).isEnabled());
    }

    @Test
    public void aVideoLessonPlaysFromWhereTheUserLeftItToItsEnd() {
        logIn(USER, PASSWORD);
        // A stored progress at position 1 for lesson 4 makes the player start there; its title row
        // shows 00:01 before any time passes.
        State.Progress left = new State.Progress();
        left.position = 1;
        left.time = System.currentTimeMillis();
        user(USER).progress.put(4, left);
        TentVideoPlayActivity player = openLesson("4");
        assertNotNull(findByText(player, "第一讲 管理的职能  00:01"));
        // The speed button opens a list of speeds.
        click(findByText(player, "倍速"));
        // The list above the buttons shows a few rows; 1.5X is scrolled to.
        ((RecyclerView) findByText(player, "0.75X").getParent().getParent()).scrollToPosition(3);
        idle();
        // The click handler sits on the text's parent row, not on the text.
        click((View) findByText(player, "1.5X").getParent());
        // The speed is read back from the player view, which proves the choice reached it.
        assertEquals(1.5f, ((SuperPlayerView) player.findViewById(R.id.tent_player)).getVideoSpeed(), 0);
        click(findByText(player, "清晰度"));
        // The high definition entry is selected at first; choosing standard reloads the video from
        // an address carrying definition=SD.
        assertTrue(findByText(player, "高清").isSelected());
        click((View) findByText(player, "标清").getParent());
        assertEquals(app().getString(R.string.app_host) + "media/lesson4.mp4?definition=SD", SpeedMediaPlayer.source);
        // The reload keeps the point reached, 00:01.
        assertNotNull(findByText(player, "第一讲 管理的职能  00:01"));
        pass(3);
        assertNotNull(findByText(player, "第一讲 管理的职能  00:02"));
    }

    @Test
    public void switchingBetweenVideoAndAudioKeepsThePoint() {
        logIn(USER, PASSWORD);
        TentVideoPlayActivity player = openLesson("1");
        // The video plays one second before switching to audio.
        pass(1);
        click(findByText(player, "音频"));
        assertTrue(playing(player));
        // The audio bar counts milliseconds, so 1000 means it took over the video's point at one
        // second.
        assertEquals(1000, ((SeekBar) player.findViewById(R.id.progress_music)).getProgress());
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_go_video).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.tent_player).getVisibility());

        // Pausing the audio lets one second pass without the audio moving, so going back to video
        // shows 00:01 again.
        click(player.findViewById(R.id.btnStart));
        pass(1);
        click(player.findViewById(R.id.tv_go_video));
        assertEquals(View.VISIBLE, player.findViewById(R.id.tent_player).getVisibility());
        assertNotNull(findByText(player, "第一讲 什么是经济学  00:01"));
        pass(1);
        assertNotNull(findByText(player, "第一讲 什么是经济学  00:02"));
        // Leaving saves the time counted by the player that got further (the video at 00:02, the audio at 00:01): the video's.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaving sends the progress to the backend; the test waits until the backend has stored
        // it.
        idleUntil(() -> user(USER).progress.containsKey(1));
        assertEquals(4, user(USER).progress.get(1).position);
    }

    @Test
    public void theAudioSpeedIsChosenInLandscape() {
        TentVideoPlayActivity player = openLesson("3");
        // The full-screen button only asks for landscape; turn makes the device follow.
        click(player.findViewById(R.id.fullscreen_music));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        turn(player, "land");
        TextView speed = player.findViewById(R.id.tv_music_double);
        assertEquals(View.VISIBLE, speed.getVisibility());
        click(speed);
        // The search is limited to the audio speed list, so no other 1.5X text in the screen can
        // be clicked instead.
        click((View) findByText(player.findViewById(R.id.music_speed), "1.5X").getParent());
        // The shadow's rate proves the MediaPlayer itself was given speed 1.5.
        assertEquals(1.5f, SpeedMediaPlayer.rate, 0);
        assertEquals("1.5X", speed.getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.music_speed).getVisibility());
        // Changing the speed does not stop playback.
        assertTrue(playing(player));
    }

    @Test
    public void theVideoGoesFullScreenAndBackTurnsItBack() {
        TentVideoPlayActivity player = openLesson("1");
        click(findByText(player, "全屏"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        turn(player, "land");
        // In landscape the video container takes the full height and the full-screen button is
        // hidden.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.findViewById(R.id.rlyt_video).getLayoutParams().height);
        assertNull(findByText(player, "全屏"));

        // Back in full screen does not leave the page; it only asks for portrait again.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        turn(player, "port");
        assertNotNull(findByText(player, "全屏"));
    }

    @Test
    public void anAudioLessonComingBackAfterAStopLetsItsOldPlayerGo() throws Exception {
        // Built by hand rather than with open, so the test drives the lifecycle itself; it is not
        // in the shared list of screens and is destroyed at the end here.
        ActivityController<TentVideoPlayActivity> controller = Robolectric.buildActivity(TentVideoPlayActivity.class, lesson("3")).setup();
        TentVideoPlayActivity player = loaded(controller.get());
        // The field is read by reflection to compare the player before and after the stop.
        Field music = TentVideoPlayActivity.class.getDeclaredField("mMusicPlayer");
        music.setAccessible(true);
        MediaPlayer first = (MediaPlayer) music.get(player);
        // A stop and restart makes the screen create a new MediaPlayer; the old one must end up
        // released, in the END state.
        controller.pause().stop().restart().resume();
        idle();
        assertTrue(playing(player));
        assertNotSame(first, music.get(player));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPageLeftAfterFullScreenStopsWatchingTheTilt() {
        ActivityController<TentVideoPlayActivity> controller = Robolectric.buildActivity(TentVideoPlayActivity.class, lesson("1"));
        // The accelerometer is added before setup so it exists from the screen's creation on.
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        TentVideoPlayActivity player = loaded(controller.setup().get());
        click(findByText(player, "全屏"));
        // A second on the looper's clock, after which the screen is listening to the tilt.
        pass(1);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        // Destroying the page must unregister every sensor listener it added.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void theHeadsetButtonUnpluggingAndAudioFocusPauseAndResume() {
        TentVideoPlayActivity player = openLesson("3");
        pressHeadset();
        assertFalse(playing(player));
        pressHeadset();
        assertTrue(playing(player));
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The listener of the app's last focus request; calling it directly stands for the system
        // changing the focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses and a regained focus resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(playing(player));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(playing(player));
        // The becoming-noisy broadcast, sent when a headset is unplugged, pauses playback.
        app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(playing(player));
    }

    @Test
    public void aVideoPausedAndPlayedAgainAtOnceCountsEachSecondOnce() {
        logIn(USER, PASSWORD);
        TentVideoPlayActivity player = openLesson("1");
        // Pausing and playing again at once must not count the same second twice.
        pressHeadset();
        pressHeadset();
        pass(1);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> user(USER).progress.containsKey(1));
        // a second at the start, one at playing again, and the one that passed
        assertEquals(3, user(USER).progress.get(1).position);
    }

    @Test
    public void theTabsShowTheLessonTextAndTheReading() {
        TentVideoPlayActivity player = openLesson("1");
        ViewGroup pages = player.findViewById(R.id.viewPager);
        // The lesson text goes into the first page's WebView with loadDataWithBaseURL; the shadow
        // keeps the last data loaded.
        WebView text = pages.getChildAt(0).findViewById(R.id.webview);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("经济学研究稀缺资源如何配置。"));
        click(findByText(player, "拓展阅读"));
        // The reading page's WebView is checked only after its tab is tapped.
        WebView reading = pages.getChildAt(1).findViewById(R.id.webview);
        assertTrue(shadowOf(reading).getLastLoadDataWithBaseURL().data.contains("延伸阅读：机会成本的概念。"));
    }

    @Test
    public void theChapterListOpensAnotherLessonButNotAPaidOne() {
        TentVideoPlayActivity player = openLesson("1");
        // The chapter button opens a popup whose list comes from the server, so the test waits for
        // the row.
        click(player.findViewById(R.id.tv_list));
        View chapters = popup();
        idleUntil(() -> findByText(chapters, "第二讲 供给与需求") != null);
        // The tap is sent to the row's root, where the row handles it.
        click(row(findByText(chapters, "第二讲 供给与需求")));
        // Opening another lesson closes this page and starts a new player with the new lesson id.
        assertTrue(player.isFinishing());
        assertEquals("2", started(TentVideoPlayActivity.class).getStringExtra("key_lid"));

        TentVideoPlayActivity paid = openLesson("4");
        click(paid.findViewById(R.id.tv_list));
        View list = popup();
        idleUntil(() -> findByText(list, "第二讲 组织结构设计") != null);
        // A paid row of a course not bought only shows the buy toast; the page stays open.
        click(row(findByText(list, "第二讲 组织结构设计")));
        assertEquals(app().getString(R.string.please_buy), toast());
        assertFalse(paid.isFinishing());
    }

    @Test
    public void aPaidLessonOfACourseNotBoughtIsRefused() {
        // Opened without the start point extra that lesson() adds.
        TentVideoPlayActivity player = open(TentVideoPlayActivity.class, new Intent(app(), TentVideoPlayActivity.class).putExtra("key_lid", "5"));
        // the refusal shows on the retry page (the silent reload that onResume sends may hide it again)
        idleUntil(() -> holds(player.getWindow().getDecorView(), "请先购买该课程"));
        // The refused detail leaves the like count unwritten and the audio layout hidden.
        assertEquals("", text(player, R.id.tv_img_appraise));
        assertEquals(View.GONE, player.findViewById(R.id.llyt_musicplay).getVisibility());
    }

    @Test
    public void aLikeIsStoredAndCanBeTakenBack() {
        logIn(USER, PASSWORD);
        TentVideoPlayActivity player = openLesson("7");
        // Lesson 7 starts with no likes; each tap turns the like on the server, and reopening the
        // lesson reads the count back.
        assertEquals("0", text(player, R.id.tv_img_appraise));
        click(player.findViewById(R.id.llyt_appraise));
        idleUntil(() -> "1".equals(text(player, R.id.tv_img_appraise)));
        assertEquals("1", text(openLesson("7"), R.id.tv_img_appraise));
        click(player.findViewById(R.id.llyt_appraise));
        idleUntil(() -> "0".equals(text(player, R.id.tv_img_appraise)));
        assertEquals("0", text(openLesson("7"), R.id.tv_img_appraise));

        // a lesson whose detail was refused has no like to turn
        TentVideoPlayActivity refused = open(TentVideoPlayActivity.class, lesson("5"));
        // With no detail loaded the tap changes nothing and the count stays empty.
        click(refused.findViewById(R.id.llyt_appraise));
        assertEquals("", text(refused, R.id.tv_img_appraise));
    }

    @Test
    public void favouritesFromTheVideoAndTheAudioShowInMine() {
        logIn(USER, PASSWORD);
        TentVideoPlayActivity video = openLesson("2");
        // The video's favourite button changes its text once the server confirms.
        click(findByText(video, "收藏"));
        idleUntil(() -> app().getString(R.string.success_collect).equals(toast()));
        assertNotNull(findByText(video, "已收藏"));
        TentVideoPlayActivity audio = openLesson("3");
        // The audio layout has its own favourite button.
        click(audio.findViewById(R.id.img_collection_music));
        idleUntil(() -> app().getString(R.string.success_collect).equals(toast()));

        // The favourites screen loads both lessons back from the backend.
        CollectionActivity favourites = open(CollectionActivity.class, null);
        idleUntil(() -> findByText(favourites, "第二讲 供给与需求") != null && findByText(favourites, "第三讲 市场结构") != null);
    }

    @Test
    public void aNoteIsSavedShownInTheNotesAndFilledInAgain() {
        logIn(USER, PASSWORD);
        TentVideoPlayActivity player = openLesson("1");
        // The note button opens a popup with the editor; its save button stores the note on the
        // server.
        click(player.findViewById(R.id.img_note));
        View note = popup();
        ((EditText) note.findViewById(R.id.et_note)).setText("稀缺是相对的");
        click(note.findViewById(R.id.tv_editor));
        idleUntil(() -> app().getString(R.string.success_operator).equals(toast()));

        StudyNoteActivity notes = open(StudyNoteActivity.class, null);
        idleUntil(() -> findByText(notes, "稀缺是相对的") != null);
        // A new player page of the same lesson fills the saved note into the editor.
        TentVideoPlayActivity again = openLesson("1");
        click(again.findViewById(R.id.img_note));
        assertEquals("稀缺是相对的", ((EditText) popup().findViewById(R.id.et_note)).getText().toString());
    }

    @Test
    public void aNewMedalOfTheCourseShowsOnce() {
        logIn(USER, PASSWORD);
        // A medal stored as false under key 1 is one the user has not seen yet.
        user(USER).medals.put(1, false);
        openLesson("2");
        idleUntil(() -> dialogShows("经济学入门"));
        // Dismissing the medal dialog marks it as seen on the backend, so it shows once.
        dialog().findViewById(R.id.img_dissmiss).performClick();
        assertTrue(user(USER).medals.get(1));
    }

    @Test
    public void theExerciseOpensForALoggedInUser() {
        TentVideoPlayActivity guest = openLesson("1");
        // A guest's tap on the exercise button starts the login screen instead.
        click(guest.findViewById(R.id.img_work));
        started(LoginActivity.class);

        logIn(USER, PASSWORD);
        TentVideoPlayActivity player = openLesson("1");
        click(player.findViewById(R.id.img_work));
        // A logged-in user's tap starts the exercise screen with the lesson id and "work" as its
        // origin.
        Intent exercise = started(AccessActivity.class);
        assertEquals("1", exercise.getStringExtra("key_lid"));
        assertEquals("work", exercise.getStringExtra("key_from"));
    }

    @Test
    public void onMobileDataTheVideoAsksFirstUnlessTheSettingAllowsIt() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is mobile data, not Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        TentVideoPlayActivity player = openLesson("1");
        // The video waits behind the mobile data dialog and no time passes until the user agrees.
        assertNotNull(findByText(dialog(), app().getString(R.string.net_hint)));
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_pause_video).getVisibility());
        pass(1);
        assertNull(findByText(player, "第一讲 什么是经济学  00:01"));
        // Agreeing starts the video, which then moves on to 00:01.
        click(dialog().findViewById(R.id.app_yes));
        pass(1);
        assertNotNull(findByText(player, "第一讲 什么是经济学  00:01"));

        // With this stored setting the next lesson plays on mobile data without asking.
        PreferencesUtils.saveWifiState(app(), "WIFI");
        TentVideoPlayActivity wifiOnly = openLesson("2");
        pass(1);
        assertNotNull(findByText(wifiOnly, "第二讲 供给与需求  00:01"));
    }
}
