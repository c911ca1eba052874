/*
 * Selection entry that pairs a product id with a can-buy code and a checked flag; it is the
 * element type of the shared list in SelectState.
 */
package com.obtavel.zmanager.shopping.model;

public class IsSelectBean {
    /**
     * Defaults to true, so a new entry starts out selected.
     */
    private boolean IsBuy = true;
    private int IsCanBuy;
    private int ProId;

    public boolean getIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(boolean buy) {
        IsBuy = buy;
    }

    public int getIsCanBuy() {
        return IsCanBuy;
    }

    public void setIsCanBuy(int IsCanBuy) {
        this.IsCanBuy = IsCanBuy;
    }

    public int getProId() {
        return ProId;
    }

    public void setProId(int ProId) {
        this.ProId = ProId;
    }
}
