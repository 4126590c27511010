/*
 * Holds one video post: its id and name, the prepare, play and experts text with a URL and review
 * link for each, a video type, a boolean flag and a list of child entries. Every string starts as
 * "" and the list starts empty, so a fresh object never returns null. The accessors store and
 * return values without changes or copies.
 */
package com.ixdarix;

import java.util.ArrayList;

public class VideoDataSetListClass {
	String strPostId = "";
	String strPostName = "";
	String strPrepare = "";
	String strPlay = "";
	String strExperts = "";
	/**
	 * The getter returns this same list, so items a caller adds appear here. setChildList keeps
	 * the passed list itself, and passing null makes getChildList return null.
	 */
	private ArrayList<ChildDataSetListClass> childList = new ArrayList<ChildDataSetListClass>();
	/**
	 * Starts false; the accessors are named isPosition and setPosition, which bean-style code
	 * reads as a property named "position".
	 */
	boolean isPosition;
	String strPlayUrl = "";
	String strPrepareUrl = "";
	String strVideoType = "";
	public String getStrVideoType() {
		return strVideoType;
	}

	public void setStrVideoType(String strVideoType) {
		this.strVideoType = strVideoType;
	}

	public boolean isPosition() {
		return isPosition;
	}

	public void setPosition(boolean isPosition) {
		this.isPosition = isPosition;
	}

	public String getStrPlayUrl() {
		return strPlayUrl;
	}

	public void setStrPlayUrl(String strPlayUrl) {
		this.strPlayUrl = strPlayUrl;
	}

	public String getStrPrepareUrl() {
		return strPrepareUrl;
	}

	public void setStrPrepareUrl(String strPrepareUrl) {
		this.strPrepareUrl = strPrepareUrl;
	}

	public String getStrExpertsUrl() {
		return strExpertsUrl;
	}

	public void setStrExpertsUrl(String strExpertsUrl) {
		this.strExpertsUrl = strExpertsUrl;
	}

	/**
	 * Declared after its accessors; Java allows methods to use a field declared further down the
	 * class, so the order has no effect.
	 */
	String strExpertsUrl = "";
	String strPrepareReviewlink = "";
	String strPlayReviewlink = "";
	String strExpertReviewlink = "";

	public String getStrPrepareReviewlink() {
		return strPrepareReviewlink;
	}

	public void setStrPrepareReviewlink(String strPrepareReviewlink) {
		this.strPrepareReviewlink = strPrepareReviewlink;
	}

	public String getStrPlayReviewlink() {
		return strPlayReviewlink;
	}

	public void setStrPlayReviewlink(String strPlayReviewlink) {
		this.strPlayReviewlink = strPlayReviewlink;
	}

	public String getStrExpertReviewlink() {
		return strExpertReviewlink;
	}

	public void setStrExpertReviewlink(String strExpertReviewlink) {
		this.strExpertReviewlink = strExpertReviewlink;
	}

	public String getStrPostId() {
		return strPostId;
	}

	public void setStrPostId(String strPostId) {
		this.strPostId = strPostId;
	}

	public String getStrPostName() {
		return strPostName;
	}

	public void setStrPostName(String strPostName) {
		this.strPostName = strPostName;
	}

	public String getStrPrepare() {
		return strPrepare;
	}

	public void setStrPrepare(String strPrepare) {
		this.strPrepare = strPrepare;
	}

	public String getStrPlay() {
		return strPlay;
	}

	public void setStrPlay(String strPlay) {
		this.strPlay = strPlay;
	}

	public String getStrExperts() {
		return strExperts;
	}

	public void setStrExperts(String strExperts) {
		this.strExperts = strExperts;
	}

	/**
	 * Returns the live list rather than a copy, so edits through the result change this post's
	 * children.
	 */
	public ArrayList<ChildDataSetListClass> getChildList() {
		return childList;
	}

	public void setChildList(ArrayList<ChildDataSetListClass> childList) {
		this.childList = childList;
	}

}
