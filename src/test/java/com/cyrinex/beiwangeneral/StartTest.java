/*
 * Drives a fresh install under Robolectric from the launcher entry to the home screen. It checks
 * that the launcher intent names WelcomeActivity, opens it, waits for a token limit to be stored,
 * then moves the main looper two seconds ahead so the splash can start its next screen. That
 * started activity must be MainActivity, whose home content is checked once it has loaded. Each of
 * the Study and Mine tabs must then start LoginActivity marked as coming from main.
 */
package com.cyrinex.beiwangeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.view.autoviewpager.ConvenientBanner;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;

import org.junit.Test;

import java.time.Duration;

/** A new install: the splash fetches an app token and fades into Main; Study and Mine ask to log in. */
public class StartTest extends AppTest {

    @Test
    public void newInstallRunsFromSplashToHomeAndTheOtherTabsAskToLogIn() throws Exception {
        // The intent is resolved through the package manager as the system launcher would resolve
        // it, so the assertion below checks the manifest's launcher entry.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        open(WelcomeActivity.class, launcher);
        // A non-empty token limit in preferences shows that the splash's token request has
        // finished, so the test waits on it and not on a fixed time.
        idleUntil(() -> !TextUtils.isEmpty(PreferencesUtils.getTokenLimits(app())));
        // Virtual time moves two seconds so that delayed posts on the main looper run, such as the
        // splash's hand-off to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity main = openStarted();
        assertEquals(MainActivity.class, main.getClass());

        // Children in llyt_human show that the home data has arrived; the banner and text checks
        // below would see empty views before that.
        idleUntil(() -> ((ViewGroup) main.findViewById(R.id.llyt_human)).getChildCount() > 0);
        ConvenientBanner banner = main.findViewById(R.id.convenientBanner);
        // The banner's first child is taken as its ViewPager, which must hold exactly two pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        for (String text : new String[]{"经济管理", "经济学原理", "管理学基础", "职业技能", "职场沟通技巧", "财务会计（校内课）"}) {
            assertNotNull(text, findByText(main, text));
        }

        // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
        // only the login intent that its own tab click started.
        for (int tab : new int[]{R.id.rb_study, R.id.rb_mine}) {
            click(main.findViewById(tab));
            Intent login = shadowOf(app()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("main", login.getStringExtra("key_from_main"));
        }
    }
}
