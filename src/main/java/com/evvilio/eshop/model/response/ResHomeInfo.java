/*
 * Groups a home response into one object: a certificate photo block, an unread count, and lists of
 * announcements, banners, news, products and style photo groups, each list with its own nested
 * bean type. The outer class only holds references, and the nested beans are plain field holders.
 * CertificatePhotosBean and StylePhotoBean each nest one more level of photo items. Nothing is
 * computed or validated, so every list and the certificate block stay null until their setters
 * run.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

public class ResHomeInfo {

    /**
     * A single object rather than a list, unlike the other sections.
     */
    private CertificatePhotosBean CertificatePhotos;
    /**
     * Stays 0 when never set, so 0 can't tell a missing count from a real zero.
     */
    private int UnReadCount;
    /**
     * Each list setter stores the given reference as is, and no default empty list is created, so
     * callers should null-check before iterating.
     */
    private List<AnnouncementsBean> Announcements;
    private List<BannersBean> Banners;
    private List<NewsBean> News;
    private List<ProductsBean> Products;
    private List<StylePhotoBean> StylePhoto;

    public List<AnnouncementsBean> getAnnouncements() {
        return Announcements;
    }

    public List<BannersBean> getBanners() {
        return Banners;
    }

    public CertificatePhotosBean getCertificatePhotos() {
        return CertificatePhotos;
    }

    public List<NewsBean> getNews() {
        return News;
    }

    public List<ProductsBean> getProducts() {
        return Products;
    }

    public List<StylePhotoBean> getStylePhoto() {
        return StylePhoto;
    }

    public int getUnReadCount() {
        return UnReadCount;
    }

    public void setAnnouncements(List<AnnouncementsBean> announcements) {
        Announcements = announcements;
    }

    public void setBanners(List<BannersBean> banners) {
        Banners = banners;
    }

    public void setCertificatePhotos(CertificatePhotosBean certificatePhotos) {
        CertificatePhotos = certificatePhotos;
    }

    public void setNews(List<NewsBean> news) {
        News = news;
    }

    public void setProducts(List<ProductsBean> products) {
        Products = products;
    }

    public void setStylePhoto(List<StylePhotoBean> stylePhoto) {
        StylePhoto = stylePhoto;
    }

    public void setUnReadCount(int unReadCount) {
        UnReadCount = unReadCount;
    }

    /**
     * Announcement entry: id, title and creation time.
     */
    public static class AnnouncementsBean {

        /**
         * Kept as the raw string; no date parsing happens here.
         */
        private String CreateTime;
        private int Id;
        private String Title;

        public String getCreateTime() {
            return CreateTime;
        }

        public int getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    /**
     * Banner entry with only an id and an image URL string.
     */
    public static class BannersBean {

        private int Id;
        private String ImgUrl;

        public int getId() {
            return Id;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }
    }

    /**
     * Titled group of certificate photo items.
     */
    public static class CertificatePhotosBean {

        private String Title;
        /**
         * The field is named List and also typed List<ListBean>. Java keeps field and type names
         * apart, so List in type positions still means java.util.List.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public String getTitle() {
            return Title;
        }

        public void setList(List<ListBean> list) {
            List = list;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * Photo item with category, sort value, type and URL. It has the same fields as
         * StylePhotoBean.PhotosBean, but the two are distinct types.
         */
        public static class ListBean {

            private String CategoryId;
            private String CreateTime;
            private int Id;
            /**
             * Sort is an int while CategoryId is a String; nothing here sorts the list by either.
             */
            private int Sort;
            private String Title;
            private String Type;
            private String Url;

            public String getCategoryId() {
                return CategoryId;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public int getId() {
                return Id;
            }

            public int getSort() {
                return Sort;
            }

            public String getTitle() {
                return Title;
            }

            public String getType() {
                return Type;
            }

            public String getUrl() {
                return Url;
            }

            public void setCategoryId(String categoryId) {
                CategoryId = categoryId;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public void setId(int id) {
                Id = id;
            }

            public void setSort(int sort) {
                Sort = sort;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public void setType(String type) {
                Type = type;
            }

            public void setUrl(String url) {
                Url = url;
            }
        }
    }

    /**
     * News entry: cover image, creation time, id and title.
     */
    public static class NewsBean {

        private String CoverImg;
        private String CreateTime;
        private int Id;
        private String Title;

        public String getCoverImg() {
            return CoverImg;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public int getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setCoverImg(String coverImg) {
            CoverImg = coverImg;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    /**
     * Product summary carrying its price range as MinPrice and MaxPrice strings.
     */
    public static class ProductsBean {

        private String CoverImage;
        private int Id;
        /**
         * Both prices are strings, so comparing them as text orders "10" before "9"; parse them
         * first when ordering or checking the range.
         */
        private String MaxPrice;
        private String MinPrice;
        private String Name;

        public String getCoverImage() {
            return CoverImage;
        }

        public int getId() {
            return Id;
        }

        public String getMaxPrice() {
            return MaxPrice;
        }

        public String getMinPrice() {
            return MinPrice;
        }

        public String getName() {
            return Name;
        }

        public void setCoverImage(String coverImage) {
            CoverImage = coverImage;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setMaxPrice(String maxPrice) {
            MaxPrice = maxPrice;
        }

        public void setMinPrice(String minPrice) {
            MinPrice = minPrice;
        }

        public void setName(String name) {
            Name = name;
        }
    }

    /**
     * Titled group of photos with a ShowType string; how ShowType is applied is left to callers.
     */
    public static class StylePhotoBean {

        private String ShowType;
        private String Title;
        /**
         * Null until setPhotos runs, like the outer lists.
         */
        private List<PhotosBean> Photos;

        public List<PhotosBean> getPhotos() {
            return Photos;
        }

        public String getShowType() {
            return ShowType;
        }

        public String getTitle() {
            return Title;
        }

        public void setPhotos(List<PhotosBean> photos) {
            Photos = photos;
        }

        public void setShowType(String showType) {
            ShowType = showType;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * Photo item inside a style group, with the same field layout as
         * CertificatePhotosBean.ListBean.
         */
        public static class PhotosBean {

            private String CategoryId;
            private String CreateTime;
            /**
             * Id is an int while CategoryId is a String, so the two can't be compared without
             * conversion.
             */
            private int Id;
            private int Sort;
            private String Title;
            private String Type;
            private String Url;

            public String getCategoryId() {
                return CategoryId;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public int getId() {
                return Id;
            }

            public int getSort() {
                return Sort;
            }

            public String getTitle() {
                return Title;
            }

            public String getType() {
                return Type;
            }

            public String getUrl() {
                return Url;
            }

            public void setCategoryId(String categoryId) {
                CategoryId = categoryId;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public void setId(int id) {
                Id = id;
            }

            public void setSort(int sort) {
                Sort = sort;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public void setType(String type) {
                Type = type;
            }

            public void setUrl(String url) {
                Url = url;
            }
        }
    }
}
