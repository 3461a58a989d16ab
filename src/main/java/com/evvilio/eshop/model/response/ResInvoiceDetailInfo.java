/*
 * Carries one invoice: amount, numbers, a URL, express carrier fields and a nested LogisticsBean
 * holding a tracking snapshot. Every member only reads or assigns a field. The nested routes reuse
 * the route type declared in ResLogisticsInfo, so changes to that type reach this class too.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

public class ResInvoiceDetailInfo {

    private String Amount;
    /**
     * ExpressName and ExpressNumber live at this level, while LogisticsBean has its own com and
     * num strings; nothing here keeps the two pairs in step.
     */
    private String ExpressName;
    private String ExpressNumber;
    private int Id;
    private String InvoiceDate;
    private String InvoiceNumber;
    private String InvoiceUrl;
    private LogisticsBean Logistics;
    private String OrderNumber;
    /**
     * Type and TypeText are separate strings; this class does not derive one from the other.
     */
    private String Type;
    private String TypeText;

    public String getAmount() {
        return Amount;
    }

    public String getExpressName() {
        return ExpressName;
    }

    public String getExpressNumber() {
        return ExpressNumber;
    }

    public int getId() {
        return Id;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public String getInvoiceUrl() {
        return InvoiceUrl;
    }

    public LogisticsBean getLogistics() {
        return Logistics;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public String getType() {
        return Type;
    }

    public String getTypeText() {
        return TypeText;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setExpressName(String expressName) {
        ExpressName = expressName;
    }

    public void setExpressNumber(String expressNumber) {
        ExpressNumber = expressNumber;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setInvoiceDate(String invoiceDate) {
        InvoiceDate = invoiceDate;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        InvoiceNumber = invoiceNumber;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        InvoiceUrl = invoiceUrl;
    }

    public void setLogistics(LogisticsBean logistics) {
        Logistics = logistics;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setTypeText(String typeText) {
        TypeText = typeText;
    }

    /**
     * Tracking snapshot: com, num and state strings plus a list of route entries.
     */
    public static class LogisticsBean {

        private String com;
        private String num;
        private String state;
        /**
         * The element type comes from ResLogisticsInfo, so route entries held there and here share
         * one class.
         */
        private List<ResLogisticsInfo.RoutesBean> routes;

        public String getCom() {
            return com;
        }

        public String getNum() {
            return num;
        }

        public List<ResLogisticsInfo.RoutesBean> getRoutes() {
            return routes;
        }

        public String getState() {
            return state;
        }

        public void setCom(String com) {
            this.com = com;
        }

        public void setNum(String num) {
            this.num = num;
        }

        /**
         * Stores the given list reference directly; later changes to it are visible through
         * getRoutes.
         */
        public void setRoutes(List<ResLogisticsInfo.RoutesBean> routes) {
            this.routes = routes;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
