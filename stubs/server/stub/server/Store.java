package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.server.BackendServer.Fail;
import stub.server.BackendServer.Req;

/**
 * The backend stand-in's in-memory state, loaded from server-data/seed.json, and the shop rules
 * that several route groups share (sessions, balance and bills, payments, order cancelling,
 * messages, files it serves).
 */
final class Store {

    /** A file kept or made by the server: uploads, generated pictures, PDFs, the APK. */
    static final class Blob {
        final String name, type;
        final byte[] bytes;

        Blob(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final String base;
    final JSONObject seed, settings, texts;
    long clockOffset;
    private final Map<String, Integer> seq = new HashMap<>();

    final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, JSONObject> mandatoryTokens = new HashMap<>();
    final List<JSONObject> codes = new ArrayList<>(), outbox = new ArrayList<>(), ledger = new ArrayList<>(), feedback = new ArrayList<>();
    final Map<Integer, JSONObject> categories = new LinkedHashMap<>(), tags = new LinkedHashMap<>(), products = new LinkedHashMap<>(), skus = new LinkedHashMap<>();
    final Map<Integer, JSONObject> regions = new LinkedHashMap<>();
    final Map<Integer, JSONObject> carts = new LinkedHashMap<>(), addresses = new LinkedHashMap<>(), orders = new LinkedHashMap<>(),
            shipments = new LinkedHashMap<>(), fees = new LinkedHashMap<>(), afterSales = new LinkedHashMap<>(), invoices = new LinkedHashMap<>(),
            messages = new LinkedHashMap<>();
    final Map<String, JSONObject> payments = new LinkedHashMap<>(), ocr = new HashMap<>(), qr = new LinkedHashMap<>(), wechatCodes = new HashMap<>();
    final Map<String, Blob> uploads = new HashMap<>();

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(BackendServer.readAll(in), StandardCharsets.UTF_8).replace("{host}", base));
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json (stubs/server-data) not on the class path", e);
        }
        settings = seed.getJSONObject("settings");
        texts = seed.getJSONObject("texts");
        for (JSONObject u : list(seed, "users")) {
            JSONObject user = new JSONObject(true);
            user.putAll(u);
            user.put("Password", BackendServer.md5(u.getString("Password")));
            user.put("FreezeBalance", "0.00");
            user.put("CreateTime", now());
            users.put(u.getIntValue("Id"), user);
            seq.merge("user", u.getIntValue("Id"), Math::max);
        }
        for (JSONObject c : list(seed, "categories")) {
            categories.put(c.getIntValue("Id"), c);
            for (JSONObject child : list(c, "Children")) {
                child.put("ParentId", c.getIntValue("Id"));
                categories.put(child.getIntValue("Id"), child);
            }
        }
        for (JSONObject t : list(seed, "tags")) {
            tags.put(t.getIntValue("Id"), t);
        }
        for (JSONObject p : list(seed, "products")) {
            products.put(p.getIntValue("Id"), p);
            for (JSONObject s : list(p, "Skus")) {
                s.put("ProductId", p.getIntValue("Id"));
                s.putIfAbsent("Status", "active");
                s.putIfAbsent("IsEnableStock", 1);
                skus.put(s.getIntValue("Id"), s);
            }
        }
        addRegions(seed.getJSONArray("regions"), 0, 1);
    }

    private void addRegions(JSONArray list, int parent, int level) {
        for (JSONObject r : list.toJavaList(JSONObject.class)) {
            JSONObject region = new JSONObject(true);
            region.put("Id", r.getIntValue("Id"));
            region.put("Name", r.getString("Name"));
            region.put("ParentId", parent);
            region.put("Level", level);
            regions.put(r.getIntValue("Id"), region);
            if (r.containsKey("c")) {
                addRegions(r.getJSONArray("c"), r.getIntValue("Id"), level + 1);
            }
        }
    }

    static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- basics

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String time(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    int next(String kind) {
        return seq.merge(kind, 1, Integer::sum);
    }

    /** A business number, e.g. SO202405010007. */
    String number(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date(now())) + String.format("%04d", next("no-" + prefix));
    }

    static BigDecimal dec(Object v) {
        return v == null || v.toString().trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.toString().trim());
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Rich text as the shop's server sends it: HTML-escaped, which the app turns back into markup. */
    static String escapeHtml(String html) {
        return html == null ? null : html.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    String text(Req r, String key) {
        JSONArray t = texts.getJSONArray(key);
        return t == null ? key : t.getString(r.t("zh", "en").equals("en") ? 1 : 0);
    }

    /** {"value":key,"text":its words} as the app's status beans read it. */
    JSONObject vt(Req r, String key) {
        JSONObject o = new JSONObject(true);
        o.put("value", key);
        o.put("text", key == null ? "" : text(r, key));
        return o;
    }

    static Fail fail(Req r, String zh, String en) {
        return new Fail(BackendServer.ERROR, r.t(zh, en), null);
    }

    /** One page of a list: PerPage and Page (1-based). */
    static <T> List<T> page(List<T> all, Req r) {
        long per = Math.max(1, r.i("PerPage", 10)), page = Math.max(1, r.i("Page", 1));
        long from = (page - 1) * per;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + per)));
    }

    /** The entity with that id owned by the caller, or a "not found" failure. */
    static JSONObject owned(Map<Integer, JSONObject> map, String id, Req r) {
        JSONObject o = id == null || !id.trim().matches("-?\\d+") ? null : map.get(Integer.parseInt(id.trim()));
        if (o == null || o.getIntValue("_user") != r.uid() || o.getBooleanValue("Deleted")) {
            throw fail(r, "记录不存在", "Record not found");
        }
        return o;
    }

    static List<JSONObject> mine(Collection<JSONObject> all, Req r, Predicate<JSONObject> keep) {
        return all.stream().filter(o -> o.getIntValue("_user") == r.uid() && !o.getBooleanValue("Deleted") && keep.test(o)).collect(Collectors.toList());
    }

    static <T> List<T> newestFirst(List<T> l) {
        java.util.Collections.reverse(l);
        return l;
    }

    // ---------------------------------------------------------------- users, sessions, messages, bills

    JSONObject userByToken(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    JSONObject userByAccount(String account) {
        if (account == null) {
            return null;
        }
        for (JSONObject u : users.values()) {
            if (account.equalsIgnoreCase(u.getString("Mobile")) || account.equalsIgnoreCase(u.getString("Email"))) {
                return u;
            }
        }
        return null;
    }

    String newSession(JSONObject user) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.getIntValue("Id"));
        return token;
    }

    void endSessions(JSONObject user) {
        sessions.values().removeIf(id -> id == user.getIntValue("Id"));
    }

    boolean hasSession(JSONObject user) {
        return sessions.containsValue(user.getIntValue("Id"));
    }

    /** Puts a message in the member's inbox. */
    JSONObject push(int userId, String category, String title, String content, JSONObject ext) {
        JSONObject m = new JSONObject(true);
        m.put("Id", next("message"));
        m.put("_user", userId);
        m.put("Category", category);
        m.put("Title", title);
        m.put("Content", content);
        m.put("Ext", ext);
        m.put("Status", "unread");
        m.put("CreateTime", now());
        messages.put(m.getIntValue("Id"), m);
        return m;
    }

    static JSONObject ext(String type, Object id) {
        JSONObject e = new JSONObject(true);
        e.put("Type", type);
        e.put("Id", String.valueOf(id));
        return e;
    }

    /** Changes a balance and writes the bill ("in" credit, "out" debit). */
    void bill(JSONObject user, String subject, BigDecimal amount, String type) {
        BigDecimal bal = dec(user.getString("Balance"));
        user.put("Balance", money("in".equals(type) ? bal.add(amount) : bal.subtract(amount)));
        JSONObject b = new JSONObject(true);
        b.put("_user", user.getIntValue("Id"));
        b.put("Subject", subject);
        b.put("Amount", money(amount));
        b.put("Type", type);
        b.put("CreateTime", time(now()));
        ledger.add(b);
    }

    private void freeze(JSONObject user, BigDecimal amount) {
        user.put("Balance", money(dec(user.getString("Balance")).subtract(amount)));
        user.put("FreezeBalance", money(dec(user.getString("FreezeBalance")).add(amount)));
    }

    /** Adds a tracking step (newest first) to an entity's Routes, starting the list when absent. */
    void track(JSONObject o, String context) {
        JSONObject route = new JSONObject(true);
        route.put("ftime", time(now()));
        route.put("context", context);
        if (o.getJSONArray("Routes") == null) {
            o.put("Routes", new JSONArray());
        }
        o.getJSONArray("Routes").add(0, route);
    }

    /** A courier from settings as {Id, Name, Logo}, or a failure. */
    JSONObject express(Req r, String id) {
        JSONObject e = list(settings, "Express").stream().filter(x -> x.getString("value").equals(id)).findFirst().orElse(null);
        if (e == null) {
            throw fail(r, "请选择快递公司", "Please choose a courier");
        }
        JSONObject v = new JSONObject(true);
        v.put("Id", e.getString("value"));
        v.put("Name", e.getString("text"));
        v.put("Logo", e.getString("Logo"));
        return v;
    }

    // ---------------------------------------------------------------- regions and addresses

    JSONObject regionRef(int id) {
        JSONObject reg = regions.get(id), o = new JSONObject(true);
        o.put("Id", id);
        o.put("Name", reg == null ? "" : reg.getString("Name"));
        return o;
    }

    /** Checks that province > city > district > street each is the parent of the next. */
    void checkRegions(Req r, String... ids) {
        int parent = 0;
        for (String id : ids) {
            JSONObject reg = id == null || !id.matches("\\d+") ? null : regions.get(Integer.parseInt(id));
            if (reg == null || reg.getIntValue("ParentId") != parent) {
                throw fail(r, "请选择完整的所在地区", "Please choose a complete region");
            }
            parent = reg.getIntValue("Id");
        }
    }

    /** An address as ResAddressListInfo reads it. */
    JSONObject addressView(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("Id", String.valueOf(a.getIntValue("Id")));
        o.put("Name", a.getString("Name"));
        o.put("Mobile", a.getString("Mobile"));
        o.put("CountryId", "1");
        String complete = "";
        for (String level : new String[]{"Province", "City", "District", "Street"}) {
            JSONObject ref = regionRef(a.getIntValue(level + "Id"));
            o.put(level, ref);
            o.put(level + "Id", ref.getIntValue("Id"));
            complete += ref.getString("Name");
        }
        o.put("Address", a.getString("Address"));
        o.put("CompleteAddress", complete + a.getString("Address"));
        o.put("IsDef", a.getIntValue("IsDef"));
        return o;
    }

    // ---------------------------------------------------------------- orders and payments

    BigDecimal orderDue(JSONObject o) {
        return dec(o.getString("ProductTotalFee")).subtract(dec(o.getString("PaidFee")));
    }

    /** Cancels an unpaid order: pending payments are voided, stock goes back. */
    void cancelOrder(JSONObject o, String why) {
        for (JSONObject p : new ArrayList<>(payments.values())) {
            if ("pending".equals(p.getString("Status")) && "order".equals(p.getString("Kind")) && p.getJSONArray("Ids").contains(o.getIntValue("Id"))) {
                voidPayment(p, "void");
            }
        }
        for (JSONObject item : list(o, "Items")) {
            JSONObject sku = skus.get(item.getIntValue("SkuId"));
            if (sku != null) {
                sku.put("Stock", sku.getIntValue("Stock") + item.getIntValue("BuyQuantity"));
            }
        }
        o.put("Status", "cancel");
        o.put("CancelTime", now());
        push(o.getIntValue("_user"), "cat_order", "订单已取消 " + o.getString("Number"), why, ext("order", o.getIntValue("Id")));
    }

    /** Runs on every call: unpaid orders past their pay time cancel themselves. */
    void tick() {
        long limit = settings.getLongValue("OrderPayMinutes") * 60_000L;
        for (JSONObject o : orders.values()) {
            if ("waitpay".equals(o.getString("Status")) && now() - o.getLongValue("PayFrom") >= limit) {
                cancelOrder(o, "超时未支付，订单已自动取消");
            }
        }
    }

    long cancelCountdown(JSONObject o) {
        long left = settings.getLongValue("OrderPayMinutes") * 60L - (now() - o.getLongValue("PayFrom")) / 1000L;
        return "waitpay".equals(o.getString("Status")) ? Math.max(0, left) : 0;
    }

    /**
     * Opens a payment that waits for the channel (WeChat, Alipay) or for review (offline vouchers).
     * The balance share is frozen until then; earlier open payments for the same bills are voided.
     */
    JSONObject openPayment(JSONObject user, String kind, List<Integer> ids, BigDecimal due, BigDecimal balancePart, String channel) {
        for (JSONObject p : new ArrayList<>(payments.values())) {
            if ("pending".equals(p.getString("Status")) && kind.equals(p.getString("Kind"))
                    && p.getJSONArray("Ids").stream().anyMatch(ids::contains)) {
                voidPayment(p, "void");
            }
        }
        freeze(user, balancePart);
        JSONObject p = new JSONObject(true);
        p.put("OutTradeNo", number("PAY"));
        p.put("_user", user.getIntValue("Id"));
        p.put("Kind", kind);
        p.put("Ids", new JSONArray(new ArrayList<>(ids)));
        p.put("Amount", money(due));
        p.put("BalancePart", money(balancePart));
        p.put("ChannelPart", money(due.subtract(balancePart)));
        p.put("Channel", channel);
        p.put("Status", "pending");
        p.put("CreateTime", time(now()));
        payments.put(p.getString("OutTradeNo"), p);
        if ("offline".equals(channel)) {
            forTargets(p, o -> o.put("Status", "waitaudit"), f -> f.put("PayStatus", "waitaudit"), s -> s.put("InReview", true));
        }
        return p;
    }

    /** The channel or the reviewer says the payment arrived: the bills are paid. */
    void settle(JSONObject p) {
        JSONObject user = users.get(p.getIntValue("_user"));
        BigDecimal part = dec(p.getString("BalancePart"));
        user.put("FreezeBalance", money(dec(user.getString("FreezeBalance")).subtract(part)));
        user.put("Balance", money(dec(user.getString("Balance")).add(part)));
        if (part.signum() > 0) {
            String kind = p.getString("Kind");
            Map<Integer, JSONObject> map = "order".equals(kind) ? orders : "fee".equals(kind) ? fees : shipments;
            String numbers = p.getJSONArray("Ids").stream().map(id -> map.get(((Number) id).intValue()))
                    .map(x -> x.getString("fee".equals(kind) ? "OrderNumber" : "Number")).collect(Collectors.joining(","));
            bill(user, ("order".equals(kind) ? "订单支付 " : "fee".equals(kind) ? "其他费用支付 " : "发货单支付 ") + numbers, part, "out");
        }
        p.put("Status", "paid");
        p.put("PayTime", time(now()));
        long t = now();
        forTargets(p, o -> {
            o.put("PaidFee", o.getString("ProductTotalFee"));
            o.put("PayTime", t);
            o.put("PayType", p.getString("Channel"));
            o.put("Status", "waitship");
        }, f -> {
            f.put("PayStatus", "paid");
            f.put("PayTime", t);
        }, s -> {
            s.put("Paid", true);
            s.put("InReview", false);
        });
        push(user.getIntValue("Id"), "cat_pay", "支付成功", "支付单 " + p.getString("OutTradeNo") + " 已支付 " + p.getString("Amount") + " 元", ext("payment", p.getString("OutTradeNo")));
    }

    /** A payment that will not come (replaced, cancelled or refused by review). */
    void voidPayment(JSONObject p, String status) {
        JSONObject user = users.get(p.getIntValue("_user"));
        BigDecimal part = dec(p.getString("BalancePart"));
        user.put("FreezeBalance", money(dec(user.getString("FreezeBalance")).subtract(part)));
        user.put("Balance", money(dec(user.getString("Balance")).add(part)));
        p.put("Status", status);
        if ("offline".equals(p.getString("Channel"))) {
            forTargets(p, o -> {
                if ("waitaudit".equals(o.getString("Status"))) {
                    o.put("Status", "waitpay");
                    o.put("PayFrom", now());
                }
            }, f -> f.put("PayStatus", "unpaid"), s -> s.put("InReview", false));
        }
    }

    private void forTargets(JSONObject p, java.util.function.Consumer<JSONObject> order, java.util.function.Consumer<JSONObject> fee,
                            java.util.function.Consumer<JSONObject> ship) {
        Map<Integer, JSONObject> map = "order".equals(p.getString("Kind")) ? orders : "fee".equals(p.getString("Kind")) ? fees : shipments;
        java.util.function.Consumer<JSONObject> act = map == orders ? order : map == fees ? fee : ship;
        for (Object id : p.getJSONArray("Ids")) {
            JSONObject o = map.get(((Number) id).intValue());
            if (o != null && !("order".equals(p.getString("Kind")) && "cancel".equals(o.getString("Status")))) {
                act.accept(o);
            }
        }
    }

    // ---------------------------------------------------------------- files

    String keep(Blob blob) {
        String key = java.util.UUID.randomUUID().toString().substring(0, 8) + "-" + blob.name.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(key, blob);
        return base + "/uploads/" + key;
    }

    /** Files it serves: uploads, placeholder pictures (img/), the app package (download/), web pages (web/). */
    Blob file(String path, String query) throws IOException {
        if (path.startsWith("uploads/")) {
            return uploads.get(path.substring(8));
        }
        if (path.startsWith("img/") && path.endsWith(".png")) {
            int rgb = 0x406080 | (path.hashCode() & 0x3f3f3f) << 1;
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return new Blob(path, "image/png", out.toByteArray());
        }
        if (path.startsWith("download/") && path.endsWith(".apk")) {
            JSONObject v = settings.getJSONObject("Version");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                ZipEntry manifest = new ZipEntry("META-INF/MANIFEST.MF");
                manifest.setTime(0); // the same bytes on every download of a version
                zip.putNextEntry(manifest);
                zip.write(("Manifest-Version: 1.0\nVersion-Name: " + v.getString("VersionName") + "\nVersion-Code: " + v.getString("VersionNum") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return new Blob(path, "application/vnd.android.package-archive", out.toByteArray());
        }
        if (path.startsWith("web/")) {
            String name = path.substring(4).replaceAll("\\.html?$", "");
            String html = seed.getJSONObject("pages").getString(name.isEmpty() ? "index" : name);
            if (html == null && path.startsWith("web/message")) {
                JSONObject m = messages.get(Integer.parseInt(BackendServer.urlParams(query).getOrDefault("Id", "0")));
                html = m == null ? null : "<h3>" + m.getString("Title") + "</h3><p>" + m.getString("Content") + "</p>";
            }
            return html == null ? null : new Blob(path, "text/html; charset=UTF-8",
                    ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>eshop</title></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    /** A one-page PDF with a few lines of ASCII text (invoices, delivery notes). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 20 170 Td 14 TL");
        for (String l : lines) {
            text.append(" (").append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 400 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
