/*
 * Fixed pair of status key and label, set only in the constructor; with no setters, a tab cannot
 * be relabelled later.
 */
package com.evvilio.eshop.model.temp;

/**
 * 订单状态标签：id 是发给服务器的状态值（如 "waitpay"），name 是显示的文字。
 */
public class OrderStatusTemp {

    private String id;
    private String name;

    public OrderStatusTemp(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
