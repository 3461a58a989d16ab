/*
 * Keeps one selected goods line: order, shipping and goods ids, display text, a count and a unit
 * price. It is filled either field by field through the no-argument constructor and setters, or
 * all at once through the eight-argument constructor.
 */
package com.evvilio.eshop.model.temp;

public class ASSelectedGoodsInfo {
    private int orderId;
    private int shippingId;
    private int goodsId;
    private String name;
    private String thumb;
    private String specs;
    /**
     * count is a double rather than an int, so fractional quantities are stored as given.
     */
    private double count;
    private double unitPrice;

    /**
     * Leaves the ids at 0, count and unitPrice at 0.0, and the strings null until the setters run.
     */
    public ASSelectedGoodsInfo() {
    }

    public double getCount() {
        return count;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getShippingId() {
        return shippingId;
    }

    public String getSpecs() {
        return specs;
    }

    public String getThumb() {
        return thumb;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setShippingId(int shippingId) {
        this.shippingId = shippingId;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Arguments are positional. count and unitPrice are both double and the three ids are all int,
     * so swapping any of them compiles without error and stores the wrong values.
     */
    public ASSelectedGoodsInfo(int orderId, int shippingId, int goodsId, String name, String thumb, String specs,  double count, double unitPrice) {
        this.orderId = orderId;
        this.shippingId = shippingId;
        this.goodsId = goodsId;
        this.name = name;
        this.thumb = thumb;
        this.specs = specs;
        this.count = count;
        this.unitPrice = unitPrice;
    }
}
