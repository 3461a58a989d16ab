/*
 * Holds the category page's right-hand content: a banner list and product groups, each group
 * carrying its products. ProductsBean mixes server fields with two client-only ones, so one list
 * can hold both real products and "more" cells that point back at their group.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

/**
 * 分类页右侧内容：分类轮播图和按分组列出的商品。
 */
public class ResCatesGoodsInfo {

    /**
     * Either list stays null when never set, so check it before iterating.
     */
    private List<BannersBean> Banners;
    private List<GroupsBean> Groups;

    public List<BannersBean> getBanners() {
        return Banners;
    }

    public List<GroupsBean> getGroups() {
        return Groups;
    }

    public void setBanners(List<BannersBean> banners) {
        Banners = banners;
    }

    public void setGroups(List<GroupsBean> groups) {
        Groups = groups;
    }

    /**
     * Type "product" opens the product whose id is Value.
     */
    public static class BannersBean {

        private String Image;
        private String Type;
        /**
         * Text even when it names a product, whose id is an int in ProductsBean; convert before
         * comparing.
         */
        private String Value;

        public String getImage() {
            return Image;
        }

        public String getType() {
            return Type;
        }

        public String getValue() {
            return Value;
        }

        public void setImage(String image) {
            Image = image;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setValue(String value) {
            Value = value;
        }
    }

    /**
     * Type "classify" means TypeId is a category id; otherwise it is a tag id.
     */
    public static class GroupsBean {

        private String TypeName;
        private String Type;
        /**
         * Text in both cases, so it can be passed on without knowing which kind of id it holds.
         */
        private String TypeId;
        /**
         * Products in this group; null until set.
         */
        private List<ProductsBean> Products;

        public String getTypeName() {
            return TypeName;
        }

        public String getType() {
            return Type;
        }

        public String getTypeId() {
            return TypeId;
        }

        public List<ProductsBean> getProducts() {
            return Products;
        }

        public void setTypeName(String typeName) {
            TypeName = typeName;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setTypeId(String typeId) {
            TypeId = typeId;
        }

        public void setProducts(List<ProductsBean> products) {
            Products = products;
        }

        /**
         * more and parentInfo are client-side: a "more" cell and the group it belongs to.
         */
        public static class ProductsBean {

            private int ProductId;
            private String Name;
            private String CoverImage;
            /**
             * Defaults to false, so products filled from the response read as ordinary cells.
             */
            private boolean more;
            /**
             * Null unless set on the client; nothing here checks it against the group list.
             */
            private String parentInfo;

            public int getProductId() {
                return ProductId;
            }

            public String getName() {
                return Name;
            }

            public String getCoverImage() {
                return CoverImage;
            }

            public boolean isMore() {
                return more;
            }

            public String getParentInfo() {
                return parentInfo;
            }

            public void setProductId(int productId) {
                ProductId = productId;
            }

            public void setName(String name) {
                Name = name;
            }

            public void setCoverImage(String coverImage) {
                CoverImage = coverImage;
            }

            public void setMore(boolean more) {
                this.more = more;
            }

            public void setParentInfo(String parentInfo) {
                this.parentInfo = parentInfo;
            }
        }
    }
}
