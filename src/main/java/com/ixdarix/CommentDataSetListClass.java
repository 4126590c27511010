/*
 * Holds one comment's id, text, date and author as strings, each defaulting to "". Values pass
 * through unchanged, with no validation or parsing.
 */
package com.ixdarix;

public class CommentDataSetListClass {
	/**
	 * Package-private, so classes in the same package can reach the fields directly as well as
	 * through the accessors.
	 */
	String strCommentId = "";
	String strComment = "";
	String strCommentDate = "";
	String strCommentBy = "";

	public String getStrCommentId() {
		return strCommentId;
	}

	public void setStrCommentId(String strCommentId) {
		this.strCommentId = strCommentId;
	}

	public String getStrComment() {
		return strComment;
	}

	public void setStrComment(String strComment) {
		this.strComment = strComment;
	}

	public String getStrCommentDate() {
		return strCommentDate;
	}

	public void setStrCommentDate(String strCommentDate) {
		this.strCommentDate = strCommentDate;
	}

	public String getStrCommentBy() {
		return strCommentBy;
	}

	public void setStrCommentBy(String strCommentBy) {
		this.strCommentBy = strCommentBy;
	}

}
