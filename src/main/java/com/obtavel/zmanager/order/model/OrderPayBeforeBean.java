/*
 * Data holder for the pay step: the amount due as a string, a list of primary pay methods
 * identified by int ids, and other pay options that each hold prepaid account entries. Of these
 * types, only the innermost AccountDetailsBean is Serializable.
 */
package com.obtavel.zmanager.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 付款前的订单信息
 */
public class OrderPayBeforeBean {

    /**
     * Amount due as text, whereas AccountDetailsBean.Amount is a double, so comparing the two
     * needs a parse.
     */
    private String FinalMoney;
    /**
     * One entry per primary method; null if never set.
     */
    private List<PrimaryPayInfoBean> PrimaryPayInfo;
    private List<OtherPayInfoBean> OtherPayInfo;

    public String getFinalMoney() {
        return FinalMoney;
    }

    public void setFinalMoney(String FinalMoney) {
        this.FinalMoney = FinalMoney;
    }

    public List<PrimaryPayInfoBean> getPrimaryPayInfo() {
        return PrimaryPayInfo;
    }

    public void setPrimaryPayInfo(List<PrimaryPayInfoBean> PrimaryPayInfo) {
        this.PrimaryPayInfo = PrimaryPayInfo;
    }

    public List<OtherPayInfoBean> getOtherPayInfo() {
        return OtherPayInfo;
    }

    public void setOtherPayInfo(List<OtherPayInfoBean> OtherPayInfo) {
        this.OtherPayInfo = OtherPayInfo;
    }

    /**
     * 主要支付方式：PayId 2 支付宝，3 微信
     */
    public static class PrimaryPayInfoBean {

        /**
         * Compared as a plain int. Values other than 2 and 3 carry no meaning in this class.
         */
        private int PayId;

        public int getPayId() {
            return PayId;
        }

        public void setPayId(int PayId) {
            this.PayId = PayId;
        }
    }

    /**
     * 其他支付方式（预付款）
     */
    public static class OtherPayInfoBean {

        /**
         * Nested one level further: each OtherPayInfoBean holds its own list of accounts.
         */
        private List<AccountDetailsBean> AccountDetails;

        public List<AccountDetailsBean> getAccountDetails() {
            return AccountDetails;
        }

        public void setAccountDetails(List<AccountDetailsBean> AccountDetails) {
            this.AccountDetails = AccountDetails;
        }

        /**
         * 预付款账户
         */
        public static class AccountDetailsBean implements Serializable {

            /**
             * Only this class implements Serializable, so an account entry can go into an Intent
             * or Bundle as a Serializable extra, while the enclosing beans cannot. No
             * serialVersionUID is declared, so changing its fields changes the computed id.
             */
            private int Id;
            private String BillCode;
            private int AccountType;
            private String AccountName;
            /**
             * A double, unlike the string money fields elsewhere; convert one side before
             * comparing with FinalMoney.
             */
            private double Amount;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getBillCode() {
                return BillCode;
            }

            public void setBillCode(String BillCode) {
                this.BillCode = BillCode;
            }

            public int getAccountType() {
                return AccountType;
            }

            public void setAccountType(int AccountType) {
                this.AccountType = AccountType;
            }

            public String getAccountName() {
                return AccountName;
            }

            public void setAccountName(String AccountName) {
                this.AccountName = AccountName;
            }

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }
        }
    }
}
