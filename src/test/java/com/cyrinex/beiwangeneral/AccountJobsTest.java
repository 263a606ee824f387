/*
 * Drives the app's account screens from start to finish against a test backend: login by password
 * or SMS code, registration, password reset and change, phone binding and rebinding, WeChat, the
 * organisation login, the agreement page and logout. Each step types into fields, clicks, and then
 * waits with idleUntil for a visible result or for the next started activity. The tests read the
 * backend's state, such as its users and the last SMS code sent to each mobile, and one test edits
 * a user's mobile. Private helpers chain into flows: requestCode feeds the code into a form,
 * resetPasswordFrom returns the login intent it ends with, and logInOn finishes a login on a given
 * screen.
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
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinetor.app.utils.PreferencesUtils;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.cyrinex.beiwangeneral.ui.activity.login.OrgaLoginActivity;
import com.cyrinex.beiwangeneral.ui.activity.login.ReSetPwdActivity;
import com.cyrinex.beiwangeneral.ui.activity.login.ReadActivity;
import com.cyrinex.beiwangeneral.ui.activity.login.RegisterActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.AcountActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.BindActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.PhoneActivity;
import com.cyrinex.beiwangeneral.ui.activity.mine.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Objects;

import server.State;

/** The account jobs: logging in by password or SMS code, registering, passwords, phone and WeChat, the agreement, logging out. */
public class AccountJobsTest extends AppTest {

    /**
     * Idles after setting the text so that listeners on the field run before the next step. The
     * phone-binding test depends on this, because typing alone triggers its check.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle();
    }

    /** Taps a get-code button and returns the code the server then sent to the mobile. */
    private static String requestCode(Activity screen, String mobile) {
        // The previous code is remembered so that a second request for the same mobile waits for a
        // new code rather than returning the old one.
        String before = backend().lastSmsCode(mobile);
        click(screen.findViewById(R.id.tv_getmsg));
        idleUntil(() -> backend().lastSmsCode(mobile) != null && !Objects.equals(before, backend().lastSmsCode(mobile)));
        return backend().lastSmsCode(mobile);
    }

    private static Activity awaitStarted(Class<? extends Activity> type) throws Exception {
        idleUntil(() -> {
            // Only peeks at the next started intent, so the activity is still there for
            // openStarted to open.
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        return openStarted();
    }

    private static String userId(String mobile) {
        // Linear search of the backend users. Returns null when no user has the mobile. The id is
        // turned into a string to compare with the stored uid.
        for (State.User u : backend().state().users) {
            if (mobile.equals(u.mobile)) {
                return String.valueOf(u.id);
            }
        }
        return null;
    }

    private static Activity loginFromMain() {
        // Opens login with key_from_main set to "main", as when it is reached from the main
        // screen.
        return open(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("key_from_main", "main"));
    }

    private static boolean loggedIn() {
        return UserInfoManager.getInstance(app()).isLogin();
    }

    @Test
    public void passwordLoginShowsTheRefusalThenLogsInAndReturnsToMain() throws Exception {
        Activity login = loginFromMain();
        // A wrong password must leave the server's refusal text in tv_error and no session.
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_pic, "wrong-password");
        click(login.findViewById(R.id.btn_login));
        TextView error = login.findViewById(R.id.tv_error);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("账号或密码错误", error.getText().toString());
        assertFalse(loggedIn());

        type(login, R.id.edit_pic, "123456");
        click(login.findViewById(R.id.btn_login));
        // With the right password, Main is started, the login screen finishes, and the stored
        // nickname and uid belong to that backend user.
        assertEquals(MainActivity.class, awaitStarted(MainActivity.class).getClass());
        assertTrue(login.isFinishing());
        assertTrue(loggedIn());
        assertEquals("学习达人", UserInfoManager.getInstance(app()).getUserBean().getNickname());
        assertEquals(userId("13800000001"), PreferencesUtils.getUid(app()));
    }

    @Test
    public void smsCodeLoginChecksTheMobileThenLogsInWithTheSentCode() throws Exception {
        // SMS login passes through two RegisterActivity screens: the first takes the mobile, and
        // the second shows it and takes the sent code.
        click(loginFromMain().findViewById(R.id.tv_msg_login));
        Activity first = awaitStarted(RegisterActivity.class);
        type(first, R.id.edit_phone, "13800000002");
        click(first.findViewById(R.id.btn_next));
        Activity next = awaitStarted(RegisterActivity.class);
        assertEquals("13800000002", ((TextView) next.findViewById(R.id.tv_phone)).getText().toString());
        String code = requestCode(next, "13800000002");
        type(next, R.id.edit_msg, code);
        click(next.findViewById(R.id.btn_login));
        awaitStarted(MainActivity.class);
        assertTrue(loggedIn());
        assertEquals("小明", UserInfoManager.getInstance(app()).getUserBean().getNickname());
        assertEquals(userId("13800000002"), PreferencesUtils.getUid(app()));
    }

    @Test
    public void registeringNeedsTheAgreementAndLogsTheNewUserIn() throws Exception {
        click(open(LoginActivity.class, null).findViewById(R.id.tv_register));
        Activity first = awaitStarted(RegisterActivity.class);
        type(first, R.id.edit_phone, "13912340003");
        type(first, R.id.edit_pic, "secret12");
        click(first.findViewById(R.id.btn_next));
        Activity next = awaitStarted(RegisterActivity.class);
        type(next, R.id.edit_msg, requestCode(next, "13912340003"));
        // The register button stays disabled until the agreement checkbox is clicked.
        View register = next.findViewById(R.id.btn_login);
        assertFalse(register.isEnabled());
        click(next.findViewById(R.id.cb_isdefault));
        assertTrue(register.isEnabled());
        click(register);
        awaitStarted(MainActivity.class);
        assertTrue(loggedIn());
        assertEquals("13912340003", UserInfoManager.getInstance(app()).getUserBean().getMobile());
        assertEquals(userId("13912340003"), PreferencesUtils.getUid(app()));
    }

    @Test
    public void theNextStepRefusesAnUnknownMobileForSmsLoginAndAKnownOneForRegistering() {
        // Each case holds the key_from value, the mobile and the error the first step must show.
        // An unknown mobile is refused for SMS login, and a known one is refused for registering.
        String[][] cases = {{"msg_login", "13912345678", "该手机号尚未注册"}, {"register_login", "13800000001", "该手机号已注册，请直接登录"}};
        for (String[] c : cases) {
            Activity first = open(RegisterActivity.class, new Intent(app(), RegisterActivity.class).putExtra("key_from", c[0]));
            type(first, R.id.edit_phone, c[1]);
            type(first, R.id.edit_pic, "secret12");
            click(first.findViewById(R.id.btn_next));
            TextView error = first.findViewById(R.id.tv_error_next);
            idleUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(c[2], error.getText().toString());
        }
        // Neither refusal starts any activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** From a login screen's 忘记密码: a wrong code is refused, the sent one leads to the new password; returns the login then started. */
    private static Intent resetPasswordFrom(Activity screen, String mobile, String password) throws Exception {
        click(screen.findViewById(R.id.tv_forgetpwd));
        Activity find = awaitStarted(RegisterActivity.class);
        type(find, R.id.edit_phone_forget, mobile);
        String code = requestCode(find, mobile);
        // Picks a code sure to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(find, R.id.edit_msg, code.equals("000000") ? "111111" : "000000");
        click(find.findViewById(R.id.btn_login));
        TextView error = find.findViewById(R.id.tv_error);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", error.getText().toString());

        type(find, R.id.edit_msg, code);
        click(find.findViewById(R.id.btn_login));
        Activity reset = awaitStarted(ReSetPwdActivity.class);
        type(reset, R.id.edit_pwd, password);
        type(reset, R.id.editnormal, password);
        click(reset.findViewById(R.id.btn_setpwd));
        // Taking the intent here removes it from the started list, so later awaitStarted calls do
        // not see it.
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        return back;
    }

    @Test
    public void aForgottenPasswordIsResetAfterTheSmsCodeIsVerified() throws Exception {
        // The first login screen comes back over the forms above it, and logging in there ends in Main.
        Activity first = loginFromMain();
        Intent back = resetPasswordFrom(first, "13800000002", "newpass2");
        // The flags must be exactly CLEAR_TOP and SINGLE_TOP, with no others, so the existing
        // login screen is reused.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        // Logs in on the same screen object, because that screen is brought back rather than
        // replaced.
        logInOn(first, "13800000002", "newpass2");
        awaitStarted(MainActivity.class);

        // 机构登录 closes the login screen, so a new one comes; logging in there ends in Main too.
        click(loginFromMain().findViewById(R.id.tv_organation));
        Activity organisation = awaitStarted(OrgaLoginActivity.class);
        // The organisation screen closed the earlier login, so the returned intent is opened as a
        // new LoginActivity.
        logInOn(open(LoginActivity.class, resetPasswordFrom(organisation, "13800000001", "newpass3")), "13800000001", "newpass3");
        awaitStarted(MainActivity.class);
    }

    @Test
    public void changingThePasswordEndsTheSessionAndOnlyTheNewOneLogsIn() throws Exception {
        logIn("13800000001", "123456");
        click(open(AcountActivity.class, null).findViewById(R.id.llyt_pwd));
        Activity change = awaitStarted(ReSetPwdActivity.class);
        // Mismatched entries show the tv_tag warning and stay on the screen; only matching entries
        // end the session and start login with the success toast.
        type(change, R.id.edit_pwd, "changed1");
        type(change, R.id.editnormal, "changed2");
        click(change.findViewById(R.id.btn_setpwd));
        TextView warning = change.findViewById(R.id.tv_tag);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals("两次输入的密码不一致", warning.getText().toString());
        type(change, R.id.editnormal, "changed1");
        click(change.findViewById(R.id.btn_setpwd));
        Activity login = awaitStarted(LoginActivity.class);
        assertEquals(app().getString(R.string.succcess_changepwd), ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn());

        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_pic, "123456");
        // The old password must now be refused before the new one is accepted.
        click(login.findViewById(R.id.btn_login));
        idleUntil(() -> login.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        logInOn(login, "13800000001", "changed1");
        assertTrue(loggedIn());
    }

    private static void logInOn(Activity login, String mobile, String password) {
        type(login, R.id.edit_phone, mobile);
        type(login, R.id.edit_pic, password);
        click(login.findViewById(R.id.btn_login));
        // Waits for both the screen finishing and the session, since either alone could hold
        // before the login completes.
        idleUntil(() -> login.isFinishing() && loggedIn());
    }

    @Test
    public void weChatSignInThatIsNotAvailableLeavesTheLoginScreenUsable() {
        Activity login = open(LoginActivity.class, null);
        View weChat = login.findViewById(R.id.login_Wechat);
        // When WeChat is unavailable, the button is disabled, the uid stays "0", and after one
        // second the button is enabled again with no screen started. A normal login on the same
        // screen must still work.
        click(weChat);
        assertFalse(weChat.isEnabled());
        assertEquals("0", PreferencesUtils.getUid(app()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(weChat.isEnabled());
        assertNull(shadowOf(app()).getNextStartedActivity());
        logInOn(login, "13800000001", "123456");
    }

    @Test
    public void bindingAPhoneRefusesOneBoundElsewhereThenBindsAndReturnsToMain() throws Exception {
        logIn("13800000002", "123456");
        State.User user = backend().state().users.get(1);
        // Clears the mobile of the backend user at index 1; the asserts below expect it to become
        // the newly bound number.
        user.mobile = null;
        Activity bind = open(PhoneActivity.class, new Intent(app(), PhoneActivity.class).putExtra("key_from", "2"));
        View getCode = bind.findViewById(R.id.tv_getmsg);
        // Typing a mobile bound to another account is enough to bring the toast and keep get-code
        // disabled; no click is involved.
        type(bind, R.id.tv_ask_editor, "13800000001");
        idleUntil(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(getCode.isEnabled());

        type(bind, R.id.tv_ask_editor, "13912340007");
        idleUntil(getCode::isEnabled);
        type(bind, R.id.edit_code, requestCode(bind, "13912340007"));
        click(bind.findViewById(R.id.tv_access));
        awaitStarted(MainActivity.class);
        // The bind screen's result carries is_bindphone = "bind", and both the backend and the
        // local user show the new mobile.
        assertEquals("bind", shadowOf(bind).getResultIntent().getStringExtra("is_bindphone"));
        assertEquals("13912340007", user.mobile);
        assertEquals("13912340007", UserInfoManager.getInstance(app()).getUserBean().getMobile());
        assertTrue(loggedIn());
    }

    @Test
    public void changingTheBoundPhoneLogsOutAndTheNewPhoneLogsIn() throws Exception {
        logIn("13800000001", "123456");
        Activity bind = open(BindActivity.class, null);
        // The bound number is shown followed by " >".
        assertEquals("13800000001 >", ((TextView) bind.findViewById(R.id.tv_phone)).getText().toString());
        click(bind.findViewById(R.id.llyt_phone));
        Activity phone = awaitStarted(PhoneActivity.class);
        type(phone, R.id.tv_ask_editor, "13912340008");
        idleUntil(phone.findViewById(R.id.tv_getmsg)::isEnabled);
        type(phone, R.id.edit_code, requestCode(phone, "13912340008"));
        click(phone.findViewById(R.id.tv_access));
        // Changing the bound phone ends the session. The new mobile then logs in with the old
        // password.
        Activity login = awaitStarted(LoginActivity.class);
        assertFalse(loggedIn());
        logInOn(login, "13912340008", "123456");
        assertEquals("13912340008", UserInfoManager.getInstance(app()).getUserBean().getMobile());
    }

    @Test
    public void bindingWeChatThatIsNotAvailableLeavesTheAccountUnbound() {
        logIn("13800000001", "123456");
        Activity bind = open(BindActivity.class, null);
        TextView weChat = bind.findViewById(R.id.tv_wx);
        // Clicking the WeChat row leaves the label at go_bind and the screen open.
        assertEquals(app().getString(R.string.go_bind), weChat.getText().toString());
        click(bind.findViewById(R.id.llyt_wx));
        assertEquals(app().getString(R.string.go_bind), weChat.getText().toString());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void organisationLoginOnlyGreets() throws Exception {
        Activity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.tv_organation));
        // Choosing the organisation login closes the login screen. Its own login only shows a
        // toast and creates no session.
        assertTrue(login.isFinishing());
        Activity organisation = awaitStarted(OrgaLoginActivity.class);
        type(organisation, R.id.edit_num, "school01");
        type(organisation, R.id.edit_pwd, "123456");
        click(organisation.findViewById(R.id.btn_login));
        assertEquals("小主，登录成功了哦", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn());
    }

    @Test
    public void theAgreementShowsTheServersTitleAndText() throws Exception {
        click(open(LoginActivity.class, null).findViewById(R.id.tv_hide));
        Activity read = awaitStarted(ReadActivity.class);
        // Waits for the title text from the server, then checks the HTML given to the WebView.
        idleUntil(() -> findByText(read, "用户协议与隐私政策") != null);
        String page = shadowOf((WebView) read.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h3>隐私政策</h3>"));
    }

    @Test
    public void loggingOutForgetsTheUserAndTheMineTabShowsThePlaceholder() {
        logIn("13800000001", "123456");
        Activity main = open(MainActivity.class, null);
        // The mine tab first shows the user's nickname, which lets the test see it return to the
        // placeholder after logout while Main stays open.
        click(main.findViewById(R.id.rb_mine));
        TextView name = main.findViewById(R.id.tv_name);
        idleUntil(() -> "学习达人".equals(name.getText().toString()));
        Activity settings = open(SetActivity.class, null);
        click(settings.findViewById(R.id.tv_loginout));
        assertTrue(settings.isFinishing());
        assertFalse(loggedIn());
        // Logout clears the session, leaves the stored token limits empty and finishes the
        // settings screen.
        assertEquals("", PreferencesUtils.getTokenLimits(app()));
        assertEquals("你的名字", name.getText().toString());
    }
}
