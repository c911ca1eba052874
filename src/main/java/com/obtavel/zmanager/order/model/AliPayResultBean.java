/*
 * Carries a payment result as an int PaySuccess and a FormHtml string through plain getters and
 * setters, named like the keys in its sample comment.
 */
package com.obtavel.zmanager.order.model;

public class AliPayResultBean {

    /**
     * PaySuccess : 0
     * FormHtml :
     */

    private int PaySuccess;
    private String FormHtml;

    public int getPaySuccess() {
        return PaySuccess;
    }

    public void setPaySuccess(int PaySuccess) {
        this.PaySuccess = PaySuccess;
    }

    public String getFormHtml() {
        return FormHtml;
    }

    public void setFormHtml(String FormHtml) {
        this.FormHtml = FormHtml;
    }
}
