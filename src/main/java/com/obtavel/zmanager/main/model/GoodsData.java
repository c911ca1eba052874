/*
 * Product record holding promotion-style activity fields plus the product's name, prices, id,
 * image, labels and details, all as strings. It also carries a list of nested DataBean items. Only
 * getData guards against null among the outer getters; every other outer getter returns the raw
 * field. The nested DataBean defaults every string to "" and its image list to an empty list.
 * Field declarations are scattered between methods, which Java allows since member order has no
 * effect.
 */
package com.obtavel.zmanager.main.model;

import java.util.ArrayList;
import java.util.List;

public class GoodsData {

    private List<DataBean> Data;

    /**
     * When Data is null a fresh empty list is returned each call, so anything added to it is not
     * kept in this object.
     */
    public List<DataBean> getData() {
        return Data == null ? new ArrayList<DataBean>() : Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public String getActivityTypeDesc() {
        return ActivityTypeDesc;
    }

    public void setActivityTypeDesc(String ActivityTypeDesc) {
        this.ActivityTypeDesc = ActivityTypeDesc;
    }

    /**
     * Declared after the methods that use it; placement among members does not matter in Java.
     */
    private String ActivityTypeDesc;

    public String getActivityEnd() {
        return ActivityEnd;
    }

    public void setActivityEnd(String ActivityEnd) {
        this.ActivityEnd = ActivityEnd;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String ActivityId) {
        this.ActivityId = ActivityId;
    }

    public String getActivityPrice() {
        return ActivityPrice;
    }

    public void setActivityPrice(String ActivityPrice) {
        this.ActivityPrice = ActivityPrice;
    }

    public String getActivityRule() {
        return ActivityRule;
    }

    public void setActivityRule(String ActivityRule) {
        this.ActivityRule = ActivityRule;
    }

    public String getActivityStart() {
        return ActivityStart;
    }

    public void setActivityStart(String ActivityStart) {
        this.ActivityStart = ActivityStart;
    }

    public String getActivityType() {
        return ActivityType;
    }

    public void setActivityType(String ActivityType) {
        this.ActivityType = ActivityType;
    }

    public String getActivtyName() {
        return ActivtyName;
    }

    public void setActivtyName(String ActivtyName) {
        this.ActivtyName = ActivtyName;
    }

    /**
     * These outer fields have no null defaults, so their getters return null when a value was
     * never set.
     */
    private String ActivityEnd;
    private String ActivityId;
    private String ActivityPrice;
    private String ActivityRule;
    private String ActivityStart;
    private String ActivityType;
    private String ActivtyName;
    private String Name;
    /**
     * Price, CusPrice and LeastBuyNum are kept as strings, so callers must parse them before doing
     * arithmetic.
     */
    private String Price;
    private String CusPrice;
    private String ProId;
    private String Image;
    private String IsRecommend;
    private String Labels;
    private String LeastBuyNum;
    private String DetailsInfo;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getCusPrice() {
        return CusPrice;
    }

    public void setCusPrice(String CusPrice) {
        this.CusPrice = CusPrice;
    }

    public String getProId() {
        return ProId;
    }

    public void setProId(String ProId) {
        this.ProId = ProId;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String IsRecommend) {
        this.IsRecommend = IsRecommend;
    }

    public String getLabels() {
        return Labels;
    }

    public void setLabels(String Labels) {
        this.Labels = Labels;
    }

    public String getLeastBuyNum() {
        return LeastBuyNum;
    }

    public void setLeastBuyNum(String LeastBuyNum) {
        this.LeastBuyNum = LeastBuyNum;
    }

    public String getDetailsInfo() {
        return DetailsInfo;
    }

    public void setDetailsInfo(String DetailsInfo) {
        this.DetailsInfo = DetailsInfo;
    }

    /**
     * Field-for-field the same as MainData.DataBean but a separate type, so the two cannot be
     * passed for each other; AddToShoppingCart accepts only the MainData one.
     */
    public static class DataBean {

        private String Id;
        private String Title;
        private String CatePath;
        private String ShortDesc;
        private String Price4Batch;
        private String DateAdded;
        /**
         * RowId is an int, so when unset it reads as 0 rather than empty.
         */
        private int RowId;
        private List<String> Images;

        public String getId() {
            // Each string getter in this class substitutes "" for null, so callers can skip null
            // checks.
            return Id == null ? "" : Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title == null ? "" : Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCatePath() {
            return CatePath == null ? "" : CatePath;
        }

        public void setCatePath(String CatePath) {
            this.CatePath = CatePath;
        }

        public String getShortDesc() {
            return ShortDesc == null ? "" : ShortDesc;
        }

        public void setShortDesc(String ShortDesc) {
            this.ShortDesc = ShortDesc;
        }

        public String getPrice4Batch() {
            return Price4Batch == null ? "" : Price4Batch;
        }

        public void setPrice4Batch(String Price4Batch) {
            this.Price4Batch = Price4Batch;
        }

        public String getDateAdded() {
            return DateAdded == null ? "" : DateAdded;
        }

        public void setDateAdded(String DateAdded) {
            this.DateAdded = DateAdded;
        }

        public int getRowId() {
            return RowId;
        }

        public void setRowId(int RowId) {
            this.RowId = RowId;
        }

        public List<String> getImages() {
            // A new empty list on each call when unset, so additions to it are not stored.
            return Images == null ? new ArrayList<String>() : Images;
        }

        public void setImages(List<String> Images) {
            this.Images = Images;
        }
    }
}
