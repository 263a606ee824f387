/*
 * Handles session and account paths over State: a token for user 0, six-digit SMS codes that last
 * five minutes and are used up on a match, registration, password or code login, a password reset
 * that needs the mobile verified within five minutes, profile edits and the score level. login()
 * drops the caller's user-0 session and issues one for the user, and password changes call
 * st.revoke for that user.
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/** Session and account (api.md §3, §4.1, §4.2): app tokens, SMS codes, register and log in, profile, points and level. */
class AccountApi extends Area {
    private static final long CODE_LIFE = 5 * 60 * 1000L;
    private final SecureRandom random = new SecureRandom();

    AccountApi(Backend b) {
        super(b);
        on("index/applyAccessToken", r -> m("accessToken", st.newSession(r.s("clientRequestKey", ""), 0).token));
        on("user/sendSms", r -> {
            String mobile = mobile(r), code = String.format("%06d", random.nextInt(1000000));
            State.Sms sms = new State.Sms();
            sms.code = code;
            sms.expires = System.currentTimeMillis() + CODE_LIFE;
            st.sms.put(mobile, sms);
            // No SMS is sent: the code goes to stdout and to Backend.lastCodes, where test code
            // reads it through lastSmsCode.
            Backend.lastCodes.put(mobile, code);
            System.out.println("[sms] " + mobile + " 验证码 " + code + " （5分钟内有效）");
            return null;
        });
        on("user/checkMobile", r -> {
            State.User u = st.userByMobile(mobile(r));
            if ("2".equals(r.s("type")) && u != null) throw fail("该手机号已注册，请直接登录");
            if (!"2".equals(r.s("type")) && u == null) throw fail("该手机号尚未注册");
            return null;
        });
        on("user/verifyMobile", r -> {
            String mobile = registered(r).mobile;
            code(r, mobile);
            st.resetAllowed.put(mobile, System.currentTimeMillis() + CODE_LIFE);
            return null;
        });
        on("user/findPassword", r -> {
            State.User u = registered(r);
            Long until = st.resetAllowed.remove(u.mobile);
            if (until == null || until < System.currentTimeMillis()) throw fail("请先验证手机号");
            u.pwd = State.hashPassword(password(r));
            st.revoke(u.id);
            return null;
        });
        on("user/changePassword", r -> {
            State.User u = r.user();
            u.pwd = State.hashPassword(password(r));
            st.revoke(u.id);
            return null;
        });
        on("user/usernameLogin", r -> {
            State.User u = st.userByMobile(r.s("mobile", "").trim());
            if (u == null || !State.checkPassword(u, r.s("password", "").trim())) throw fail("账号或密码错误");
            return login(r, u);
        });
        on("user/smsLogin", r -> {
            State.User u = registered(r);
            code(r, u.mobile);
            return login(r, u);
        });
        on("user/appReg", r -> {
            String mobile = mobile(r);
            if (st.userByMobile(mobile) != null) throw fail("该手机号已注册，请直接登录");
            String password = password(r);
            code(r, mobile);
            State.User u = new State.User();
            u.id = st.nextId();
            u.time = System.currentTimeMillis();
            u.mobile = mobile;
            u.pwd = State.hashPassword(password);
            u.nickname = "学员" + mobile.substring(7);
            u.face = "img/face.png";
            st.users.add(u);
            return login(r, u);
        });
        // WeChat sign-in is not rebuilt: no WeChat identity can be verified here.
        on("user/appWxLogin", r -> { throw fail("未找到该微信账号，请使用手机号登录"); });
        on("user/bindWx", r -> {
            r.user();
            throw fail("微信授权失败，无法绑定");
        });
        on("user/checkMobileIsBind", r -> {
            State.User other = st.userByMobile(mobile(r)), me = r.userOrNull();
            if (other != null && other != me) throw fail("该手机号已绑定其他账号");
            return null;
        });
        on("user/changeMobile", r -> {
            State.User u = r.user();
            String mobile = mobile(r);
            State.User other = st.userByMobile(mobile);
            if (other != null && other != u) throw fail("该手机号已绑定其他账号");
            code(r, mobile);
            u.mobile = mobile;
            if ("2".equals(r.s("type"))) return login(r, u);
            st.revoke(u.id);
            return null;
        });
        on("user/getUserInfo", r -> {
            State.User u = r.user();
            return m("user_id", str(u.id), "nickname", u.nickname, "face", url(u.face), "mobile", u.mobile == null ? "" : u.mobile,
                    "isBindWX", u.openid != null, "score", u.score, "medalCount", u.medals.size());
        });
        on("user/updateNickname", r -> {
            State.User u = r.user();
            String nickname = r.text("nickname", "昵称不能为空");
            if (nickname.length() > 20) throw fail("昵称不能超过20个字");
            u.nickname = nickname;
            return null;
        });
        on("user/updateAppFace", r -> {
            State.User u = r.user();
            u.face = r.text("url", "请先上传头像");
            return m("face", url(u.face));
        });
        on("PrivacyPolicy/detail", r -> m("title", st.privacy.title, "content", st.privacy.content));
        on("user/getUserScore", r -> m("score", r.user().score));
        on("userCenter/scoreLevel", r -> {
            State.User u = r.user();
            List<Object> levels = new ArrayList<>();
            String current = "";
            for (State.Level l : st.levels) if (u.score >= l.score) current = l.name;
            for (State.Level l : st.levels) levels.add(m("name", l.name, "score", l.score, "isCurrent", flag(l.name.equals(current))));
            return m("score", u.score, "level", current, "levelList", levels);
        });
    }

    /** Issues the user's token; the app token the caller held is replaced by it. */
    private Object login(Req r, State.User u) {
        if (r.session != null && r.session.userId == 0) st.sessions.remove(r.token);
        String token = st.newSession(r.session == null ? "" : r.session.clientKey, u.id).token;
        return m("token", token, "uid", str(u.id), "userId", str(u.id));
    }

    private static String mobile(Req r) {
        String mobile = r.s("mobile", "").trim();
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return mobile;
    }

    private State.User registered(Req r) {
        State.User u = st.userByMobile(mobile(r));
        if (u == null) throw fail("该手机号尚未注册");
        return u;
    }

    private static String password(Req r) {
        String password = r.s("password", "").trim();
        if (password.length() < 6 || password.length() > 20) throw fail("密码长度为6-20位");
        return password;
    }

    /** Checks and uses up the code last sent to the mobile. */
    private void code(Req r, String mobile) {
        State.Sms sms = st.sms.get(mobile);
        if (sms == null || sms.expires < System.currentTimeMillis()) throw fail("验证码已过期，请重新获取");
        if (!sms.code.equals(r.s("code", "").trim())) throw fail("验证码错误");
        st.sms.remove(mobile);
    }
}
