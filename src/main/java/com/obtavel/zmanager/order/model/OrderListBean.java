/*
 * Data holder for one page of an order list: the total page count plus this page's orders. Each
 * order is a summary with fewer fields than OrderDetailBean.OrderInfoBean, plus a payment-status
 * text. There are only getters and setters, so unset lists stay null and unset ints stay 0.
 */
package com.obtavel.zmanager.order.model;

import java.util.List;

/**
 * 订单列表（分页）
 */
public class OrderListBean {

    /**
     * An int, so a response that lacks it reads as 0 pages.
     */
    private int TotalPages;
    /**
     * Orders on this page; null if never set, and the getter returns the stored list itself, not a
     * copy.
     */
    private List<DataBean> Data;

    public int getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(int TotalPages) {
        this.TotalPages = TotalPages;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * 列表中的一个订单
     */
    public static class DataBean {

        /**
         * Kept as a string; compare order codes with equals.
         */
        private String OrderCode;
        private String OrderStatusDesc;
        /**
         * Payment-status text, a field the detail bean's OrderInfoBean does not have.
         */
        private String PayStatusDesc;
        private String DateAdded;
        /**
         * Order total as text; callers parse it before doing any arithmetic.
         */
        private String FinalMoney;
        /**
         * The same five 0/1 flags as the detail bean. Each defaults to 0 when absent, which does
         * not show its button.
         */
        private int IfAllowCancel;
        private int IfAllowConfirmGoods;
        private int IfAllowPay;
        private int IfAllowReturnGoods;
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

        public String getPayStatusDesc() {
            return PayStatusDesc;
        }

        public void setPayStatusDesc(String PayStatusDesc) {
            this.PayStatusDesc = PayStatusDesc;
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
}
