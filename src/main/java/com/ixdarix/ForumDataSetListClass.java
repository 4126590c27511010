/*
 * Holds one forum topic's id, name, description and date as strings, each defaulting to "". The
 * accessors store and return the values unchanged, and the date stays unparsed text.
 */
package com.ixdarix;

public class ForumDataSetListClass {
 /**
  * Package-private fields, open to direct access from same-package code besides the getters and
  * setters.
  */
 String strTopicId = "";
 String strTopicName = "";
 String strTopicDescription = "";
 String strTopicDate= "";
 
public String getStrTopicId() {
	return strTopicId;
}
public void setStrTopicId(String strTopicId) {
	this.strTopicId = strTopicId;
}
public String getStrTopicName() {
	return strTopicName;
}
public void setStrTopicName(String strTopicName) {
	this.strTopicName = strTopicName;
}
public String getStrTopicDescription() {
	return strTopicDescription;
}
public void setStrTopicDescription(String strTopicDescription) {
	this.strTopicDescription = strTopicDescription;
}
public String getStrTopicDate() {
	return strTopicDate;
}
public void setStrTopicDate(String strTopicDate) {
	this.strTopicDate = strTopicDate;
}
}
