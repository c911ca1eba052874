/*
 * Mutable record for one address: receiver, phone, address text split into detail, area and street
 * parts, ids and an area code, each behind a plain getter and setter. The public isCheck flag sits
 * outside the accessors.
 */
package com.obtavel.zmanager.personal.model;

public class AddressListDataBean {

	// whether this address is selected in the list
	public boolean isCheck;
	private String AddressDetail;
	private int CustomerId;
	private String DateAdded;
	private int Id;
	private int IsBranch;
	/**
	 * IsBranch and IsDefault are ints, not booleans, and read as 0 until set; no accessor checks
	 * their range.
	 */
	private int IsDefault;
	private String Phone;
	private String Receiver;
	private String AddressAreaDetail;
	private String AddressStreetDetail;

	public String getAddressDetail() {
		return AddressDetail;
	}

	public void setAddressDetail(String AddressDetail) {
		this.AddressDetail = AddressDetail;
	}

	public int getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(int CustomerId) {
		this.CustomerId = CustomerId;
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

	public int getIsBranch() {
		return IsBranch;
	}

	public void setIsBranch(int IsBranch) {
		this.IsBranch = IsBranch;
	}

	public int getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(int IsDefault) {
		this.IsDefault = IsDefault;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	public String getReceiver() {
		return Receiver;
	}

	public void setReceiver(String Receiver) {
		this.Receiver = Receiver;
	}

	public String getAddressAreaDetail() {
		return AddressAreaDetail;
	}

	public void setAddressAreaDetail(String AddressAreaDetail) {
		this.AddressAreaDetail = AddressAreaDetail;
	}

	public String getAddressStreetDetail() {
		return AddressStreetDetail;
	}

	public void setAddressStreetDetail(String AddressStreetDetail) {
		this.AddressStreetDetail = AddressStreetDetail;
	}

	/**
	 * AreaCode is an int, while the area text is kept in AddressAreaDetail; nothing in this class
	 * keeps the two in step.
	 */
	private int AreaCode;

	public int getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(int areaCode) {
		AreaCode = areaCode;
	}
}
