/*
 * Drives the home tab of MainActivity and the screens it leads to under Robolectric, checking text
 * on screen, the extras of launched intents and the backend or local search history. A typical
 * test opens the home page, taps a row found by its text, and checks the launch that follows. It
 * then often opens that intent as its activity to continue the flow, so launches are consumed in
 * the order they happen. Taps climb from a text view to the nearest clickable ancestor. Searches
 * type a key into a search widget and fire the keyboard's search action.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.autoviewpager.ConvenientBanner;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.activity.HomeADetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.home.BannerClickPageFirstActivity;
import com.cyrinex.beiwangeneral.ui.activity.home.BannerClickPageSecondActivity;
import com.cyrinex.beiwangeneral.ui.activity.home.RecordActivity;
import com.cyrinex.beiwangeneral.ui.activity.home.SearchActivity;
import com.cyrinex.beiwangeneral.ui.activity.home.SearchResultActivity;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.greendao.gen.HistorySearchRawManager;

import org.junit.Test;

import server.State;

/** Home jobs: the home page, its badge, the banner sections, search with its history, and the browsing records. */
public class HomeJobsTest extends AppTest {

    /** Clicks the nearest view at or above this one that listens for clicks, as a tap on a row's text does. */
    private static void tap(View view) {
        // A null view means the text was not found; failing here gives a clear message instead of
        // a NullPointerException in the loop.
        assertNotNull("nothing to tap", view);
        // Rows set their listener on a container, not on the text view a test finds, so parents
        // are walked until one listens.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static Intent started(Class<?> type) {
        // Consumes the launch so the next call sees the one after it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static MainActivity home() {
        MainActivity main = open(MainActivity.class, null);
        // The catalogue container fills only after the home data arrives; waiting for a child
        // keeps tests from reading an empty page.
        idleUntil(() -> ((ViewGroup) main.findViewById(R.id.llyt_human)).getChildCount() > 0);
        return main;
    }

    private static Activity search(Activity screen, int field, String key) {
        // field is the id of the search widget on that screen; both screens' widgets hold an inner
        // edit text with the id et_search.
        EditText edit = screen.findViewById(field).findViewById(R.id.et_search);
        edit.setText(key);
        // Submits as the keyboard's search key does; idle() lets the resulting work run before
        // returning.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return screen;
    }

    @Test
    public void homeShowsTheCatalogueAndACourseRowOpensTheCourse() {
        MainActivity main = home();
        for (String text : new String[]{"经济管理", "职业技能", "经济学原理", "职场沟通技巧", "王立新"}) {
            assertNotNull(text, findByText(main, text));
        }
        // One line combines the course's video count and its number of online learners.
        assertNotNull(findByText(main, "3个视频 0人在线学习"));

        tap(findByText(main, "职场沟通技巧"));
        // The course row passes its course id as key_cid; this course has id 3.
        assertEquals("3", started(CataVideoActivity.class).getStringExtra("key_cid"));
    }

    @Test
    public void badgeShowsOnLoginWhileMessagesAreUnreadAndGoesWhenTheyAreRead() {
        MainActivity main = home();
        View badge = main.findViewById(R.id.tv_red);
        // The unread badge is hidden before anyone logs in.
        assertEquals(View.GONE, badge.getVisibility());
        logIn("13800000002", "123456");
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);

        // Marks every message as read for this user directly in the backend state, so the next
        // unread check finds none.
        for (State.User user : backend().state().users) {
            if (user.mobile.equals("13800000002")) {
                for (State.Message message : backend().state().messages) {
                    user.readMessages.add(message.id);
                }
            }
        }
        // Switching to the mine tab and back to home makes the home page check for unread messages
        // again.
        click(main.findViewById(R.id.rb_mine));
        click(main.findViewById(R.id.rb_home));
        idleUntil(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void firstBannerOpensItsSectionsOfCourses() {
        MainActivity main = home();
        // The banner's first child is its ViewPager, whose child 0 is the first banner page.
        ViewPager pages = (ViewPager) ((ConvenientBanner) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        click(pages.getChildAt(0));
        Activity section = open(BannerClickPageFirstActivity.class, started(BannerClickPageFirstActivity.class));
        idleUntil(() -> findByText(section, "职场必修") != null);
        assertNotNull(findByText(section, "经济管理通识课"));

        tap(findByText(section, "财务会计（校内课）"));
        assertEquals("4", started(CataVideoActivity.class).getStringExtra("key_cid"));
    }

    @Test
    public void secondBannerOpensTabsOfCoursesAndTeachers() {
        MainActivity main = home();
        ViewPager pages = (ViewPager) ((ConvenientBanner) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        click(pages.getChildAt(1));
        Activity section = open(BannerClickPageSecondActivity.class, started(BannerClickPageSecondActivity.class));
        idleUntil(() -> findByText(section, "校内课程") != null);
        assertNotNull(findByText(section, "管理学基础"));
        assertNotNull(findByText(section, "李晓燕，管理学教授，研究方向为组织行为与人力资源管理。"));

        // Tapping the tab label must move the tab pager to index 1.
        tap(findByText(section, "校内课程"));
        ViewPager tabs = section.findViewById(R.id.viewPager);
        assertEquals(1, tabs.getCurrentItem());
        View shown = null;
        // The pager keeps several pages as children; the shown one is the child whose left edge
        // equals width × current item, for example left 480 for a 480-wide pager at item 1.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getLeft() == tabs.getWidth() * tabs.getCurrentItem()) {
                shown = tabs.getChildAt(i);
            }
        }
        // The shown tab must not contain the course listed on the other tab.
        assertNull(findByText(shown, "管理学基础"));
        tap(findByText(shown, "财务会计（校内课）"));
        assertEquals("4", started(CataVideoActivity.class).getStringExtra("key_cid"));
    }

    @Test
    public void searchFindsCoursesAndNewsAndSearchesAgainInsideTheResults() {
        MainActivity main = home();
        click(main.findViewById(R.id.llyt_search));
        Activity entry = search(open(SearchActivity.class, started(SearchActivity.class)), R.id.searcheditview, "经济");
        // Submitting from the entry screen finishes it and hands the key to the results screen.
        assertTrue(entry.isFinishing());
        Intent intent = started(SearchResultActivity.class);
        assertEquals("经济", intent.getStringExtra("key"));

        SearchResultActivity results = open(SearchResultActivity.class, intent);
        idleUntil(() -> findByText(results, "经济学原理") != null && findByText(results, "五本适合初学者的经济学读物。") != null);
        assertNull(findByText(results, "管理学基础"));
        tap(findByText(results, "经济学原理"));
        assertEquals("1", started(CataVideoActivity.class).getStringExtra("key_cid"));
        tap(findByText(results, "五本适合初学者的经济学读物。"));
        Intent article = started(HomeADetailActvity.class);
        assertEquals("2", article.getStringExtra("key_id"));
        // A news result opens the article detail with its id and KEY_TYPE "1".
        assertEquals("1", article.getStringExtra(HomeADetailActvity.KEY_TYPE));

        // Searching again inside the results screen replaces the earlier results.
        search(results, R.id.searcheditview_result, "沟通");
        idleUntil(() -> findByText(results, "职场沟通技巧") != null);
        assertNull(findByText(results, "经济学原理"));

        search(results, R.id.searcheditview_result, "区块链");
        // A key with no match shows the empty-course message.
        idleUntil(() -> findByText(results, "暂无相关课程") != null);
    }

    @Test
    public void aCourseSearchThatTheServerFailsOffersToTryAgain() {
        // A null course in the backend state makes the course search request fail, so the results
        // screen shows the request-error text.
        backend().state().courses.add(null);
        SearchResultActivity results = open(SearchResultActivity.class, new Intent(app(), SearchResultActivity.class).putExtra("key", "经济"));
        assertNotNull(findByText(results, app().getString(R.string.error_request)));
    }

    @Test
    public void pastSearchesComeBackAsTagsThatSearchAgainUntilCleared() {
        // One search from the entry screen and one inside the results are both stored as history.
        search(open(SearchActivity.class, null), R.id.searcheditview, "经济");
        SearchResultActivity results = open(SearchResultActivity.class, started(SearchResultActivity.class));
        search(results, R.id.searcheditview_result, "沟通");

        SearchActivity entry = open(SearchActivity.class, null);
        assertNotNull(findByText(entry, "沟通"));
        tap(findByText(entry, "经济"));
        assertEquals("经济", started(SearchResultActivity.class).getStringExtra("key"));
        // The stored history for the current uid, read with the argument 1, holds both terms.
        assertEquals(2, HistorySearchRawManager.instance().getAllHistoryByUid(UserInfoManager.getInstance(app()).getUid(), 1).size());

        SearchActivity again = open(SearchActivity.class, null);
        click(again.findViewById(R.id.clear_record));
        // Clearing hides the tag area and empties the stored history as well.
        assertEquals(View.GONE, again.findViewById(R.id.history_tag).getVisibility());
        assertNull(findByText(again, "经济"));
        assertTrue(HistorySearchRawManager.instance().getAllHistoryByUid(UserInfoManager.getInstance(app()).getUid(), 1).isEmpty());
    }

    @Test
    public void recordsListTheOpenedCoursesNewestFirst() {
        logIn("13800000001", "123456");
        MainActivity main = home();
        for (String course : new String[]{"职场沟通技巧", "经济学原理"}) {
            // Each opened course detail is recorded; waiting for its title makes sure the detail
            // loaded before the next course.
            tap(findByText(main, course));
            CataVideoActivity detail = open(CataVideoActivity.class, started(CataVideoActivity.class));
            idleUntil(() -> findByText(detail, course) != null);
        }

        click(main.findViewById(R.id.img_record));
        RecordActivity records = open(RecordActivity.class, started(RecordActivity.class));
        idleUntil(() -> findByText(records, "职场沟通技巧") != null);
        ViewGroup list = ((PageListView) records.findViewById(R.id.page_list)).getRefreshableView();
        // Newest first: the course opened second is in row 0.
        assertNotNull(findByText(list.getChildAt(0), "经济学原理"));
        assertNotNull(findByText(list.getChildAt(1), "职场沟通技巧"));
        // Courses that were never opened are not listed.
        assertNull(findByText(records, "管理学基础"));

        tap(findByText(records, "职场沟通技巧"));
        assertEquals("3", started(CataVideoActivity.class).getStringExtra("key_cid"));
    }

    @Test
    public void recordsAskALoggedOutUserToLogInAndAreEmptyForANewUser() {
        // Logged out, the records button starts login instead of the records screen.
        click(home().findViewById(R.id.img_record));
        started(LoginActivity.class);

        logIn("13800000002", "123456");
        RecordActivity records = open(RecordActivity.class, null);
        // This account has opened no courses, so its records show the no-data message.
        idleUntil(() -> findByText(records, "暂无数据") != null);
    }
}
