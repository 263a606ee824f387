/*
 * Drives the news, audio, video, web-page and comment-thread screens under Robolectric against the
 * local backend replacement. Each test checks what a screen shows, what it starts and what it
 * changes in the backend's state. Screens are opened with the extras their callers put, either
 * directly (news() and hand-built intents) or by following a comment's source link through
 * fromComment, which logs in first. Most checks wait with idleUntil for asynchronous loads to
 * reach the main looper, and advance() moves the looper's clock so timed playback can be observed.
 * started() consumes queued launches in order, so a test that checks one must not leave earlier
 * launches queued.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.view.PageListView;
import com.cyrinex.beiwangeneral.bean.InterBean;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.activity.AskDetailActivity;
import com.cyrinex.beiwangeneral.ui.activity.HomeADetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.HomeVDetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.NewAskDetailActivity;
import com.cyrinex.beiwangeneral.ui.activity.home.CategoryActivity;
import com.cyrinex.beiwangeneral.ui.activity.home.NewsActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.activity.webview.JavaScriptObject;
import com.cyrinex.beiwangeneral.ui.activity.webview.WebActivity;
import com.cyrinex.beiwangeneral.ui.activity.webview.WebviewActivity;
import com.google.gson.Gson;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.State;

/** News and web jobs, and the orphan screens NewsActivity, CategoryActivity and AskDetailActivity, launched with the extras their callers put. */
public class NewsWebJobsTest extends AppTest {

    /**
     * Climbs from the given view to the first ancestor that has a click listener, because
     * findByText returns the text view while the listener may sit on a row or button around it; if
     * no ancestor has one, the walk runs off the top of the hierarchy and throws.
     */
    private static void tap(View view) {
        assertNotNull("nothing to tap", view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /**
     * Takes the next started intent off the application shadow, so each call moves past one
     * launch; the target is compared by class name and the intent is returned so callers can read
     * its extras.
     */
    private static Intent started(Class<?> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * key_id picks the news item and key_type its kind (the tests use "1" with the article screen
     * and "2" with the video screen); key_time is always "0" here.
     */
    private static Intent news(Class<?> screen, String id, String type) {
        return new Intent(app(), screen).putExtra("key_id", id).putExtra("key_type", type).putExtra("key_time", "0");
    }

    /** Follows the source link of a news comment, as the comment thread of an interaction message offers it. */
    private static Activity fromComment(String commentId) throws ClassNotFoundException {
        // The comment id picks the linked news item: 31 leads to audio, 32 to video and 33 to a
        // web topic in the tests below.
        logIn("13800000001", "123456");
        Activity thread = open(NewAskDetailActivity.class, new Intent(app(), NewAskDetailActivity.class)
                .putExtra("key_bid", commentId).putExtra("key_from", "inter_msg"));
        // The click is retried on every idle pass until a launch is queued, so the test does not
        // depend on when the thread's data arrives; peek leaves the intent in place for
        // openStarted.
        idleUntil(() -> {
            click(thread.findViewById(R.id.tv_from));
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        return openStarted();
    }

    /**
     * Moves the main looper's fake clock forward and runs every delayed message that falls due,
     * such as playback progress updates.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void anArticleShowsItsTextAndComments() {
        // Item 1 of type 1 opens as an article; the wait targets a comment so the comment list has
        // loaded before the counter is read.
        HomeADetailActvity article = open(HomeADetailActvity.class, news(HomeADetailActvity.class, "1", "1"));
        idleUntil(() -> findByText(article, "每天坚持半小时就很好。") != null);
        assertNotNull(findByText(article, "很实用的建议，收藏了。"));
        // The counter is formatted as 评论(n), here n = 3.
        assertEquals("评论(3)", ((TextView) article.findViewById(R.id.tv_comment)).getText().toString());
        // The body is handed to the WebView with loadDataWithBaseURL rather than by URL, so the
        // shadow holds the HTML text itself.
        String page = shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("建议每天固定时间学习"));
    }

    @Test
    public void anAudioItemPlaysAndAnswersItsButtonsTheHeadsetAudioFocusAndTheEnd() throws Exception {
        // The linked audio item starts playing by itself, which the play/cover check box reflects.
        HomeADetailActvity audio = (HomeADetailActvity) fromComment("31");
        CheckBox play = audio.findViewById(R.id.cb_play_cover);
        TextView time = audio.findViewById(R.id.tv_time);
        idleUntil(() -> play.isChecked());
        assertEquals("每日一听：时间管理", ((TextView) audio.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(findByText(audio, "番茄工作法真的好用。"));
        // Every source plays as a 2000 ms clip under the host's media player, so after 1.5 s the
        // end label reads /00:00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("/00:00:02", ((TextView) audio.findViewById(R.id.tv_endtime)).getText().toString());

        // Pausing at 1.5 s and then running three more seconds leaves the elapsed label at 00:01,
        // so the clock stopped with the pause.
        click(audio.findViewById(R.id.img_smallhas));
        assertFalse(play.isChecked());
        advance(3);
        assertEquals("00:01", time.getText().toString());

        // A headset-hook key-up sent as a media-button broadcast resumes playback.
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
        idle();
        assertTrue(play.isChecked());
        // The listener comes from the screen's last audio-focus request: a transient loss pauses,
        // a gain resumes, and the becoming-noisy broadcast pauses again.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(app().getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(play.isChecked());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(play.isChecked());
        app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(play.isChecked());

        // Resuming from 00:01 on the 2 s clip and running three seconds goes past the end, so
        // playback stops and the time returns to 00:00.
        click(audio.findViewById(R.id.img_smallhas));
        advance(3);
        assertFalse(play.isChecked());
        assertEquals("00:00", time.getText().toString());
    }

    @Test
    public void onMobileDataAVideoWaitsToBeAskedUnlessTheSettingAllowsIt() {
        // The active network is made an LTE mobile connection, so the video screen sees cellular
        // data.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        HomeVDetailActvity asked = open(HomeVDetailActvity.class, news(HomeVDetailActvity.class, "3", "2"));
        SuperPlayerView player = asked.findViewById(R.id.tent_player);
        // With no stored Wi-Fi setting, the player stays in state 0 behind a confirmation dialog;
        // confirming moves it to 1, the state the other tests treat as playing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(0, player.getPlayState());
        tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals(1, player.getPlayState());

        // After saveWifiState stores "WIFI", a fresh video screen plays on the same mobile
        // connection without asking.
        PreferencesUtils.saveWifiState(app(), "WIFI");
        HomeVDetailActvity allowed = open(HomeVDetailActvity.class, news(HomeVDetailActvity.class, "3", "2"));
        SuperPlayerView playing = allowed.findViewById(R.id.tent_player);
        idleUntil(() -> playing.getPlayState() == 1);
    }

    @Test
    public void aVideoItemPlaysInThePlayer() throws Exception {
        // The linked video item starts in the player on its own.
        HomeVDetailActvity video = (HomeVDetailActvity) fromComment("32");
        SuperPlayerView player = video.findViewById(R.id.tent_player);
        idleUntil(() -> player.getPlayState() == 1);
        assertNotNull(findByText(video, "名师访谈：终身学习"));
        idleUntil(() -> findByText(video, "终身学习，从今天开始。") != null);
        // After three seconds of clock on the 2 s clip, the player reports position 2, so the
        // position stops at the clip's end.
        advance(3);
        assertEquals(2, player.getCurrentPosition());
    }

    @Test
    public void aMissingNewsItemShowsTheServersMessage() {
        // Item 99 brings back an error, and the screen shows the server's message text instead of
        // an article.
        HomeADetailActvity missing = open(HomeADetailActvity.class, news(HomeADetailActvity.class, "99", "1"));
        idleUntil(() -> findByText(missing, "资讯不存在") != null);
    }

    @Test
    public void aWebLinkLoadsThePageAndHandsOtherSchemesToTheSystem() throws Exception {
        // The linked topic URL is built on the backend's port; the second assert checks that the
        // backend serves the page as UTF-8 HTML.
        String topic = "http://127.0.0.1:" + backend().port() + "/topic1.html";
        assertEquals(topic, shadowOf((WebView) fromComment("33").findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("text/html; charset=utf-8", new URL(topic).openConnection().getContentType());
        String url = "http://127.0.0.1:" + backend().port() + "/img/page.png";
        // WebActivity loads action_url and shows action_title as its header.
        WebActivity web = open(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("action_url", url).putExtra("action_title", "外部链接"));
        WebView view = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertNotNull(findByText(web, "外部链接"));

        // For a non-web scheme the client returns true, so the WebView does not load the link, and
        // an ACTION_VIEW intent carrying the link is started for the system instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:help@example.com"));
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());

        // Without action_url there is no page to load, and the screen shows its placeholder text.
        WebActivity empty = open(WebActivity.class, new Intent(app(), WebActivity.class));
        assertNotNull(findByText(empty, "客官，暂时没有相关详情展示哦，敬请期待"));
    }

    @Test
    public void aDetailOpenedWithAnIdLoadsItsPageWithTheUsersToken() {
        // Logging in first makes a token and user id available to append.
        logIn("13800000001", "123456");
        Intent intent = new Intent(app(), WebviewActivity.class).putExtra(WebviewActivity.KEY_ID, "7")
                .putExtra(WebviewActivity.KEY_URL_TYPE, 3).putExtra(WebviewActivity.KEY_URL, "http://127.0.0.1/topic1.html");
        WebView view = open(WebviewActivity.class, intent).findViewById(R.id.webview);
        // With KEY_ID 7 and KEY_URL_TYPE 3, the page URL gets article_id=7, the stored access
        // token and user_id=1 of the logged-in account as query parameters.
        assertEquals("http://127.0.0.1/topic1.html?article_id=7&access_token=" + PreferencesUtils.getTokenLimits(app()) + "&user_id=1",
                shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aWebPageTalksToTheAppThroughItsBridge() throws Exception {
        // Here KEY_URL carries an HTML fragment rather than an address; the screen loads it as
        // data with a width: 100% style added and the script removed.
        Intent intent = new Intent(app(), WebviewActivity.class)
                .putExtra(WebviewActivity.KEY_URL, "<p>活动说明</p><img src=\"http://127.0.0.1/img/a.png\"><script>alert(1)</script>");
        WebviewActivity page = open(WebviewActivity.class, intent);
        WebView view = page.findViewById(R.id.webview);
        String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("活动说明") && html.contains("width: 100%") && !html.contains("script"));

        // The page reaches the app through the object registered as ffskAndroid; the test calls
        // its methods directly, as page script would.
        JavaScriptObject bridge = (JavaScriptObject) shadowOf(view).getJavascriptInterface("ffskAndroid");
        // While logged out, transmitToken returns an empty string.
        assertEquals("", bridge.transmitToken());
        // actionMutual takes a Base64-encoded JSON message, and NO_WRAP keeps the encoding on one
        // line; a title message sets the screen's header.
        bridge.actionMutual(Base64.encodeToString("{\"type\":\"title\",\"title\":\"报名须知\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        idle();
        assertNotNull(findByText(page, "报名须知"));

        logIn("13800000001", "123456");
        // Once logged in, transmitToken returns JSON with the user id and a non-empty token.
        JSONObject token = new JSONObject(bridge.transmitToken());
        assertEquals("1", token.getString("uid"));
        assertFalse(token.getString("token").isEmpty());
        // A message with needToken "1" leaves the user logged out, as the next assert shows.
        bridge.actionMutual(Base64.encodeToString("{\"needToken\":\"1\",\"fromUrl\":\"http://127.0.0.1/p.html\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        idle();
        assertFalse(UserInfoManager.getInstance(app()).isLogin());

        // idle() runs any posted work before the finishing check.
        bridge.finishActivity();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theNewsListShowsArticlesNewestFirstAndOpensOne() {
        // Opened with no extras, the first page holds the newest articles, and an older item's
        // text is not yet on it.
        NewsActivity list = open(NewsActivity.class, null);
        idleUntil(() -> findByText(list, "五本适合初学者的经济学读物。") != null);
        assertNotNull(findByText(list, "学习计划要具体、可衡量、可执行。"));
        assertNull(findByText(list, "名师谈终身学习的意义。"));

        // Tapping a row starts the article screen with the item's id and type "1".
        tap(findByText(list, "学习计划要具体、可衡量、可执行。"));
        Intent article = started(HomeADetailActvity.class);
        assertEquals("1", article.getStringExtra("key_id"));
        assertEquals("1", article.getStringExtra(HomeADetailActvity.KEY_TYPE));
    }

    @Test
    public void aCategoryListsItsCourses() {
        // The category travels as a serialized bean under key_from; Gson fills in only its id (2)
        // and name.
        ThridHomeBean.DataBean.CourseCategoryBean category = new Gson().fromJson("{\"categoryId\":\"2\",\"categoryName\":\"职业技能\"}",
                ThridHomeBean.DataBean.CourseCategoryBean.class);
        CategoryActivity courses = open(CategoryActivity.class, new Intent(app(), CategoryActivity.class).putExtra("key_from", category));
        // Only courses of category 2 are listed, and a course from another category stays absent.
        idleUntil(() -> findByText(courses, "职场沟通技巧") != null);
        assertNotNull(findByText(courses, "职业技能"));
        assertNotNull(findByText(courses, "财务会计（校内课）"));
        assertNull(findByText(courses, "经济学原理"));

        tap(findByText(courses, "职场沟通技巧"));
        // Tapping a course starts CataVideoActivity with the course id, 3, in key_cid.
        assertEquals("3", started(CataVideoActivity.class).getStringExtra("key_cid"));
    }

    @Test
    public void aNewsCommentsRepliesAreListedAnsweredAndItIsLiked() {
        // User 2 likes the comment; comment 4 starts with one like.
        logIn("13800000002", "123456");
        InterBean.DataBean.ListBean comment = new Gson().fromJson("{\"id\":\"4\",\"comment\":\"很实用的建议，收藏了。\",\"likeNum\":1,"
                + "\"userInfo\":{\"nickname\":\"学习达人\"}}", InterBean.DataBean.ListBean.class);
        // key_id carries the whole comment bean, and key_from news_detail chooses which kind of
        // thread the screen serves.
        Intent intent = new Intent(app(), AskDetailActivity.class).putExtra("key_id", comment).putExtra("key_from", "news_detail");
        AskDetailActivity thread = open(AskDetailActivity.class, intent);
        idleUntil(() -> findByText(thread, "同感！") != null);
        assertNotNull(findByText(thread, "很实用的建议，收藏了。"));

        ((EditText) thread.findViewById(R.id.tv_ask_editor)).setText("我也每天记笔记");
        click(thread.findViewById(R.id.tv_push_editor));
        ListView replies = ((PageListView) thread.findViewById(R.id.page_list)).getRefreshableView();
        // A new reply may land past the rows on screen, so each pass scrolls to the last row until
        // the reply's view exists for findByText.
        idleUntil(() -> {
            replies.setSelection(replies.getCount() - 1);
            return findByText(replies, "我也每天记笔记") != null;
        });

        // Liking raises the count from 1 to 2, and the backend records comment:4 in user 2's likes
        // and no one else's.
        click(thread.findViewById(R.id.main_imgappraise));
        idleUntil(() -> "2".equals(((TextView) thread.findViewById(R.id.main_tv_appraise)).getText().toString()));
        for (State.User user : backend().state().users) {
            assertEquals(user.id == 2, user.likes.contains("comment:4"));
        }
    }

    @Test
    public void lessonAndTopicCommentsListTheirRepliesAndAreLiked() {
        logIn("13800000002", "123456");
        // Each row holds key_from, the comment id, the comment text and a reply expected in the
        // thread; key_cid and key_lid are passed in both modes.
        String[][] threads = {{"lesson_detail", "2", "请问资源稀缺是绝对的还是相对的？", "是相对于人的需求而言的。"},
                {"hotdetail", "33", "这个学习打卡话题大家坚持了几天？", "已经坚持二十一天了。"}};
        for (String[] mode : threads) {
            InterBean.DataBean.ListBean comment = new Gson().fromJson("{\"id\":\"" + mode[1] + "\",\"comment\":\"" + mode[2] + "\"}", InterBean.DataBean.ListBean.class);
            AskDetailActivity thread = open(AskDetailActivity.class, new Intent(app(), AskDetailActivity.class)
                    .putExtra("key_id", comment).putExtra("key_from", mode[0]).putExtra("key_cid", "1").putExtra("key_lid", "1"));
            idleUntil(() -> findByText(thread, mode[3]) != null);
            // These comments start with no likes, so one like shows 1 and is stored only for user
            // 2.
            click(thread.findViewById(R.id.main_imgappraise));
            idleUntil(() -> "1".equals(((TextView) thread.findViewById(R.id.main_tv_appraise)).getText().toString()));
            for (State.User user : backend().state().users) {
                assertEquals(user.id == 2, user.likes.contains("comment:" + mode[1]));
            }
        }
    }

    @Test
    public void anEmptyReplyIsRefused() {
        logIn("13800000002", "123456");
        InterBean.DataBean.ListBean comment = new Gson().fromJson("{\"id\":\"5\",\"comment\":\"每天坚持半小时就很好。\"}", InterBean.DataBean.ListBean.class);
        AskDetailActivity thread = open(AskDetailActivity.class, new Intent(app(), AskDetailActivity.class).putExtra("key_id", comment).putExtra("key_from", "news_detail"));
        // The empty-list view becomes visible once the thread has loaded with no replies, which
        // marks the screen as ready.
        idleUntil(() -> thread.findViewById(R.id.empty11).getVisibility() == View.VISIBLE);
        int comments = backend().state().comments.size();
        ((EditText) thread.findViewById(R.id.tv_ask_editor)).setText("   ");
        // Whitespace-only text counts as empty: a toast refuses it, and the backend's comment
        // count stays the same.
        click(thread.findViewById(R.id.tv_push_editor));
        idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(comments, backend().state().comments.size());
    }
}
