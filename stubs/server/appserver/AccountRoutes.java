// Stand-in for the app's own server (which can't be had): the account/* routes.
package appserver;

import static appserver.AppServer.Api.NOHTTP;

import appserver.AppServer.ApiError;

/**
 * Account routes of the JSON-POST stack, with the param names that AccountPresenter,
 * LogoutPresenter and ProfileEditPresenter send. A login opens a session whose token is both in the
 * answered UserInfo and in the {@code token} cookie.
 */
final class AccountRoutes {
    /** SMS purposes as the app sends them: 1 login/sign-up, 2 reset password (3 change password, 4 account deletion). */
    static final int SMS_LOGIN = 1, SMS_RESET = 2;

    private AccountRoutes() {
    }

    static void register(AppServer s) {
        Db db = s.db();

        s.route("account/phoneSendSms", NOHTTP, false, req -> {
            String phone = phone(req, "iphone");
            int type = req.intParam("type", SMS_LOGIN);
            if (type != SMS_LOGIN && db.userByPhone(phone) == null) throw ApiError.of("该手机号未注册");
            String code = db.issueSms(phone, type);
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
