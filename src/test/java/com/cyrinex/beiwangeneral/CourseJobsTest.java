/*
 * Exercises the course page against the test backend. It covers course detail fields, a catalogue
 * that pages in as it is scrolled, catalogue rows whose lock icon decides between a toast and
 * starting the lesson player, continuing a watched lesson, the introduction and progress popups,
 * and the buy flow with its login, phone and payment checks. Each test opens screens the way the
 * app would and then checks both the views and the backend's State: users' progress and owned
 * courses, and orders. icon reads which drawable resource a row's lock image was created from, and
 * the text overloads read a TextView under a view or a course window.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.app.view.PageScrollView;
import com.cyrinex.beiwangeneral.bean.UserInfoBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.PhoneActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.fragment.StudyFragment;
import com.google.gson.Gson;

import org.junit.Test;

import server.State;

/** The course page: detail, catalogue, continuing, introduction, progress, assessment standard and buying. */
public class CourseJobsTest extends CourseAreaTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(CataVideoActivity course, int id) {
        return text(course.getWindow().getDecorView(), id);
    }

    private static int icon(View row) {
        // An ImageView holds only a drawable; the Robolectric shadow recalls the resource id it
        // came from, so icons are compared as R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_tag)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aCourseShowsItsDetailAndItsCatalogueByPagesAndOpensOnlyItsFreeLessons() {
        CataVideoActivity course = openCourse("3", "第一讲 倾听的艺术");
        assertEquals("职场沟通技巧", text(course, R.id.tv_title));
        assertEquals("陈思远", text(course, R.id.tv_class));
        assertEquals("6讲", text(course, R.id.tv_classnum));
        assertEquals("立即购买 ￥49.00", text(course, R.id.tv_buy));
        // The first catalogue page ends before the sixth lesson.
        assertNull(findByText(course, "第六讲 向上沟通"));
        PageScrollView scroll = course.findViewById(R.id.refreshHome);
        // Scrolling far past any content height moves to the bottom, which makes the page view ask
        // for the next page; idleUntil waits for it to show.
        scroll.getRefreshableView().scrollTo(0, 100000);
        idleUntil(() -> findByText(course, "第六讲 向上沟通") != null);

        // Free lessons show ic_unlock, paid ones ic_lock, and ic_greylock marks a third state that
        // taps answer with the check string.
        assertEquals(R.drawable.ic_unlock, icon(row(findByText(course, "第一讲 倾听的艺术"))));
        assertEquals(R.drawable.ic_lock, icon(row(findByText(course, "第二讲 结构化表达"))));
        assertEquals(R.drawable.ic_greylock, icon(row(findByText(course, "第三讲 有效反馈"))));
        click(row(findByText(course, "第二讲 结构化表达")));
        assertEquals("请先购买", toast());
        click(row(findByText(course, "第三讲 有效反馈")));
        assertEquals(app().getString(R.string.check), toast());
        // getNextStartedActivity removes what it returns, so null here proves neither locked tap
        // started a screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        click(row(findByText(course, "第一讲 倾听的艺术")));
        Intent lesson = started(TentVideoPlayActivity.class);
        assertEquals("7", lesson.getStringExtra("key_lid"));
        // An unlocked row starts the player for lesson 7 with key_isneedbuy "1".
        assertEquals("1", lesson.getStringExtra("key_isneedbuy"));
    }

    @Test
    public void watchingALessonIsStoredAndTheCourseContinuesItAndStudyListsIt() throws Exception {
        logIn(USER, PASSWORD);
        CataVideoActivity course = openCourse("1", "第二讲 供给与需求");
        // With no progress stored, the continue button reads start_study.
        assertEquals(app().getString(R.string.start_study), text(course, R.id.tv_goon));
        click(row(findByText(course, "第二讲 供给与需求")));
        TentVideoPlayActivity player = (TentVideoPlayActivity) openStarted();
        // The player titles the lesson with its position, "  00:00" at the start.
        idleUntil(() -> findByText(player, "第二讲 供给与需求  00:00") != null);
        // Moves the looper clock on two seconds so the player ticks; leaving through the back text
        // makes the app report progress, which reaches the backend's user as an entry for lesson
        // 2.
        pass(2);
        click(findByText(player, "返回"));
        assertTrue(player.isFinishing());
        idleUntil(() -> user(USER).progress.containsKey(2));

        CataVideoActivity again = openCourse("1", "第二讲 供给与需求");
        // On a second visit the button reads goon_study, tv_line names the last watched lesson,
        // and the cover starts that lesson.
        idleUntil(() -> app().getString(R.string.goon_study).equals(text(again, R.id.tv_goon)));
        assertEquals("第二讲 供给与需求", text(again, R.id.tv_line));
        click(again.findViewById(R.id.cover));
        assertEquals("2", started(TentVideoPlayActivity.class).getStringExtra("key_lid"));

        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.rb_study));
        Fragment study = null;
        // The ternary keeps the last StudyFragment among the main screen's fragments.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            study = tab instanceof StudyFragment ? tab : study;
        }
        View studying = study.getView();
        idleUntil(() -> findByText(studying, "经济学原理") != null);
    }

    @Test
    public void theIntroductionShowsTheCourseContent() {
        CataVideoActivity course = openCourse("1", "第一讲 什么是经济学");
        click(course.findViewById(R.id.llyt_center));
        WebView intro = popup().findViewById(R.id.webview);
        // The introduction popup's WebView gets HTML through loadDataWithBaseURL, and the shadow
        // keeps the last data passed.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("本课程介绍供给与需求"));
    }

    @Test
    public void aSchoolCourseShowsMyProgressAndItsAssessmentStandard() {
        logIn(USER, PASSWORD);
        CataVideoActivity course = openCourse("4", "第一讲 会计要素");
        // Course 4 has no buy button.
        assertEquals(View.GONE, course.findViewById(R.id.tv_buy).getVisibility());
        // Both the progress circle and the right button wait on the server's answers before they
        // turn usable.
        idleUntil(() -> course.findViewById(R.id.tv_circle).isEnabled() && course.findViewById(R.id.button_right).getVisibility() == View.VISIBLE);

        click(course.findViewById(R.id.tv_circle));
        View study = popup();
        assertEquals(View.VISIBLE, study.findViewById(R.id.llyt_study).getVisibility());
        // With nothing watched, the progress popup shows 0% of 2 lessons, and the total string
        // followed by 30 and by 40.
        assertEquals("0%", text(study, R.id.tv_circle));
        assertEquals("/2讲", text(study, R.id.tv_class_total));
        assertEquals(app().getString(R.string.total) + "30", text(study, R.id.tv_total));
        assertEquals(app().getString(R.string.total) + "40", text(study, R.id.tv_endall));

        click(course.findViewById(R.id.button_right));
        // The right button opens a menu popup whose tv_access_stand opens a second one, which
        // popup() then returns as the latest.
        click(popup().findViewById(R.id.tv_access_stand));
        View stand = popup();
        assertEquals(View.VISIBLE, stand.findViewById(R.id.llyt_access_stand).getVisibility());
        assertEquals(app().getString(R.string.line_study_time) + "30%", text(stand, R.id.tv_Study_time));
        assertEquals(app().getString(R.string.gradle_currt) + "0分", text(stand, R.id.tv_score));
    }

    @Test
    public void buyingMakesAnUnpaidOrderAndThePaymentFailsSoTheCourseStaysLocked() {
        logIn("13800000002", PASSWORD);
        CataVideoActivity course = openCourse("2", "第二讲 组织结构设计");
        click(course.findViewById(R.id.tv_buy));
        // The pay dialog shows the course's price and title once the server has answered.
        idleUntil(() -> dialogShows("￥99.00"));
        assertNotNull(findByText(dialog(), "管理学基础"));
        click(dialog().findViewById(R.id.cb_alipay));
        click(dialog().findViewById(R.id.tv_buy_sure));
        // Payment through Alipay fails, and the buy button stays shown.
        idleUntil(() -> "您支付失败了".equals(toast()));
        assertEquals(View.VISIBLE, course.findViewById(R.id.tv_buy).getVisibility());

        // The last order in the backend's list is taken as the one this purchase made; it is
        // unpaid, so the reopened course stays locked.
        State.Order order = backend().state().orders.get(backend().state().orders.size() - 1);
        assertEquals(user("13800000002").id, order.userId);
        assertEquals(2, order.courseId);
        assertEquals("待支付", order.state);
        CataVideoActivity again = openCourse("2", "第二讲 组织结构设计");
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_buy).getVisibility());
        click(row(findByText(again, "第二讲 组织结构设计")));
        assertEquals("请先购买", toast());
    }

    @Test
    public void buyingNeedsALoginABoundPhoneAndWeChatToPayWith() {
        CataVideoActivity guest = openCourse("3", "第二讲 结构化表达");
        click(guest.findViewById(R.id.tv_buy));
        // A guest tapping buy is sent to the login screen.
        started(LoginActivity.class);

        logIn("13800000002", PASSWORD);
        UserInfoManager users = UserInfoManager.getInstance(app());
        UserInfoBean.DataBean bound = users.getUserBean();
        Gson gson = new Gson();
        // A Gson round trip with the mobile number replaced by empty text makes a separate copy
        // without a phone, while bound keeps the original to restore below.
        users.setUserBean(gson.fromJson(gson.toJson(bound).replace("13800000002", ""), UserInfoBean.DataBean.class));
        CataVideoActivity course = openCourse("3", "第二讲 结构化表达");
        click(course.findViewById(R.id.tv_buy));
        // With no phone bound, buying starts PhoneActivity with key_from "2".
        assertEquals("2", started(PhoneActivity.class).getStringExtra("key_from"));

        users.setUserBean(bound);
        click(course.findViewById(R.id.tv_buy));
        idleUntil(() -> dialogShows("￥49.00"));
        // WeChat is checked by default in the pay dialog, and paying with it ends in a toast while
        // the buy button stays.
        assertTrue(((CheckBox) dialog().findViewById(R.id.cb_wx)).isChecked());
        click(dialog().findViewById(R.id.tv_buy_sure));
        idleUntil(() -> "您未安装微信，您更换支付方式！".equals(toast()));
        assertEquals(View.VISIBLE, course.findViewById(R.id.tv_buy).getVisibility());
    }

    @Test
    public void anOwnedCourseNeedsNoPurchaseAndOpensEveryLesson() {
        logIn(USER, PASSWORD);
        // billing is not rebuilt: only this test code marks the course owned, in the server's state
        for (State.User user : backend().state().users) {
            if (USER.equals(user.mobile)) {
                user.owned.add(3);
            }
        }
        CataVideoActivity course = openCourse("3", "第二讲 结构化表达");
        // The owned course hides the buy button and the row's lock icon, and a row tap starts
        // lesson 8 with no check.
        assertEquals(View.GONE, course.findViewById(R.id.tv_buy).getVisibility());
        assertEquals(View.GONE, row(findByText(course, "第二讲 结构化表达")).findViewById(R.id.img_tag).getVisibility());
        click(row(findByText(course, "第二讲 结构化表达")));
        assertEquals("8", started(TentVideoPlayActivity.class).getStringExtra("key_lid"));
    }
}
