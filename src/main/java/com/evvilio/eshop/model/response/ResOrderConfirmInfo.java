/*
 * Models the data an order-confirmation step returns: the shipping address, pickup details, the
 * delivery methods offered, the products being ordered, a self-collection time range, and the
 * order's total quantity and fee. Nested static beans hold each part, and ProductsBean nests a
 * ProductBean for the item and reuses ResShopCartInfo.SpecsBean for its specs. Every method only
 * stores or returns a field, and nothing computes totals, checks ranges or copies lists, so the
 * values read are exactly the ones last set.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

public class ResOrderConfirmInfo {

    /**
     * AddressSelected is an int that reads 0 when never set; the class gives it no further meaning
     * and does not tie it to ShipAddress.
     */
    private int AddressSelected;
    private List<DeliveryMethodsBean> DeliveryMethods;
    private PickupAddBean PickupInfo;
    private List<ProductsBean> Products;
    private SelfCollectionTimeLimitBean SelfCollectionTimeLimit;
    /**
     * ShipAddress reuses the ResAddressListInfo model, so changes to that class change what this
     * field can hold.
     */
    private ResAddressListInfo ShipAddress;
    /**
     * SumQuantity and TotalFee are stored as set, not derived from Products; editing a product's
     * Quantity or TotalFee leaves these two unchanged.
     */
    private int SumQuantity;
    /**
     * Money values here and in ProductsBean are Strings, so callers must parse them before any
     * arithmetic.
     */
    private String TotalFee;

    public int getAddressSelected() {
        return AddressSelected;
    }

    public List<DeliveryMethodsBean> getDeliveryMethods() {
        return DeliveryMethods;
    }

    public PickupAddBean getPickupInfo() {
        return PickupInfo;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing items through it changes
     * this object's products.
     */
    public List<ProductsBean> getProducts() {
        return Products;
    }

    public SelfCollectionTimeLimitBean getSelfCollectionTimeLimit() {
        return SelfCollectionTimeLimit;
    }

    public ResAddressListInfo getShipAddress() {
        return ShipAddress;
    }

    public int getSumQuantity() {
        return SumQuantity;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setAddressSelected(int AddressSelected) {
        this.AddressSelected = AddressSelected;
    }

    /**
     * Stores the list reference given, which may be null; later changes to that list show through
     * getDeliveryMethods().
     */
    public void setDeliveryMethods(List<DeliveryMethodsBean> DeliveryMethods) {
        this.DeliveryMethods = DeliveryMethods;
    }

    public void setPickupInfo(PickupAddBean PickupInfo) {
        this.PickupInfo = PickupInfo;
    }

    public void setProducts(List<ProductsBean> Products) {
        this.Products = Products;
    }

    public void setSelfCollectionTimeLimit(SelfCollectionTimeLimitBean SelfCollectionTimeLimit) {
        this.SelfCollectionTimeLimit = SelfCollectionTimeLimit;
    }

    public void setShipAddress(ResAddressListInfo ShipAddress) {
        this.ShipAddress = ShipAddress;
    }

    public void setSumQuantity(int SumQuantity) {
        this.SumQuantity = SumQuantity;
    }

    public void setTotalFee(String TotalFee) {
        this.TotalFee = TotalFee;
    }

    /**
     * Pickup details as four strings. ResOrderDetailInfo.PickupInfoBean has the same fields but is
     * a separate type, and no conversion between the two is defined here.
     */
    public static class PickupAddBean {

        private String PickupAddress;
        private String PickupContact;
        private String PickupPhone;
        private String PickupTime;

        public String getPickupAddress() {
            return PickupAddress;
        }

        public String getPickupContact() {
            return PickupContact;
        }

        public String getPickupPhone() {
            return PickupPhone;
        }

        public String getPickupTime() {
            return PickupTime;
        }

        public void setPickupAddress(String PickupAddress) {
            this.PickupAddress = PickupAddress;
        }

        public void setPickupContact(String PickupContact) {
            this.PickupContact = PickupContact;
        }

        public void setPickupPhone(String PickupPhone) {
            this.PickupPhone = PickupPhone;
        }

        public void setPickupTime(String PickupTime) {
            this.PickupTime = PickupTime;
        }
    }

    /**
     * One line of the order being confirmed. It holds its own Id, a ProductId and a nested Product
     * that also has an Id and Number, and the class does not check that these agree.
     */
    public static class ProductsBean {

        private String BuyPrice;
        private String CoverImage;
        private String Id;
        /**
         * MinOrderQuantity and Quantity are stored side by side; nothing here keeps Quantity at or
         * above the minimum, so that rule must be applied wherever quantities are changed.
         */
        private int MinOrderQuantity;
        private String Number;
        private ProductBean Product;
        private String ProductId;
        private int Quantity;
        private String ShoppingCartId;
        /**
         * Specs reuses ResShopCartInfo.SpecsBean, so this line and a ResShopCartInfo entry share
         * one spec shape.
         */
        private List<ResShopCartInfo.SpecsBean> Specs;
        private String StandardPrice;
        /**
         * The line's TotalFee is a separate string from BuyPrice and Quantity and is not
         * recomputed when either is set.
         */
        private String TotalFee;
        private String Weight;

        public String getBuyPrice() {
            return BuyPrice;
        }

        public String getCoverImage() {
            return CoverImage;
        }

        public String getId() {
            return Id;
        }

        public int getMinOrderQuantity() {
            return MinOrderQuantity;
        }

        public String getNumber() {
            return Number;
        }

        public ProductBean getProduct() {
            return Product;
        }

        public String getProductId() {
            return ProductId;
        }

        public int getQuantity() {
            return Quantity;
        }

        public String getShoppingCartId() {
            return ShoppingCartId;
        }

        public List<ResShopCartInfo.SpecsBean> getSpecs() {
            return Specs;
        }

        public String getStandardPrice() {
            return StandardPrice;
        }

        public String getTotalFee() {
            return TotalFee;
        }

        public String getWeight() {
            return Weight;
        }

        public void setBuyPrice(String BuyPrice) {
            this.BuyPrice = BuyPrice;
        }

        public void setCoverImage(String CoverImage) {
            this.CoverImage = CoverImage;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setMinOrderQuantity(int MinOrderQuantity) {
            this.MinOrderQuantity = MinOrderQuantity;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }

        public void setProduct(ProductBean Product) {
            this.Product = Product;
        }

        public void setProductId(String ProductId) {
            this.ProductId = ProductId;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public void setShoppingCartId(String ShoppingCartId) {
            this.ShoppingCartId = ShoppingCartId;
        }

        public void setSpecs(List<ResShopCartInfo.SpecsBean> Specs) {
            this.Specs = Specs;
        }

        public void setStandardPrice(String StandardPrice) {
            this.StandardPrice = StandardPrice;
        }

        public void setTotalFee(String TotalFee) {
            this.TotalFee = TotalFee;
        }

        public void setWeight(String Weight) {
            this.Weight = Weight;
        }

        /**
         * The product behind a line: ids, name, number, spec type, unit, and an Images value held
         * as one String.
         */
        public static class ProductBean {

            private String CategoryId;
            private String Id;
            private String Images;
            private String Name;
            private String Number;
            private String SpecType;
            private String UnitId;
            private String UnitName;

            public String getCategoryId() {
                return CategoryId;
            }

            public String getId() {
                return Id;
            }

            public String getImages() {
                return Images;
            }

            public String getName() {
                return Name;
            }

            public String getNumber() {
                return Number;
            }

            public String getSpecType() {
                return SpecType;
            }

            public String getUnitId() {
                return UnitId;
            }

            public String getUnitName() {
                return UnitName;
            }

            public void setCategoryId(String CategoryId) {
                this.CategoryId = CategoryId;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public void setImages(String Images) {
                this.Images = Images;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setNumber(String Number) {
                this.Number = Number;
            }

            public void setSpecType(String SpecType) {
                this.SpecType = SpecType;
            }

            public void setUnitId(String UnitId) {
                this.UnitId = UnitId;
            }

            public void setUnitName(String UnitName) {
                this.UnitName = UnitName;
            }
        }
    }

    /**
     * A delivery option as a name/value pair. The order-detail model uses text/value for its
     * delivery method instead, so the two are not interchangeable by field name.
     */
    public static class DeliveryMethodsBean {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Self-collection limits as two ints that are 0 when unset; values are stored as given, with
     * no check that Min is at most Max.
     */
    public static class SelfCollectionTimeLimitBean {

        private int Max;
        private int Min;

        public int getMax() {
            return Max;
        }

        public int getMin() {
            return Min;
        }

        public void setMax(int Max) {
            this.Max = Max;
        }

        public void setMin(int Min) {
            this.Min = Min;
        }
    }
}
