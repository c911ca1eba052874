/*
 * Holds one order code string; getOrderCode returns null until setOrderCode is called.
 */
package com.obtavel.zmanager.shopping.model;

public class OrderCodeBean {

    /**
     * OrderCode : 购物车创建订单号
     */

    private String OrderCode;

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String OrderCode) {
        this.OrderCode = OrderCode;
    }
}
