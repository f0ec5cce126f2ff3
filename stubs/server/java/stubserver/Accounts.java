// Stand-in for the app's server, area accounts: sign-up, sign-in, codes sent to a phone or e-mail, passwords,
// profile, device and app-start records, shared preferences.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class Accounts {
    private final Store st;
    final Map<String, String> codes = new HashMap<>();               // phone "cc-number" or e-mail -> code sent
    private final Map<Long, Map<String, String>> prefs = new HashMap<>();
    private final Random random = new Random();

    Accounts(Server s) {
        st = s.store;
        s.on(this::signUp, "Signup");
        s.on(this::signIn, "SignIn");
        s.on(this::socialLogin, "SocialLogin");
        s.on(r -> { JsonObject u = r.user(); u.addProperty("lastActiveSession", Store.now()); return st.userData(u, J.l(u, "userId")); }, "tokenLogin");
        s.on(r -> { long id = r.l("userId", "userid"); JsonObject u = id == 0 ? r.user() : st.userById(id);
            if (u == null) throw new Server.ApiError(404, "No such user");
            JsonObject me = r.userOrNull(); return st.userData(u, me == null ? 0 : J.l(me, "userId")); }, "GetUserInfo");
        s.on(this::updateProfile, "UpdateProfile");
        s.on(r -> J.ok(sendCode(r.need("countryCode") + "-" + r.need("phoneNumber"))), "generateOTP");
        s.on(this::otpForLogin, "generateOTPForLogin");
        s.on(this::updatePhone, "updateUserPhone");
        s.on(this::resetPassword, "ResetPassword");
        s.on(r -> { r.user().addProperty("password", r.need("newPassword")); return J.ok("Password set"); }, "Add_Password");
        s.on(this::changePassword, "ChangePassword");
        s.on(r -> { st.tokens.remove(r.s("token")); return J.ok("Signed out"); }, "SignOut");
        s.on(this::saveOnUser, "updateAdvertiserId", "UpdateDeviceToken", "insertUsersDeviceInfo");
        s.on(Req::noted, "SaveUserData_FirstAppCall");
        s.on(r -> { JsonObject u = r.user(); String img = r.keepImage();
            u.addProperty("image", img); return J.o("originalImage", img, "shortImage", img); }, "addProfileImage");
        s.on(this::savePrefs, "saveSharedPreferences", "SaveSharedPreference");
        s.on(this::demoPref, "GetSharedPreference");
        s.on(r -> J.o("items", list(myPrefs(r))), "getSharedPreferences");
        s.on(r -> J.o("version", r.l("AppVersion"), "force", false, "message", "You have the latest version", "url", "", "playStoreVersionUrl", ""), "checkAppUpdates");
    }

    private JsonObject signUp(Req r) {
        String email = r.need("Email"), password = r.need("Password");
        if (!email.contains("@")) throw new Server.ApiError(400, "Please give a valid email");
        if (st.byEmailOrPhone(email) != null) throw new Server.ApiError(402, "An account with this email already exists: please sign in");
        JsonObject u = st.newUser(r.s("FullName").isEmpty() ? email.split("@")[0] : r.s("FullName"), email, password);
        u.addProperty("phone", r.s("PhoneNumber"));
        u.addProperty("gender", r.s("Gender"));
        st.signIn(u);
        return J.with(st.userData(u, J.l(u, "userId")), "message", "Welcome, " + J.s(u, "name"));
    }

    private JsonObject signIn(Req r) {
        String login = r.need("userName");
        JsonObject u = st.byEmailOrPhone(login);
        if (u == null) throw new Server.ApiError(401, "No account with this email: please sign up");
        // a phone "cc-number" signs in with the code last sent to it (generateOTP / generateOTPForLogin), once
        boolean byCode = !login.contains("@") && r.s("Password").equals(codes.get(login));
        if (!byCode && !J.s(u, "password").equals(r.s("Password")))
            throw new Server.ApiError(401, login.contains("@") ? "Wrong password for this email" : "The code does not match the one sent");
        if (byCode) codes.remove(login);
        st.signIn(u);
        u.addProperty("isFirstTime", 0);
        return st.userData(u, J.l(u, "userId"));
    }

    private JsonObject socialLogin(Req r) {
        String email = r.need("email");
        JsonObject u = st.byEmailOrPhone(email);
        if (u == null) {
            u = st.newUser((r.s("first_name") + " " + r.s("last_name")).trim(), email, "");
            u.addProperty("image", r.s("pic_big"));
        } else u.addProperty("isFirstTime", 0);
        st.signIn(u);
        return st.userData(u, J.l(u, "userId"));
    }

    private JsonObject updateProfile(Req r) {
        JsonObject u = r.user();
        String[][] fields = {{"ProfileName", "name"}, {"City", "city"}, {"AboutMe", "about"}, {"Designation", "designation"},
                {"Insitution", "institution"}, {"ContactNumber", "phone"}, {"emailId", "email"}};
        // the app sends an empty ProfileName / emailId for "unchanged" (name not edited, e-mail verified)
        for (String[] f : fields) if (!r.s(f[0]).isEmpty()) u.addProperty(f[1], r.s(f[0]));
        return J.with(st.userData(u, J.l(u, "userId")), "message", "Profile updated");
    }

    private String sendCode(String to) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(to, code);
        System.out.println("code sent to " + to + ": " + code);   // the stand-in's text message, read on this console
        return "A code was sent to " + to;   // the code itself goes only to the phone or e-mail; the app sends back what its user types
    }

    private JsonObject otpForLogin(Req r) {
        String phone = r.need("countryCode") + "-" + r.need("phoneNumber");
        if (st.byEmailOrPhone(phone) == null) return J.o("status", 400, "statusCode", 400, "message", "No account has this phone number");
        return J.ok(sendCode(phone));
    }

    /** Phone "cc-number": saved and verified when the code the app sends back (the one its user typed) is the one sent to it. */
    private JsonObject updatePhone(Req r) {
        JsonObject u = r.user();
        String phone = r.need("Phone"), given = r.s("otp", "code", "securityCode"), sent = codes.get(phone);
        if (!given.equals(sent)) throw new Server.ApiError(400, "The code does not match the one sent");
        u.addProperty("phone", phone);
        u.addProperty("phoneVerified", sent != null);
        return J.ok("Phone number updated", "status", 200);
    }

    /** Sends a code to the e-mail; called again with that code and a newPassword, sets the password. */
    private JsonObject resetPassword(Req r) {
        String email = r.need("email");
        JsonObject u = st.byEmailOrPhone(email);
        if (u == null) return J.o("status", 404, "statusCode", 404, "message", "No account with this email");
        if (r.s("code").isEmpty()) { sendCode(email); return J.ok("A code to reset your password was sent to " + email); }
        if (!r.s("code").equals(codes.get(email))) throw new Server.ApiError(400, "The code does not match the one sent");
        codes.remove(email);
        u.addProperty("password", r.need("newPassword"));
        return J.ok("Password reset");
    }

    private String changePassword(Req r) {
        JsonObject u = r.user();
        if (!J.s(u, "password").equals(r.s("oldPassword"))) throw new Server.ApiError(401, "The old password is wrong");
        u.addProperty("password", r.need("newPassword"));
        return "Password changed";
    }

    private JsonObject saveOnUser(Req r) {
        JsonObject u = r.user();
        for (Map.Entry<String, String> e : r.form.entrySet())
            if (!e.getKey().equals("token") && !e.getKey().equals("apiKey")) u.addProperty("device_" + e.getKey(), e.getValue());
        return J.ok("Saved");
    }

    private Map<String, String> myPrefs(Req r) { return prefs.computeIfAbsent(r.uid(), k -> new HashMap<>()); }

    /** JSONValues: a JSON object or a list of {key,value}; else every form field is a preference. */
    private JsonObject savePrefs(Req r) {
        Map<String, String> p = myPrefs(r);
        String json = r.s("JSONValues");
        if (json.startsWith("{")) JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
        else if (json.startsWith("[")) JsonParser.parseString(json).getAsJsonArray().forEach(e -> p.put(J.s(e.getAsJsonObject(), "key"), J.s(e.getAsJsonObject(), "value")));
        else r.form.forEach((k, v) -> { if (!k.equals("token") && !k.equals("apiKey")) p.put(k, v); });
        return J.ok(p.size() + " preferences saved", "result", String.valueOf(p.size()));
    }

    private JsonObject demoPref(Req r) {
        JsonObject u = r.user();
        return J.o("name", J.s(u, "name"), "sImage", J.s(u, "image"), "sharedPreferences", list(myPrefs(r)),
                "showCourses", !st.enrolled.getOrDefault(J.l(u, "userId"), java.util.Set.of()).isEmpty());
    }

    private static JsonArray list(Map<String, String> p) {
        JsonArray a = new JsonArray();
        p.forEach((k, v) -> a.add(J.o("key", k, "value", v)));
        return a;
    }
}
