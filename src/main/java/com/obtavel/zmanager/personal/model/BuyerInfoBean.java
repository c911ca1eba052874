/*
 * Mutable record holding a buyer's title, tax id, bank name and account, address, two phone
 * numbers, an attachment string, and the ids and SN values linking it to a customer and user.
 * Every field has a plain getter and setter with no checks. Unlike User's getters, these return
 * null for unset strings.
 */
package com.obtavel.zmanager.personal.model;

public class BuyerInfoBean {

	/**
	 * ReceiptPhone is stored separately from Phone; nothing here copies one into the other.
	 */
	private String ReceiptPhone;
	private String Address;
	private String Attach1;
	private String BankAccount;
	private String BankName;
	/**
	 * CustId, Id and UserId are ints here, while User keeps its ids as Strings, so moving ids
	 * between the two needs parsing or String.valueOf.
	 */
	private int CustId;
	private String DateAdded;
	private int Id;
	private String Phone;
	private String TaxId;
	private String Title;
	private int UserId;
	private String UserSN_R;
	private String UserSN_S;

	public String getReceiptPhone() {
		return ReceiptPhone;
	}

	public void setReceiptPhone(String receiptPhone) {
		ReceiptPhone = receiptPhone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getAttach1() {
		return Attach1;
	}

	public void setAttach1(String Attach1) {
		this.Attach1 = Attach1;
	}

	public String getBankAccount() {
		return BankAccount;
	}

	public void setBankAccount(String BankAccount) {
		this.BankAccount = BankAccount;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String BankName) {
		this.BankName = BankName;
	}

	public int getCustId() {
		return CustId;
	}

	public void setCustId(int CustId) {
		this.CustId = CustId;
	}

	public String getDateAdded() {
		return DateAdded;
	}

	public void setDateAdded(String DateAdded) {
		this.DateAdded = DateAdded;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	public String getTaxId() {
		return TaxId;
	}

	public void setTaxId(String TaxId) {
		this.TaxId = TaxId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int UserId) {
		this.UserId = UserId;
	}

	public String getUserSN_R() {
		return UserSN_R;
	}

	public void setUserSN_R(String UserSN_R) {
		this.UserSN_R = UserSN_R;
	}

	public String getUserSN_S() {
		return UserSN_S;
	}

	public void setUserSN_S(String UserSN_S) {
		this.UserSN_S = UserSN_S;
	}
}
