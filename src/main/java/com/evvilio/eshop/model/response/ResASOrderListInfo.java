/*
 * Models one order open for after-sales, nested in three levels: the order, its shipment groups,
 * and each group's product lines, plus a flat list of lines not yet shipped. Each level has its
 * own selected flag and nothing here ties them together, so code that ticks an order or group must
 * set its children itself. Returnable quantities are doubles while BuyQuantity is an int, and
 * prices stay as text.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

/**
 * 可申请售后的订单。Shipped goods come grouped by shipment (OrderShipAfSales); goods not shipped
 * yet come in OrderProductAfSales. selected and CurCount are client-side state. The list screen and
 * the service screens hand it to each other as fastjson text, so every field has a setter.
 */
public class ResASOrderListInfo {

    /**
     * Order id as text, while the shipment group and shipped product ids below are ints; keep the
     * types apart when matching.
     */
    private String Id;
    private String Number;
    private String CreateTime;
    /**
     * Order-level tick. It is false until set and is not derived from the groups or lines below.
     */
    private boolean selected;
    /**
     * Null when never set, so callers check before iterating; the same holds for
     * OrderProductAfSales.
     */
    private List<OrderShipAfSalesBean> OrderShipAfSales;
    /**
     * Unshipped lines, each carrying its own AllowedReturn.
     */
    private List<OrderProductAfSalesBean> OrderProductAfSales;

    public String getId() {
        return Id;
    }

    public String getNumber() {
        return Number;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the list held by this object, not a copy, so edits made through it change the order.
     */
    public List<OrderShipAfSalesBean> getOrderShipAfSales() {
        return OrderShipAfSales;
    }

    public List<OrderProductAfSalesBean> getOrderProductAfSales() {
        return OrderProductAfSales;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setOrderShipAfSales(List<OrderShipAfSalesBean> orderShipAfSales) {
        OrderShipAfSales = orderShipAfSales;
    }

    public void setOrderProductAfSales(List<OrderProductAfSalesBean> orderProductAfSales) {
        OrderProductAfSales = orderProductAfSales;
    }

    /**
     * 出货单。A blank Number means an order-level group (goods not shipped yet).
     */
    public static class OrderShipAfSalesBean {

        /**
         * An int here, while the enclosing order's Id is text.
         */
        private int Id;
        private String Number;
        private String CreateTime;
        /**
         * Group-level tick, separate from the selected flag on each line in ShipProductAfterSales.
         */
        private boolean selected;
        /**
         * Product lines of this shipment; null until set.
         */
        private List<ShipProductAfterSalesBean> ShipProductAfterSales;

        public int getId() {
            return Id;
        }

        public String getNumber() {
            return Number;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Returns the stored list itself, so changes to it show in this group.
         */
        public List<ShipProductAfterSalesBean> getShipProductAfterSales() {
            return ShipProductAfterSales;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setNumber(String number) {
            Number = number;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setShipProductAfterSales(List<ShipProductAfterSalesBean> shipProductAfterSales) {
            ShipProductAfterSales = shipProductAfterSales;
        }

        /**
         * 出货单中的商品。AllowedReturn is the most that can be returned; CurCount is the amount
         * the user chose (client-side).
         */
        public static class ShipProductAfterSalesBean {

            private int Id;
            /**
             * A double, so fractional quantities such as 1.5 fit. Compare it with CurCount as
             * doubles, not with the int BuyQuantity.
             */
            private double AllowedReturn;
            /**
             * Starts at 0.0 and changes only through setCurCount.
             */
            private double CurCount;
            /**
             * Line-level tick, independent of CurCount, so a selected line can still have a count
             * of 0.
             */
            private boolean selected;
            /**
             * Details of the bought product; null until set.
             */
            private OrderProductBean OrderProduct;

            public int getId() {
                return Id;
            }

            public double getAllowedReturn() {
                return AllowedReturn;
            }

            public double getCurCount() {
                return CurCount;
            }

            public boolean isSelected() {
                return selected;
            }

            public OrderProductBean getOrderProduct() {
                return OrderProduct;
            }

            public void setId(int id) {
                Id = id;
            }

            public void setAllowedReturn(double allowedReturn) {
                AllowedReturn = allowedReturn;
            }

            public void setCurCount(double curCount) {
                CurCount = curCount;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setOrderProduct(OrderProductBean orderProduct) {
                OrderProduct = orderProduct;
            }

            /**
             * The product as it was bought on the order, nested in each shipped line.
             */
            public static class OrderProductBean {

                private String ProductId;
                private String Name;
                private String CoverImage;
                /**
                 * Price kept as text, so any sum has to parse it first.
                 */
                private String BuyPrice;
                /**
                 * Whole quantity bought, an int unlike the double AllowedReturn.
                 */
                private int BuyQuantity;
                private String UnitName;
                /**
                 * Spec entries for the line; null until set.
                 */
                private List<SpecsBean> Specs;

                public String getProductId() {
                    return ProductId;
                }

                public String getName() {
                    return Name;
                }

                public String getCoverImage() {
                    return CoverImage;
                }

                public String getBuyPrice() {
                    return BuyPrice;
                }

                public int getBuyQuantity() {
                    return BuyQuantity;
                }

                public String getUnitName() {
                    return UnitName;
                }

                public List<SpecsBean> getSpecs() {
                    return Specs;
                }

                public void setProductId(String productId) {
                    ProductId = productId;
                }

                public void setName(String name) {
                    Name = name;
                }

                public void setCoverImage(String coverImage) {
                    CoverImage = coverImage;
                }

                public void setBuyPrice(String buyPrice) {
                    BuyPrice = buyPrice;
                }

                public void setBuyQuantity(int buyQuantity) {
                    BuyQuantity = buyQuantity;
                }

                public void setUnitName(String unitName) {
                    UnitName = unitName;
                }

                public void setSpecs(List<SpecsBean> specs) {
                    Specs = specs;
                }

                /**
                 * 规格。IsSell 1 is a SKU axis, 0 an attribute.
                 */
                public static class SpecsBean {

                    /**
                     * Held as an int, not a boolean, so read it by comparing with 1.
                     */
                    private int IsSell;
                    private String Name;
                    private String SpecId;
                    private String Value;
                    private String ValueId;

                    public int getIsSell() {
                        return IsSell;
                    }

                    public String getName() {
                        return Name;
                    }

                    public String getSpecId() {
                        return SpecId;
                    }

                    public String getValue() {
                        return Value;
                    }

                    public String getValueId() {
                        return ValueId;
                    }

                    public void setIsSell(int isSell) {
                        IsSell = isSell;
                    }

                    public void setName(String name) {
                        Name = name;
                    }

                    public void setSpecId(String specId) {
                        SpecId = specId;
                    }

                    public void setValue(String value) {
                        Value = value;
                    }

                    public void setValueId(String valueId) {
                        ValueId = valueId;
                    }
                }
            }
        }
    }

    /**
     * 尚未出货的订单商品。Id is the order product id (numeric text).
     */
    public static class OrderProductAfSalesBean {

        /**
         * Text, unlike the int ids of shipped lines, so the two kinds of line cannot share one id
         * field.
         */
        private String Id;
        /**
         * A double like AllowedReturn on shipped lines, but this bean has no CurCount or selected
         * field.
         */
        private double AllowedReturn;
        /**
         * Product fields sit directly on this bean instead of inside an OrderProductBean, so code
         * reading both lists needs two paths.
         */
        private String ProductId;
        private String Name;
        private String CoverImage;
        private String BuyPrice;
        private int BuyQuantity;
        private String UnitName;
        /**
         * Reuses the shipped lines' SpecsBean type, so one piece of code can read specs from
         * either list.
         */
        private List<OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean.SpecsBean> Specs;

        public String getId() {
            return Id;
        }

        public double getAllowedReturn() {
            return AllowedReturn;
        }

        public String getProductId() {
            return ProductId;
        }

        public String getName() {
            return Name;
        }

        public String getCoverImage() {
            return CoverImage;
        }

        public String getBuyPrice() {
            return BuyPrice;
        }

        public int getBuyQuantity() {
            return BuyQuantity;
        }

        public String getUnitName() {
            return UnitName;
        }

        public List<OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean.SpecsBean> getSpecs() {
            return Specs;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setAllowedReturn(double allowedReturn) {
            AllowedReturn = allowedReturn;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setCoverImage(String coverImage) {
            CoverImage = coverImage;
        }

        public void setBuyPrice(String buyPrice) {
            BuyPrice = buyPrice;
        }

        public void setBuyQuantity(int buyQuantity) {
            BuyQuantity = buyQuantity;
        }

        public void setUnitName(String unitName) {
            UnitName = unitName;
        }

        public void setSpecs(List<OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean.SpecsBean> specs) {
            Specs = specs;
        }
    }
}
