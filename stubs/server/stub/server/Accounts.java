package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stub.server.BackendServer.Fail;
import stub.server.BackendServer.Req;
import stub.server.BackendServer.Route;

import static stub.server.Store.fail;
import static stub.server.Store.time;

/**
 * Backend stand-in routes for accounts (codes, register, log in, member application, password,
 * account binding, user centre, bills), addresses and regions, messages, feedback, home content,
 * common resources (upload, OCR, agreements, contact, version) and QR log-in.
 */
final class Accounts extends BackendServer.Routes {

    static final String MOBILE = "^1\\d{10}$", EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
    static final String[] APPLY_FIELDS = {"MemberType", "MemberName", "BusinessLicense", "CreditCode", "InvoiceType", "InvoiceName", "Tfn",
            "RegisterAddress", "Phone", "BankName", "BankCode", "CertificateImage", "DeliveryProvince", "DeliveryCity", "DeliveryArea",
            "DeliveryStreet", "DeliveryAddress", "DeliveryMobile", "DeliveryName"};
    private final Random random = new Random();

    Accounts(BackendServer server) {
        super(server);
    }

    @Override
    void register(Map<String, Route> api) {
        // codes and checks
        api.put("api/login/get-mobile-code", r -> sendCode(r, mobile(r, r.s("Mobile")), r.s("Usage"), "mobile"));
        api.put("api/login/get-email-code", r -> sendCode(r, email(r, r.s("Email")), r.s("Usage"), "email"));
        api.put("api/login/forget-password-code", r -> {
            String name = r.need("LoginName", "请输入账号", "Please enter your account");
            if (st().userByAccount(name) == null) {
                throw fail(r, "账号不存在", "No such account");
            }
            return sendCode(r, name, "forget", name.contains("@") ? "email" : "mobile");
        });
        api.put("api/member/send-code", r -> {
            String type = r.s("Type");
            String target = "email".equals(type) ? email(r, r.s("LoginName")) : mobile(r, r.s("LoginName"));
            return sendCode(r, target, r.s("Usage"), type);
        });
        api.put("api/login/check-mobile", r -> free(r, mobile(r, r.s("Mobile"))));
        api.put("api/login/check-email", r -> free(r, email(r, r.s("Email"))));

        // register and log in
        api.put("api/login/mobile-register", r -> registerUser(r, "mobile", mobile(r, r.s("Mobile"))));
        api.put("api/login/email-register", r -> registerUser(r, "email", email(r, r.s("Email"))));
        api.put("api/login/login", r -> {
            JSONObject u = st().userByAccount(r.need("UserName", "请输入账号", "Please enter your account"));
            if (u == null || !u.getString("Password").equalsIgnoreCase(r.s("Password"))) {
                throw fail(r, "账号或密码错误", "Wrong account or password");
            }
            return signIn(r, u, false);
        });
        Route mandatory = r -> {
            JSONObject t = st().mandatoryTokens.remove(r.need("MandatoryToken", "登录令牌无效", "Invalid login token"));
            if (t == null || t.getLongValue("Expire") < st().now()) {
                throw fail(r, "登录令牌已失效，请重新登录", "The login token has expired, please log in again");
            }
            return signIn(r, st().users.get(t.getIntValue("UserId")), true);
        };
        api.put("api/login/mandatory-login", mandatory);
        api.put("api/login/mandatory-wechat-mobile-login", mandatory);
        api.put("api/login/wechat-login", r -> {
            JSONObject wx = st().wechatCodes.remove("code:" + r.need("Code", "微信授权失败", "WeChat authorisation failed"));
            if (wx == null) {
                throw fail(r, "微信授权已失效，请重试", "The WeChat authorisation has expired, please try again");
            }
            st().wechatCodes.put("openid:" + wx.getString("OpenId"), wx);
            for (JSONObject u : st().users.values()) {
                if (wx.getString("OpenId").equals(u.getString("OpenId"))) {
                    return signIn(r, u, false);
                }
            }
            JSONObject ids = new JSONObject(true);
            ids.put("OpenId", wx.getString("OpenId"));
            ids.put("UnionId", wx.getString("UnionId"));
            throw new Fail(-1, r.t("请绑定已有账号", "Please bind an existing account"), ids);
        });
        api.put("api/login/wechat-bind-account", r -> {
            JSONObject wx = st().wechatCodes.get("openid:" + r.s("OpenId"));
            if (wx == null) {
                throw fail(r, "微信授权已失效，请重试", "The WeChat authorisation has expired, please try again");
            }
            JSONObject u = st().userByAccount(r.need("LoginName", "请输入账号", "Please enter your account"));
            if (u == null || !u.getString("Password").equalsIgnoreCase(r.s("Password"))) {
                throw fail(r, "账号或密码错误", "Wrong account or password");
            }
            u.put("OpenId", wx.getString("OpenId"));
            u.put("UnionId", wx.getString("UnionId"));
            return signIn(r, u, false);
        });
        api.put("api/user-center/logout", r -> {
            st().sessions.remove(r.token());
            return new JSONObject();
        });
        api.put("api/login/update-password", r -> {
            if (!r.user.getString("Password").equalsIgnoreCase(r.s("OldPassword"))) {
                throw fail(r, "原密码错误", "The old password is wrong");
            }
            r.user.put("Password", password(r, r.s("NewPassword"), r.s("NewPassword")));
            st().endSessions(r.user);
            return new JSONObject();
        });
        api.put("api/login/forget-password", r -> {
            String name = r.need("LoginName", "请输入账号", "Please enter your account");
            JSONObject u = st().userByAccount(name);
            if (u == null) {
                throw fail(r, "账号不存在", "No such account");
            }
            String pwd = password(r, r.s("Password"), r.s("RepeatPassword"));
            useCode(r, name, "forget", r.s("Code"));
            u.put("Password", pwd);
            st().endSessions(u);
            return new JSONObject();
        });

        // member application
        api.put("api/login/member-apply-add", r -> {
            JSONObject u = st().users.get(r.i("MemberId", 0));
            if (u == null) {
                throw fail(r, "会员不存在", "No such member");
            }
            int status = u.getIntValue("AuditStatus");
            if (status != 1 && status != 4) {
                throw fail(r, status == 2 ? "资料正在审核中" : "会员已审核通过", status == 2 ? "Your application is under review" : "Already approved");
            }
            return apply(r, u);
        });
        api.put("api/member/apply-edit", r -> apply(r, r.user));
        api.put("api/login/member-apply-detail", r -> {
            JSONObject u = st().users.get(r.i("MemberId", 0));
            if (u == null) {
                throw fail(r, "会员不存在", "No such member");
            }
            JSONObject o = new JSONObject(true);
            JSONObject a = u.getJSONObject("Apply");
            for (String f : APPLY_FIELDS) {
                o.put(f, a == null ? "" : a.getString(f));
            }
            o.put("MemberId", u.getIntValue("Id"));
            o.put("AuditStatus", u.getIntValue("AuditStatus"));
            return o;
        });
        api.put("api/login/invoice-type-list", r -> st().settings.getJSONArray("InvoiceTypes"));

        // user centre
        api.put("api/user-center/info", this::userCentre);
        api.put("api/member/update-avatar", r -> {
            r.user.put("Avatar", r.need("Avatar", "请上传头像", "Please upload a picture"));
            return new JSONObject();
        });
        api.put("api/member/balance-list", r -> Store.page(Store.newestFirst(st().ledger.stream()
                .filter(b -> b.getIntValue("_user") == r.uid()).map(Accounts::strip).collect(Collectors.toList())), r));
        api.put("api/member/bind-account", r -> changeAccount(r, "bind"));
        api.put("api/member/modify-account", r -> changeAccount(r, "modify"));

        // addresses and regions
        api.put("api/member-address/address-list", r -> Store.page(Store.mine(st().addresses.values(), r, a -> true).stream()
                .sorted(Comparator.comparingInt((JSONObject a) -> -a.getIntValue("IsDef")).thenComparingInt(a -> -a.getIntValue("Id")))
                .map(st()::addressView).collect(Collectors.toList()), r));
        api.put("api/member-address/add", r -> saveAddress(r, new JSONObject(true)));
        api.put("api/member-address/update", r -> saveAddress(r, Store.owned(st().addresses, r.s("Id"), r)));
        api.put("api/member-address/delete", r -> {
            List<JSONObject> gone = new ArrayList<>();
            for (String id : r.list("Id[]")) {
                gone.add(Store.owned(st().addresses, id, r));
            }
            if (gone.isEmpty()) {
                throw fail(r, "请选择地址", "Please choose an address");
            }
            gone.forEach(a -> st().addresses.remove(a.getIntValue("Id")));
            List<JSONObject> left = Store.mine(st().addresses.values(), r, a -> true);
            if (!left.isEmpty() && left.stream().noneMatch(a -> a.getIntValue("IsDef") == 1)) {
                left.get(left.size() - 1).put("IsDef", 1);
            }
            return new JSONObject();
        });
        api.put("api/area/state-list", r -> regions(r, 1, null));
        api.put("api/area/city-list", r -> regions(r, 2, r.s("ParentId")));
        api.put("api/area/area-list", r -> regions(r, 3, r.s("ParentId")));
        api.put("api/area/street-list", r -> regions(r, 4, r.s("ParentId")));

        // messages
        api.put("api/message/list", r -> Store.page(Store.newestFirst(Store.mine(st().messages.values(), r, m -> true))
                .stream().map(m -> message(r, m, false)).collect(Collectors.toList()), r));
        api.put("api/message/detail", r -> message(r, Store.owned(st().messages, r.s("Id"), r), true));
        api.put("api/message/read", r -> {
            for (JSONObject m : messages(r)) {
                m.put("Status", "read");
            }
            return new JSONObject();
        });
        api.put("api/message/delete", r -> {
            for (JSONObject m : messages(r)) {
                st().messages.remove(m.getIntValue("Id"));
            }
            return new JSONObject();
        });
        api.put("api/message/all-read", r -> {
            Store.mine(st().messages.values(), r, m -> true).forEach(m -> m.put("Status", "read"));
            return new JSONObject();
        });

        // feedback
        api.put("api/feedback/item-list", r -> st().settings.getJSONArray("FeedbackTypes"));
        api.put("api/feedback/feedback-add", r -> {
            int type = r.i("TypeId", 0);
            if (Store.list(st().settings, "FeedbackTypes").stream().noneMatch(t -> t.getIntValue("Id") == type)) {
                throw fail(r, "请选择反馈类型", "Please choose a feedback type");
            }
            JSONObject f = new JSONObject(true);
            f.put("Id", st().next("feedback"));
            f.put("MemberId", r.uid());
            f.put("TypeId", type);
            f.put("Description", r.need("Description", "请填写反馈内容", "Please describe your feedback"));
            f.put("Image", r.s("Image") == null ? new JSONArray() : new JSONArray(new ArrayList<>(List.of(r.s("Image").split(";")))));
            f.put("CreateTime", time(st().now()));
            st().feedback.add(f);
            return f;
        });

        // common
        api.put("api/common/upload", r -> {
            Store.Blob file = r.files.isEmpty() ? null : r.files.getOrDefault("file", r.files.values().iterator().next());
            if (file == null || file.bytes.length == 0) {
                throw fail(r, "请选择要上传的文件", "Please choose a file to upload");
            }
            if (file.bytes.length > 10 << 20) {
                throw fail(r, "文件不能超过10MB", "The file must be under 10 MB");
            }
            JSONObject o = new JSONObject(true);
            o.put("Url", st().keep(file));
            return o;
        });
        api.put("api/common/business-license-ocr", this::ocr);
        api.put("api/common/contact-us", r -> st().settings.getJSONObject("Contact"));
        api.put("api/common/company", r -> st().seed.getString("company"));
        api.put("api/common/agreement", r -> {
            String key = r.need("Key", "参数错误", "Missing key");
            JSONArray keys = st().seed.getJSONArray("agreementKeys");
            if (key.matches("\\d+") && Integer.parseInt(key) >= 1 && Integer.parseInt(key) <= keys.size()) {
                key = keys.getString(Integer.parseInt(key) - 1);
            }
            String html = st().seed.getJSONObject("agreements").getString(key);
            if (html == null) {
                throw fail(r, "协议不存在", "No such agreement");
            }
            return html;
        });
        api.put("api/app-version/android-latest", r -> {
            JSONObject v = new JSONObject(true);
            v.putAll(st().settings.getJSONObject("Version"));
            v.put("DownloadUrl", st().base + "/download/eshop-" + v.getString("VersionName") + ".apk");
            v.put("IsForceText", v.getIntValue("IsForce") == 1 ? r.t("强制更新", "Required") : r.t("可选更新", "Optional"));
            v.put("Type", "android");
            v.put("Status", "active");
            v.put("StatusText", r.t("已发布", "Released"));
            v.putIfAbsent("CreateTime", time(st().now()));
            return v;
        });

        // home
        api.put("api/home/index", this::home);
        api.put("api/home/announcement-list", r -> Store.page(newest(st().seed, "announcements", "Id", "Title", "CreateTime"), r));
        api.put("api/home/announcement-detail", r -> byId(r, "announcements"));
        api.put("api/home/news-list", r -> Store.page(newest(st().seed, "news", "Id", "Title", "CoverImg", "CreateTime"), r));
        api.put("api/home/news-detail", r -> {
            JSONObject n = byId(r, "news");
            n.putIfAbsent("Sort", 0);
            n.putIfAbsent("Status", "active");
            return n;
        });

        // scan a QR code to log in elsewhere
        api.put("api/qr-code/scan-code", r -> {
            JSONObject q = qr(r);
            int by = q.getIntValue("UserId");
            if ("confirmed".equals(q.getString("State")) || (by != 0 && by != r.uid())) {
                throw fail(r, "二维码已被使用", "This QR code has been used");
            }
            q.put("State", "scanned");
            q.put("UserId", r.uid());
            return new JSONObject();
        });
        api.put("api/qr-code/confirm-login", r -> {
            JSONObject q = qr(r);
            if (!"scanned".equals(q.getString("State")) || q.getIntValue("UserId") != r.uid()) {
                throw fail(r, "请重新扫码", "Please scan the code again");
            }
            q.put("State", "confirmed");
            q.put("Token", st().newSession(r.user));
            return new JSONObject();
        });
    }

    // ---------------------------------------------------------------- accounts

    private String mobile(Req r, String v) {
        if (v == null || !v.trim().matches(MOBILE)) {
            throw fail(r, "请输入正确的手机号", "Please enter a valid mobile number");
        }
        return v.trim();
    }

    private String email(Req r, String v) {
        if (v == null || !v.trim().matches(EMAIL)) {
            throw fail(r, "请输入正确的邮箱", "Please enter a valid e-mail address");
        }
        return v.trim();
    }

    private Object free(Req r, String account) {
        if (st().userByAccount(account) != null) {
            throw fail(r, account.contains("@") ? "该邮箱已注册" : "该手机号已注册", "This account is already registered");
        }
        return new JSONObject();
    }

    private Object sendCode(Req r, String target, String usage, String type) {
        if (usage == null || !usage.matches("register|bind|modify|forget")) {
            throw fail(r, "验证码用途错误", "Unknown code usage");
        }
        if (!"forget".equals(usage)) {
            free(r, target);
        }
        JSONObject c = new JSONObject(true);
        c.put("Target", target);
        c.put("Usage", usage);
        c.put("Type", type);
        c.put("Code", String.format("%06d", random.nextInt(1_000_000)));
        c.put("Expire", st().now() + 5 * 60_000L);
        c.put("Time", time(st().now()));
        st().codes.add(c);
        st().outbox.add(c);
        return new JSONObject();
    }

    private JSONObject useCode(Req r, String target, String usage, String code) {
        for (JSONObject c : st().codes) {
            if (c.getString("Target").equalsIgnoreCase(target) && usage.equals(c.getString("Usage")) && c.getString("Code").equals(code)
                    && !c.getBooleanValue("Used") && c.getLongValue("Expire") >= st().now()) {
                c.put("Used", true);
                return c;
            }
        }
        throw fail(r, "验证码错误或已过期", "The code is wrong or has expired");
    }

    private String password(Req r, String pwd, String repeat) {
        if (pwd == null || pwd.isEmpty()) {
            throw fail(r, "请输入密码", "Please enter a password");
        }
        if (!pwd.equals(repeat)) {
            throw fail(r, "两次输入的密码不一致", "The passwords do not match");
        }
        return pwd.toUpperCase();
    }

    private Object registerUser(Req r, String type, String account) {
        free(r, account);
        String pwd = password(r, r.s("Password"), r.s("RepeatPassword"));
        useCode(r, account, "register", r.s("Code"));
        JSONObject u = new JSONObject(true);
        u.put("Id", st().next("user"));
        u.put("Mobile", "mobile".equals(type) ? account : "");
        u.put("Email", "email".equals(type) ? account : "");
        u.put("Password", pwd);
        u.put("Name", "");
        u.put("Avatar", "");
        u.put("RegisterType", type);
        u.put("AuditStatus", 1);
        u.put("Balance", "0.00");
        u.put("FreezeBalance", "0.00");
        u.put("CreateTime", st().now());
        st().users.put(u.getIntValue("Id"), u);
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"Id", "Mobile", "Email", "AuditStatus", "RegisterType"}) {
            o.put(k, u.get(k));
        }
        return o;
    }

    JSONObject loginInfo(JSONObject u, String token) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"Id", "Mobile", "Email", "RegisterType", "AuditStatus", "RejectReason", "RejectTypeName", "RejectImage", "OpenId", "UnionId"}) {
            o.put(k, u.get(k));
        }
        o.put("MemberName", u.getString("Name"));
        o.put("password", u.getString("Password"));
        o.put("Token", token);
        o.put("ExpireTime", time(st().now() + 30L * 24 * 3600_000L));
        return o;
    }

    /**
     * Logs the member in. With single sessions on (settings SingleSession), a member already logged
     * in elsewhere gets code 100409 and a mandatory token; that token logs in and ends the others.
     * A member not yet approved gets code 2 with the full log-in info (token included).
     */
    private Object signIn(Req r, JSONObject u, boolean mandatory) {
        if (!mandatory && "1".equals(st().settings.getString("SingleSession")) && st().hasSession(u)) {
            String mt = java.util.UUID.randomUUID().toString().replace("-", "");
            JSONObject t = new JSONObject();
            t.put("UserId", u.getIntValue("Id"));
            t.put("Expire", st().now() + 5 * 60_000L);
            st().mandatoryTokens.put(mt, t);
            JSONObject o = new JSONObject(true);
            o.put("MandatoryToken", mt);
            o.put("Tip", r.t("您的账号已在其他设备登录，继续登录将使其下线。", "Your account is logged in on another device; logging in here will log it out."));
            throw new Fail(100409, o.getString("Tip"), o);
        }
        if (mandatory) {
            st().endSessions(u);
        }
        JSONObject info = loginInfo(u, st().newSession(u));
        switch (u.getIntValue("AuditStatus")) {
            case 3:
                return info;
            case 2:
                throw new Fail(2, r.t("会员资料审核中", "Your membership is under review"), info);
            case 4:
                throw new Fail(2, r.t("会员资料审核未通过", "Your membership application was rejected"), info);
            default:
                throw new Fail(2, r.t("请完善会员资料", "Please complete your membership application"), info);
        }
    }

    private Object apply(Req r, JSONObject u) {
        JSONObject a = new JSONObject(true);
        for (String f : APPLY_FIELDS) {
            a.put(f, r.s(f) == null ? "" : r.s(f).trim());
        }
        String type = a.getString("MemberType");
        if (!"personally".equals(type) && !"enterprise".equals(type)) {
            throw fail(r, "请选择会员类型", "Please choose a member type");
        }
        if (a.getString("MemberName").isEmpty()) {
            throw fail(r, "personally".equals(type) ? "请填写姓名" : "请填写公司名称", "Please enter the name");
        }
        if ("enterprise".equals(type) && a.getString("CreditCode").isEmpty()) {
            throw fail(r, "请填写统一社会信用代码", "Please enter the credit code");
        }
        if ("special".equals(a.getString("InvoiceType")) && (a.getString("Tfn").isEmpty() || a.getString("BankName").isEmpty() || a.getString("BankCode").isEmpty())) {
            throw fail(r, "专用发票需填写税号、开户银行和账号", "A special invoice needs the tax number, bank and account");
        }
        u.put("Apply", a);
        u.put("Name", a.getString("MemberName"));
        u.put("AuditStatus", 2);
        return new JSONObject();
    }

    private Object changeAccount(Req r, String usage) {
        String name = r.need("LoginName", "请输入账号", "Please enter the account");
        free(r, name);
        JSONObject code = useCode(r, name, usage, r.s("Code"));
        r.user.put("email".equals(code.getString("Type")) ? "Email" : "Mobile", name);
        if ("modify".equals(usage)) {
            st().endSessions(r.user);
        }
        return new JSONObject();
    }

    private Object userCentre(Req r) {
        JSONObject u = r.user, o = new JSONObject(true);
        for (String k : new String[]{"Avatar", "Balance", "FreezeBalance", "Mobile", "Email", "RegisterType"}) {
            o.put(k, u.getString(k) == null ? "" : u.getString(k));
        }
        o.put("Name", u.getString("Name") == null || u.getString("Name").isEmpty() ? u.getString("Mobile") + u.getString("Email") : u.getString("Name"));
        String[][] counts = {{"PendingPaymentOrders", "waitpay"}, {"PendingAuditOrders", "waitaudit"}, {"PendingDeliverOrders", "waitship"},
                {"PendingReceiveOrders", "waitreceipt"}, {"CompletedOrders", "complete"}, {"CancelledOrders", "cancel"}};
        for (String[] c : counts) {
            o.put(c[0], String.valueOf(Store.mine(st().orders.values(), r, x -> c[1].equals(x.getString("Status"))).size()));
        }
        o.put("PendingPaymentOther", String.valueOf(Store.mine(st().fees.values(), r, f -> "unpaid".equals(f.getString("PayStatus"))).size()));
        o.put("PendingAfterSale", String.valueOf(Store.mine(st().afterSales.values(), r, a -> !a.getString("Status").matches("refunded|cancel")).size()));
        o.put("UnreadMessages", String.valueOf(unread(r.user)));
        return o;
    }

    private int unread(JSONObject u) {
        return (int) st().messages.values().stream().filter(m -> m.getIntValue("_user") == u.getIntValue("Id") && "unread".equals(m.getString("Status"))).count();
    }

    static JSONObject strip(JSONObject o) {
        JSONObject out = new JSONObject(true);
        o.forEach((k, v) -> {
            if (!k.startsWith("_")) {
                out.put(k, v);
            }
        });
        return out;
    }

    // ---------------------------------------------------------------- addresses, regions

    private Object saveAddress(Req r, JSONObject a) {
        String p = r.s("ProvinceId"), c = r.s("CityId"), d = r.s("DistrictId"), s = r.s("StreetId");
        String name = r.need("Name", "请填写收货人", "Please enter the consignee"), mobile = mobile(r, r.s("Mobile"));
        st().checkRegions(r, p, c, d, s);
        a.put("Address", r.need("Address", "请填写详细地址", "Please enter the street address"));
        a.put("Name", name);
        a.put("Mobile", mobile);
        a.put("ProvinceId", Integer.parseInt(p));
        a.put("CityId", Integer.parseInt(c));
        a.put("DistrictId", Integer.parseInt(d));
        a.put("StreetId", Integer.parseInt(s));
        boolean def = r.i("IsDef", 0) == 1;
        if (def) {
            Store.mine(st().addresses.values(), r, x -> true).forEach(x -> x.put("IsDef", 0));
        }
        a.put("IsDef", def ? 1 : 0);
        if (!a.containsKey("Id")) {
            a.put("Id", st().next("address"));
            a.put("_user", r.uid());
            st().addresses.put(a.getIntValue("Id"), a);
        }
        List<JSONObject> mine = Store.mine(st().addresses.values(), r, x -> true);
        if (mine.stream().noneMatch(x -> x.getIntValue("IsDef") == 1)) {
            a.put("IsDef", 1);
        }
        JSONObject o = new JSONObject(true);
        o.put("Id", a.getIntValue("Id"));
        return o;
    }

    private Object regions(Req r, int level, String parent) {
        String name = r.s("Name");
        return st().regions.values().stream()
                .filter(x -> x.getIntValue("Level") == level && (parent == null || String.valueOf(x.getIntValue("ParentId")).equals(parent)))
                .filter(x -> name == null || name.isEmpty() || x.getString("Name").contains(name))
                .map(x -> st().regionRef(x.getIntValue("Id"))).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- messages, home, OCR, QR

    private JSONObject message(Req r, JSONObject m, boolean full) {
        JSONObject o = new JSONObject(true);
        o.put("Id", String.valueOf(m.getIntValue("Id")));
        o.put("Title", m.getString("Title"));
        o.put("Category", st().text(r, m.getString("Category")));
        o.put("CreateTime", time(m.getLongValue("CreateTime")));
        o.put("Status", m.getString("Status"));
        o.put("Ext", m.getJSONObject("Ext"));
        if (full) {
            o.put("Content", m.getString("Content"));
        }
        return o;
    }

    private List<JSONObject> messages(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : r.list("Ids[]")) {
            out.add(Store.owned(st().messages, id, r));
        }
        if (out.isEmpty()) {
            throw fail(r, "请选择消息", "Please choose messages");
        }
        return out;
    }

    private List<JSONObject> newest(JSONObject seed, String key, String... fields) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : Store.list(seed, key)) {
            JSONObject v = new JSONObject(true);
            for (String f : fields) {
                v.put(f, o.get(f));
            }
            out.add(v);
        }
        out.sort(Comparator.comparing((JSONObject o) -> o.getString("CreateTime")).reversed());
        return out;
    }

    private JSONObject byId(Req r, String key) {
        int id = r.i("Id", 0);
        for (JSONObject o : Store.list(st().seed, key)) {
            if (o.getIntValue("Id") == id) {
                JSONObject v = new JSONObject(true);
                v.putAll(o);
                v.put("Content", Store.escapeHtml(o.getString("Content")));
                return v;
            }
        }
        throw fail(r, "内容不存在", "Not found");
    }

    private Object home(Req r) {
        JSONObject o = new JSONObject(true), seed = st().seed;
        String type = r.s("BannerType");
        o.put("Banners", Store.list(seed, "banners").stream().filter(b -> type == null || type.equals(b.getString("Type")))
                .map(b -> {
                    JSONObject v = new JSONObject(true);
                    v.put("Id", b.getIntValue("Id"));
                    v.put("ImgUrl", b.getString("ImgUrl"));
                    return v;
                }).collect(Collectors.toList()));
        List<JSONObject> ann = newest(seed, "announcements", "Id", "Title", "CreateTime"), news = newest(seed, "news", "Id", "Title", "CoverImg", "CreateTime");
        o.put("Announcements", ann.subList(0, Math.min(ann.size(), Math.max(0, r.i("AnnouncementLimit", 5)))));
        o.put("News", news.subList(0, Math.min(news.size(), Math.max(0, r.i("NewsLimit", 2)))));
        List<JSONObject> products = new ArrayList<>();
        for (JSONObject p : st().products.values()) {
            if (products.size() < r.i("ProductsLimit", 0)) {
                JSONObject v = Trade.productListView(st(), p);
                v.put("MaxPrice", Trade.prices(st(), p).stream().max(java.math.BigDecimal::compareTo).map(Store::money).orElse("0.00"));
                products.add(v);
            }
        }
        o.put("Products", products);
        o.put("CertificatePhotos", seed.getJSONObject("certificates"));
        o.put("StylePhoto", seed.getJSONArray("stylePhotos"));
        o.put("UnReadCount", r.user == null ? 0 : unread(r.user));
        return o;
    }

    /**
     * Reads company name and credit code for an uploaded licence: what the back office registered
     * for that upload (its URL or file name), else the upload's own text ("名称: …", "统一社会信用代码: …").
     */
    private Object ocr(Req r) {
        String url = r.need("Url", "请先上传营业执照", "Please upload the licence first");
        String key = url.contains("/uploads/") ? url.substring(url.indexOf("/uploads/") + 9) : null;
        Store.Blob blob = key == null ? null : st().uploads.get(key);
        JSONObject known = st().ocr.get(url);
        if (known == null && blob != null) {
            known = st().ocr.get(blob.name);
        }
        String name = known == null ? null : known.getString("InvoiceName"), code = known == null ? null : known.getString("CreditCode");
        if (known == null && blob != null) {
            try {
                String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(blob.bytes)).toString();
                Matcher n = Pattern.compile("(?:企业名称|名称|CompanyName|Company)\\s*[:：]\\s*(.+)").matcher(text);
                Matcher c = Pattern.compile("(?:统一社会信用代码|信用代码|CreditCode)\\s*[:：]\\s*([0-9A-Za-z]{18})").matcher(text);
                name = n.find() ? n.group(1).trim() : null;
                code = c.find() ? c.group(1).toUpperCase() : null;
            } catch (CharacterCodingException e) {
                // a picture: nothing to read without registered data
            }
        }
        if (name == null || code == null) {
            throw fail(r, "未能识别营业执照，请手动填写", "The licence could not be read, please fill it in");
        }
        JSONObject o = new JSONObject(true);
        o.put("InvoiceName", name);
        o.put("CreditCode", code);
        return o;
    }

    private JSONObject qr(Req r) {
        JSONObject q = st().qr.get(r.need("UniqueId", "二维码无效", "Invalid QR code"));
        if (q == null) {
            throw fail(r, "二维码无效", "Invalid QR code");
        }
        if ("expired".equals(q.getString("State")) || st().now() - q.getLongValue("Created") > 5 * 60_000L) {
            q.put("State", "expired");
            throw fail(r, "二维码已过期，请刷新后重新扫码", "The QR code has expired, please refresh it and scan again");
        }
        return q;
    }
}
