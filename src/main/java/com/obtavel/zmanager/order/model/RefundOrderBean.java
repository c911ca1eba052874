/*
 * Holds one page of a returned-order list as plain fields with getters and setters: page totals, a
 * list of order entries, and for each order a list of product lines. The three nested levels match
 * the three levels of the sample payload in the field comments, and the property names match its
 * keys, so the bean can be filled by name. Nothing here parses, checks or computes values.
 */
package com.obtavel.zmanager.order.model;

import java.util.List;

//退货订单
public class RefundOrderBean {
    /**
     * TotalPages : 0
     * TotalRows : 0
     * Data : [{"CountTotal":0,"DateAdded":"string","ImgUrls":"string","Message":"string","OrderCode":"string","RCode":"string","Status":0,"Total":"string
     *
     *
     * ResultDesc":"string","Details":[{"ProCount":0,"ProCount1":0,"ProId":0,"ProImage":"string","ProName":"string","ProPrice":"string","ProPrice1":"string","SubTotal":"string"}]}]
     */

    private int TotalPages;
    /**
     * Total row count as reported; it is not checked against TotalPages or the size of Data.
     */
    private int TotalRows;
    /**
     * Null until setData is called; there is no default empty list, so callers that iterate it
     * must handle null.
     */
    private List<DataBean> Data;

    public int getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(int TotalPages) {
        this.TotalPages = TotalPages;
    }

    public int getTotalRows() {
        return TotalRows;
    }

    public void setTotalRows(int TotalRows) {
        this.TotalRows = TotalRows;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One returned order; it is static, so it can be created without an outer RefundOrderBean
     * instance.
     */
    public static class DataBean {
        /**
         * CountTotal : 0
         * DateAdded : string
         * ImgUrls : string
         * Message : string
         * OrderCode : string
         * RCode : string
         * Status : 0
         * Total : string
         * <p>
         * <p>
         * ResultDesc : string
         * Details : [{"ProCount":0,"ProCount1":0,"ProId":0,"ProImage":"string","ProName":"string","ProPrice":"string","ProPrice1":"string","SubTotal":"string"}]
         */

        private int CountTotal;
        /**
         * DateAdded is kept as the raw string from the payload; no date parsing is done.
         */
        private String DateAdded;
        private String ImgUrls;
        private String Message;
        private String OrderCode;
        private String RCode;
        /**
         * Status is a plain int with no constants or range check here; its meaning lies with
         * whoever sets it.
         */
        private int Status;
        /**
         * Amounts such as Total are kept as text while CountTotal is an int; this class does no
         * conversion between them.
         */
        private String Total;
        private String ResultDesc;
        /**
         * Product lines of this order; null until setDetails is called.
         */
        private List<DetailsBean> Details;

        public int getCountTotal() {
            return CountTotal;
        }

        public void setCountTotal(int CountTotal) {
            this.CountTotal = CountTotal;
        }

        public String getDateAdded() {
            return DateAdded;
        }

        public void setDateAdded(String DateAdded) {
            this.DateAdded = DateAdded;
        }

        public String getImgUrls() {
            return ImgUrls;
        }

        public void setImgUrls(String ImgUrls) {
            this.ImgUrls = ImgUrls;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public String getRCode() {
            return RCode;
        }

        public void setRCode(String RCode) {
            this.RCode = RCode;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getTotal() {
            return Total;
        }

        public void setTotal(String Total) {
            this.Total = Total;
        }

        public String getResultDesc() {
            return ResultDesc;
        }

        public void setResultDesc(String ResultDesc) {
            this.ResultDesc = ResultDesc;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBean> Details) {
            this.Details = Details;
        }

        /**
         * One product line of an order; also static, so it can be built on its own.
         */
        public static class DetailsBean {
            /**
             * ProCount : 0
             * ProCount1 : 0
             * ProId : 0
             * ProImage : string
             * ProName : string
             * ProPrice : string
             * ProPrice1 : string
             * SubTotal : string
             */

            private int ProCount;
            /**
             * ProCount1 and ProPrice1 are stored next to ProCount and ProPrice, and nothing in
             * this class links the two pairs.
             */
            private int ProCount1;
            private int ProId;
            private String ProImage;
            private String ProName;
            private String ProPrice;
            private String ProPrice1;
            /**
             * SubTotal is stored as given, not derived from ProCount and ProPrice here.
             */
            private String SubTotal;

            public int getProCount() {
                return ProCount;
            }

            public void setProCount(int ProCount) {
                this.ProCount = ProCount;
            }

            public int getProCount1() {
                return ProCount1;
            }

            public void setProCount1(int ProCount1) {
                this.ProCount1 = ProCount1;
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

            public String getProPrice1() {
                return ProPrice1;
            }

            public void setProPrice1(String ProPrice1) {
                this.ProPrice1 = ProPrice1;
            }

            public String getSubTotal() {
                return SubTotal;
            }

            public void setSubTotal(String SubTotal) {
                this.SubTotal = SubTotal;
            }
        }
    }
}
