/*
 * Endpoint URL constants, each built by appending a path to one shared base, so changing
 * SOCKET_URL moves every endpoint at once.
 */
package com.obtavel.zmanager.main.api;

public class HomeAccessor {
    /**
     * The trailing slash lets each path be appended directly, for example SOCKET_URL +
     * "Cart/AddToCart".
     */
    public static final String SOCKET_URL = "https://shop-api.example/api/";
    public static final String HOME_GOODS_LIST_URL = SOCKET_URL + "Sku/GetSkuList";
    public static final String ORDER_PREVIEW = SOCKET_URL + "Order/OrderPreview";
    /**
     * AddToShoppingCart posts its JSON body to this endpoint.
     */
    public static final String INSERT_TO_SHOPPING_CART = SOCKET_URL + "Cart/AddToCart";
    public static final String SHOPPING_CART_LIST_URL = SOCKET_URL + "Cart/GetShoppingCart";
    public static final String SHOPPING_CART_DELETE_GOODS = SOCKET_URL + "Cart/DeleteCartPro";
    public static final String SHOPPING_CART_MODIFY_COUNT = SOCKET_URL + "Cart/ModifyCartCount";
    public static final String GOODS_DETAILS = SOCKET_URL + "Goods/GetGoodsDetails";
    public static final String GET_APP_BANNER = SOCKET_URL + "Shop/GetAppSupplierHomeAdList";
    public static final String GET_PERSONAL_CATE = SOCKET_URL + "shop/GetPersonalCate";

}
