/*
 * Holds one child record as four strings (id, name, birth date and subscription month). Each
 * defaults to "" and is read and written through plain getters and setters.
 */
package com.ixdarix;

public class ChildDetailDatasetListClass {
	/**
	 * Package-private like the other fields, so same-package code can bypass the accessors; the
	 * birth date is kept as raw text and is never parsed.
	 */
	String strChildId = "";
	String strChildName = "";
	String strChildBirthDate = "";
	String strSubMonth = "";

	public String getStrChildId() {
		return strChildId;
	}

	public void setStrChildId(String strChildId) {
		this.strChildId = strChildId;
	}

	public String getStrChildName() {
		return strChildName;
	}

	public void setStrChildName(String strChildName) {
		this.strChildName = strChildName;
	}

	public String getStrChildBirthDate() {
		return strChildBirthDate;
	}

	public void setStrChildBirthDate(String strChildBirthDate) {
		this.strChildBirthDate = strChildBirthDate;
	}

	public String getStrSubMonth() {
		return strSubMonth;
	}

	public void setStrSubMonth(String strSubMonth) {
		this.strSubMonth = strSubMonth;
	}

}
