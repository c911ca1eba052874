/*
 * Data holder for one shopping-cart line: the product, its count and price, a sales rule with
 * quantity limits and dates, whether the product can be bought and why not, bundled sub-products,
 * and activity details. It implements Serializable, and so does its nested bundle type, so a whole
 * line and its bundle list can go through Java serialization when the list implementation is
 * serializable. Some getters replace a null field with an empty string or an empty list, while the
 * rest return the raw field, so callers need a null check only for the latter.
 */
package com.obtavel.zmanager.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingListBean implements Serializable {

    /**
     * Amount : 1
     * Rule4SalesId : 2
     * Rule4Sales : 供销规则
     * StartDate : 开始时间
     * EndDate : 结束时间
     * AmountOfMin : 25
     * AmountOfTotal : 150
     * AmountOfLeft : 125
     * ProImage : 商品图片地址列表
     * Id : 1
     * CannotBuyReason : 下架
     * IsCanBuy : 0
     * LeastBuyNum : 1
     * OldPrice :
     * ProCount : 1
     * ProId : 1790389
     * ProName : HTC A9(M910x/32GB)
     * ProPrice : 699
     * UserSN_R : 环迅商户号
     * UserSN_S : 供货商环迅商户号
     * CannotBuyIndex : 0
     * BindingNames : 【全款购车有礼】彩电
     * BindingPrice : 11.88
     * ExtId : 1
     * ActivityId : 1
     * ActivityPrice :
     * ActivityRule : 满700减10
     * ActivityStart : :
     * ActivityType : 类型
     * ActivityTypeDesc :
     * DateAdded : :
     * Discount : :
     * Status :
     * StatusDesc : :
     * BindingProDetails : [{"IsMainPro":"是否主商品（1是，0否）","ProCount":"商品数量","ProId":"商品ID","ProImage":"商品图片","ProName":"商品名称","ProPrice":"商品价格"}]
     * SPUId : 11905135050
     * SPUName : 课外阅读
     * OriginalPrice : 8.68
     */

    private int Amount;
    /**
     * Id of the rule named by Rule4Sales; as an int it reads 0 when unset.
     */
    private int Rule4SalesId;
    private String Rule4Sales;
    private String StartDate;
    private String EndDate;
    /**
     * The minimum, total and remaining quantities are stored exactly as set; nothing here derives
     * AmountOfLeft or keeps it between 0 and AmountOfTotal.
     */
    private int AmountOfMin;
    private int AmountOfTotal;
    private int AmountOfLeft;
    /**
     * Holds a list of image addresses per cart line, unlike the single image string in
     * BindingProDetailsBean.
     */
    private List<String> ProImage;
    private String Id;
    private String CannotBuyReason;
    /**
     * Purchase-allowed code as an int; CannotBuyReason and CannotBuyIndex are set independently of
     * it, so nothing here keeps the three consistent.
     */
    private int IsCanBuy;
    private int LeastBuyNum;
    private String OldPrice;
    /**
     * Count of this product in the cart, set separately from Amount and LeastBuyNum; no rule here
     * ties them together.
     */
    private int ProCount;
    private int ProId;
    private String ProName;
    /**
     * Prices, discounts and the bundle price are text; parse them before arithmetic and expect
     * null when a value was never set.
     */
    private String ProPrice;
    private String UserSN_R;
    private String UserSN_S;
    private int CannotBuyIndex;
    private String BindingNames;
    private String BindingPrice;
    private int ExtId;
    private String ActivityEnd;
    /**
     * ActivityId and ActivityType are Strings here, whereas SubmitOrderBean.GoodsListBean holds
     * them as ints, so values moved between the two need conversion.
     */
    private String ActivityId;
    private String ActivityPrice;
    private String ActivityRule;
    private String ActivityStart;
    private String ActivityType;
    private String ActivityTypeDesc;
    private String DateAdded;
    private String Discount;
    private int Status;
    private String StatusDesc;
    /**
     * Bundled products; this may be null because getBindingProDetails has no empty-list fallback.
     */
    private List<BindingProDetailsBean> BindingProDetails;
    private int SPUId;
    private String SPUName;
    private String OriginalPrice;

    public int getSPUId() {
        return SPUId;
    }

    public void setSPUId(int SPUId) {
        this.SPUId = SPUId;
    }

    /**
     * Returns an empty string instead of null, so the name can be shown or concatenated without a
     * null check.
     */
    public String getSPUName() {
        return SPUName==null?"":SPUName;
    }

    public void setSPUName(String SPUName) {
        this.SPUName = SPUName;
    }

    /**
     * Uses the same empty-string fallback; the OriginalPrice in SubmitOrderBean.GoodsListBean has
     * none and can return null.
     */
    public String getOriginalPrice() {
        return OriginalPrice==null?"":OriginalPrice;
    }

    public void setOriginalPrice(String OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    /**
     * Falls back to an empty string, while the numeric Status has no such fallback and reads 0
     * when unset.
     */
    public String getStatusDesc() {
        return StatusDesc==null?"":StatusDesc;
    }

    public void setStatusDesc(String StatusDesc) {
        this.StatusDesc = StatusDesc;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public int getRule4SalesId() {
        return Rule4SalesId;
    }

    public void setRule4SalesId(int Rule4SalesId) {
        this.Rule4SalesId = Rule4SalesId;
    }

    /**
     * Rule4Sales, StartDate and EndDate all use the empty-string fallback, unlike the activity
     * start and end strings further down, which return null.
     */
    public String getRule4Sales() {
        return Rule4Sales == null?"":Rule4Sales;
    }

    public void setRule4Sales(String Rule4Sales) {
        this.Rule4Sales = Rule4Sales;
    }

    public String getStartDate() {
        return StartDate==null?"":StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate==null?"":EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public int getAmountOfMin() {
        return AmountOfMin;
    }

    public void setAmountOfMin(int AmountOfMin) {
        this.AmountOfMin = AmountOfMin;
    }

    public int getAmountOfTotal() {
        return AmountOfTotal;
    }

    public void setAmountOfTotal(int AmountOfTotal) {
        this.AmountOfTotal = AmountOfTotal;
    }

    public int getAmountOfLeft() {
        return AmountOfLeft;
    }

    public void setAmountOfLeft(int AmountOfLeft) {
        this.AmountOfLeft = AmountOfLeft;
    }

    /**
     * A null list is replaced by a new empty ArrayList on each call; items added to that returned
     * list are not stored, so attach images with setProImage.
     */
    public List<String> getProImage() {
        return ProImage == null ? new ArrayList<String>() : ProImage;
    }

    public void setProImage(List<String> ProImage) {
        this.ProImage = ProImage;
    }

    /**
     * Empty-string fallback for a missing id, so an id explicitly set to an empty string reads the
     * same as one never set.
     */
    public String getId() {
        return Id == null ? "" : Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * Returns null when unset; there is no fallback here, unlike getStatusDesc.
     */
    public String getCannotBuyReason() {
        return CannotBuyReason;
    }

    public void setCannotBuyReason(String CannotBuyReason) {
        this.CannotBuyReason = CannotBuyReason;
    }

    public int getIsCanBuy() {
        return IsCanBuy;
    }

    public void setIsCanBuy(int IsCanBuy) {
        this.IsCanBuy = IsCanBuy;
    }

    public int getLeastBuyNum() {
        return LeastBuyNum;
    }

    public void setLeastBuyNum(int LeastBuyNum) {
        this.LeastBuyNum = LeastBuyNum;
    }

    /**
     * May be null or blank, and is returned without substitution.
     */
    public String getOldPrice() {
        return OldPrice;
    }

    public void setOldPrice(String OldPrice) {
        this.OldPrice = OldPrice;
    }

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

    public String getUserSN_R() {
        return UserSN_R;
    }

    public void setUserSN_R(String UserSN_R) {
        this.UserSN_R = UserSN_R;
    }

    public String getUserSN_S() {
        return UserSN_S;
    }

    public void setUserSN_S(String UserSN_S) {
        this.UserSN_S = UserSN_S;
    }

    public int getCannotBuyIndex() {
        return CannotBuyIndex;
    }

    public void setCannotBuyIndex(int CannotBuyIndex) {
        this.CannotBuyIndex = CannotBuyIndex;
    }

    public String getBindingNames() {
        return BindingNames;
    }

    public void setBindingNames(String BindingNames) {
        this.BindingNames = BindingNames;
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

    public String getActivityTypeDesc() {
        return ActivityTypeDesc;
    }

    public void setActivityTypeDesc(String ActivityTypeDesc) {
        this.ActivityTypeDesc = ActivityTypeDesc;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String DateAdded) {
        this.DateAdded = DateAdded;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    /**
     * Returns the stored list or null; no substitute list is ever created.
     */
    public List<BindingProDetailsBean> getBindingProDetails() {
        return BindingProDetails;
    }

    public void setBindingProDetails(List<BindingProDetailsBean> BindingProDetails) {
        this.BindingProDetails = BindingProDetails;
    }

    /**
     * Bundle entry; it must be Serializable too, or serializing a ShoppingListBean whose bundle
     * list holds entries would throw NotSerializableException.
     */
    public static class BindingProDetailsBean implements Serializable{
        /**
         * IsMainPro : 是否主商品（1是，0否）
         * ProCount : 商品数量
         * ProId : 商品ID
         * ProImage : 商品图片
         * ProName : 商品名称
         * ProPrice : 商品价格
         */

        private int IsMainPro;
        private int ProCount;
        private int ProId;
        /**
         * A single image string per bundle entry, while the parent line holds a list.
         */
        private String ProImage;
        private String ProName;
        private String ProPrice;

        public int getIsMainPro() {
            return IsMainPro;
        }

        public void setIsMainPro(int IsMainPro) {
            this.IsMainPro = IsMainPro;
        }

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
