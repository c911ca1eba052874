/*
 * Holds the data for a return request: a count, a message and a total as sent back, plus a list of
 * per-product lines. Each OrderDetailsBean mixes fields named like the sample keys with
 * client-side state that the sample lacks: the chosen count, a computed total price and a refund
 * checkbox. One object therefore carries both the server values and the user's edits.
 */
package com.obtavel.zmanager.order.model;

import java.util.List;

/**
 * Function: ApplyRefundBean
 */

public class ApplyRefundBean {

    /**
     * CountTotal : 0
     * Message :
     * Total :
     * OrderDetails : [{"ProCount":0,"ProId":0,"ProImage":"","ProName":"","ProPrice1":"","ReturnNum":0,"ReturnPrice":"","ReturnSubTotal":"","SubTotal":""}]
     */

    private int CountTotal;//合计
    private String Message;//消息内容
    private String Total;//总退款金额

    /**
     * Stays null until it is set; no empty list is created by default.
     */
    private List<OrderDetailsBean> OrderDetails;

    public int getCountTotal() {
        return CountTotal;
    }

    public void setCountTotal(int CountTotal) {
        this.CountTotal = CountTotal;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String Total) {
        this.Total = Total;
    }

    public List<OrderDetailsBean> getOrderDetails() {
        return OrderDetails;
    }

    public void setOrderDetails(List<OrderDetailsBean> OrderDetails) {
        this.OrderDetails = OrderDetails;
    }

    /**
     * One product line of the return; its setters let a screen update the selection in place.
     */
    public static class OrderDetailsBean {
        /**
         * ProCount : 0
         * ProId : 0
         * ProImage :
         * ProName :
         * ProPrice1 :
         * ReturnNum : 0
         * ReturnPrice :
         * ReturnSubTotal :
         * SubTotal :
         */

        private int ProCount;//申请退货总数
        private int ProId;//商品ID
        private String ProImage;//商品主图
        private String ProName;//商品名称
        /**
         * ProPrice1, ReturnPrice, ReturnSubTotal and SubTotal are text while totalPrice is a
         * double, so totalPrice must be set from parsed values; nothing in this class derives it.
         */
        private String ProPrice1;//商品价格
        private int ReturnNum;//退货数量
        private String ReturnPrice;//退货单价
        private String ReturnSubTotal;//退货小计
        private String SubTotal;//小计
        /**
         * These three fields have no key in the sample above. They start at 0.0, 0 and false and
         * change only through their setters.
         */
        private double totalPrice;//总价
        private int currentCount;//当前选中的数量
        private boolean isRefund;//是否选中要退货的

        /**
         * Public with no accessors, so callers read and write SkuId and SkuName directly.
         */
        public String SkuId;//SKU 代码

        public String SkuName;//SKU 具体内容


        public int getCurrentCount() {
            return currentCount;
        }

        public void setCurrentCount(int currentCount) {
            this.currentCount = currentCount;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * The getter isRefund() and the setter setRefund() form a boolean bean property named
         * refund.
         */
        public boolean isRefund() {
            return isRefund;
        }

        public void setRefund(boolean isRefund) {
            this.isRefund = isRefund;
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

        public String getProPrice1() {
            return ProPrice1;
        }

        public void setProPrice1(String ProPrice1) {
            this.ProPrice1 = ProPrice1;
        }

        public int getReturnNum() {
            return ReturnNum;
        }

        public void setReturnNum(int ReturnNum) {
            this.ReturnNum = ReturnNum;
        }

        public String getReturnPrice() {
            return ReturnPrice;
        }

        public void setReturnPrice(String ReturnPrice) {
            this.ReturnPrice = ReturnPrice;
        }

        public String getReturnSubTotal() {
            return ReturnSubTotal;
        }

        public void setReturnSubTotal(String ReturnSubTotal) {
            this.ReturnSubTotal = ReturnSubTotal;
        }

        public String getSubTotal() {
            return SubTotal;
        }

        public void setSubTotal(String SubTotal) {
            this.SubTotal = SubTotal;
        }
    }
}
