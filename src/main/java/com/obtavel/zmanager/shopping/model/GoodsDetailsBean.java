/*
 * Plain data holder for one product's detail: identity, image, price, purchase quantity limit and
 * limit message, and an optional promotional activity with name, price, rule, type and time
 * window. Each field has a getter and setter that pass the value through with no conversion or
 * validation, so String getters return null for anything never set and int getters return 0.
 * Nothing here links the activity fields to ProPrice; the caller decides between the regular price
 * and the activity price.
 */
package com.obtavel.zmanager.shopping.model;

public class GoodsDetailsBean {

    /**
     * AmountDesc : 需要限购提示
     * CusPrice : 优惠立减信息
     * DetailsInfo : 套装商品详情
     * Labels : 标签
     * LeastBuyNum : 100
     * ProId : 商品ID
     * ProImage : 商品图片
     * ProName : 商品名称
     * ProPrice : 21001
     * ActivityEnd : 活动结束时间
     * ActivityName : 活动名称
     * ActivityPrice : 活动价
     * ActivityRule : 优惠规则
     * ActivityStart : 活动开始时间
     * ActivityType : 活动类型
     */

    private String AmountDesc;
    private String CusPrice;
    private String DetailsInfo;
    private String Labels;
    /**
     * Quantity figure stored as an int, so a missing value reads as 0 rather than null and cannot
     * be told apart from an explicit 0.
     */
    private int LeastBuyNum;
    private String ProId;
    private String ProImage;
    private String ProName;
    /**
     * Kept as text rather than a number; callers parse it before any arithmetic and must allow for
     * null.
     */
    private String ProPrice;
    /**
     * Start and end times are plain strings; nothing here parses them or checks that ActivityStart
     * comes before ActivityEnd.
     */
    private String ActivityEnd;
    private String ActivityName;
    private String ActivityPrice;
    private String ActivityRule;
    private String ActivityStart;
    /**
     * An int code, unlike the String ActivityType in ShoppingListBean, so values copied between
     * the two need conversion.
     */
    private int ActivityType;


    public String getAmountDesc() {
        return AmountDesc;
    }

    public void setAmountDesc(String AmountDesc) {
        this.AmountDesc = AmountDesc;
    }

    public String getCusPrice() {
        return CusPrice;
    }

    public void setCusPrice(String CusPrice) {
        this.CusPrice = CusPrice;
    }

    public String getDetailsInfo() {
        return DetailsInfo;
    }

    public void setDetailsInfo(String DetailsInfo) {
        this.DetailsInfo = DetailsInfo;
    }

    public String getLabels() {
        return Labels;
    }

    public void setLabels(String Labels) {
        this.Labels = Labels;
    }

    public int getLeastBuyNum() {
        return LeastBuyNum;
    }

    public void setLeastBuyNum(int LeastBuyNum) {
        this.LeastBuyNum = LeastBuyNum;
    }

    public String getProId() {
        return ProId;
    }

    public void setProId(String ProId) {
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

    public String getActivityEnd() {
        return ActivityEnd;
    }

    public void setActivityEnd(String ActivityEnd) {
        this.ActivityEnd = ActivityEnd;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String ActivityName) {
        this.ActivityName = ActivityName;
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

    public int getActivityType() {
        return ActivityType;
    }

    public void setActivityType(int ActivityType) {
        this.ActivityType = ActivityType;
    }
}
