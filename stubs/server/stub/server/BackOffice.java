package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stub.server.BackendServer.Req;
import stub.server.BackendServer.Route;

import static stub.server.Store.dec;
import static stub.server.Store.fail;
import static stub.server.Store.money;
import static stub.server.Store.time;

/**
 * The backend stand-in's back office, for tests and manual runs: /backoffice/NAME with parameters
 * in the query or a form, no sign, the same envelope. Each route is a step the shop's staff or a
 * partner service would take (approve a member, ship, refund, issue an invoice, confirm a payment
 * notice, publish a version ...) or reads state (sent codes, stored records).
 */
final class BackOffice extends BackendServer.Routes {

    BackOffice(BackendServer server) {
        super(server);
    }

    @Override
    void register(Map<String, Route> office) {
        office.put("reset", r -> {
            server.reset();
            return new JSONObject();
        });
        office.put("last-code", r -> {
            String target = r.s("Target");
            for (JSONObject c : Store.newestFirst(new ArrayList<>(st().codes))) {
                if (target == null || c.getString("Target").equalsIgnoreCase(target)) {
                    return Trade.pick(c, "Target", "Usage", "Type", "Code", "Time");
                }
            }
            throw fail(r, "没有发送过验证码", "No code was sent");
        });
        office.put("outbox", r -> st().outbox);
        office.put("state", r -> {
            String kind = r.need("Kind", "Kind?", "Kind: users, orders, shipments, fees, payments, afterSales, invoices, messages, carts, addresses, feedback, ledger, qr");
            try {
                Object v = Store.class.getDeclaredField(kind).get(st());
                return v instanceof Map ? new ArrayList<>(((Map<?, ?>) v).values()) : v;
            } catch (NoSuchFieldException e) {
                throw fail(r, "no such state: " + kind, "no such state: " + kind);
            }
        });
        office.put("settings", r -> {
            for (String k : r.params.keySet()) {
                Object old = st().settings.get(k);
                st().settings.put(k, old instanceof JSONArray ? new JSONArray(new ArrayList<>(List.of(r.s(k).split(",")))) : r.s(k));
            }
            return st().settings;
        });
        office.put("clock", r -> {
            st().clockOffset += r.i("Advance", 0) * 1000L;
            JSONObject v = new JSONObject();
            v.put("Now", time(st().now()));
            return v;
        });

        // members
        office.put("audit", r -> {
            JSONObject u = user(r);
            if (u.getIntValue("AuditStatus") != 2) {
                throw fail(r, "该会员没有待审核的申请", "No application waits for review");
            }
            boolean ok = "approve".equals(r.need("Result", "Result: approve or reject", "Result: approve or reject"));
            u.put("AuditStatus", ok ? 3 : 4);
            u.put("RejectReason", ok ? null : r.need("RejectReason", "请填写拒绝原因", "RejectReason is needed"));
            u.put("RejectTypeName", ok ? null : r.s("RejectTypeName"));
            u.put("RejectImage", ok ? null : r.s("RejectImage"));
            st().push(u.getIntValue("Id"), "cat_member", ok ? "会员审核通过" : "会员审核未通过", ok ? "您的会员资料已审核通过。" : "原因：" + u.getString("RejectReason"), null);
            return u;
        });
        office.put("logout", r -> {
            st().endSessions(user(r));
            return new JSONObject();
        });
        office.put("recharge", r -> {
            JSONObject u = user(r);
            st().bill(u, "账户充值", dec(r.need("Amount", "Amount?", "Amount?")), "in");
            return u;
        });
        office.put("message", r -> {
            JSONObject ext = null;
            if (r.s("Url") != null) {
                ext = new JSONObject(true);
                ext.put("Type", "url");
                ext.put("Url", r.s("Url"));
            }
            return st().push(user(r).getIntValue("Id"), "cat_" + (r.s("Category") == null ? "system" : r.s("Category")),
                    r.need("Title", "Title?", "Title?"), r.s("Content") == null ? "" : r.s("Content"), ext);
        });
        office.put("wechat-code", r -> {
            JSONObject wx = new JSONObject(true);
            wx.put("Code", r.need("Code", "Code?", "Code?"));
            wx.put("OpenId", r.need("OpenId", "OpenId?", "OpenId?"));
            wx.put("UnionId", r.s("UnionId") == null ? "" : r.s("UnionId"));
            st().wechatCodes.put("code:" + wx.getString("Code"), wx);
            return wx;
        });
        office.put("qr", r -> {
            String id = r.s("UniqueId");
            if (id == null) {
                JSONObject q = new JSONObject(true);
                q.put("UniqueId", java.util.UUID.randomUUID().toString());
                q.put("State", "pending");
                q.put("Created", st().now());
                st().qr.put(q.getString("UniqueId"), q);
                return q;
            }
            JSONObject q = st().qr.get(id);
            if (q == null) {
                throw fail(r, "no such QR session", "no such QR session");
            }
            if (r.s("State") != null) {
                q.put("State", r.s("State"));
            }
            return q;
        });
        office.put("ocr", r -> {
            JSONObject o = new JSONObject(true);
            o.put("InvoiceName", r.need("CompanyName", "CompanyName?", "CompanyName?"));
            o.put("CreditCode", r.need("CreditCode", "CreditCode?", "CreditCode?"));
            st().ocr.put(r.s("Url") != null ? r.s("Url") : r.need("Name", "Url or Name (the uploaded file's name)?", "Url or Name?"), o);
            return o;
        });
        office.put("app-version", r -> {
            JSONObject v = st().settings.getJSONObject("Version");
            v.put("Id", v.getIntValue("Id") + 1);
            v.put("VersionNum", r.need("VersionNum", "VersionNum?", "VersionNum?"));
            v.put("VersionName", r.s("VersionName") == null ? "1.0." + r.s("VersionNum") : r.s("VersionName"));
            v.put("Content", r.s("Content") == null ? "" : r.s("Content"));
            v.put("IsForce", r.i("IsForce", 0));
            v.put("CreateTime", time(st().now()));
            return v;
        });
        office.put("sku", r -> {
            JSONObject sku = st().skus.get(r.i("Id", 0));
            if (sku == null) {
                throw fail(r, "no such SKU", "no such SKU");
            }
            for (String k : new String[]{"Status", "Price", "Stock", "MinOrderQuantity"}) {
                if (r.s(k) != null) {
                    sku.put(k, r.s(k));
                }
            }
            return sku;
        });
        office.put("publish", r -> {
            // publishes an announcement or a news item: Kind (announcements or news), Title, Content, CreateTime
            String kind = r.need("Kind", "Kind?", "Kind: announcements or news");
            JSONArray items = st().seed.getJSONArray(kind.matches("announcements|news") ? kind : "-");
            if (items == null) {
                throw fail(r, "no such kind: " + kind, "no such kind: " + kind);
            }
            JSONObject o = new JSONObject(true);
            o.put("Id", items.stream().mapToInt(x -> ((JSONObject) x).getIntValue("Id")).max().orElse(0) + 1);
            o.put("Title", r.need("Title", "Title?", "Title?"));
            o.put("Content", r.s("Content") == null ? "" : r.s("Content"));
            o.put("CreateTime", r.s("CreateTime") == null ? time(st().now()) : r.s("CreateTime"));
            if ("news".equals(kind)) {
                o.put("CoverImg", st().base + "/img/news" + o.getIntValue("Id") + ".png");
            }
            items.add(o);
            return o;
        });
        office.put("product", r -> {
            // publishes a goods item with one SKU and no specs: Name, CategoryId (a sub-category), Price, TagIds (a,b), Stock
            JSONObject cat = st().categories.get(r.i("CategoryId", 0));
            if (cat == null || !cat.containsKey("ParentId")) {
                throw fail(r, "分类不存在", "No such category");
            }
            int id = st().products.keySet().stream().max(Integer::compare).orElse(0) + 1;
            JSONObject p = new JSONObject(true), sku = new JSONObject(true);
            p.put("Id", id);
            p.put("Name", r.need("Name", "请填写商品名称", "Name?"));
            p.put("CategoryId", cat.getIntValue("Id"));
            p.put("TagIds", new JSONArray(r.s("TagIds") == null ? new ArrayList<>() : java.util.Arrays.stream(r.s("TagIds").split(",")).map(Integer::valueOf).collect(Collectors.toList())));
            p.put("Number", String.format("P%04d", id));
            p.put("UnitName", "件");
            p.put("Images", new JSONArray(List.of(st().base + "/img/p" + id + "a.png")));
            p.put("Description", "<p>" + p.getString("Name") + "</p>");
            p.put("SellSpecs", new JSONArray());
            p.put("NoSellSpecs", new JSONArray());
            sku.put("Id", id * 100 + 1);
            sku.put("ProductId", id);
            sku.put("Values", new JSONArray());
            sku.put("Price", money(dec(r.need("Price", "请填写价格", "Price?"))));
            sku.put("Stock", r.i("Stock", 100));
            sku.put("Status", "active");
            sku.put("IsEnableStock", 1);
            sku.put("MinOrderQuantity", 1);
            sku.put("Weight", "0.1");
            p.put("Skus", new JSONArray(List.of(sku)));
            st().products.put(id, p);
            st().skus.put(sku.getIntValue("Id"), sku);
            return Trade.pick(p, "Id", "Name");
        });

        // orders and payments
        office.put("order", r -> {
            JSONObject u = user(r);
            r.user = u;
            Trade trade = new Trade(server);
            List<JSONObject> lines = new ArrayList<>();
            for (String item : r.need("Items", "Items: skuId:qty,...", "Items: skuId:qty,...").split(",")) {
                String[] kv = item.split(":");
                JSONObject sku = st().skus.get(Integer.parseInt(kv[0].trim()));
                JSONObject attr = new JSONObject();
                if (sku != null) {
                    for (JSONObject ns : Store.list(st().products.get(sku.getIntValue("ProductId")), "NoSellSpecs")) {
                        attr.put("ID_" + ns.getIntValue("Id"), Store.list(ns, "Values").get(0).getIntValue("Id"));
                    }
                }
                lines.add(trade.line(r, Integer.parseInt(kv[0].trim()), Integer.parseInt(kv[1].trim()), attr));
            }
            String address = r.s("AddressId");
            JSONObject o = trade.createOrder(r, lines, address == null ? "member" : "logistics", address);
            trade.place(o, lines);
            if (r.i("Paid", 0) == 1) {
                JSONObject p = st().openPayment(u, "order", List.of(o.getIntValue("Id")), st().orderDue(o), BigDecimal.ZERO, "offline");
                st().settle(p);
            }
            return o;
        });
        office.put("order-audit", r -> {
            JSONObject o = order(r);
            if (!"waitaudit".equals(o.getString("Status")) || !"COD".equals(o.getString("PayType"))) {
                throw fail(r, "only cash-on-delivery orders under review", "only cash-on-delivery orders under review");
            }
            if ("approve".equals(r.s("Result"))) {
                o.put("Status", "waitship");
                st().push(o.getIntValue("_user"), "cat_order", "订单审核通过", "订单 " + o.getString("Number") + " 已审核，等待发货", Store.ext("order", o.getIntValue("Id")));
            } else {
                st().cancelOrder(o, "订单审核未通过：" + r.s("Remark"));
            }
            return o;
        });
        office.put("payment-audit", r -> settleOrVoid(r, "offline"));
        office.put("pay-notify", r -> settleOrVoid(r, "wxpay|alipay"));
        office.put("ship", this::ship);
        office.put("ship-route", r -> {
            JSONObject s = st().shipments.get(r.i("Id", 0));
            if (s == null) {
                throw fail(r, "no such shipment", "no such shipment");
            }
            st().track(s, r.need("Context", "Context?", "Context?"));
            return s;
        });
        office.put("fee", r -> {
            JSONObject o = order(r), f = new JSONObject(true);
            JSONObject s = r.s("ShipId") == null ? null : st().shipments.get(r.i("ShipId", 0));
            f.put("Id", st().next("fee"));
            f.put("_user", o.getIntValue("_user"));
            f.put("OrderId", o.getIntValue("Id"));
            f.put("OrderNumber", o.getString("Number"));
            f.put("ShipNumber", s == null ? "" : s.getString("Number"));
            f.put("Type", r.s("Type") == null ? "运费" : r.s("Type"));
            f.put("Amount", money(dec(r.need("Amount", "Amount?", "Amount?"))));
            f.put("Description", r.s("Description") == null ? "" : r.s("Description"));
            f.put("Attachment", new JSONArray(new ArrayList<>(List.of(st().base + "/img/fee-" + f.getIntValue("Id") + ".png"))));
            f.put("PayStatus", "unpaid");
            f.put("CreateTime", st().now());
            st().fees.put(f.getIntValue("Id"), f);
            st().push(f.getIntValue("_user"), "cat_pay", "新的待付费用", "订单 " + o.getString("Number") + " 产生" + f.getString("Type") + " " + f.getString("Amount") + " 元", Store.ext("fee", f.getIntValue("Id")));
            return f;
        });

        // after-sales and invoices
        office.put("as-audit", r -> {
            JSONObject a = afterSale(r);
            if (!"progress".equals(a.getString("Status"))) {
                throw fail(r, "only requests in progress", "only requests in progress");
            }
            a.put("AuditTime", st().now());
            if ("approve".equals(r.s("Result"))) {
                boolean ret = "return".equals(a.getString("Type"));
                a.put("Status", ret ? "waitreturn" : "waitrefund");
                a.put("ReturnDeadline", st().now() + st().settings.getLongValue("ReturnDays") * 86_400_000L);
            } else {
                a.put("Status", "cancel");
                a.put("CancelType", "reject");
                a.put("ManagerRemark", r.need("Remark", "请填写拒绝原因", "Remark is needed"));
            }
            st().push(a.getIntValue("_user"), "cat_aftersale", "售后单审核结果", "售后单 " + a.getString("Number") + "：" + ("cancel".equals(a.getString("Status")) ? "审核未通过" : "审核通过"), Store.ext("aftersale", a.getIntValue("Id")));
            return a;
        });
        office.put("refund", r -> {
            JSONObject a = afterSale(r);
            if (!a.getString("Status").matches("waitrefund|returning")) {
                throw fail(r, "only requests waiting for a refund or returned goods", "only requests waiting for a refund or returned goods");
            }
            BigDecimal amount = r.s("Amount") == null ? dec(a.getString("RefundFee")) : dec(r.s("Amount"));
            if (amount.signum() <= 0 || amount.compareTo(dec(a.getString("RefundFee"))) > 0) {
                throw fail(r, "amount must be above 0 and at most the requested fee", "amount must be above 0 and at most the requested fee");
            }
            a.put("Status", "refunded");
            a.put("ApRefundFee", money(amount));
            a.put("RefundTime", st().now());
            a.put("ManagerRemark", r.s("Remark"));
            if (a.getJSONArray("Routes") != null) {
                st().track(a, "商家已签收退货");
            }
            st().bill(st().users.get(a.getIntValue("_user")), "售后退款 " + a.getString("Number"), amount, "in");
            st().push(a.getIntValue("_user"), "cat_aftersale", "退款成功", "售后单 " + a.getString("Number") + " 已退款 " + money(amount) + " 元至账户余额", Store.ext("aftersale", a.getIntValue("Id")));
            return a;
        });
        office.put("invoice", r -> {
            JSONObject o = order(r);
            if (!o.getString("Status").matches("waitship|waitreceipt|complete")) {
                throw fail(r, "only paid orders are invoiced", "only paid orders are invoiced");
            }
            String kind = r.s("Kind") == null ? "E" : r.s("Kind"), type = r.s("InvoiceType") == null ? "common" : r.s("InvoiceType");
            JSONObject u = st().users.get(o.getIntValue("_user")), i = new JSONObject(true);
            JSONObject apply = u.getJSONObject("Apply");
            i.put("Id", st().next("invoice"));
            i.put("_user", u.getIntValue("Id"));
            i.put("OrderId", o.getIntValue("Id"));
            i.put("OrderNumber", o.getString("Number"));
            i.put("InvoiceNumber", String.format("%08d", 10_000_000 + i.getIntValue("Id")));
            i.put("Kind", kind);
            i.put("Type", kind + "-" + type);
            i.put("TypeName", Store.list(st().settings, "InvoiceTypes").stream().filter(t -> t.getString("Id").equals(type)).map(t -> t.getString("Name")).findFirst().orElse(type));
            i.put("Title", r.s("Title") != null ? r.s("Title") : apply != null && !apply.getString("InvoiceName").isEmpty() ? apply.getString("InvoiceName") : u.getString("Name"));
            i.put("Amount", money(r.s("Amount") == null ? dec(o.getString("ProductTotalFee")) : dec(r.s("Amount"))));
            i.put("InvoiceDate", st().now());
            if ("E".equals(kind)) {
                i.put("InvoiceUrl", st().keep(new Store.Blob("invoice-" + i.getString("InvoiceNumber") + ".pdf", "application/pdf",
                        Store.pdf("Invoice " + i.getString("InvoiceNumber"), "Order " + o.getString("Number"), "Amount CNY " + i.getString("Amount"), "Date " + time(st().now())))));
            } else {
                JSONObject e = st().express(r, r.s("ExpressId") == null ? "1" : r.s("ExpressId"));
                i.put("Express", e);
                i.put("ExpressNumber", r.s("ExpressNumber") == null ? "SF" + (1_000_000_000L + i.getIntValue("Id")) : r.s("ExpressNumber"));
                st().track(i, "发票已寄出，" + e.getString("Name") + " " + i.getString("ExpressNumber"));
            }
            st().invoices.put(i.getIntValue("Id"), i);
            st().push(u.getIntValue("Id"), "cat_order", "发票已开具", "订单 " + o.getString("Number") + " 的发票已开具", Store.ext("invoice", i.getIntValue("Id")));
            return i;
        });
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject user(Req r) {
        JSONObject u = r.s("MemberId") != null ? st().users.get(r.i("MemberId", 0)) : st().userByAccount(r.s("Account"));
        if (u == null) {
            throw fail(r, "member not found (MemberId or Account)", "member not found (MemberId or Account)");
        }
        return u;
    }

    private JSONObject order(Req r) {
        JSONObject o = r.s("Number") != null ? st().orders.values().stream().filter(x -> x.getString("Number").equals(r.s("Number"))).findFirst().orElse(null)
                : st().orders.get(r.i("OrderId", r.i("Id", 0)));
        if (o == null) {
            throw fail(r, "order not found (OrderId or Number)", "order not found (OrderId or Number)");
        }
        return o;
    }

    private JSONObject afterSale(Req r) {
        JSONObject a = st().afterSales.get(r.i("Id", 0));
        if (a == null) {
            throw fail(r, "no such after-sales request", "no such after-sales request");
        }
        return a;
    }

    /** Approves (settles) or refuses an open payment, found by OutTradeNo or by the order it pays. */
    private Object settleOrVoid(Req r, String channels) {
        JSONObject p = r.s("OutTradeNo") != null ? st().payments.get(r.s("OutTradeNo"))
                : st().payments.values().stream().filter(x -> "order".equals(x.getString("Kind")) && x.getJSONArray("Ids").contains(order(r).getIntValue("Id"))
                && "pending".equals(x.getString("Status"))).reduce((a, b) -> b).orElse(null);
        if (p == null || !"pending".equals(p.getString("Status")) || !p.getString("Channel").matches(channels)) {
            throw fail(r, "no open " + channels + " payment", "no open " + channels + " payment");
        }
        if ("reject".equals(r.s("Result"))) {
            st().voidPayment(p, "rejected");
        } else {
            st().settle(p);
        }
        return p;
    }

    /** Ships goods of a paid order: Items=orderProductId:qty,... (default: all not yet shipped). */
    private Object ship(Req r) {
        JSONObject o = order(r);
        if (!o.getString("Status").matches("waitship|waitreceipt")) {
            throw fail(r, "only orders waiting for shipment", "only orders waiting for shipment");
        }
        Map<Integer, Integer> left = new java.util.LinkedHashMap<>();
        for (JSONObject it : Store.list(o, "Items")) {
            int shipped = st().shipments.values().stream().filter(s -> s.getIntValue("OrderId") == o.getIntValue("Id")).flatMap(s -> Store.list(s, "Items").stream())
                    .filter(sp -> sp.getIntValue("OrderProductId") == it.getIntValue("Id")).mapToInt(sp -> sp.getIntValue("ShipQuantity")).sum();
            double refunded = st().afterSales.values().stream().filter(a -> !"cancel".equals(a.getString("Status"))).flatMap(a -> Store.list(a, "Items").stream())
                    .filter(x -> "order".equals(x.getString("Kind")) && x.getIntValue("RefId") == it.getIntValue("Id")).mapToDouble(x -> x.getDoubleValue("Qty")).sum();
            left.put(it.getIntValue("Id"), (int) Math.floor(it.getIntValue("BuyQuantity") - shipped - refunded));
        }
        Map<Integer, Integer> ship = new java.util.LinkedHashMap<>();
        if (r.s("Items") == null) {
            left.forEach((k, v) -> {
                if (v > 0) {
                    ship.put(k, v);
                }
            });
        } else {
            for (String item : r.s("Items").split(",")) {
                String[] kv = item.split(":");
                ship.put(Integer.parseInt(kv[0].trim()), Integer.parseInt(kv[1].trim()));
            }
        }
        BigDecimal goods = BigDecimal.ZERO;
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Integer> e : ship.entrySet()) {
            if (!left.containsKey(e.getKey()) || e.getValue() <= 0 || e.getValue() > left.get(e.getKey())) {
                throw fail(r, "bad quantity for order product " + e.getKey(), "bad quantity for order product " + e.getKey());
            }
            JSONObject sp = new JSONObject(true);
            sp.put("Id", st().next("shipProduct"));
            sp.put("OrderProductId", e.getKey());
            sp.put("ShipQuantity", e.getValue());
            items.add(sp);
            JSONObject it = Store.list(o, "Items").stream().filter(x -> x.getIntValue("Id") == e.getKey()).findFirst().get();
            goods = goods.add(dec(it.getString("BuyPrice")).multiply(BigDecimal.valueOf(e.getValue())));
        }
        if (items.isEmpty()) {
            throw fail(r, "nothing left to ship", "nothing left to ship");
        }
        JSONObject s = new JSONObject(true), e = st().express(r, r.s("ExpressId") == null ? "1" : r.s("ExpressId"));
        s.put("Id", st().next("shipment"));
        s.put("Number", st().number("SH"));
        s.put("OrderId", o.getIntValue("Id"));
        s.put("_user", o.getIntValue("_user"));
        s.put("Status", "waitreceipt");
        s.put("ShipTime", st().now());
        BigDecimal fee = dec(r.s("Fee"));
        BigDecimal due = ("COD".equals(o.getString("PayType")) ? goods : BigDecimal.ZERO).add(fee);
        s.put("Fee", money(fee));
        s.put("Due", money(due));
        s.put("Paid", due.signum() == 0);
        s.put("Express", e);
        s.put("ExpressNumber", r.s("ExpressNumber") == null ? "SF" + (2_000_000_000L + s.getIntValue("Id")) : r.s("ExpressNumber"));
        st().track(s, "商家已发货，" + e.getString("Name") + " " + s.getString("ExpressNumber"));
        s.put("Items", items);
        JSONArray attachments = new JSONArray();
        if (r.i("Attachment", 0) == 1) {
            JSONObject a = new JSONObject(true);
            a.put("Name", "delivery-note-" + s.getString("Number") + ".pdf");
            a.put("Url", st().keep(new Store.Blob(a.getString("Name"), "application/pdf", Store.pdf("Delivery note " + s.getString("Number"), "Order " + o.getString("Number"),
                    items.stream().map(x -> "item " + ((JSONObject) x).getIntValue("OrderProductId") + " x " + ((JSONObject) x).getIntValue("ShipQuantity")).collect(Collectors.joining(", "))))));
            attachments.add(a);
        }
        s.put("Attachment", attachments);
        st().shipments.put(s.getIntValue("Id"), s);
        o.put("ShipTime", st().now());
        if (left.entrySet().stream().allMatch(x -> x.getValue() - ship.getOrDefault(x.getKey(), 0) <= 0)) {
            o.put("Status", "waitreceipt");
        }
        st().push(o.getIntValue("_user"), "cat_order", "订单已发货", "订单 " + o.getString("Number") + " 已发货，" + e.getString("Name") + " " + s.getString("ExpressNumber"), Store.ext("order", o.getIntValue("Id")));
        return s;
    }
}
