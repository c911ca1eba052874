/*
 * Plain holder for one area entry: an int Code, a Name and an int PCode, each read and written by
 * a getter and setter with no checks.
 */
package com.obtavel.zmanager.personal.model;

public class AddressAreaListBean {

	private int Code;
	private String Name;
	private int PCode;

	public int getCode() {
		return Code;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public int getPCode() {
		return PCode;
	}

	public void setPCode(int PCode) {
		this.PCode = PCode;
	}
}
