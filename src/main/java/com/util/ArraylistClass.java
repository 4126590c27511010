package com.util;

import com.ixdarix.CommentDataSetListClass;

import java.util.ArrayList;

/**
 * Lists shared between screens.
 */
public class ArraylistClass {
	public static ArrayList<Boolean> arraylistSlidingSelection = new ArrayList<Boolean>();
	public static ArrayList<CommentDataSetListClass> arraylistComment = new ArrayList<CommentDataSetListClass>();
}
