/*
 * Serializable holder for the signed-in user's profile, token and account fields, which UserUtil
 * turns into a string with SerializableUtils and stores in preferences. Every field is a String,
 * ids included. Each getter returns "" in place of null, so callers never get null from a getter
 * but cannot tell an unset field from an empty one. Setters store whatever they are given, null
 * included.
 */
package com.obtavel.zmanager.personal.model;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */

@SuppressWarnings("serial")
public class User implements Serializable{

	/**
	 * With no serialVersionUID declared, Java serialization derives one from the class structure.
	 * Adding, removing or retyping a field therefore makes User objects serialized before the
	 * change fail to deserialize.
	 */
	private String ImgUrl;// 用户显示照片
	private String Identity;
	/**
	 * UserUtil stores UserId encrypted under its own key, and isLogin treats a non-empty decrypted
	 * value as signed in.
	 */
	private String UserId; // 用户ID
	private String UserName; // 用户名
	private String Phone; // 手机号

	private String CompanyName; // 公司名称
	/**
	 * UserUtil.saveUserInfo also copies UserSN_R, encrypted, to its own preference key, so
	 * getUserSN_R there can read it without deserializing the whole User.
	 */
	private String UserSN_R;
	private String UserSN_S;
	private String LevelId; // 客户等级ID
	private String LevelName; // 客户等级名称
	private String SupplierCompanyName; // 供应商公司名称

	/**
	 * getToken returns "" when no token was set, and that empty value is what
	 * UserUtil.saveUserInfo then encrypts.
	 */
	private String Token; // Token

	private String Status; // 状态
	private String PId;
	private String ShopDomain;
	private String Logo; // Logo

	private String Openid; // Openid

	private String CustomerId;
	private String Id;
	private String DateAdded;

	public String getImgUrl() {
		return ImgUrl == null ? "" : ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getIdentity() {
		return Identity == null ? "" : Identity;
	}

	public void setIdentity(String identity) {
		Identity = identity;
	}

	public String getUserId() {
		return UserId == null ? "" : UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName == null ? "" : UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPhone() {
		return Phone == null ? "" : Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getCompanyName() {
		return CompanyName == null ? "" : CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getUserSN_R() {
		return UserSN_R == null ? "" : UserSN_R;
	}

	public void setUserSN_R(String userSN_R) {
		UserSN_R = userSN_R;
	}

	public String getUserSN_S() {
		return UserSN_S == null ? "" : UserSN_S;
	}

	public void setUserSN_S(String userSN_S) {
		UserSN_S = userSN_S;
	}

	public String getLevelId() {
		return LevelId == null ? "" : LevelId;
	}

	public void setLevelId(String levelId) {
		LevelId = levelId;
	}

	public String getLevelName() {
		return LevelName == null ? "" : LevelName;
	}

	public void setLevelName(String levelName) {
		LevelName = levelName;
	}

	public String getSupplierCompanyName() {
		return SupplierCompanyName == null ? "" : SupplierCompanyName;
	}

	public void setSupplierCompanyName(String supplierCompanyName) {
		SupplierCompanyName = supplierCompanyName;
	}

	public String getToken() {
		return Token == null ? "" : Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getStatus() {
		return Status == null ? "" : Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getPId() {
		return PId == null ? "" : PId;
	}

	public void setPId(String pId) {
		PId = pId;
	}

	public String getShopDomain() {
		return ShopDomain == null ? "" : ShopDomain;
	}

	public void setShopDomain(String shopDomain) {
		ShopDomain = shopDomain;
	}

	public String getLogo() {
		return Logo == null ? "" : Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getOpenid() {
		return Openid == null ? "" : Openid;
	}

	public void setOpenid(String openid) {
		Openid = openid;
	}

	public String getCustomerId() {
		return CustomerId == null ? "" : CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getId() {
		return Id == null ? "" : Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDateAdded() {
		return DateAdded == null ? "" : DateAdded;
	}

	public void setDateAdded(String dateAdded) {
		DateAdded = dateAdded;
	}

}
