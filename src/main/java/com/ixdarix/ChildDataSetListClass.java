/*
 * Holds one child item's URL, id, video type, review link and sequence as strings. They default to
 * "", so the getters return null only after a setter was given null.
 */
package com.ixdarix;

public class ChildDataSetListClass {
 /**
  * Package-private, so classes in this package can read or write it directly without going through
  * the setter.
  */
 String  strUrl="";

 String strId = "";
 String  strVideoType="";
 String strReviewLink = "";
 public String getStrReviewLink() {
	return strReviewLink;
}
public void setStrReviewLink(String strReviewLink) {
	this.strReviewLink = strReviewLink;
}
public String getStrVideoType() {
	return strVideoType;
}
public void setStrVideoType(String strVideoType) {
	this.strVideoType = strVideoType;
}
private String sequence  = "";
public String getSequence() {
	return sequence;
}
public void setSequence(String sequence) {
	this.sequence = sequence;
}
public String getStrId() {
	return strId;
}
public void setStrId(String strId) {
	this.strId = strId;
}
public String getStrUrl() {
	return strUrl;
}
public void setStrUrl(String strUrl) {
	this.strUrl = strUrl;
}
 

}
