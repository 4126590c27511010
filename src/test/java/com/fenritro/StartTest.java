package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norratec.RestClient;
import com.util.GlobalClass;
import com.util.SharedPreferncesClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	@Test
	public void launcherSendsLoggedOutUserToLoginAndLoggedInUserToDashboard() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenritro");
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		assertNotNull(RestClient.getApiClient());

		SplashActivity splash = start(SplashActivity.class, launch);
		assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(GlobalClass.SCREEN_WIDTH > 0);

		new SharedPreferncesClass(RuntimeEnvironment.getApplication()).createLoginSession();
		splash = start(SplashActivity.class, launch);
		assertEquals(DashboardActivity.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void dashboardWithoutSessionGoesBackToTheLauncher() {
		DashboardActivity dashboard = start(DashboardActivity.class);
		assertTrue(dashboard.isFinishing());
		assertEquals(SplashActivity.class.getName(), next(dashboard).getComponent().getClassName());
	}
}
