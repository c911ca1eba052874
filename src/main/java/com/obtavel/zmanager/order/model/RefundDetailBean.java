/*
 * Data holder for one return request: order code, date, message, result text, and returned count
 * and total, all as strings, plus an int Status and the returned goods lines. Apart from one
 * public field on the line type, everything goes through getters and setters.
 */
package com.obtavel.zmanager.order.model;

import java.util.List;

/**
 * 退货详情；Status -1 已取消，1 申请中，2 已完成，3 已拒绝
 */
public class RefundDetailBean {

    private String OrderCode;
    private String DateAdded;
    private String Message;
    private String ResultDesc;
    /**
     * Both are kept as strings even though they hold a count and a total; parse them before any
     * arithmetic.
     */
    private String ReturnCount;
    private String ReturnTotal;
    /**
     * Defaults to 0 when unset, which is none of the four codes listed above.
     */
    private int Status;
    /**
     * Returned goods lines; null if never set.
     */
    private List<DetailsBean> Details;

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String OrderCode) {
        this.OrderCode = OrderCode;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String DateAdded) {
        this.DateAdded = DateAdded;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getResultDesc() {
        return ResultDesc;
    }

    public void setResultDesc(String ResultDesc) {
        this.ResultDesc = ResultDesc;
    }

    public String getReturnCount() {
        return ReturnCount;
    }

    public void setReturnCount(String ReturnCount) {
        this.ReturnCount = ReturnCount;
    }

    public String getReturnTotal() {
        return ReturnTotal;
    }

    public void setReturnTotal(String ReturnTotal) {
        this.ReturnTotal = ReturnTotal;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public List<DetailsBean> getDetails() {
        return Details;
    }

    public void setDetails(List<DetailsBean> Details) {
        this.Details = Details;
    }

    /**
     * 退货商品：ProPrice1/ProCount1 为下单价格和数量，ProPrice/ProCount 为退货价格和数量
     */
    public static class DetailsBean {

        /**
         * Public and without a getter or setter, unlike every other field in this class, so
         * callers read it directly.
         */
        public String SpuName;
        private String ProName;
        /**
         * A single image path string.
         */
        private String ProImage;
        private String ProPrice1;
        /**
         * E.g. ProCount1 3 with ProCount 1 means one of the three ordered units is being returned.
         */
        private int ProCount1;
        private String ProPrice;
        private int ProCount;

        public String getProName() {
            return ProName;
        }

        public void setProName(String ProName) {
            this.ProName = ProName;
        }

        public String getProImage() {
            return ProImage;
        }

        public void setProImage(String ProImage) {
            this.ProImage = ProImage;
        }

        public String getProPrice1() {
            return ProPrice1;
        }

        public void setProPrice1(String ProPrice1) {
            this.ProPrice1 = ProPrice1;
        }

        public int getProCount1() {
            return ProCount1;
        }

        public void setProCount1(int ProCount1) {
            this.ProCount1 = ProCount1;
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
