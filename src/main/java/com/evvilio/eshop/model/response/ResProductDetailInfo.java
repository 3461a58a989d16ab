/*
 * Holds one product together with its spec options and its SKUs. Spec groups sit in two lists,
 * SellSpecs and NoSellSpecs, that share one SpecsBean type, and each group carries its values.
 * Each value has selected and disable flags that start false and change only through setters.
 * Every SKU keeps its own list of name/value pairs in a separate nested SpecsBean with only Name
 * and Value, so matching a SKU to chosen values means comparing strings, which is left to callers.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

/**
 * No constructor is declared, so the int fields start at 0 and the strings and lists at null.
 */
public class ResProductDetailInfo {

    private int CategoryId;
    private String Description;
    /**
     * Id and CategoryId are int here, while the order types hold Id as a string, so ids passed
     * between them need converting.
     */
    private int Id;
    /**
     * Images is one string, not a list, and nothing here splits it into several.
     */
    private String Images;
    private String MinPrice;
    private String Name;
    private String Number;
    private int Sort;
    private String SpecType;
    private int UnitId;
    private String UnitName;

    /**
     * Both lists use the same SpecsBean type, so which list holds a group is the only difference
     * between them in this class.
     */
    private List<SpecsBean> NoSellSpecs;
    private List<SpecsBean> SellSpecs;
    private List<SkusBean> Skus;
    /**
     * TagIds holds boxed Integer values, so an element can be null, and unboxing such an element
     * into an int throws NullPointerException.
     */
    private List<Integer> TagIds;


    public int getCategoryId() {
        return CategoryId;
    }

    public String getDescription() {
        return Description;
    }

    public int getId() {
        return Id;
    }

    public String getImages() {
        return Images;
    }

    public String getMinPrice() {
        return MinPrice;
    }

    public String getName() {
        return Name;
    }

    public List<SpecsBean> getNoSellSpecs() {
        return NoSellSpecs;
    }

    public String getNumber() {
        return Number;
    }

    public List<SpecsBean> getSellSpecs() {
        return SellSpecs;
    }

    public List<SkusBean> getSkus() {
        return Skus;
    }

    public int getSort() {
        return Sort;
    }

    public String getSpecType() {
        return SpecType;
    }

    public List<Integer> getTagIds() {
        return TagIds;
    }

    public int getUnitId() {
        return UnitId;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setCategoryId(int CategoryId) {
        this.CategoryId = CategoryId;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setImages(String Images) {
        this.Images = Images;
    }

    public void setMinPrice(String MinPrice) {
        this.MinPrice = MinPrice;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setNoSellSpecs(List<SpecsBean> NoSellSpecs) {
        this.NoSellSpecs = NoSellSpecs;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public void setSellSpecs(List<SpecsBean> SellSpecs) {
        this.SellSpecs = SellSpecs;
    }

    public void setSkus(List<SkusBean> Skus) {
        this.Skus = Skus;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public void setSpecType(String SpecType) {
        this.SpecType = SpecType;
    }

    public void setTagIds(List<Integer> TagIds) {
        this.TagIds = TagIds;
    }

    public void setUnitId(int UnitId) {
        this.UnitId = UnitId;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    /**
     * A spec group with its list of values; the extended flag starts false and changes only
     * through setExtended.
     */
    public static class SpecsBean {

        private int Id;
        private String Name;
        private boolean extended;
        private List<ValuesBean> Values;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public List<ValuesBean> getValues() {
            return Values;
        }

        public boolean isExtended() {
            return extended;
        }

        public void setExtended(boolean extended) {
            this.extended = extended;
        }

        /**
         * The parameter is the lower-case id, so the bare assignment reaches the field Id without
         * this; ValuesBean.setId works the same way.
         */
        public void setId(int id) {
            Id = id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setValues(List<ValuesBean> Values) {
            this.Values = Values;
        }

        /**
         * One value of a spec group; selected and disable are independent booleans, so nothing
         * here stops a value from being both selected and disabled.
         */
        public static class ValuesBean {
            private int Id;
            private String Value;
            private boolean selected;

            private boolean disable;

            public int getId() {
                return Id;
            }

            public String getValue() {
                return Value;
            }

            public boolean isDisable() {
                return disable;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setDisable(boolean disable) {
                this.disable = disable;
            }

            public void setId(int id) {
                Id = id;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }
        }
    }

    /**
     * One SKU of the product; Stock is a double while MinOrderQuantity is an int, so comparing
     * them, e.g. a stock of 2.5 against a minimum of 3, widens 3 to 3.0.
     */
    public static class SkusBean {

        private String CoverImage;
        private String Flag;
        private int Id;
        /**
         * IsEnableStock is an int with no range check, and an unset value reads as 0.
         */
        private int IsEnableStock;
        private int MinOrderQuantity;
        private String Number;
        private int ProductId;
        /**
         * StandardPrice is text like the product's MinPrice, and nothing here keeps MinPrice equal
         * to the lowest SKU price.
         */
        private String StandardPrice;
        private String Status;
        private double Stock;
        private String Weight;
        /**
         * Inside SkusBean the simple name SpecsBean resolves to the nested SkusBean.SpecsBean
         * below, which shadows the outer ResProductDetailInfo.SpecsBean, so this list holds plain
         * name/value pairs rather than groups with values.
         */
        private List<SpecsBean> Specs;

        public String getCoverImage() {
            return CoverImage;
        }

        public String getFlag() {
            return Flag;
        }

        public int getId() {
            return Id;
        }

        public int getIsEnableStock() {
            return IsEnableStock;
        }

        public int getMinOrderQuantity() {
            return MinOrderQuantity;
        }

        public String getNumber() {
            return Number;
        }

        public int getProductId() {
            return ProductId;
        }

        public List<SpecsBean> getSpecs() {
            return Specs;
        }

        public String getStandardPrice() {
            return StandardPrice;
        }

        public String getStatus() {
            return Status;
        }

        public double getStock() {
            return Stock;
        }

        public String getWeight() {
            return Weight;
        }

        public void setCoverImage(String CoverImage) {
            this.CoverImage = CoverImage;
        }

        public void setFlag(String Flag) {
            this.Flag = Flag;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setIsEnableStock(int IsEnableStock) {
            this.IsEnableStock = IsEnableStock;
        }

        public void setMinOrderQuantity(int MinOrderQuantity) {
            this.MinOrderQuantity = MinOrderQuantity;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public void setSpecs(List<SpecsBean> Specs) {
            this.Specs = Specs;
        }

        public void setStandardPrice(String StandardPrice) {
            this.StandardPrice = StandardPrice;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public void setStock(double Stock) {
            this.Stock = Stock;
        }

        public void setWeight(String Weight) {
            this.Weight = Weight;
        }

        public static class SpecsBean {
            /**
             * Declaring the two-argument constructor removes Java's implicit no-argument one, so
             * this empty one is what still allows building the class without arguments; it leaves
             * Name and Value null.
             */
            public SpecsBean(){

            }
            /**
             * Sets both fields at once, e.g. new SpecsBean("Color", "Red") gives getName() "Color"
             * and getValue() "Red"; null arguments are stored as given.
             */
            public  SpecsBean(String name,String value){
                Name = name;
                Value = value;
            }

            private String Name;
            private String Value;

            public String getName() {
                return Name;
            }

            public String getValue() {
                return Value;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }
        }


    }
}
