/*
 * Plain data holder for one order's detail: a single OrderInfoBean plus lists of goods lines,
 * shipping records, payment records and status steps. Each nested type is reached through its own
 * getter/setter pair. Money, dates and most descriptions are kept as strings as received, while
 * counts, ids and the IfAllow* flags are ints. Nothing here validates or converts a value, so
 * unset reference fields stay null and unset ints stay 0.
 */
package com.obtavel.zmanager.order.model;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean {

    /**
     * A single object rather than a list; null until set, so readers must check it before reading
     * its button flags.
     */
    private OrderInfoBean OrderInfo;
    /**
     * One entry per ordered goods line; a bundle line (ActivityType 104) lists its member goods in
     * its own BindingProDetails.
     */
    private List<DetailsBean> Details;
    /**
     * ExpressInfo holds the shipping records; it is null if never set, like the other lists here.
     */
    private List<ExpressInfoBean> ExpressInfo;
    /**
     * Payment records, each with its own string PayType and comma-separated Proof.
     */
    private List<PayInfoBean> PayInfo;
    /**
     * Status steps as description/time pairs; the list keeps the order it was given, and nothing
     * here sorts it.
     */
    private List<StateFlowBean> StateFlow;

    /**
     * Returns the stored reference itself, not a copy, so edits through the result change this
     * bean; the same holds for every getter here.
     */
    public OrderInfoBean getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(OrderInfoBean OrderInfo) {
        this.OrderInfo = OrderInfo;
    }

    public List<DetailsBean> getDetails() {
        return Details;
    }

    public void setDetails(List<DetailsBean> Details) {
        this.Details = Details;
    }

    public List<ExpressInfoBean> getExpressInfo() {
        return ExpressInfo;
    }

    public void setExpressInfo(List<ExpressInfoBean> ExpressInfo) {
        this.ExpressInfo = ExpressInfo;
    }

    public List<PayInfoBean> getPayInfo() {
        return PayInfo;
    }

    public void setPayInfo(List<PayInfoBean> PayInfo) {
        this.PayInfo = PayInfo;
    }

    public List<StateFlowBean> getStateFlow() {
        return StateFlow;
    }

    public void setStateFlow(List<StateFlowBean> StateFlow) {
        this.StateFlow = StateFlow;
    }

    /**
     * 订单信息；IfAllow* 为 1 时显示对应按钮
     */
    public static class OrderInfoBean {

        /**
         * Kept as a string, so order codes must be compared with equals, not ==.
         */
        private String OrderCode;
        private String OrderStatusDesc;
        private String DateAdded;
        /**
         * FinalMoney and Discount are text, so any sum or comparison must parse them first;
         * nothing here rounds or formats them.
         */
        private String FinalMoney;
        private String Discount;
        private String Message;
        private String Receiver;
        private String Phone;
        private String Address;
        private String ReceiptType;
        /**
         * The IfAllow* flags are ints that default to 0. A flag that is never set therefore reads
         * as 0, which does not show its button under the 1-shows rule above.
         */
        private int IfAllowCancel;
        private int IfAllowConfirmGoods;
        private int IfAllowPay;
        private int IfAllowReturnGoods;
        /**
         * Same 0/1 rule as the other four flags.
         */
        private int IfAllowUploadProof;

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public String getOrderStatusDesc() {
            return OrderStatusDesc;
        }

        public void setOrderStatusDesc(String OrderStatusDesc) {
            this.OrderStatusDesc = OrderStatusDesc;
        }

        public String getDateAdded() {
            return DateAdded;
        }

        public void setDateAdded(String DateAdded) {
            this.DateAdded = DateAdded;
        }

        public String getFinalMoney() {
            return FinalMoney;
        }

        public void setFinalMoney(String FinalMoney) {
            this.FinalMoney = FinalMoney;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public String getReceiver() {
            return Receiver;
        }

        public void setReceiver(String Receiver) {
            this.Receiver = Receiver;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getReceiptType() {
            return ReceiptType;
        }

        public void setReceiptType(String ReceiptType) {
            this.ReceiptType = ReceiptType;
        }

        public int getIfAllowCancel() {
            return IfAllowCancel;
        }

        public void setIfAllowCancel(int IfAllowCancel) {
            this.IfAllowCancel = IfAllowCancel;
        }

        public int getIfAllowConfirmGoods() {
            return IfAllowConfirmGoods;
        }

        public void setIfAllowConfirmGoods(int IfAllowConfirmGoods) {
            this.IfAllowConfirmGoods = IfAllowConfirmGoods;
        }

        public int getIfAllowPay() {
            return IfAllowPay;
        }

        public void setIfAllowPay(int IfAllowPay) {
            this.IfAllowPay = IfAllowPay;
        }

        public int getIfAllowReturnGoods() {
            return IfAllowReturnGoods;
        }

        public void setIfAllowReturnGoods(int IfAllowReturnGoods) {
            this.IfAllowReturnGoods = IfAllowReturnGoods;
        }

        public int getIfAllowUploadProof() {
            return IfAllowUploadProof;
        }

        public void setIfAllowUploadProof(int IfAllowUploadProof) {
            this.IfAllowUploadProof = IfAllowUploadProof;
        }
    }

    /**
     * 订单商品；ActivityType 104 为搭配商品
     */
    public static class DetailsBean {

        /**
         * A plain int, so the 104 bundle check is a direct == comparison; it reads 0 if the line
         * was never given a type.
         */
        private int ActivityType;
        private String ActivityTypeDesc;
        private String ActivityRule;
        private String ActivityStart;
        private String ActivityEnd;
        /**
         * SKUId is the numeric id, and SKUName is kept beside it as text.
         */
        private int SKUId;
        private String SKUName;
        private String ProName;
        /**
         * ProPrice, ProPrice1 and OriginalPrice are three separate price strings; this class
         * enforces no relation between them.
         */
        private String ProPrice;
        private String ProPrice1;
        private String OriginalPrice;
        /**
         * Quantity as an int, 0 if never set.
         */
        private int ProCount;
        /**
         * A list of image paths, unlike BindingProDetailsBean.ProImage, which is a single string.
         * Code that shows one image must first check that the list is non-null and non-empty.
         */
        private List<String> ProImage;
        /**
         * Member names as one string, kept alongside the structured BindingProDetails list.
         */
        private String BindingNames;
        /**
         * Member goods of a bundle line; null when none were set.
         */
        private List<BindingProDetailsBean> BindingProDetails;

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

        public String getActivityEnd() {
            return ActivityEnd;
        }

        public void setActivityEnd(String ActivityEnd) {
            this.ActivityEnd = ActivityEnd;
        }

        public int getSKUId() {
            return SKUId;
        }

        public void setSKUId(int SKUId) {
            this.SKUId = SKUId;
        }

        public String getSKUName() {
            return SKUName;
        }

        public void setSKUName(String SKUName) {
            this.SKUName = SKUName;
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

        public String getProPrice1() {
            return ProPrice1;
        }

        public void setProPrice1(String ProPrice1) {
            this.ProPrice1 = ProPrice1;
        }

        public String getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(String OriginalPrice) {
            this.OriginalPrice = OriginalPrice;
        }

        public int getProCount() {
            return ProCount;
        }

        public void setProCount(int ProCount) {
            this.ProCount = ProCount;
        }

        public List<String> getProImage() {
            return ProImage;
        }

        public void setProImage(List<String> ProImage) {
            this.ProImage = ProImage;
        }

        public String getBindingNames() {
            return BindingNames;
        }

        public void setBindingNames(String BindingNames) {
            this.BindingNames = BindingNames;
        }

        public List<BindingProDetailsBean> getBindingProDetails() {
            return BindingProDetails;
        }

        public void setBindingProDetails(List<BindingProDetailsBean> BindingProDetails) {
            this.BindingProDetails = BindingProDetails;
        }

        /**
         * 搭配商品中的单个商品
         */
        public static class BindingProDetailsBean {

            /**
             * ProId is a string here, while the enclosing line's SKUId is an int.
             */
            private String ProId;
            /**
             * A single image path, not a list as in the enclosing DetailsBean.
             */
            private String ProImage;
            private String ProName;
            private String ProPrice;
            /**
             * Count of this member as an int, 0 if never set.
             */
            private int ProCount;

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

            public int getProCount() {
                return ProCount;
            }

            public void setProCount(int ProCount) {
                this.ProCount = ProCount;
            }
        }
    }

    /**
     * 物流信息
     */
    public static class ExpressInfoBean {

        /**
         * ExpressDate, ExpressNum and ExpressName are all kept as received strings; the date is
         * not parsed.
         */
        private String ExpressDate;
        private String ExpressNum;
        private String ExpressName;

        public String getExpressDate() {
            return ExpressDate;
        }

        public void setExpressDate(String ExpressDate) {
            this.ExpressDate = ExpressDate;
        }

        public String getExpressNum() {
            return ExpressNum;
        }

        public void setExpressNum(String ExpressNum) {
            this.ExpressNum = ExpressNum;
        }

        public String getExpressName() {
            return ExpressName;
        }

        public void setExpressName(String ExpressName) {
            this.ExpressName = ExpressName;
        }
    }

    /**
     * 支付信息；PayType 1 为线下支付，Proof 为逗号分隔的凭证图片
     */
    public static class PayInfoBean {

        /**
         * PayType is a String, so the offline check must compare it with "1" using equals;
         * comparing against the int 1 cannot match.
         */
        private String PayType;
        private String PayTypeDesc;
        private String PayTime;
        /**
         * Amount is text; parse it before any arithmetic.
         */
        private String Amount;
        /**
         * Split on commas to get each image, e.g. "a.jpg,b.jpg" gives two entries. String.split on
         * an empty string yields one empty entry, so check for null or empty before splitting.
         */
        private String Proof;

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String PayType) {
            this.PayType = PayType;
        }

        public String getPayTypeDesc() {
            return PayTypeDesc;
        }

        public void setPayTypeDesc(String PayTypeDesc) {
            this.PayTypeDesc = PayTypeDesc;
        }

        public String getPayTime() {
            return PayTime;
        }

        public void setPayTime(String PayTime) {
            this.PayTime = PayTime;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getProof() {
            return Proof;
        }

        public void setProof(String Proof) {
            this.Proof = Proof;
        }
    }

    /**
     * 订单状态流程
     */
    public static class StateFlowBean {

        /**
         * Desc and Time are both strings; Time is not parsed, so any ordering by time has to parse
         * it first.
         */
        private String Desc;
        private String Time;

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }
    }
}
