/*
 * Data holder for an order-confirmation response: an overall discount and total as text, the
 * selectable delivery addresses, and the goods lines being ordered, each possibly with bundled
 * sub-products. Nested static classes mirror the nested arrays in the sample, and every accessor
 * passes values through unchanged except getSKUName and getProImage in GoodsListBean, which
 * substitute empty values for null. Unlike ShoppingListBean, none of these types implement
 * Serializable.
 */
package com.obtavel.zmanager.shopping.model;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderBean {

    /**
     * Discount : 优惠
     * Total : 1215.01
     * AddressList : [{"AddressDetail":"地址","Id":"地址id","IsBranch":"是否门店（1是，0否）","IsDefault":"是否是默认地址（1是，0否）","Phone":"电话","Receiver":"联系人"}]
     * GoodsList : [{"BuyPrice":"实际销售","Discount":"优惠","ProCount":"商品数量","ProId":"商品ID","ProName":"商品名称","ProPrice":"商品价格","SubTotal":"小计"}]
     */

    private String Discount;
    /**
     * The total is text, so it arrives without numeric rounding; callers parse it before
     * arithmetic, and nothing here checks it against the line subtotals.
     */
    private String Total;
    /**
     * May be null when no addresses were set, because the getter has no empty-list fallback.
     */
    private List<AddressListBean> AddressList;
    /**
     * Goods lines of the order; null if never set, so iterate only after a null check.
     */
    private List<GoodsListBean> GoodsList;

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String Total) {
        this.Total = Total;
    }

    public List<AddressListBean> getAddressList() {
        return AddressList;
    }

    public void setAddressList(List<AddressListBean> AddressList) {
        this.AddressList = AddressList;
    }

    public List<GoodsListBean> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<GoodsListBean> GoodsList) {
        this.GoodsList = GoodsList;
    }

    /**
     * One delivery address; Id is numeric, and IsBranch and IsDefault are int flags that read 0
     * when unset, which is the same value as an explicit no.
     */
    public static class AddressListBean {
        /**
         * AddressDetail : 地址
         * Id : 地址id
         * IsBranch : 是否门店（1是，0否）
         * IsDefault : 是否是默认地址（1是，0否）
         * Phone : 电话
         * Receiver : 联系人
         */

        private String AddressDetail;
        private int Id;
        private int IsBranch;
        private int IsDefault;
        private String Phone;
        private String Receiver;

        public String getAddressDetail() {
            return AddressDetail;
        }

        public void setAddressDetail(String AddressDetail) {
            this.AddressDetail = AddressDetail;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getIsBranch() {
            return IsBranch;
        }

        public void setIsBranch(int IsBranch) {
            this.IsBranch = IsBranch;
        }

        public int getIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(int IsDefault) {
            this.IsDefault = IsDefault;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getReceiver() {
            return Receiver;
        }

        public void setReceiver(String Receiver) {
            this.Receiver = Receiver;
        }
    }

    /**
     * One ordered product line with prices, count, optional activity details, bundle entries and
     * SKU and SPU identifiers. BuyPrice, ProPrice, SubTotal and Discount are text, and nothing
     * here recomputes SubTotal from price and count.
     */
    public static class GoodsListBean {
        /**
         * BuyPrice : 实际销售
         * Discount : 优惠
         * ProCount : 商品数量
         * ProId : 商品ID
         * ProName : 商品名称
         * ProPrice : 商品价格
         * SubTotal : 小计
         */

        private String BuyPrice;
        private String Discount;
        private int ProCount;
        private int ProId;
        private String ProName;
        private String ProPrice;
        private String SubTotal;
        /**
         * Returns null when unset, unlike the OriginalPrice in ShoppingListBean, which falls back
         * to an empty string.
         */
        private String OriginalPrice;
        private List<BindingProDetailsBean> BindingProDetails;
        private int SKUId;
        private String SKUName;
        /**
         * SPUId and SPUName are public fields with no accessors, so they are read and written
         * directly, unlike every other field in this class.
         */
        public int SPUId;
        public String SPUName;


        private String ActivityEnd;
        /**
         * ActivityId and ActivityType are ints here, so an unset activity reads 0 rather than
         * null.
         */
        private int ActivityId;
        private String ActivityRule;
        private String ActivityStart;
        private int ActivityType;
        private String ActivityTypeDesc;
        private String BindingNames;
        /**
         * A list of images per line; the getter substitutes an empty list for null.
         */
        private List<String> ProImage;

        /**
         * Empty-string fallback, so a missing SKU name displays as blank instead of null.
         */
        public String getSKUName() {
            return SKUName==null?"":SKUName;
        }

        public void setSKUName(String SKUName) {
            this.SKUName = SKUName;
        }

        public int getSKUId() {
            return SKUId;
        }

        public void setSKUId(int SKUId) {
            this.SKUId = SKUId;
        }

        /**
         * Returns a new empty list when none was set; additions to that list are lost, so store
         * images with setProImage.
         */
        public List<String> getProImage() {
            return ProImage==null?new ArrayList<String>():ProImage;
        }

        public void setProImage(List<String> ProImage) {
            this.ProImage = ProImage;
        }

        public String getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(String OriginalPrice) {
            this.OriginalPrice = OriginalPrice;
        }

        public String getActivityEnd() {
            return ActivityEnd;
        }

        public void setActivityEnd(String ActivityEnd) {
            this.ActivityEnd = ActivityEnd;
        }

        public int getActivityId() {
            return ActivityId;
        }

        public void setActivityId(int ActivityId) {
            this.ActivityId = ActivityId;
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

        public String getActivityTypeDesc() {
            return ActivityTypeDesc;
        }

        public void setActivityTypeDesc(String ActivityTypeDesc) {
            this.ActivityTypeDesc = ActivityTypeDesc;
        }

        public String getBindingNames() {
            return BindingNames;
        }

        public void setBindingNames(String BindingNames) {
            this.BindingNames = BindingNames;
        }

        public String getBuyPrice() {
            return BuyPrice;
        }

        public void setBuyPrice(String BuyPrice) {
            this.BuyPrice = BuyPrice;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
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

        public String getSubTotal() {
            return SubTotal;
        }

        public void setSubTotal(String SubTotal) {
            this.SubTotal = SubTotal;
        }

        /**
         * May return null when the line has no bundle.
         */
        public List<BindingProDetailsBean> getBindingProDetails() {
            return BindingProDetails;
        }

        public void setBindingProDetails(List<BindingProDetailsBean> BindingProDetails) {
            this.BindingProDetails = BindingProDetails;
        }

        /**
         * Bundle entry for goods lines; it has the same fields as
         * ShoppingListBean.BindingProDetailsBean but is a separate type, so moving values between
         * them means copying field by field, and this one is not Serializable.
         */
        public static class BindingProDetailsBean {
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
}
