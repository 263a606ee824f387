/*
 * Drives the app's session handling through the AppTest helpers. It logs in, then swaps the stored
 * token for one the server refuses, and opens a screen that needs a login. Once that screen
 * finishes, it checks the intent that was started, the toast, and the cleared session values. It
 * then opens the login screen and waits for the form, which appears only after a new app token has
 * been fetched.
 */
package com.cyrinex.beiwangeneral.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;
import com.cyrinex.beiwangeneral.AppTest;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.CollectionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A login-gated screen whose request the server refuses (code 20106) ends the session and opens the login screen. */
public class InvalidTokenTest extends AppTest {

    @Test
    public void aRefusedTokenClearsTheSessionAndOpensLoginWhichFetchesANewToken() throws Exception {
        logIn("13800000001", "123456");
        // Replacing the token after logging in leaves the user marked as logged in locally, so the
        // screen's first request carries a token the server refuses.
        PreferencesUtils.setTokenLimits(app(), "a-token-the-server-no-longer-knows");

        CollectionActivity favourites = open(CollectionActivity.class, null);
        // The refusal is handled asynchronously; the screen finishing marks that it has been
        // handled.
        idleUntil(favourites::isFinishing);

        // Peeking leaves the intent queued, so openStarted can launch it later.
        Intent login = shadowOf(app()).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("INVALIDTOKEN", login.getStringExtra("token_invalid"));
        assertEquals(app().getString(R.string.token_has_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoManager.getInstance(app()).isLogin());
        // The session is reset to its logged-out values: uid "0", empty tokens, and a reminder
        // time no later than now.
        assertEquals("0", PreferencesUtils.getUid(app()));
        assertEquals("", PreferencesUtils.getTokenLimits(app()));
        assertEquals("", HistoryRecordUtils.getHistoryData(app(), "key_user_token"));
        assertTrue((Long) HistoryRecordUtils.getHistoryData(app(), "key_remindtokenvilidtime") <= System.currentTimeMillis());

        LoginActivity screen = (LoginActivity) openStarted();
        // the form is set up once the new app token has come
        idleUntil(() -> findByText(screen, app().getString(R.string.acount_login)) != null);
        // The login screen must have stored a fresh, non-empty token.
        assertFalse(TextUtils.isEmpty(PreferencesUtils.getTokenLimits(app())));
    }
}
