/*
 * Models a bundle deal: a main product, a list of bundled products, the bundle and original prices
 * as strings, plus activity, ext and product ids and a minimum purchase count. MainProBean and
 * BindingProDetailsBean have the same five fields but are separate classes, so code cannot pass
 * one where the other is expected. Every member is a plain getter/setter pair with no validation
 * or derived values.
 */
package com.obtavel.zmanager.order.model;

import java.util.List;

/**
 * Function:  捆绑商品订单详情
 * ============================================================================
 * <p>
 * ============================================================================
 */
public class BindOrderDetailBean {

    /**
     * LeastBuyNum : 1
     * ActivityId : 1000161
     * BindingPrice : 119999.00
     * ExtId : 0
     * MainPro : {"ProCount":1,"ProId":35,"ProImage":"products/pic/4006023_4962_t_170x170.jpg","ProName":"MacBook Pro 13.3英寸笔记本电脑（银色） MR9Q2CH/A ","ProPrice":"12799.00"}
     * OriginalPrice : 117499.00
     * ProId : 35
     * BindingProDetails : [{"ProCount":1,"ProId":34,"ProImage":"products/pic/4006023_4962_t_170x170.jpg","ProName":"区域商品三 ","ProPrice":"12799.00"}]
     */
    private int LeastBuyNum;
    /**
     * ActivityId and ExtId are plain ints. The sample shows 0 for ExtId, and 0 is also what an
     * unset field holds, so the two cases cannot be told apart.
     */
    private int ActivityId;
    /**
     * Prices are strings such as "119999.00" in the sample, so any comparison or sum needs parsing
     * first.
     */
    private String BindingPrice;
    private int ExtId;
    /**
     * Null until it is set; no default instance is created.
     */
    private MainProBean MainPro;
    private String OriginalPrice;
    private int ProId;
    /**
     * Null until it is set, like MainPro; no empty list is created.
     */
    private List<BindingProDetailsBean> BindingProDetails;

    public int getLeastBuyNum() {
        return LeastBuyNum;
    }

    /**
     * No "this." is needed here because the parameter leastBuyNum differs in case from the field
     * LeastBuyNum.
     */
    public void setLeastBuyNum(int leastBuyNum) {
        LeastBuyNum = leastBuyNum;
    }

    public int getActivityId() {
        return ActivityId;
    }

    public void setActivityId(int ActivityId) {
        this.ActivityId = ActivityId;
    }

    public String getBindingPrice() {
        return BindingPrice;
    }

    public void setBindingPrice(String BindingPrice) {
        this.BindingPrice = BindingPrice;
    }

    public int getExtId() {
        return ExtId;
    }

    public void setExtId(int ExtId) {
        this.ExtId = ExtId;
    }

    public MainProBean getMainPro() {
        return MainPro;
    }

    public void setMainPro(MainProBean MainPro) {
        this.MainPro = MainPro;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    /**
     * The sample shows a top-level ProId of 35 matching MainPro's ProId, but nothing in this class
     * keeps the two equal.
     */
    public int getProId() {
        return ProId;
    }

    public void setProId(int ProId) {
        this.ProId = ProId;
    }

    public List<BindingProDetailsBean> getBindingProDetails() {
        return BindingProDetails;
    }

    public void setBindingProDetails(List<BindingProDetailsBean> BindingProDetails) {
        this.BindingProDetails = BindingProDetails;
    }

    /**
     * Main product of the bundle; in the sample its ProImage is a relative path rather than a full
     * URL.
     */
    public static class MainProBean {
        /**
         * ProCount : 1
         * ProId : 35
         * ProImage : products/pic/4006023_4962_t_170x170.jpg
         * ProName : MacBook Pro 13.3英寸笔记本电脑（银色） MR9Q2CH/A
         * ProPrice : 12799.00
         */

        private int ProCount;
        private int ProId;
        private String ProImage;
        private String ProName;
        private String ProPrice;

        public int getProCount() {
            return ProCount;
        }

        public void setProCount(int ProCount) {
            this.ProCount = ProCount;
        }

        public int getProId() {
            return ProId;
        }

        public void setProId(int ProId) {
            this.ProId = ProId;
        }

        public String getProImage() {
            return ProImage;
        }

        public void setProImage(String ProImage) {
            this.ProImage = ProImage;
        }

        public String getProName() {
            return ProName;
        }

        public void setProName(String ProName) {
            this.ProName = ProName;
        }

        public String getProPrice() {
            return ProPrice;
        }

        public void setProPrice(String ProPrice) {
            this.ProPrice = ProPrice;
        }
    }

    /**
     * One bundled product with the same fields as MainProBean but a distinct type, so converting
     * between them means copying each field.
     */
    public static class BindingProDetailsBean {
        /**
         * ProCount : 1
         * ProId : 34
         * ProImage : products/pic/4006023_4962_t_170x170.jpg
         * ProName : 区域商品三
         * ProPrice : 12799.00
         */
        private int ProCount;
        private int ProId;
        private String ProImage;
        private String ProName;
        private String ProPrice;

        public int getProCount() {
            return ProCount;
        }

        public void setProCount(int ProCount) {
            this.ProCount = ProCount;
        }

        public int getProId() {
            return ProId;
        }

        public void setProId(int ProId) {
            this.ProId = ProId;
        }

        public String getProImage() {
            return ProImage;
        }

        public void setProImage(String ProImage) {
            this.ProImage = ProImage;
        }

        public String getProName() {
            return ProName;
        }

        public void setProName(String ProName) {
            this.ProName = ProName;
        }

        public String getProPrice() {
            return ProPrice;
        }

        public void setProPrice(String ProPrice) {
            this.ProPrice = ProPrice;
        }
    }
}
