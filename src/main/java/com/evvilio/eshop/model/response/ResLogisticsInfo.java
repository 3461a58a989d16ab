/*
 * Holds the tracking reply for one shipment: a status text/value pair, the courier's id, name and
 * logo, the tracking number, and a list of route entries, each in its own nested bean. Nothing
 * here checks, sorts or copies the data, so Routes keeps the order it was given in, and callers
 * must handle a null list when the reply leaves it out.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

/**
 * 物流信息：状态、快递公司、单号和轨迹。
 */
public class ResLogisticsInfo {

    private StatusBean Status;
    private ExpressBean Express;
    private String ExpressNumber;
    private List<RoutesBean> Routes;

    public StatusBean getStatus() {
        return Status;
    }

    public ExpressBean getExpress() {
        return Express;
    }

    public String getExpressNumber() {
        return ExpressNumber;
    }

    /**
     * Returns the stored list itself, so edits a caller makes to it change this object's routes
     * too.
     */
    public List<RoutesBean> getRoutes() {
        return Routes;
    }

    public void setStatus(StatusBean status) {
        Status = status;
    }

    public void setExpress(ExpressBean express) {
        Express = express;
    }

    public void setExpressNumber(String expressNumber) {
        ExpressNumber = expressNumber;
    }

    public void setRoutes(List<RoutesBean> routes) {
        Routes = routes;
    }

    /**
     * 物流状态
     */
    public static class StatusBean {

        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 快递公司
     */
    public static class ExpressBean {

        /**
         * Id is a String here, unlike the int Id of a category.
         */
        private String Id;
        private String Name;
        private String Logo;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getLogo() {
            return Logo;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }
    }

    /**
     * 物流轨迹。ftime is "yyyy-MM-dd HH:mm:ss".
     */
    public static class RoutesBean {

        private String context;
        /**
         * In that fixed-width, zero-padded pattern, string order matches time order, so routes can
         * be compared as text without parsing.
         */
        private String ftime;

        public String getContext() {
            return context;
        }

        public String getFtime() {
            return ftime;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setFtime(String ftime) {
            this.ftime = ftime;
        }
    }
}
