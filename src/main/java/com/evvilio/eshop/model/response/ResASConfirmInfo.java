/*
 * Models a response in two parts: TypeList, a list of text/value pairs, and OrderAfterSales, a
 * tree that runs from orders to their ships to the products in each ship. The beans only hold data
 * through getters and setters. A reader calls getOrderAfterSales, then getShips on each order,
 * then getProducts on each ship. Each ProductsBean also has its own order and ship ids and
 * numbers, plus a Specs list typed by a bean nested in ResASOrderListInfo, so a product can be
 * read without its parents.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

public class ResASConfirmInfo {
    /**
     * Null until set, so a caller that loops over it must handle a missing list.
     */
    private List<TypeListBean> TypeList;

    private List<OrderAfterSalesBean> OrderAfterSales;

    public List<OrderAfterSalesBean> getOrderAfterSales() {
        return OrderAfterSales;
    }

    public List<TypeListBean> getTypeList() {
        return TypeList;
    }

    public void setOrderAfterSales(List<OrderAfterSalesBean> orderAfterSales) {
        OrderAfterSales = orderAfterSales;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        TypeList = typeList;
    }

    /**
     * A text/value pair of Strings. Its field names are lowercase, unlike the capitalised names of
     * the other beans in this file.
     */
    public static class TypeListBean {

        private String text;
        private String value;

        public String getText() {
            return text;
        }

        /**
         * Returns value as a String; any numeric meaning is left to the reader.
         */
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
     * Top level of the tree: one order, identified by an int OrderId and a String OrderNumber,
     * holding its list of ShipsBean.
     */
    public static class OrderAfterSalesBean {

        /**
         * Primitive int, so an order whose id was never set reads back as 0, not null.
         */
        private int OrderId;
        private String OrderNumber;
        private List<ShipsBean> Ships;

        public int getOrderId() {
            return OrderId;
        }

        public String getOrderNumber() {
            return OrderNumber;
        }

        /**
         * Returns the stored list itself, so a caller that edits it changes this order's ships.
         */
        public List<ShipsBean> getShips() {
            return Ships;
        }

        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        public void setOrderNumber(String orderNumber) {
            OrderNumber = orderNumber;
        }

        public void setShips(List<ShipsBean> ships) {
            Ships = ships;
        }

        /**
         * Middle level of the tree: one ship with its ShipId, its ShipNumber and the ProductsBean
         * entries in it.
         */
        public static class ShipsBean {

            private int ShipId;
            private String ShipNumber;
            private List<ProductsBean> Products;

            public List<ProductsBean> getProducts() {
                return Products;
            }

            public int getShipId() {
                return ShipId;
            }

            public String getShipNumber() {
                return ShipNumber;
            }

            public void setProducts(List<ProductsBean> products) {
                Products = products;
            }

            public void setShipId(int shipId) {
                ShipId = shipId;
            }

            public void setShipNumber(String shipNumber) {
                ShipNumber = shipNumber;
            }

            /**
             * Leaf level of the tree: one product line. Its OrderId, OrderNumber, ShipId and
             * ShipNumber are separate fields that repeat names found in the enclosing beans, and
             * nothing here keeps their values in step.
             */
            public static class ProductsBean {

                /**
                 * BuyPrice, Weight and RefundFee are Strings, so any arithmetic on them needs
                 * parsing first.
                 */
                private String BuyPrice;
                /**
                 * BuyQuantity is an int while ReturnQuantity is a double, so comparing them, for
                 * example 3 with 1.5, mixes whole and fractional counts.
                 */
                private int BuyQuantity;
                private String CoverImage;
                private String Name;
                private int OrderId;
                private String OrderNumber;
                /**
                 * Product, SKU and unit ids are Strings here, even though OrderId and ShipId are
                 * ints.
                 */
                private String OrderProductId;
                private String ProductId;
                private String ProductNumber;
                private String SkuId;
                private String SkuNumber;
                private String SpecType;
                private String UnitId;
                private String UnitName;
                private String Weight;
                private String RefundFee;
                private int ShipId;
                /**
                 * A double, so a fractional amount such as 0.5 can be held.
                 */
                private double ReturnQuantity;
                private String ShipNumber;
                private String ShipProductId;
                /**
                 * Reuses SpecsBean from ResASOrderListInfo instead of declaring a spec type here,
                 * so a change to that nested class also changes this list's element type.
                 */
                private List<ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean.SpecsBean> Specs;

                public String getBuyPrice() {
                    return BuyPrice;
                }

                public int getBuyQuantity() {
                    return BuyQuantity;
                }

                public String getCoverImage() {
                    return CoverImage;
                }

                public String getName() {
                    return Name;
                }

                public int getOrderId() {
                    return OrderId;
                }

                public String getOrderNumber() {
                    return OrderNumber;
                }

                public String getOrderProductId() {
                    return OrderProductId;
                }

                public String getProductId() {
                    return ProductId;
                }

                public String getProductNumber() {
                    return ProductNumber;
                }

                public String getSkuId() {
                    return SkuId;
                }

                public String getSkuNumber() {
                    return SkuNumber;
                }

                public String getSpecType() {
                    return SpecType;
                }

                public List<ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean.SpecsBean> getSpecs() {
                    return Specs;
                }

                public String getUnitId() {
                    return UnitId;
                }

                public String getUnitName() {
                    return UnitName;
                }

                public String getWeight() {
                    return Weight;
                }


                public void setBuyPrice(String buyPrice) {
                    BuyPrice = buyPrice;
                }

                public void setBuyQuantity(int buyQuantity) {
                    BuyQuantity = buyQuantity;
                }

                public void setCoverImage(String coverImage) {
                    CoverImage = coverImage;
                }

                public void setName(String name) {
                    Name = name;
                }

                public void setOrderId(int orderId) {
                    OrderId = orderId;
                }

                public void setOrderNumber(String orderNumber) {
                    OrderNumber = orderNumber;
                }

                public void setOrderProductId(String orderProductId) {
                    OrderProductId = orderProductId;
                }

                public void setProductId(String productId) {
                    ProductId = productId;
                }

                public void setProductNumber(String productNumber) {
                    ProductNumber = productNumber;
                }

                public void setSkuId(String skuId) {
                    SkuId = skuId;
                }

                public void setSkuNumber(String skuNumber) {
                    SkuNumber = skuNumber;
                }

                public void setSpecType(String specType) {
                    SpecType = specType;
                }

                /**
                 * Stores the given list directly, so edits the caller makes to it afterwards show
                 * through getSpecs.
                 */
                public void setSpecs(List<ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean.SpecsBean> specs) {
                    Specs = specs;
                }

                public void setUnitId(String unitId) {
                    UnitId = unitId;
                }

                public void setUnitName(String unitName) {
                    UnitName = unitName;
                }

                public void setWeight(String weight) {
                    Weight = weight;
                }

                /**
                 * The accessors from here to the end come after the setters above but work the
                 * same way, each returning or assigning one field.
                 */
                public String getRefundFee() {
                    return RefundFee;
                }

                public void setRefundFee(String refundFee) {
                    RefundFee = refundFee;
                }

                public int getShipId() {
                    return ShipId;
                }

                /**
                 * Sets only this product's ShipId; the enclosing ShipsBean keeps its own value.
                 */
                public void setShipId(int shipId) {
                    ShipId = shipId;
                }

                public double getReturnQuantity() {
                    return ReturnQuantity;
                }

                public void setReturnQuantity(double returnQuantity) {
                    ReturnQuantity = returnQuantity;
                }

                public String getShipNumber() {
                    return ShipNumber;
                }

                public void setShipNumber(String shipNumber) {
                    ShipNumber = shipNumber;
                }

                public String getShipProductId() {
                    return ShipProductId;
                }

                /**
                 * Like the other product-level ids, ShipProductId is a String, while ShipId is an
                 * int.
                 */
                public void setShipProductId(String shipProductId) {
                    ShipProductId = shipProductId;
                }

            }
        }
    }
}
