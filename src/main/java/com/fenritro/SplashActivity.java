package com.fenritro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.util.GlobalClass;
import com.util.SharedPreferncesClass;

/**
 * The launcher: opens the dashboard for a logged-in user and the login screen for any other.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GlobalClass.SCREEN_WIDTH = metrics.widthPixels;

		SharedPreferncesClass preferences = new SharedPreferncesClass(this);
		if (preferences.isLoggedIn()) {
			startActivity(new Intent(this, DashboardActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
}
