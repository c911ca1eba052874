/*
 * Collects the server endpoint URLs for order, goods and upload calls as string constants, each
 * built by appending a controller/action path to one shared base. The values are compile-time
 * constants, so classes that use them get the strings inlined.
 */
package com.obtavel.zmanager.order.api;

/**
 * Function:  接口地址
 * ============================================================================
 * <p>
 * ============================================================================
 */

public class OrderAccessor {
    /**
     * The base ends in a slash, so each path below is appended without one, as in SOCKET_URL +
     * "Order/OrderCancel". Editing this one value repoints every endpoint, though classes compiled
     * against the old value keep it until they are rebuilt.
     */
    public static final String SOCKET_URL = "https://api.shop.example/api/";
    // 根据客户ID/代理商ID获取客户订单列表
    public static final String REATILER_ORDER_LIST = SOCKET_URL + "Order/ReatilerOrderList";
    // 绑定搭配商品
    public static final String GET_BINDING_PROINFO = SOCKET_URL + "Goods/GetBindingProInfo";
    // 下单
    public static final String ORDER_CREATE = SOCKET_URL + "Order/OrderCreate";
    // 付款前的订单详情
    public static final String ORDER_PAY_BEFORE = SOCKET_URL + "Order/OrderPayBefore";
    // 获取线下转账页面相关信息
    public static final String GET_PAYOFFLINE_SUCESSINFO = SOCKET_URL + "Order/GetPayOfflineSucessInfo";
    // 线上支付（微信/支付宝）
    public static final String PAY_OFFLINE = SOCKET_URL + "Order/PayOffline";
    // 取消订单
    public static final String ORDER_CANCEL = SOCKET_URL + "Order/OrderCancel";
    //确认收货
    public static final String RETAILER_CONFIRM_RECEIPT = SOCKET_URL + "Order/RetailerConfirmReceipt";
    // 申请退货页
    public static final String RETURN_GOODS_BEFORE = SOCKET_URL + "Order/ReturnGoodsBefore";
    // 用户申请退货提交
    public static final String APPLY_RETURN_GOODS = SOCKET_URL + "Order/ApplyReturnGoods";
    // 取消退换货
    public static final String CANCEL_RETURN_GOODS = SOCKET_URL + "Order/CancelReturnGoods";
    // 获取订单信息
    public static final String GET_ORDER_DETAILS = SOCKET_URL + "Order/GetOrderDetails";
    // 获取订单信息
    public static final String GET_RETAILERR_ORDERINFO = SOCKET_URL + "Order/GetRetailerROrderInfo";
    /*获取当前代理商下渠道用户的订单信息 */
    public static final String GET_RETAILER_RORDERINFO_BY_RCODE = SOCKET_URL + "Order/GetRetailerROrderInfoByRCode";
    /*上传凭证 */
    public static final String UPLOAD_PROOF = SOCKET_URL + "Order/UploadProof";
    /* 上传图片 */
    public static final String UPLOAD_IMAGE = SOCKET_URL + "UploadFile/UploadImage";

}
