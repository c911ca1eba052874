/*
 * Holds string constants for in-app web page addresses, each built by appending a route fragment
 * to one shared base address.
 */
package com.obtavel.zmanager.shopping.api;

public class H5Accessor {
    public static final String BASE_H5URL = "https://mv2.shop.example/site.html#/";

    /**
     * 资讯
     */
    public static final String TOP_NEWS = BASE_H5URL + "";

    /**
     * 商品详情
     */
    public static final String GOODS_DETAIL_H5URL = BASE_H5URL + "goods/gd/";


    /**
     * 订单
     **/
    public static final String ORDER_PAY = BASE_H5URL + "order/appPay/";

}
