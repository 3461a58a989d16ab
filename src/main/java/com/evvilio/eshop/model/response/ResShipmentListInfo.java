/*
 * Holds one shipment entry of the shipment list as a mutable bean, with one getter and setter per
 * field. The shipment has coded delivery-method and status pairs, fee strings, int flags, and
 * three lists: courier orders, attachments and shipped product lines. Each courier order holds its
 * own courier record and reuses the outer StatusBean. Each shipped line holds one ordered product
 * whose specs are typed with ResShopCartInfo.SpecsBean. Nothing here computes or checks totals or
 * quantities, and unset fields keep Java defaults.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

/**
 * 功能：发货单列表
 */

public class ResShipmentListInfo {

    /**
     * Id : xxx
     * Number : SO201904290000002230
     * DeliveryMethod : {"value":"0","text":"正常配送"}
     * Status : {"value":"xxx","text":"已发货"}
     * ShipTime : xxx
     * TotalFee : xxx
     * CreateTime : xxx
     * IsCanPay : 1
     * IsCanReceipt : 1
     * ShipExpressorders : [{"Id":"xxx","Express":{"Id":"xxx","Name":"顺丰快递","Logo":"xxx"},"ExpressNumber":"xxx","Status":{"value":"xxx","text":"已发货"}}]
     * Attachment : [{"Name":"","Url":""}]
     */

    private int Id;
    /**
     * Shipment number as text; the sample starts with letters, so a numeric type could not hold
     * it.
     */
    private String Number;
    /**
     * Delivery method as value and text strings. The sample pairs value 0 with a text label, and
     * that value stays a string, not an int.
     */
    private DeliveryMethodBean DeliveryMethod;
    private StatusBean Status;
    private String ShipTime;
    /**
     * TotalFee, ProductTotalFee and OtherFee are separate strings. Nothing in this class relates
     * TotalFee to the other two, so a caller wanting a sum must parse and add them itself.
     */
    private String TotalFee;
    private String ProductTotalFee;
    private String OtherFee;
    /**
     * Creation and ship times are unparsed strings with no order check between them.
     */
    private String CreateTime;
    /**
     * Both flags are ints, shown as 1 in the sample; a flag never set stays 0.
     */
    private int IsCanPay;
    private int IsCanReceipt;
    /**
     * Pickup number and order number are plain strings with no format check.
     */
    private String SapPickupNumber;
    private String OrderNumber;
    /**
     * Courier orders and attachments are lists held by reference; the getters return them without
     * copying.
     */
    private List<ShipExpressordersBean> ShipExpressorders;
    private List<AttachmentBean> Attachment;

    /**
     * Shipped product lines, one OrderShipProductsBean per line.
     */
    private List<OrderShipProductsBean> OrderShipProducts;

    /**
     * Returns the stored list itself, null until set.
     */
    public List<OrderShipProductsBean> getOrderShipProducts() {
        return OrderShipProducts;
    }

    public void setOrderShipProducts(List<OrderShipProductsBean> orderShipProducts) {
        OrderShipProducts = orderShipProducts;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public DeliveryMethodBean getDeliveryMethod() {
        return DeliveryMethod;
    }

    public void setDeliveryMethod(DeliveryMethodBean deliveryMethod) {
        DeliveryMethod = deliveryMethod;
    }

    public StatusBean getStatus() {
        return Status;
    }

    public void setStatus(StatusBean status) {
        Status = status;
    }

    public String getShipTime() {
        return ShipTime;
    }

    public void setShipTime(String shipTime) {
        ShipTime = shipTime;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String totalFee) {
        TotalFee = totalFee;
    }

    public String getProductTotalFee() {
        return ProductTotalFee;
    }

    public void setProductTotalFee(String productTotalFee) {
        ProductTotalFee = productTotalFee;
    }

    public String getOtherFee() {
        return OtherFee;
    }

    public void setOtherFee(String otherFee) {
        OtherFee = otherFee;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getIsCanPay() {
        return IsCanPay;
    }

    public void setIsCanPay(int isCanPay) {
        IsCanPay = isCanPay;
    }

    public int getIsCanReceipt() {
        return IsCanReceipt;
    }

    public void setIsCanReceipt(int isCanReceipt) {
        IsCanReceipt = isCanReceipt;
    }

    public String getSapPickupNumber() {
        return SapPickupNumber;
    }

    public void setSapPickupNumber(String sapPickupNumber) {
        SapPickupNumber = sapPickupNumber;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public List<ShipExpressordersBean> getShipExpressorders() {
        return ShipExpressorders;
    }

    public void setShipExpressorders(List<ShipExpressordersBean> shipExpressorders) {
        ShipExpressorders = shipExpressorders;
    }

    public List<AttachmentBean> getAttachment() {
        return Attachment;
    }

    public void setAttachment(List<AttachmentBean> attachment) {
        Attachment = attachment;
    }

    /**
     * Value and text pair for the delivery method; the value is text even when it holds digits, as
     * in the sample.
     */
    public static class DeliveryMethodBean {
        /**
         * value : 0
         * text : 正常配送
         */

        private String value;
        private String text;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Value and text pair used for the shipment status. ShipExpressordersBean declares no
     * StatusBean of its own, so its Status field resolves to this class too, and changing this
     * class changes both.
     */
    public static class StatusBean {
        /**
         * value : xxx
         * text : 已发货
         */

        private String value;
        private String text;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * One courier waybill of the shipment: an int id, the courier record, the waybill number and a
     * status pair.
     */
    public static class ShipExpressordersBean {
        /**
         * Id : xxx
         * Express : {"Id":"xxx","Name":"顺丰快递","Logo":"xxx"}
         * ExpressNumber : xxx
         * Status : {"value":"xxx","text":"已发货"}
         */

        private int Id;
        private ExpressBean Express;
        private String ExpressNumber;
        /**
         * Resolves to the outer StatusBean, so a courier order's status has the same value and
         * text shape as the shipment's status.
         */
        private StatusBean Status;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public ExpressBean getExpress() {
            return Express;
        }

        public void setExpress(ExpressBean express) {
            Express = express;
        }

        public String getExpressNumber() {
            return ExpressNumber;
        }

        public void setExpressNumber(String expressNumber) {
            ExpressNumber = expressNumber;
        }

        public StatusBean getStatus() {
            return Status;
        }

        public void setStatus(StatusBean status) {
            Status = status;
        }

        /**
         * Courier record with string id, name and logo. It is a distinct class from the courier
         * class in ResSalesDetailInfo even though the members match.
         */
        public static class ExpressBean {
            /**
             * Id : xxx
             * Name : 顺丰快递
             * Logo : xxx
             */

            private String Id;
            private String Name;
            private String Logo;

            public String getId() {
                return Id;
            }

            public void setId(String id) {
                Id = id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String logo) {
                Logo = logo;
            }
        }

    }

    /**
     * Name and Url strings of one attachment. The sample shows both empty, so callers should not
     * assume a usable link.
     */
    public static class AttachmentBean {
        /**
         * Name :
         * Url :
         */

        private String Name;
        private String Url;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }
    }

    /**
     * Links one shipped quantity to its order and shipment through int ids, with the shipped total
     * fee as a string and the ordered product nested. ShipQuantity is an int, 1 in the sample, and
     * ShipTotalFee is kept as text, so nothing here multiplies price by quantity.
     */
    public static class OrderShipProductsBean {
        /**
         * Id : xxx
         * OrderId : xxx
         * OrderShipId : xxx
         * ShipQuantity : 1
         * ShipTotalFee : 7.88
         * CreateTime : 2019-01-17 11:15:47
         * OrderProduct : {"Id":"1","ProductId":"1","Name":"xxx","CoverImage":"xxx","SkuNumber":"ZG-001-zzyhs-160g","Weight":"25.0","Specs":[{"SpecId":"1","Name":"包装","Value":"盒","ValueId":"1","IsSell":1}],"BuyPrice":"0.88","BuyQuantity":1,"TotalFee":0.88,"UnitName":"组合","CreateTime":"2019-01-17 11:15:47"}
         */

        private int Id;
        private int OrderId;
        private int OrderShipId;
        private int ShipQuantity;
        private String ShipTotalFee;
        private String CreateTime;
        /**
         * Nested ordered product; its own Id and ProductId are strings, unlike this line's int
         * ids.
         */
        private OrderProductBean OrderProduct;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        public int getOrderShipId() {
            return OrderShipId;
        }

        public void setOrderShipId(int orderShipId) {
            OrderShipId = orderShipId;
        }

        public int getShipQuantity() {
            return ShipQuantity;
        }

        public void setShipQuantity(int shipQuantity) {
            ShipQuantity = shipQuantity;
        }

        public String getShipTotalFee() {
            return ShipTotalFee;
        }

        public void setShipTotalFee(String shipTotalFee) {
            ShipTotalFee = shipTotalFee;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        /**
         * Returns the nested product object itself, null until set.
         */
        public OrderProductBean getOrderProduct() {
            return OrderProduct;
        }

        public void setOrderProduct(OrderProductBean orderProduct) {
            OrderProduct = orderProduct;
        }

        /**
         * Record of the product as ordered. Price, weight and total fee are strings and
         * BuyQuantity is an int. In the sample, BuyPrice 0.88 times BuyQuantity 1 matches TotalFee
         * 0.88, but this class never computes or checks that product.
         */
        public static class OrderProductBean {
            /**
             * Id : 1
             * ProductId : 1
             * Name : xxx
             * CoverImage : xxx
             * SkuNumber : ZG-001-zzyhs-160g
             * Weight : 25.0
             * Specs : [{"SpecId":"1","Name":"包装","Value":"盒","ValueId":"1","IsSell":1}]
             * BuyPrice : 0.88
             * BuyQuantity : 1
             * TotalFee : 0.88
             * UnitName : 组合
             * CreateTime : 2019-01-17 11:15:47
             */

            private String Id;
            private String ProductId;
            private String Name;
            private String CoverImage;
            /**
             * SKU number as a plain string; nothing here parses its parts.
             */
            private String SkuNumber;
            private String Weight;
            private String BuyPrice;
            private int BuyQuantity;
            private String TotalFee;
            private String UnitName;
            private String CreateTime;
            /**
             * Typed with the spec class of ResShopCartInfo rather than one nested here, so this
             * field depends on that class's shape.
             */
            private List<ResShopCartInfo.SpecsBean> Specs;

            public String getId() {
                return Id;
            }

            public void setId(String id) {
                Id = id;
            }

            public String getProductId() {
                return ProductId;
            }

            public void setProductId(String productId) {
                ProductId = productId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getCoverImage() {
                return CoverImage;
            }

            public void setCoverImage(String coverImage) {
                CoverImage = coverImage;
            }

            public String getSkuNumber() {
                return SkuNumber;
            }

            public void setSkuNumber(String skuNumber) {
                SkuNumber = skuNumber;
            }

            public String getWeight() {
                return Weight;
            }

            public void setWeight(String weight) {
                Weight = weight;
            }

            public String getBuyPrice() {
                return BuyPrice;
            }

            public void setBuyPrice(String buyPrice) {
                BuyPrice = buyPrice;
            }

            public int getBuyQuantity() {
                return BuyQuantity;
            }

            public void setBuyQuantity(int buyQuantity) {
                BuyQuantity = buyQuantity;
            }

            public String getTotalFee() {
                return TotalFee;
            }

            public void setTotalFee(String totalFee) {
                TotalFee = totalFee;
            }

            public String getUnitName() {
                return UnitName;
            }

            public void setUnitName(String unitName) {
                UnitName = unitName;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            /**
             * Returns the stored spec list itself, null until set.
             */
            public List<ResShopCartInfo.SpecsBean> getSpecs() {
                return Specs;
            }

            public void setSpecs(List<ResShopCartInfo.SpecsBean> specs) {
                Specs = specs;
            }

        }
    }
}
