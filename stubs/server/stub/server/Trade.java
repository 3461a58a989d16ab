/*
 * Maps each call path to a handler that reads and changes the shared in-memory Store through st(),
 * and answers with JSON views built from its records. Cart and order calls pass every SKU through
 * line(), which checks status, minimum quantity, stock and required attributes. An order is built
 * with createOrder() and stored with place() only after the client's confirmed total matches;
 * place() takes the stock and drops the cart rows used. Payment calls gather the caller's payable
 * bills with targets() and branch on PayType.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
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
 * Backend stand-in routes for the catalogue, the cart, orders, shipments, other fees and payment.
 */
final class Trade extends BackendServer.Routes {

    Trade(BackendServer server) {
        super(server);
    }

    @Override
    void register(Map<String, Route> api) {
        // catalogue
        api.put("api/product/nav-list", r -> st().categories.values().stream().filter(c -> !c.containsKey("ParentId"))
                .map(c -> pick(c, "Id", "Name")).collect(Collectors.toList()));
        api.put("api/product/nav-banner-list", this::navBanners);
        api.put("api/product/product-list", r -> {
            String name = r.s("Name");
            int cat = r.i("CategoryId", 0), tag = r.i("TagId", 0);
            return Store.page(st().products.values().stream()
                    .filter(p -> name == null || p.getString("Name").toLowerCase().contains(name.trim().toLowerCase()))
                    .filter(p -> cat == 0 || p.getIntValue("CategoryId") == cat || st().categories.get(p.getIntValue("CategoryId")).getIntValue("ParentId") == cat)
                    .filter(p -> tag == 0 || p.getJSONArray("TagIds").contains(tag))
                    .map(p -> productListView(st(), p)).collect(Collectors.toList()), r);
        });
        api.put("api/product/product-detail", r -> productDetail(r, product(r, r.i("Id", 0))));
        api.put("api/product/product-sku-list", r -> productDetail(r, product(r, r.i("Id", 0))));

        // cart
        api.put("api/shopping-cart/add-product", r -> {
            r.member();
            JSONObject attr = r.json == null ? null : r.json.getJSONObject("Attr");
            JSONObject line = line(r, r.i("SkuId", 0), r.i("Quantity", 0), attr);
            JSONObject row = null;
            for (JSONObject c : Store.mine(st().carts.values(), r, c -> true)) {
                if (c.getIntValue("SkuId") == r.i("SkuId", 0) && c.getJSONObject("Attr").equals(line.getJSONObject("Attr"))) {
                    row = c;
                }
            }
            if (row == null) {
                row = new JSONObject(true);
                row.put("Id", st().next("cart"));
                row.put("_user", r.uid());
                row.put("SkuId", r.i("SkuId", 0));
                row.put("Attr", line.getJSONObject("Attr"));
                row.put("AddTime", st().now());
                st().carts.put(row.getIntValue("Id"), row);
            } else {
                line(r, row.getIntValue("SkuId"), row.getIntValue("Quantity") + r.i("Quantity", 0), row.getJSONObject("Attr"));
            }
            row.put("Quantity", row.getIntValue("Quantity") + r.i("Quantity", 0));
            return cartView(r, row);
        });
        api.put("api/shopping-cart/product-list", r -> Store.page(Store.newestFirst(Store.mine(st().carts.values(), r, c -> true)).stream()
                .map(c -> cartView(r, c)).sorted(Comparator.comparingInt(c -> c.getIntValue("IsExpired"))).collect(Collectors.toList()), r));
        api.put("api/shopping-cart/modify-quantity", r -> {
            JSONObject row = Store.owned(st().carts, r.s("Id"), r);
            int qty = r.i("Quantity", 0);
            if (qty < 1) {
                throw fail(r, "数量不能小于1", "The quantity must be at least 1");
            }
            line(r, row.getIntValue("SkuId"), qty, row.getJSONObject("Attr"));
            row.put("Quantity", qty);
            return cartView(r, row);
        });
        api.put("api/shopping-cart/remove-product", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String id : r.list("Id[]")) {
                rows.add(Store.owned(st().carts, id, r));
            }
            if (rows.isEmpty()) {
                throw fail(r, "请选择商品", "Please choose goods");
            }
            rows.forEach(c -> st().carts.remove(c.getIntValue("Id")));
            return new JSONObject();
        });

        // orders
        api.put("api/order/confirm", r -> confirmView(r, lines(r)));
        api.put("api/order/again-confirm", r -> {
            r.member();
            JSONObject o = Store.owned(st().orders, r.s("Id"), r);
            List<JSONObject> lines = new ArrayList<>();
            for (JSONObject item : Store.list(o, "Items")) {
                lines.add(line(r, item.getIntValue("SkuId"), item.getIntValue("BuyQuantity"), item.getJSONObject("Attr")));
            }
            return confirmView(r, lines);
        });
        api.put("api/order/create", r -> {
            List<JSONObject> lines = lines(r);
            JSONObject o = createOrder(r, lines, r.s("DeliveryMethod"), r.s("AddressId"));
            if (dec(r.s("ConfirmTotalFee")).compareTo(dec(o.getString("ProductTotalFee"))) != 0) {
                throw fail(r, "商品价格已变动，请重新确认订单", "Prices have changed, please confirm the order again");
            }
            place(o, lines);
            return submitView(o);
        });
        api.put("api/order/index", r -> {
            String status = r.s("Status"), number = r.s("Number");
            return Store.page(Store.newestFirst(Store.mine(st().orders.values(), r, o -> (status == null || status.isEmpty() || status.equals(o.getString("Status")))
                    && (number == null || o.getString("Number").contains(number.trim())
                    || Store.list(o, "Items").stream().anyMatch(i -> i.getString("Name").contains(number.trim())))))
                    .stream().map(o -> orderView(r, o, false)).collect(Collectors.toList()), r);
        });
        api.put("api/order/detail", r -> orderView(r, Store.owned(st().orders, r.s("Id"), r), true));
        api.put("api/order/cancel", r -> {
            JSONObject o = Store.owned(st().orders, r.s("Id"), r);
            if (!o.getString("Status").matches("waitpay|waitaudit")) {
                throw fail(r, "订单当前不能取消", "This order can no longer be cancelled");
            }
            st().cancelOrder(o, "您已取消订单");
            return new JSONObject();
        });
        api.put("api/order/close", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (String id : r.list("Ids[]")) {
                JSONObject o = Store.owned(st().orders, id, r);
                if (!o.getString("Status").matches("cancel|complete")) {
                    throw fail(r, "只能删除已取消或已完成的订单", "Only cancelled or completed orders can be deleted");
                }
                list.add(o);
            }
            if (list.isEmpty()) {
                throw fail(r, "请选择订单", "Please choose orders");
            }
            list.forEach(o -> o.put("Deleted", true));
            return new JSONObject();
        });
        api.put("api/order/receipt", r -> {
            JSONObject o = Store.owned(st().orders, r.s("Id"), r);
            if (!"waitreceipt".equals(o.getString("Status"))) {
                throw fail(r, "订单当前不能确认收货", "This order cannot be confirmed as received now");
            }
            shipmentsOf(o).forEach(s -> receive(s));
            complete(o);
            return new JSONObject();
        });
        api.put("api/order/remind-ship", r -> {
            JSONObject o = Store.owned(st().orders, r.s("Id"), r);
            if (!"waitship".equals(o.getString("Status"))) {
                throw fail(r, "订单当前不能提醒发货", "This order is not waiting for shipment");
            }
            if (st().now() - o.getLongValue("RemindTime") < 3600_000L) {
                throw fail(r, "您已提醒过商家，请耐心等待", "You have already reminded the shop, please wait");
            }
            o.put("RemindTime", st().now());
            o.put("Reminders", o.getIntValue("Reminders") + 1);
            st().push(r.uid(), "cat_order", "已提醒商家发货", "订单 " + o.getString("Number") + " 已提醒商家尽快发货", Store.ext("order", o.getIntValue("Id")));
            return new JSONObject();
        });

        // shipments
        api.put("api/order-ship/index", r -> Store.page(shipmentsOf(Store.owned(st().orders, r.s("OrderId"), r)).stream()
                .map(s -> shipmentView(r, s)).collect(Collectors.toList()), r));
        api.put("api/order-ship/receipt", r -> {
            JSONObject s = Store.owned(st().shipments, r.s("Id"), r);
            if (!"waitreceipt".equals(s.getString("Status"))) {
                throw fail(r, "该发货单当前不能确认收货", "This shipment cannot be confirmed now");
            }
            receive(s);
            JSONObject o = st().orders.get(s.getIntValue("OrderId"));
            if ("waitreceipt".equals(o.getString("Status")) && shipmentsOf(o).stream().allMatch(x -> "complete".equals(x.getString("Status")))) {
                complete(o);
            }
            return new JSONObject();
        });
        api.put("api/order-ship/logistics", r -> {
            JSONObject s = Store.owned(st().shipments, r.s("Id"), r);
            return logistics(r, s.getJSONObject("Express"), s.getString("ExpressNumber"), s.getJSONArray("Routes"), "complete".equals(s.getString("Status")));
        });

        // other fees
        api.put("api/order-otherfee/index", r -> {
            String number = r.s("Number"), pay = r.s("PayStatus");
            return Store.page(Store.newestFirst(Store.mine(st().fees.values(), r, f -> (number == null || (f.getString("OrderNumber") + " " + f.getString("ShipNumber")).contains(number.trim()))
                    && (pay == null || pay.isEmpty() || pay.equals("paid") == "paid".equals(f.getString("PayStatus")))))
                    .stream().map(f -> feeView(r, f)).collect(Collectors.toList()), r);
        });
        api.put("api/order-otherfee/detail", r -> feeView(r, Store.owned(st().fees, r.s("Id"), r)));

        // payment
        api.put("api/pay/order-pay-info", r -> payInfo(r, "order", targets(r, "order")));
        api.put("api/pay/other-pay-info", r -> payInfo(r, "fee", targets(r, "fee")));
        api.put("api/pay/ship-pay-info", r -> payInfo(r, "ship", targets(r, "ship")));
        api.put("api/pay/order-pay", r -> pay(r, "order"));
        api.put("api/pay/other-pay", r -> pay(r, "fee"));
        api.put("api/pay/ship-pay", r -> pay(r, "ship"));
    }

    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject v = new JSONObject(true);
        for (String k : keys) {
            v.put(k, o.get(k));
        }
        return v;
    }

    // ---------------------------------------------------------------- catalogue

    private JSONObject product(Req r, int id) {
        JSONObject p = st().products.get(id);
        if (p == null) {
            throw fail(r, "商品不存在", "No such product");
        }
        return p;
    }

    static List<BigDecimal> prices(Store st, JSONObject p) {
        return Store.list(p, "Skus").stream().filter(s -> "active".equals(s.getString("Status"))).map(s -> dec(s.getString("Price"))).collect(Collectors.toList());
    }

    static JSONObject productListView(Store st, JSONObject p) {
        JSONObject v = new JSONObject(true);
        v.put("Id", p.getIntValue("Id"));
        v.put("Name", p.getString("Name"));
        v.put("CoverImage", p.getJSONArray("Images").getString(0));
        v.put("MinPrice", prices(st, p).stream().min(BigDecimal::compareTo).map(Store::money).orElse("0.00"));
        return v;
    }

    private Object productDetail(Req r, JSONObject p) {
        JSONObject v = productListView(st(), p);
        for (String k : new String[]{"CategoryId", "Number", "UnitId", "UnitName", "Description", "TagIds", "SellSpecs", "NoSellSpecs"}) {
            v.put(k, p.get(k));
        }
        v.put("Description", Store.escapeHtml(p.getString("Description")));
        v.put("Images", String.join(";", p.getJSONArray("Images").toJavaList(String.class)));
        v.put("Sort", p.getIntValue("Id"));
        v.put("SpecType", p.getJSONArray("SellSpecs").isEmpty() ? "single" : "many");
        JSONArray skus = new JSONArray();
        for (JSONObject s : Store.list(p, "Skus")) {
            JSONObject k = pick(s, "Id", "ProductId", "Status", "Stock", "IsEnableStock", "MinOrderQuantity", "Weight");
            k.put("Number", p.getString("Number") + "-" + s.getIntValue("Id"));
            k.put("CoverImage", v.getString("CoverImage"));
            k.put("StandardPrice", s.getString("Price"));
            k.put("Flag", s.getJSONArray("Values").stream().map(String::valueOf).collect(Collectors.joining("-")));
            JSONArray specs = new JSONArray();
            for (Object spec : specs(p, s, null)) {
                specs.add(pick((JSONObject) spec, "Name", "Value"));
            }
            k.put("Specs", specs);
            skus.add(k);
        }
        v.put("Skus", skus);
        return v;
    }

    private Object navBanners(Req r) {
        JSONObject cat = st().categories.get(r.i("NavId", 0));
        if (cat == null || cat.containsKey("ParentId")) {
            throw fail(r, "分类不存在", "No such category");
        }
        int limit = r.i("Limit", 8);
        JSONObject o = new JSONObject(true);
        JSONArray banners = new JSONArray();
        JSONObject b = cat.getJSONObject("Banner");
        if (b != null) {
            JSONObject v = new JSONObject(true);
            v.put("Image", b.getString("Image"));
            v.put("Type", "product");
            v.put("Value", b.getString("Product"));
            banners.add(v);
        }
        o.put("Banners", banners);
        List<JSONObject> inCat = st().products.values().stream()
                .filter(p -> st().categories.get(p.getIntValue("CategoryId")).getIntValue("ParentId") == cat.getIntValue("Id")).collect(Collectors.toList());
        JSONArray groups = new JSONArray();
        for (JSONObject child : Store.list(cat, "Children")) {
            group(groups, child.getString("Name"), "classify", child.getIntValue("Id"),
                    inCat.stream().filter(p -> p.getIntValue("CategoryId") == child.getIntValue("Id")).collect(Collectors.toList()), limit);
        }
        for (JSONObject tag : st().tags.values()) {
            group(groups, tag.getString("Name"), "tag", tag.getIntValue("Id"),
                    inCat.stream().filter(p -> p.getJSONArray("TagIds").contains(tag.getIntValue("Id"))).collect(Collectors.toList()), limit);
        }
        o.put("Groups", groups);
        return o;
    }

    private void group(JSONArray groups, String name, String type, int id, List<JSONObject> products, int limit) {
        if (products.isEmpty()) {
            return;
        }
        JSONObject g = new JSONObject(true);
        g.put("TypeName", name);
        g.put("Type", type);
        g.put("TypeId", id);
        g.put("Products", products.stream().limit(limit).map(p -> {
            JSONObject v = new JSONObject(true);
            v.put("ProductId", p.getIntValue("Id"));
            v.put("Name", p.getString("Name"));
            v.put("CoverImage", p.getJSONArray("Images").getString(0));
            return v;
        }).collect(Collectors.toList()));
        groups.add(g);
    }

    /** The specs of a SKU (IsSell 1) and of the chosen attributes (IsSell 0), as the cart and orders show them. */
    static JSONArray specs(JSONObject p, JSONObject sku, JSONObject attr) {
        JSONArray out = new JSONArray();
        List<JSONObject> sell = Store.list(p, "SellSpecs");
        for (int i = 0; i < sell.size(); i++) {
            out.add(spec(sell.get(i), sku.getJSONArray("Values").getIntValue(i), 1));
        }
        if (attr != null) {
            for (JSONObject ns : Store.list(p, "NoSellSpecs")) {
                if (attr.containsKey("ID_" + ns.getIntValue("Id"))) {
                    out.add(spec(ns, attr.getIntValue("ID_" + ns.getIntValue("Id")), 0));
                }
            }
        }
        return out;
    }

    private static JSONObject spec(JSONObject spec, int valueId, int sell) {
        JSONObject o = new JSONObject(true);
        o.put("IsSell", sell);
        o.put("SpecId", String.valueOf(spec.getIntValue("Id")));
        o.put("ValueId", String.valueOf(valueId));
        o.put("Name", spec.getString("Name"));
        o.put("Value", Store.list(spec, "Values").stream().filter(v -> v.getIntValue("Id") == valueId).map(v -> v.getString("Value")).findFirst().orElse(""));
        return o;
    }

    // ---------------------------------------------------------------- cart and order lines

    /** Checks a SKU, quantity and attributes; the line carries price, total and specs. */
    JSONObject line(Req r, int skuId, int qty, JSONObject attr) {
        JSONObject sku = st().skus.get(skuId);
        if (sku == null) {
            throw fail(r, "商品不存在", "No such goods");
        }
        JSONObject p = st().products.get(sku.getIntValue("ProductId"));
        if (!"active".equals(sku.getString("Status"))) {
            throw fail(r, "商品已下架：" + p.getString("Name"), "No longer sold: " + p.getString("Name"));
        }
        int min = Math.max(1, sku.getIntValue("MinOrderQuantity"));
        if (qty < min) {
            throw fail(r, p.getString("Name") + " 起订量为 " + min, p.getString("Name") + ": the minimum order is " + min);
        }
        if (sku.getIntValue("IsEnableStock") == 1 && qty > sku.getIntValue("Stock")) {
            throw fail(r, p.getString("Name") + " 库存不足", p.getString("Name") + ": not enough stock");
        }
        JSONObject clean = new JSONObject(true);
        for (JSONObject ns : Store.list(p, "NoSellSpecs")) {
            String key = "ID_" + ns.getIntValue("Id");
            Object v = attr == null ? null : attr.get(key);
            if (v == null || Store.list(ns, "Values").stream().noneMatch(x -> String.valueOf(x.getIntValue("Id")).equals(String.valueOf(v)))) {
                throw fail(r, "请选择" + ns.getString("Name"), "Please choose " + ns.getString("Name"));
            }
            clean.put(key, Integer.parseInt(String.valueOf(v)));
        }
        JSONObject line = new JSONObject(true);
        line.put("Sku", sku);
        line.put("Product", p);
        line.put("Quantity", qty);
        line.put("Attr", clean);
        line.put("Price", sku.getString("Price"));
        line.put("Total", money(dec(sku.getString("Price")).multiply(BigDecimal.valueOf(qty))));
        line.put("Specs", specs(p, sku, clean));
        return line;
    }

    private JSONObject cartView(Req r, JSONObject row) {
        JSONObject sku = st().skus.get(row.getIntValue("SkuId")), p = st().products.get(sku.getIntValue("ProductId"));
        JSONObject v = new JSONObject(true);
        v.put("Id", String.valueOf(row.getIntValue("Id")));
        v.put("MemberId", r.uid());
        v.put("SkuId", String.valueOf(sku.getIntValue("Id")));
        v.put("ProductId", String.valueOf(p.getIntValue("Id")));
        v.put("ProductName", p.getString("Name"));
        v.put("ProductCover", p.getJSONArray("Images").getString(0));
        v.put("Price", sku.getString("Price"));
        v.put("Quantity", row.getIntValue("Quantity"));
        v.put("TotalFee", money(dec(sku.getString("Price")).multiply(BigDecimal.valueOf(row.getIntValue("Quantity")))));
        v.put("IsExpired", "active".equals(sku.getString("Status")) ? 0 : 1);
        v.put("AddTime", time(row.getLongValue("AddTime")));
        v.put("Specs", specs(p, sku, row.getJSONObject("Attr")));
        return v;
    }

    /** The lines of a confirm or create body: ShoppingCartIds (the caller's rows) or ProductList. */
    private List<JSONObject> lines(Req r) {
        r.member();
        List<JSONObject> lines = new ArrayList<>();
        for (String id : r.list("ShoppingCartIds")) {
            JSONObject row = Store.owned(st().carts, id, r);
            JSONObject line = line(r, row.getIntValue("SkuId"), row.getIntValue("Quantity"), row.getJSONObject("Attr"));
            line.put("CartId", row.getIntValue("Id"));
            lines.add(line);
        }
        JSONArray list = r.json == null ? null : r.json.getJSONArray("ProductList");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            lines.add(line(r, item.getIntValue("SkuId"), item.getIntValue("Quantity"), item.getJSONObject("Attr")));
        }
        if (lines.isEmpty()) {
            throw fail(r, "请选择商品", "Please choose goods");
        }
        return lines;
    }

    private Object confirmView(Req r, List<JSONObject> lines) {
        JSONObject o = new JSONObject(true);
        JSONArray products = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        int sum = 0;
        for (JSONObject l : lines) {
            JSONObject sku = l.getJSONObject("Sku"), p = l.getJSONObject("Product"), v = new JSONObject(true);
            v.put("Id", String.valueOf(sku.getIntValue("Id")));
            v.put("ShoppingCartId", l.containsKey("CartId") ? String.valueOf(l.getIntValue("CartId")) : null);
            v.put("ProductId", String.valueOf(p.getIntValue("Id")));
            v.put("Number", p.getString("Number") + "-" + sku.getIntValue("Id"));
            v.put("BuyPrice", l.getString("Price"));
            v.put("StandardPrice", l.getString("Price"));
            v.put("Quantity", l.getIntValue("Quantity"));
            v.put("MinOrderQuantity", sku.getIntValue("MinOrderQuantity"));
            v.put("TotalFee", l.getString("Total"));
            v.put("CoverImage", p.getJSONArray("Images").getString(0));
            v.put("Weight", sku.getString("Weight"));
            JSONObject pv = pick(p, "Id", "Name", "CategoryId", "Number", "UnitId", "UnitName");
            pv.put("Images", String.join(";", p.getJSONArray("Images").toJavaList(String.class)));
            pv.put("SpecType", p.getJSONArray("SellSpecs").isEmpty() ? "single" : "multiple");
            v.put("Product", pv);
            v.put("Specs", l.getJSONArray("Specs"));
            products.add(v);
            total = total.add(dec(l.getString("Total")));
            sum += l.getIntValue("Quantity");
        }
        o.put("Products", products);
        o.put("SumQuantity", sum);
        o.put("TotalFee", money(total));
        JSONObject def = Store.mine(st().addresses.values(), r, a -> a.getIntValue("IsDef") == 1).stream().findFirst().orElse(null);
        o.put("ShipAddress", def == null ? null : st().addressView(def));
        o.put("AddressSelected", def == null ? 0 : 1);
        JSONArray methods = new JSONArray();
        for (String m : new String[]{"logistics", "member"}) {
            JSONObject dm = new JSONObject(true);
            dm.put("name", st().text(r, m));
            dm.put("value", m);
            methods.add(dm);
        }
        o.put("DeliveryMethods", methods);
        o.put("PickupInfo", st().settings.getJSONObject("PickupInfo"));
        JSONObject limit = new JSONObject(true);
        limit.put("Min", 1);
        limit.put("Max", 7);
        o.put("SelfCollectionTimeLimit", limit);
        return o;
    }

    /** Makes an order (not yet stored) from checked lines. */
    JSONObject createOrder(Req r, List<JSONObject> lines, String method, String addressId) {
        JSONObject o = new JSONObject(true);
        method = method == null || method.isEmpty() ? "logistics" : method;
        if (!method.matches("logistics|member")) {
            throw fail(r, "请选择配送方式", "Please choose a delivery method");
        }
        if ("logistics".equals(method)) {
            JSONObject a = Store.owned(st().addresses, addressId, r), snap = st().addressView(a);
            snap.put("MemberAddressId", a.getIntValue("Id"));
            snap.put("MemberId", r.uid());
            JSONObject country = new JSONObject(true);
            country.put("Id", 1);
            country.put("Name", r.t("中国", "China"));
            snap.put("Country", country);
            o.put("Address", snap);
        }
        BigDecimal total = BigDecimal.ZERO;
        JSONArray items = new JSONArray();
        for (JSONObject l : lines) {
            JSONObject sku = l.getJSONObject("Sku"), p = l.getJSONObject("Product"), it = new JSONObject(true);
            it.put("Id", st().next("orderProduct"));
            it.put("SkuId", sku.getIntValue("Id"));
            it.put("ProductId", String.valueOf(p.getIntValue("Id")));
            it.put("ProductNumber", p.getString("Number"));
            it.put("SkuNumber", p.getString("Number") + "-" + sku.getIntValue("Id"));
            it.put("Name", p.getString("Name"));
            it.put("CoverImage", p.getJSONArray("Images").getString(0));
            it.put("UnitId", String.valueOf(p.getIntValue("UnitId")));
            it.put("UnitName", p.getString("UnitName"));
            it.put("SpecType", p.getJSONArray("SellSpecs").isEmpty() ? "single" : "multiple");
            it.put("BuyPrice", l.getString("Price"));
            it.put("BuyQuantity", l.getIntValue("Quantity"));
            it.put("TotalFee", l.getString("Total"));
            it.put("Weight", sku.getString("Weight"));
            it.put("Specs", l.getJSONArray("Specs"));
            it.put("Attr", l.getJSONObject("Attr"));
            items.add(it);
            total = total.add(dec(l.getString("Total")));
        }
        o.put("_user", r.uid());
        o.put("Status", "waitpay");
        o.put("DeliveryMethod", method);
        o.put("PoNumber", r.s("PoNumber") == null ? "" : r.s("PoNumber"));
        o.put("MemberRemark", r.s("MemberRemark") == null ? "" : r.s("MemberRemark"));
        o.put("Items", items);
        o.put("ProductTotalFee", money(total));
        o.put("PaidFee", "0.00");
        return o;
    }

    /** Stores the order: numbers, stock taken, the cart rows it came from removed. */
    void place(JSONObject o, List<JSONObject> lines) {
        o.put("Id", st().next("order"));
        o.put("Number", st().number("SO"));
        o.put("CreateTime", st().now());
        o.put("PayFrom", st().now());
        for (JSONObject l : lines) {
            JSONObject sku = l.getJSONObject("Sku");
            sku.put("Stock", sku.getIntValue("Stock") - l.getIntValue("Quantity"));
            if (l.containsKey("CartId")) {
                st().carts.remove(l.getIntValue("CartId"));
            }
        }
        st().orders.put(o.getIntValue("Id"), o);
    }

    private JSONObject submitView(JSONObject o) {
        JSONObject v = new JSONObject(true);
        v.put("Id", String.valueOf(o.getIntValue("Id")));
        v.put("Number", o.getString("Number"));
        v.put("MemberId", String.valueOf(o.getIntValue("_user")));
        v.put("AddressId", o.getJSONObject("Address") == null ? "" : o.getJSONObject("Address").getString("Id"));
        v.put("DeliveryMethod", o.getString("DeliveryMethod"));
        v.put("PoNumber", o.getString("PoNumber"));
        v.put("MemberRemark", o.getString("MemberRemark"));
        v.put("ProductTotalFee", o.getString("ProductTotalFee"));
        v.put("ConfirmTotalFee", o.getString("ProductTotalFee"));
        v.put("OtherFee", "0.00");
        v.put("PaidFee", o.getString("PaidFee"));
        v.put("TotalFee", o.getString("ProductTotalFee"));
        v.put("Subject", Store.list(o, "Items").get(0).getString("Name"));
        v.put("CreateTime", time(o.getLongValue("CreateTime")));
        return v;
    }

    // ---------------------------------------------------------------- order views and steps

    private BigDecimal otherFee(JSONObject o) {
        return st().fees.values().stream().filter(f -> f.getIntValue("OrderId") == o.getIntValue("Id")).map(f -> dec(f.getString("Amount"))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private Object orderView(Req r, JSONObject o, boolean detail) {
        String s = o.getString("Status");
        JSONObject v = new JSONObject(true);
        v.put("Id", String.valueOf(o.getIntValue("Id")));
        v.put("Number", o.getString("Number"));
        v.put("CreateTime", time(o.getLongValue("CreateTime")));
        v.put("Status", st().vt(r, s));
        v.put("DeliveryMethod", st().vt(r, o.getString("DeliveryMethod")));
        v.put("InvoiceStatus", st().invoices.values().stream().anyMatch(i -> i.getIntValue("OrderId") == o.getIntValue("Id")) ? "invoiced" : "uninvoiced");
        v.put("IsCanPay", "waitpay".equals(s) ? 1 : 0);
        v.put("IsCanCancel", s.matches("waitpay|waitaudit") ? 1 : 0);
        v.put("IsCanRemindShip", "waitship".equals(s) ? 1 : 0);
        v.put("IsCanReceipt", "waitreceipt".equals(s) ? 1 : 0);
        v.put("IsCanClose", s.matches("cancel|complete") ? 1 : 0);
        v.put("MemberRemark", o.getString("MemberRemark"));
        v.put("PoNumber", o.getString("PoNumber"));
        v.put("SapNumber", "");
        v.put("ProductTotalFee", o.getString("ProductTotalFee"));
        v.put("OtherFee", money(otherFee(o)));
        v.put("TotalFee", money(dec(o.getString("ProductTotalFee")).add(otherFee(o))));
        v.put("SumQuantity", Store.list(o, "Items").stream().mapToInt(i -> i.getIntValue("BuyQuantity")).sum());
        JSONArray products = new JSONArray();
        for (JSONObject it : Store.list(o, "Items")) {
            JSONObject p = pick(it, "Name", "CoverImage", "BuyPrice", "BuyQuantity", "ProductId", "SkuNumber", "Weight", "Specs");
            p.put("Id", String.valueOf(it.getIntValue("Id")));
            p.put("CreateTime", v.getString("CreateTime"));
            if (detail) {
                p.put("UnitName", it.getString("UnitName"));
                p.put("TotalFee", it.getString("TotalFee"));
                p.put("ProductIsInvalid", "active".equals(st().skus.get(it.getIntValue("SkuId")).getString("Status")) ? 0 : 1);
            }
            products.add(p);
        }
        v.put("OrderProducts", products);
        if (detail) {
            v.put("CancelCountdown", st().cancelCountdown(o));
            v.put("PayTime", time(o.getLongValue("PayTime")));
            v.put("ShipTime", time(o.getLongValue("ShipTime")));
            v.put("CompleteTime", time(o.getLongValue("CompleteTime")));
            v.put("CancelTime", time(o.getLongValue("CancelTime")));
            v.put("OrderAddress", o.getJSONObject("Address"));
            v.put("PickupInfo", "member".equals(o.getString("DeliveryMethod")) ? st().settings.getJSONObject("PickupInfo") : null);
            v.put("ShowAfterSaleBtn", s.matches("waitship|waitreceipt|complete") ? 1 : 0);
            v.put("ShowOtherFeeBtn", otherFee(o).signum() > 0 || st().fees.values().stream().anyMatch(f -> f.getIntValue("OrderId") == o.getIntValue("Id")) ? 1 : 0);
        }
        return v;
    }

    List<JSONObject> shipmentsOf(JSONObject o) {
        return st().shipments.values().stream().filter(s -> s.getIntValue("OrderId") == o.getIntValue("Id")).collect(Collectors.toList());
    }

    private void receive(JSONObject s) {
        if ("waitreceipt".equals(s.getString("Status"))) {
            s.put("Status", "complete");
            s.put("CompleteTime", st().now());
            st().track(s, "已签收，签收人：本人");
        }
    }

    private void complete(JSONObject o) {
        o.put("Status", "complete");
        o.put("CompleteTime", st().now());
        st().push(o.getIntValue("_user"), "cat_order", "订单已完成", "订单 " + o.getString("Number") + " 已确认收货", Store.ext("order", o.getIntValue("Id")));
    }

    private Object shipmentView(Req r, JSONObject s) {
        JSONObject v = new JSONObject(true), o = st().orders.get(s.getIntValue("OrderId"));
        v.put("Id", s.getIntValue("Id"));
        v.put("Number", s.getString("Number"));
        v.put("OrderNumber", o.getString("Number"));
        v.put("DeliveryMethod", st().vt(r, "express"));
        v.put("Status", st().vt(r, s.getString("Status")));
        v.put("ShipTime", time(s.getLongValue("ShipTime")));
        v.put("CreateTime", time(s.getLongValue("ShipTime")));
        v.put("ProductTotalFee", s.getString("Due"));
        v.put("OtherFee", s.getString("Fee"));
        v.put("TotalFee", s.getString("Due"));
        v.put("IsCanPay", shipPayable(s) ? 1 : 0);
        v.put("IsCanReceipt", "waitreceipt".equals(s.getString("Status")) ? 1 : 0);
        v.put("SapPickupNumber", "");
        JSONObject eo = new JSONObject(true);
        eo.put("Id", s.getIntValue("Id"));
        eo.put("Express", s.getJSONObject("Express"));
        eo.put("ExpressNumber", s.getString("ExpressNumber"));
        eo.put("Status", st().vt(r, "complete".equals(s.getString("Status")) ? "signed" : "shipping"));
        v.put("ShipExpressorders", List.of(eo));
        v.put("Attachment", s.getJSONArray("Attachment"));
        JSONArray products = new JSONArray();
        for (JSONObject sp : Store.list(s, "Items")) {
            JSONObject it = Store.list(o, "Items").stream().filter(i -> i.getIntValue("Id") == sp.getIntValue("OrderProductId")).findFirst().get();
            JSONObject p = new JSONObject(true);
            p.put("Id", sp.getIntValue("Id"));
            p.put("OrderId", o.getIntValue("Id"));
            p.put("OrderShipId", s.getIntValue("Id"));
            p.put("ShipQuantity", sp.getIntValue("ShipQuantity"));
            p.put("ShipTotalFee", money(dec(it.getString("BuyPrice")).multiply(BigDecimal.valueOf(sp.getIntValue("ShipQuantity")))));
            p.put("CreateTime", v.getString("ShipTime"));
            JSONObject op = pick(it, "ProductId", "Name", "CoverImage", "SkuNumber", "Weight", "BuyPrice", "BuyQuantity", "TotalFee", "UnitName", "Specs");
            op.put("Id", String.valueOf(it.getIntValue("Id")));
            op.put("CreateTime", time(o.getLongValue("CreateTime")));
            p.put("OrderProduct", op);
            products.add(p);
        }
        v.put("OrderShipProducts", products);
        return v;
    }

    static boolean shipPayable(JSONObject s) {
        return !s.getBooleanValue("Paid") && !s.getBooleanValue("InReview") && dec(s.getString("Due")).signum() > 0;
    }

    /** Courier, number and route (newest first), as ResLogisticsInfo reads them. */
    JSONObject logistics(Req r, JSONObject express, String number, JSONArray routes, boolean signed) {
        if (express == null || number == null) {
            throw fail(r, "暂无物流信息", "No tracking information yet");
        }
        JSONObject v = new JSONObject(true);
        v.put("Status", st().vt(r, signed ? "signed" : "shipping"));
        v.put("Express", express);
        v.put("ExpressNumber", number);
        v.put("Routes", routes == null ? new JSONArray() : routes);
        return v;
    }

    private JSONObject feeView(Req r, JSONObject f) {
        JSONObject v = pick(f, "Id", "OrderNumber", "ShipNumber", "Type", "Amount", "Description", "Attachment");
        v.put("CreateTime", time(f.getLongValue("CreateTime")));
        v.put("PayTime", time(f.getLongValue("PayTime")));
        String pay = f.getString("PayStatus");
        v.put("PayStatus", st().vt(r, "waitaudit".equals(pay) ? "waitaudit" : pay));
        v.put("IsCanPay", "unpaid".equals(pay) ? 1 : 0);
        return v;
    }

    // ---------------------------------------------------------------- payment

    /** The bills a pay call names (Id; or Ids / OtherIds / ShipIds), each owned and payable. */
    private List<JSONObject> targets(Req r, String kind) {
        List<JSONObject> out = new ArrayList<>();
        if ("order".equals(kind)) {
            JSONObject o = Store.owned(st().orders, r.s("Id"), r);
            if (!"waitpay".equals(o.getString("Status"))) {
                throw fail(r, "订单当前不能支付", "This order cannot be paid now");
            }
            out.add(o);
            return out;
        }
        List<String> ids = r.list("Ids");
        ids.addAll(r.list("fee".equals(kind) ? "OtherIds" : "ShipIds"));
        for (String id : ids) {
            JSONObject x = Store.owned("fee".equals(kind) ? st().fees : st().shipments, id, r);
            if ("fee".equals(kind) ? !"unpaid".equals(x.getString("PayStatus")) : !shipPayable(x)) {
                throw fail(r, "所选费用已支付或正在审核", "A chosen bill is already paid or under review");
            }
            out.add(x);
        }
        if (out.isEmpty()) {
            throw fail(r, "请选择要支付的费用", "Please choose what to pay");
        }
        return out;
    }

    private BigDecimal due(String kind, List<JSONObject> targets) {
        return targets.stream().map(x -> "order".equals(kind) ? st().orderDue(x) : dec(x.getString("fee".equals(kind) ? "Amount" : "Due")))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private Object payInfo(Req r, String kind, List<JSONObject> targets) {
        JSONObject v = new JSONObject(true), set = st().settings;
        v.put("Balance", r.user.getString("Balance"));
        v.put("ProductTotalFee", money(due(kind, targets)));
        v.put("Unpaid", money(due(kind, targets)));
        v.put("Channels", set.getJSONArray("Channels"));
        v.put("SettleType", "order".equals(kind) ? set.getJSONArray("SettleType") : new JSONArray());
        for (String k : new String[]{"PayCompany", "PayBankName", "PayBankCode", "PayOfflinetips"}) {
            v.put(k, set.getString(k));
        }
        return v;
    }

    /**
     * Pays bills: by balance at once; cash on delivery sends the order to review; offline vouchers
     * wait for review; WeChat Pay / Alipay wait for the channel's notice (a back-office call).
     */
    private Object pay(Req r, String kind) {
        List<JSONObject> targets = targets(r, kind);
        List<Integer> ids = targets.stream().map(x -> x.getIntValue("Id")).collect(Collectors.toList());
        BigDecimal due = due(kind, targets), balance = dec(r.user.getString("Balance"));
        boolean useBalance = r.i("IsBalance", 0) == 1;
        String type = r.s("PayType") == null || r.s("PayType").isEmpty() ? (useBalance ? "balance" : "") : r.s("PayType");
        BigDecimal part = useBalance ? balance.min(due) : BigDecimal.ZERO;
        JSONObject p;
        switch (type) {
            case "balance":
                if (balance.compareTo(due) < 0) {
                    throw fail(r, "账户余额不足", "Not enough balance");
                }
                p = st().openPayment(r.user, kind, ids, due, due, "balance");
                st().settle(p);
                break;
            case "COD":
                if (!"order".equals(kind) || !st().settings.getJSONArray("SettleType").contains("COD")) {
                    throw fail(r, "不支持货到付款", "Cash on delivery is not offered");
                }
                JSONObject o = targets.get(0);
                o.put("PayType", "COD");
                o.put("Status", "waitaudit");
                st().push(r.uid(), "cat_order", "货到付款订单已提交", "订单 " + o.getString("Number") + " 等待商家审核", Store.ext("order", o.getIntValue("Id")));
                JSONObject cod = new JSONObject(true);
                cod.put("PayType", "COD");
                cod.put("Status", "waitaudit");
                cod.put("Tips", r.t("订单已提交，商家审核后安排发货，货到付款。", "Order placed: the shop reviews it, then ships; pay on delivery."));
                return cod;
            case "offline":
                String vouchers = r.need("CertificateImages", "请上传付款凭证", "Please upload the payment voucher");
                p = st().openPayment(r.user, kind, ids, due, part, "offline");
                p.put("Vouchers", new JSONArray(new ArrayList<>(List.of(vouchers.split(";")))));
                p.put("Remark", r.s("Remark"));
                break;
            case "wxpay":
            case "alipay":
                if (!st().settings.getJSONArray("Channels").contains(type)) {
                    throw fail(r, "不支持该支付方式", "This payment method is not offered");
                }
                p = st().openPayment(r.user, kind, ids, due, part, type);
                if (part.compareTo(due) == 0) {
                    st().settle(p);
                }
                break;
            default:
                throw fail(r, "请选择支付方式", "Please choose a payment method");
        }
        JSONObject v = pick(p, "OutTradeNo", "Amount", "BalancePart", "ChannelPart", "Status");
        v.put("PayType", type);
        if ("pending".equals(p.getString("Status")) && "wxpay".equals(type)) {
            v.put("wxpay", wxpay(p));
        } else if ("pending".equals(p.getString("Status")) && "alipay".equals(type)) {
            // The order string is signed with an MD5 of OutTradeNo and WxKey, unlike Alipay's app
            // payment, whose order string carries an RSA or RSA2 signature over its sorted
            // parameters.
            v.put("alipay", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + p.getString("OutTradeNo")
                    + "&total_amount=" + p.getString("ChannelPart") + "&sign=" + BackendServer.md5(p.getString("OutTradeNo") + st().settings.getString("WxKey")));
        }
        return v;
    }

    /** The parameters the WeChat SDK's PayReq takes, signed like a WeChat merchant does. */
    private JSONObject wxpay(JSONObject p) {
        JSONObject w = new JSONObject(true), set = st().settings;
        w.put("appid", set.getString("WxAppId"));
        w.put("noncestr", BackendServer.md5(p.getString("OutTradeNo") + st().now()).substring(0, 16));
        w.put("package", "Sign=WXPay");
        w.put("partnerid", set.getString("WxPartnerId"));
        // The prepay id is built here from OutTradeNo without any call to WeChat Pay, whereas in
        // WeChat Pay it is issued by the unified-order API.
        w.put("prepayid", "wx" + p.getString("OutTradeNo"));
        w.put("timestamp", String.valueOf(st().now() / 1000));
        StringBuilder sb = new StringBuilder();
        w.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        w.put("sign", BackendServer.md5(sb + "key=" + set.getString("WxKey")));
        p.put("PrepayId", w.getString("prepayid"));
        return w;
    }
}
