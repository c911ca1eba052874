/*
 * Holds the server base address and the category list endpoint built from it.
 */
package com.obtavel.zmanager.category.api;

public class CateAccessor {

    public static final String SOCKET_URL = "https://api.example/api/";

    //商品一级二级分类列表
    public static final String CATE_GOODS_LIST_URL = SOCKET_URL + "SKU/GetSkuCategoryList";

}
