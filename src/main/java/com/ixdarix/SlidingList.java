package com.ixdarix;

/**
 * One side menu row: its icon resource and its name.
 */
public class SlidingList {
	int image;
	String name = "";

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
