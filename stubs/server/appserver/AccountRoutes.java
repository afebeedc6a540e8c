// Stand-in for the app's own server (which can't be had): the account/* routes.
package appserver;

import static appserver.AppServer.Api.NOHTTP;

import appserver.AppServer.ApiError;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Account routes of the JSON-POST stack, with the param names that AccountPresenter,
 * LogoutPresenter and ProfileEditPresenter send. A login opens a session whose token is both in the
 * answered UserInfo and in the {@code token} cookie.
 */
final class AccountRoutes {
    /** SMS purposes as the app sends them: 1 login/sign-up, 2 reset password, 3 change password, 4 account deletion. */
    static final int SMS_LOGIN = 1, SMS_RESET = 2, SMS_CHANGE_PASSWORD = 3, SMS_CANCEL = 4;
    /** The code of a wrong or used-up deletion code: LogoffCodeFragment keeps the user on the code page for it. */
    static final int CANCEL_CODE_WRONG = 116;

    private AccountRoutes() {
    }

    static void register(AppServer s) {
        Db db = s.db();

        s.route("account/phoneSendSms", NOHTTP, false, req -> {
            String phone = phone(req, "iphone");
            int type = req.intParam("type", SMS_LOGIN);
            if (type != SMS_LOGIN && db.userByPhone(phone) == null) throw ApiError.of("该手机号未注册");
            String code = db.issueSms(phone, type);
            // The code only goes to stderr; no text message is sent, unlike the real server.
            System.err.println("[appserver] sms code for " + phone + " (type " + type + "): " + code);
            return null;
        });

        s.route("account/smsLogin", NOHTTP, false, req -> {
            String phone = phone(req, "userName");
            if (!db.consumeSms(phone, SMS_LOGIN, req.param("smsCode"))) throw ApiError.of("验证码错误或已失效");
            Db.User u = db.userByPhone(phone);
            return openSession(db, req, u != null ? u : db.signUp(phone));
        });

        s.route("account/login", NOHTTP, false, req -> {
            Db.User u = db.userByPhone(req.require("user"));
            String pass = req.param("pass");
            if (u == null && db.deletedPhone(req.param("user"))) throw ApiError.of("该账号已注销");
            if (u == null || u.password == null || !u.password.equals(pass)) throw ApiError.of("手机号或密码错误");
            return openSession(db, req, u);
        });

        s.route("account/resetPassword", NOHTTP, false, req -> {
            String phone = phone(req, "iphone");
            String password = req.require("password");
            Db.User u = db.userByPhone(phone);
            if (u == null) throw ApiError.of("该手机号未注册");
            if (password.length() < 6) throw ApiError.of("密码至少6位");
            if (!db.consumeSms(phone, SMS_RESET, req.param("code_msg"))) throw ApiError.of("验证码错误或已失效");
            synchronized (db) {
                u.password = password;
            }
            return null;
        });

        s.route("account/profile", NOHTTP, true, req -> db.userInfo(req.user(), req.token()));

        // ProfileEditPresenter.editProfile: only the fields sent (and non-empty, but follows may be cleared) change.
        s.route("account/edit", NOHTTP, true, req -> {
            Db.User u = req.user();
            String nick = req.param("nick_name"), school = req.param("school"), major = req.param("major");
            int gender = req.intParam("gender", 0), grade = req.intParam("grade", 0);
            synchronized (db) {
                if (nick != null && !nick.isBlank()) u.nickName = nick;
                if (gender > 0) u.sex = gender;
                if (grade > 0) u.grade = grade;
                if (school != null && !school.isBlank()) u.school = school;
                if (major != null && !major.isBlank()) u.major = major;
                if (req.params().containsKey("follows")) u.follows = req.param("follows");
            }
            return null;
        });

        // PasswordEditPresenter: a new password, confirmed, with a code sent (type 3) to the user's own phone.
        s.route("account/editPassWord", NOHTTP, true, req -> {
            Db.User u = req.user();
            String password = req.require("new_pass");
            if (!password.equals(req.param("confirm_new_pass"))) throw ApiError.of("两次输入的密码不一致");
            if (password.length() < 6) throw ApiError.of("密码至少6位");
            if (!db.consumeSms(u.phoneNo, SMS_CHANGE_PASSWORD, req.param("code_msg"))) throw ApiError.of("验证码错误或已失效");
            synchronized (db) {
                u.password = password;
            }
            return null;
        });

        // CancelAccountPresenter.checkCancelUser: a signed-in, live account may be deleted.
        s.route("account/isCancelUser", NOHTTP, true, req -> null);

        // CancelAccountPresenter.cancelAccount: the user's own phone and the code sent to it (type 4).
        s.route("account/acountCancel", NOHTTP, true, req -> {
            Db.User u = req.user();
            if (!u.phoneNo.equals(req.param("iphone"))) throw ApiError.of("手机号与当前账号不符");
            if (!db.consumeSms(u.phoneNo, SMS_CANCEL, req.param("code_msg"))) throw new ApiError(CANCEL_CODE_WRONG, "验证码错误或已失效");
            db.deleteUser(u);
            req.setCookie("token=; Path=/; Max-Age=0");
            return null;
        });

        // AccountPresenter.shanyanLogin: the carrier's token stands for the SIM's number (the carrier SDK's stand-in
        // makes it "shanyan:" + number, Base64 URL-safe; the real server asks the carrier). Like an SMS login it
        // signs up a new number.
        s.route("account/shanyanLogin", NOHTTP, false, req -> {
            String phone;
            try {
                phone = new String(Base64.getUrlDecoder().decode(req.require("token")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                phone = "";
            }
            if (!phone.matches("shanyan:1[0-9]{10}")) throw ApiError.of("一键登录失败，请使用其他方式登录");
            phone = phone.substring("shanyan:".length());
            Db.User u = db.userByPhone(phone);
            return openSession(db, req, u != null ? u : db.signUp(phone));
        });

        s.route("account/logout", NOHTTP, true, req -> {
            db.closeSession(req.token());
            req.setCookie("token=; Path=/; Max-Age=0");
            return null;
        });
    }

    private static String phone(Req req, String name) {
        String phone = req.require(name).trim();
        if (!phone.matches("1[0-9]{10}")) throw ApiError.of("手机号格式不正确");
        return phone;
    }

    private static Object openSession(Db db, Req req, Db.User u) {
        String token = db.openSession(u);
        req.setCookie("token=" + token + "; Path=/");
        return db.userInfo(u, token);
    }
}
