package com.google.android.gms.gcm;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the push service's client, which no registry serves: only the two members that the
 * app calls. register hands out a fresh registration id, as the push service would.
 */
public class GoogleCloudMessaging {

	private GoogleCloudMessaging() {
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) {
		return "stub-" + UUID.randomUUID();
	}
}
