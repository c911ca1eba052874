/*
 * Holds the server endpoint addresses for account, invoice, shipping-address and area requests as
 * string constants. Each one is built by appending a controller/action path to one shared base
 * address.
 */
package com.obtavel.zmanager.personal.api;

/**
 * Function:  接口地址
 */

public class PersonalAccessor {
    /**
     * Every constant below is concatenated from this base when the class is initialised, so
     * changing this one value moves all the endpoints together.
     */
    public static final String SOCKET_URL = "https://api.example/api/";
    // 用户名是否存在
    public static final String IS_EXIST_USER_NAME = SOCKET_URL + "UserAuth/IsExistUserName";
    // 发送短信验证码
    public static final String SEND_PHONE_CODE = SOCKET_URL + "Misc/SendPhoneCode";
    // 注册
    public static final String USER_REGISTER = SOCKET_URL + "UserAuth/Register";
    // 找回密码第一步
    public static final String FIND_PASSWORD1 = SOCKET_URL + "UserAuth/FindPassword1";
    // 找回密码第二步
    public static final String FIND_PASSWORD2 = SOCKET_URL + "UserAuth/FindPassword2";
    // 修改密码
    public static final String MODIFY_PASSWORD = SOCKET_URL + "UserAuth/ModifyPassword";
    // 开票信息
    public static final String RETAILER_RECEIPT_INFO = SOCKET_URL + "Retailer/GetRetailerReceiptInfo";
    // 修改开票信息
    public static final String UPDATE_RECEIPT_INFO = SOCKET_URL + "Retailer/UpdateRetailerReceiptInfo";
    // 收货地址列表
    public static final String RETAILER_ADDRESS_LIST = SOCKET_URL + "Retailer/GetRetailerAddressList";
    // 设为默认地址
    public static final String SET_RECEIVING_ADDRESS_ISDEFAULT = SOCKET_URL + "Retailer/SetReceivingAddressIsDefault";
    // 删除地址
    public static final String ADDRESS_DELETE = SOCKET_URL + "Retailer/AddressDelete";
    // 新增地址
    public static final String ADDRESS_INSERT = SOCKET_URL + "Retailer/AddressInsert";
    // 修改地址
    public static final String ADDRESS_UPDATE = SOCKET_URL + "Retailer/AddressUpdate";
    // 省市区列表
    public static final String AREA_LIST = SOCKET_URL + "Misc/GetAreaList";
}
