package com.util;

/**
 * The side menu's last tapped position, kept for the next screen.
 */
public class GlobalVariable {
	private static String globalVarValue;

	public static String getGlobalVarValue() {
		return globalVarValue;
	}

	public static void setGlobalVarValue(String value) {
		globalVarValue = value;
	}
}
