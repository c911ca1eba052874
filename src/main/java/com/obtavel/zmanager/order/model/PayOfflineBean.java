/*
 * Holds only the amount due for the offline-transfer screen, as received text.
 */
package com.obtavel.zmanager.order.model;

/**
 * 线下转账页面信息
 */
public class PayOfflineBean {

    private String FinalMoney;

    public String getFinalMoney() {
        return FinalMoney;
    }

    public void setFinalMoney(String FinalMoney) {
        this.FinalMoney = FinalMoney;
    }
}
