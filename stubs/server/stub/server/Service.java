package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
 * Backend stand-in routes for after-sales (goods that may be returned, confirm, create, records,
 * cancel, returns, courier) and issued invoices.
 */
final class Service extends BackendServer.Routes {

    Service(BackendServer server) {
        super(server);
    }

    @Override
    void register(Map<String, Route> api) {
        api.put("api/after-sales/index", r -> {
            String number = r.s("Number");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : Store.newestFirst(Store.mine(st().orders.values(), r, o -> o.getString("Status").matches("waitship|waitreceipt|complete")
                    && (number == null || o.getString("Number").contains(number.trim()))))) {
                JSONObject v = returnable(o);
                if (!v.getJSONArray("OrderShipAfSales").isEmpty() || !v.getJSONArray("OrderProductAfSales").isEmpty()) {
                    out.add(v);
                }
            }
            return Store.page(out, r);
        });
        api.put("api/after-sales/confirm", r -> {
            List<JSONObject> sel = selection(r);
            JSONObject v = new JSONObject(true);
            JSONArray types = new JSONArray();
            for (String t : types(sel)) {
                types.add(Trade.pick(st().vt(r, t), "text", "value"));
            }
            v.put("TypeList", types);
            Map<Integer, JSONObject> byOrder = new LinkedHashMap<>();
            for (JSONObject s : sel) {
                JSONObject o = st().orders.get(s.getIntValue("OrderId"));
                JSONObject ov = byOrder.computeIfAbsent(o.getIntValue("Id"), k -> {
                    JSONObject x = new JSONObject(true);
                    x.put("OrderId", o.getIntValue("Id"));
                    x.put("OrderNumber", o.getString("Number"));
                    x.put("Ships", new JSONArray());
                    return x;
                });
                JSONObject ship = Store.list(ov, "Ships").stream().filter(x -> x.getIntValue("ShipId") == s.getIntValue("ShipId")).findFirst().orElse(null);
                if (ship == null) {
                    ship = new JSONObject(true);
                    ship.put("ShipId", s.getIntValue("ShipId"));
                    ship.put("ShipNumber", s.getString("ShipNumber"));
                    ship.put("Products", new JSONArray());
                    ov.getJSONArray("Ships").add(ship);
                }
                ship.getJSONArray("Products").add(product(s));
            }
            v.put("OrderAfterSales", new ArrayList<>(byOrder.values()));
            return v;
        });
        api.put("api/after-sales/create", r -> {
            List<JSONObject> sel = selection(r);
            String type = r.s("Type");
            if (!types(sel).contains(type)) {
                throw fail(r, "请选择售后类型", "Please choose a service type");
            }
            String reason = r.s("RefundReasonId");
            if (Store.list(st().settings, "RefundReasons").stream().noneMatch(x -> x.getString("value").equals(reason))) {
                throw fail(r, "请选择退款原因", "Please choose a reason");
            }
            BigDecimal total = sel.stream().map(s -> dec(s.getString("RefundFee"))).reduce(BigDecimal.ZERO, BigDecimal::add), fee = dec(r.s("RefundFee"));
            if (fee.signum() <= 0 || fee.compareTo(total) > 0) {
                throw fail(r, "退款金额需大于0且不超过" + money(total), "The amount must be above 0 and at most " + money(total));
            }
            JSONObject a = new JSONObject(true);
            a.put("Id", st().next("aftersale"));
            a.put("Number", st().number("AS"));
            a.put("_user", r.uid());
            a.put("Type", type);
            a.put("Status", "progress");
            a.put("RefundReasonId", reason);
            a.put("RefundRemark", r.s("RefundRemark") == null ? "" : r.s("RefundRemark"));
            a.put("RefundFee", money(fee));
            a.put("Certificate", r.json.getJSONArray("Certificate") == null ? new JSONArray() : r.json.getJSONArray("Certificate"));
            for (JSONObject s : sel) {
                s.put("Id", st().next("aftersaleProduct"));
            }
            a.put("Items", sel);
            a.put("CreateTime", st().now());
            st().afterSales.put(a.getIntValue("Id"), a);
            JSONObject v = new JSONObject(true);
            v.put("Id", a.getIntValue("Id"));
            v.put("Number", a.getString("Number"));
            return v;
        });
        api.put("api/after-sales/records", r -> {
            String status = r.s("Status"), number = r.s("Number");
            return Store.page(Store.newestFirst(Store.mine(st().afterSales.values(), r, a -> ("progress".equals(status) ? !a.getString("Status").matches("refunded|cancel")
                    : status == null || status.isEmpty() || status.equals(a.getString("Status")))
                    && (number == null || a.getString("Number").contains(number.trim()) || orderNumbers(a).stream().anyMatch(n -> n.contains(number.trim())))))
                    .stream().map(a -> record(r, a, false)).collect(Collectors.toList()), r);
        });
        api.put("api/after-sales/record-detail", r -> record(r, Store.owned(st().afterSales, r.s("Id"), r), true));
        api.put("api/after-sales/statistics", r -> {
            JSONObject v = new JSONObject(true);
            v.put("progress", String.valueOf(Store.mine(st().afterSales.values(), r, a -> !a.getString("Status").matches("refunded|cancel")).size()));
            return v;
        });
        api.put("api/after-sales/cancel", r -> {
            JSONObject a = Store.owned(st().afterSales, r.s("Id"), r);
            if (!canCancel(a)) {
                throw fail(r, "该售后单当前不能取消", "This request can no longer be cancelled");
            }
            a.put("Status", "cancel");
            a.put("CancelType", "user");
            return new JSONObject();
        });
        api.put("api/after-sales/return-info", r -> {
            JSONObject v = new JSONObject(true);
            v.put("ReturnAddress", st().settings.getJSONObject("ReturnAddress"));
            v.put("DeliveryMethodList", st().settings.getJSONArray("ReturnMethods").stream().map(m -> Trade.pick(st().vt(r, (String) m), "value", "text")).collect(Collectors.toList()));
            return v;
        });
        api.put("api/after-sales/return-product", r -> {
            JSONObject a = Store.owned(st().afterSales, r.s("Id"), r);
            if (!"waitreturn".equals(a.getString("Status"))) {
                throw fail(r, "该售后单当前不需要退货", "This request is not waiting for a return");
            }
            String method = r.s("DeliveryMethod");
            if ("admin".equals(method)) {
                JSONObject pa = r.json.getJSONObject("PickupAddress");
                if (pa == null || isBlank(pa.getString("Name")) || isBlank(pa.getString("Mobile")) || isBlank(pa.getString("Address"))) {
                    throw fail(r, "请选择取件地址", "Please choose a pickup address");
                }
                st().checkRegions(r, pa.getString("ProvinceId"), pa.getString("CityId"), pa.getString("DistrictId"), pa.getString("StreetId"));
                a.put("PickupAddress", pa);
                a.put("PickupTime", r.need("PickupTime", "请选择取件时间", "Please choose a pickup time"));
            } else if ("express".equals(method)) {
                setExpress(r, a);
            } else {
                throw fail(r, "请选择退货方式", "Please choose how to return the goods");
            }
            a.put("DeliveryMethod", method);
            // the goods are on their way back (picked up or sent); the shop refunds once they arrive
            a.put("Status", "returning");
            a.put("ReturnTime", st().now());
            return new JSONObject();
        });
        api.put("api/after-sales/modify-express-number", r -> {
            JSONObject a = Store.owned(st().afterSales, r.s("Id"), r);
            if (a.getString("Status").matches("refunded|waitrefund|cancel")) {
                throw fail(r, "当前不能修改物流信息", "The tracking details can no longer be changed");
            }
            setExpress(r, a);
            return new JSONObject();
        });
        api.put("api/after-sales/logistics", r -> {
            JSONObject a = Store.owned(st().afterSales, r.s("Id"), r);
            return new Trade(server).logistics(r, a.getJSONObject("Express"), a.getString("ExpressNumber"), a.getJSONArray("Routes"), "refunded".equals(a.getString("Status")));
        });
        api.put("api/after-sales/refund-reason-list", r -> st().settings.getJSONArray("RefundReasons"));
        api.put("api/after-sales/express-list", r -> Store.list(st().settings, "Express").stream().map(e -> Trade.pick(e, "text", "value")).collect(Collectors.toList()));

        // invoices
        api.put("api/invoice/list", r -> {
            String number = r.s("OrderNumber");
            return Store.page(Store.newestFirst(Store.mine(st().invoices.values(), r, i -> number == null || number.isEmpty() || i.getString("OrderNumber").equals(number.trim())))
                    .stream().map(i -> invoice(r, i, false)).collect(Collectors.toList()), r);
        });
        api.put("api/invoice/view", r -> invoice(r, Store.owned(st().invoices, r.s("Id"), r), true));
        api.put("api/invoice/send-email", r -> {
            JSONObject i = Store.owned(st().invoices, r.s("Id"), r);
            String email = r.s("Email");
            if (email == null || !email.trim().matches(Accounts.EMAIL)) {
                throw fail(r, "请输入正确的邮箱", "Please enter a valid e-mail address");
            }
            if (!"E".equals(i.getString("Kind"))) {
                throw fail(r, "纸质发票不能发送邮件", "Paper invoices cannot be e-mailed");
            }
            JSONObject mail = new JSONObject(true);
            mail.put("Kind", "invoice");
            mail.put("Target", email.trim());
            mail.put("InvoiceNumber", i.getString("InvoiceNumber"));
            mail.put("Url", i.getString("InvoiceUrl"));
            mail.put("Time", time(st().now()));
            st().outbox.add(mail);
            return new JSONObject();
        });
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- what may be returned

    private double reserved(String kind, int refId) {
        return st().afterSales.values().stream().filter(a -> !"cancel".equals(a.getString("Status")))
                .flatMap(a -> Store.list(a, "Items").stream()).filter(i -> kind.equals(i.getString("Kind")) && i.getIntValue("RefId") == refId)
                .mapToDouble(i -> i.getDoubleValue("Qty")).sum();
    }

    private double allowedUnshipped(JSONObject o, JSONObject item) {
        if (dec(o.getString("PaidFee")).signum() <= 0) {
            return 0;
        }
        int shipped = st().shipments.values().stream().filter(s -> s.getIntValue("OrderId") == o.getIntValue("Id"))
                .flatMap(s -> Store.list(s, "Items").stream()).filter(sp -> sp.getIntValue("OrderProductId") == item.getIntValue("Id"))
                .mapToInt(sp -> sp.getIntValue("ShipQuantity")).sum();
        return item.getIntValue("BuyQuantity") - shipped - reserved("order", item.getIntValue("Id"));
    }

    private double allowedShipped(JSONObject sp) {
        return sp.getIntValue("ShipQuantity") - reserved("ship", sp.getIntValue("Id"));
    }

    private static JSONObject item(JSONObject o, int orderProductId) {
        return Store.list(o, "Items").stream().filter(i -> i.getIntValue("Id") == orderProductId).findFirst().orElse(null);
    }

    private static JSONObject goods(JSONObject item) {
        JSONObject g = Trade.pick(item, "ProductId", "Name", "CoverImage", "BuyPrice", "BuyQuantity", "UnitName", "Specs");
        return g;
    }

    /** An order's goods that may still be returned, as ResASOrderListInfo reads it. */
    private JSONObject returnable(JSONObject o) {
        JSONObject v = new JSONObject(true);
        v.put("Id", String.valueOf(o.getIntValue("Id")));
        v.put("Number", o.getString("Number"));
        v.put("CreateTime", time(o.getLongValue("CreateTime")));
        JSONArray ships = new JSONArray(), unshipped = new JSONArray();
        for (JSONObject s : new Trade(server).shipmentsOf(o)) {
            JSONArray products = new JSONArray();
            for (JSONObject sp : Store.list(s, "Items")) {
                if (allowedShipped(sp) > 0) {
                    JSONObject p = new JSONObject(true);
                    p.put("Id", sp.getIntValue("Id"));
                    p.put("AllowedReturn", allowedShipped(sp));
                    p.put("OrderProduct", goods(item(o, sp.getIntValue("OrderProductId"))));
                    products.add(p);
                }
            }
            if (!products.isEmpty()) {
                JSONObject sv = new JSONObject(true);
                sv.put("Id", s.getIntValue("Id"));
                sv.put("Number", s.getString("Number"));
                sv.put("CreateTime", time(s.getLongValue("ShipTime")));
                sv.put("ShipProductAfterSales", products);
                ships.add(sv);
            }
        }
        for (JSONObject it : Store.list(o, "Items")) {
            if (allowedUnshipped(o, it) > 0) {
                JSONObject p = goods(it);
                p.put("Id", String.valueOf(it.getIntValue("Id")));
                p.put("AllowedReturn", allowedUnshipped(o, it));
                unshipped.add(p);
            }
        }
        v.put("OrderShipAfSales", ships);
        v.put("OrderProductAfSales", unshipped);
        return v;
    }

    /** The goods chosen in an after-sales body ({"OrderAfSales":{"ID_n":qty}, "ShipAfterSales":{...}}), each checked. */
    private List<JSONObject> selection(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (String kind : new String[]{"order", "ship"}) {
            JSONObject map = r.json == null ? null : r.json.getJSONObject("order".equals(kind) ? "OrderAfSales" : "ShipAfterSales");
            for (String key : map == null ? List.<String>of() : map.keySet()) {
                int id = Integer.parseInt(key.replace("ID_", ""));
                double qty = map.getDoubleValue(key);
                JSONObject s = new JSONObject(true), o = null, it = null, ship = null;
                double allowed = 0;
                if ("order".equals(kind)) {
                    for (JSONObject x : Store.mine(st().orders.values(), r, x -> true)) {
                        if (item(x, id) != null) {
                            o = x;
                            it = item(x, id);
                            allowed = allowedUnshipped(o, it);
                        }
                    }
                } else {
                    for (JSONObject x : Store.mine(st().shipments.values(), r, x -> true)) {
                        for (JSONObject sp : Store.list(x, "Items")) {
                            if (sp.getIntValue("Id") == id) {
                                ship = x;
                                o = st().orders.get(x.getIntValue("OrderId"));
                                it = item(o, sp.getIntValue("OrderProductId"));
                                allowed = allowedShipped(sp);
                            }
                        }
                    }
                }
                if (it == null || qty <= 0 || qty > allowed || !o.getString("Status").matches("waitship|waitreceipt|complete")) {
                    throw fail(r, "所选商品数量超出可售后数量", "The chosen quantity is more than may be returned");
                }
                s.put("Kind", kind);
                s.put("RefId", id);
                s.put("Qty", qty);
                s.put("OrderId", o.getIntValue("Id"));
                s.put("OrderNumber", o.getString("Number"));
                s.put("ShipId", ship == null ? 0 : ship.getIntValue("Id"));
                s.put("ShipNumber", ship == null ? "" : ship.getString("Number"));
                s.put("Item", it);
                s.put("RefundFee", money(dec(it.getString("BuyPrice")).multiply(BigDecimal.valueOf(qty))));
                out.add(s);
            }
        }
        if (out.isEmpty()) {
            throw fail(r, "请选择售后商品", "Please choose goods");
        }
        return out;
    }

    /** Refund only for goods not shipped; return or compensation for shipped goods. */
    private static List<String> types(List<JSONObject> sel) {
        boolean unshipped = sel.stream().anyMatch(s -> "order".equals(s.getString("Kind")));
        return unshipped ? List.of("refund") : List.of("return", "indemnity", "refund");
    }

    private static JSONObject product(JSONObject s) {
        JSONObject it = s.getJSONObject("Item");
        JSONObject p = Trade.pick(it, "BuyPrice", "BuyQuantity", "CoverImage", "Name", "ProductId", "ProductNumber", "SkuNumber", "SpecType", "UnitId", "UnitName", "Weight", "Specs");
        p.put("OrderId", s.getIntValue("OrderId"));
        p.put("OrderNumber", s.getString("OrderNumber"));
        p.put("OrderProductId", String.valueOf(it.getIntValue("Id")));
        p.put("SkuId", String.valueOf(it.getIntValue("SkuId")));
        p.put("ShipId", s.getIntValue("ShipId"));
        p.put("ShipNumber", s.getString("ShipNumber"));
        p.put("ShipProductId", "ship".equals(s.getString("Kind")) ? String.valueOf(s.getIntValue("RefId")) : "");
        p.put("ReturnQuantity", s.getDoubleValue("Qty"));
        p.put("RefundFee", s.getString("RefundFee"));
        return p;
    }

    // ---------------------------------------------------------------- records

    private List<String> orderNumbers(JSONObject a) {
        return Store.list(a, "Items").stream().map(i -> i.getString("OrderNumber")).distinct().collect(Collectors.toList());
    }

    private static boolean canCancel(JSONObject a) {
        return a.getString("Status").matches("progress|waitreturn");
    }

    private long returnCountdown(JSONObject a) {
        return "waitreturn".equals(a.getString("Status")) ? Math.max(0, (a.getLongValue("ReturnDeadline") - st().now()) / 1000) : 0;
    }

    private void setExpress(Req r, JSONObject a) {
        JSONObject express = st().express(r, r.s("ExpressId"));
        a.put("Express", express);
        a.put("ExpressNumber", r.need("ExpressNumber", "请填写快递单号", "Please enter the tracking number"));
        a.remove("Routes");
        st().track(a, "买家已寄出，" + express.getString("Name") + " " + a.getString("ExpressNumber"));
    }

    private JSONObject record(Req r, JSONObject a, boolean detail) {
        JSONObject v = new JSONObject(true);
        v.put("Id", a.getIntValue("Id"));
        v.put("Number", a.getString("Number"));
        v.put("Type", st().vt(r, a.getString("Type")));
        v.put("Status", st().vt(r, a.getString("Status")));
        String reason = a.getString("RefundReasonId");
        v.put("RefundReason", Store.list(st().settings, "RefundReasons").stream().filter(x -> x.getString("value").equals(reason)).findFirst().orElse(new JSONObject()));
        v.put("RefundFee", a.getString("RefundFee"));
        v.put("ApRefundFee", a.getString("ApRefundFee") == null ? "0.00" : a.getString("ApRefundFee"));
        v.put("CreateTime", time(a.getLongValue("CreateTime")));
        v.put("AuditTime", time(a.getLongValue("AuditTime")));
        v.put("RefundRemark", a.getString("RefundRemark"));
        v.put("IsCanCancel", canCancel(a) ? 1 : 0);
        JSONObject o = st().orders.get(Store.list(a, "Items").get(0).getIntValue("OrderId"));
        v.put("AfterSaleValid", "cancel".equals(a.getString("Status")) && (!returnable(o).getJSONArray("OrderShipAfSales").isEmpty()
                || !returnable(o).getJSONArray("OrderProductAfSales").isEmpty()) ? 1 : 0);
        v.put("ComplaintNumber", "");
        v.put("OrderNumbers", orderNumbers(a));
        v.put("Certificate", a.getJSONArray("Certificate"));
        JSONArray products = new JSONArray();
        for (JSONObject s : Store.list(a, "Items")) {
            JSONObject p = product(s);
            p.put("Id", s.getIntValue("Id"));
            p.put("AfterSaleId", a.getIntValue("Id"));
            p.put("AfterSaleNumber", a.getString("Number"));
            p.put("ProductId", Integer.parseInt(p.getString("ProductId")));
            p.put("ActualQuantity", s.getDoubleValue("Qty"));
            products.add(p);
        }
        v.put("AfterSaleProducts", products);
        if (detail) {
            v.put("DeliveryMethod", a.getString("DeliveryMethod") == null ? null : st().vt(r, a.getString("DeliveryMethod")));
            v.put("Express", a.getJSONObject("Express"));
            v.put("ExpressNumber", a.getString("ExpressNumber"));
            v.put("PickupTime", a.getString("PickupTime"));
            JSONObject pa = a.getJSONObject("PickupAddress");
            if (pa != null) {
                JSONObject pv = new JSONObject(true);
                String complete = "";
                for (String level : new String[]{"Province", "City", "District", "Street"}) {
                    JSONObject ref = st().regionRef(pa.getIntValue(level + "Id"));
                    ref.put("Id", String.valueOf(ref.getIntValue("Id")));
                    pv.put(level, ref);
                    complete += ref.getString("Name");
                }
                pv.put("Address", pa.getString("Address"));
                pv.put("CompleteAddress", complete + pa.getString("Address") + " " + pa.getString("Name") + " " + pa.getString("Mobile"));
                v.put("PickupAddress", pv);
            }
            v.put("ManagerRemark", a.getString("ManagerRemark"));
            v.put("CancelType", a.getString("CancelType") == null ? null : st().vt(r, a.getString("CancelType")));
            v.put("CancelCountdown", returnCountdown(a));
            v.put("RefundTime", time(a.getLongValue("RefundTime")));
            v.put("ReturnBalance", a.getString("ApRefundFee"));
            v.put("RefundCertificate", a.getJSONArray("RefundCertificate") == null ? new JSONArray() : a.getJSONArray("RefundCertificate"));
        }
        return v;
    }

    // ---------------------------------------------------------------- invoices

    private JSONObject invoice(Req r, JSONObject i, boolean detail) {
        JSONObject v = Trade.pick(i, "Id", "InvoiceNumber", "OrderNumber", "Amount", "Type");
        v.put("InvoiceTitle", i.getString("Title"));
        v.put("InvoiceDate", time(i.getLongValue("InvoiceDate")));
        v.put("TypeText", st().text(r, i.getString("Kind")) + " · " + i.getString("TypeName"));
        if (detail) {
            v.put("InvoiceUrl", i.getString("InvoiceUrl"));
            JSONObject e = i.getJSONObject("Express");
            v.put("ExpressName", e == null ? "" : e.getString("Name"));
            v.put("ExpressNumber", i.getString("ExpressNumber"));
            if (e != null) {
                JSONObject l = new JSONObject(true);
                l.put("com", e.getString("Name"));
                l.put("num", i.getString("ExpressNumber"));
                l.put("state", st().text(r, "shipping"));
                l.put("routes", i.getJSONArray("Routes"));
                v.put("Logistics", l);
            }
        }
        return v;
    }
}
