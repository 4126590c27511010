/*
 * Tests LoginActivity. A successful login stores the session, the user's email, the child's name
 * and birth date and a device token in SharedPreferncesClass, then opens ChildListActivity with
 * "comefrom" set to "Login". A wrong password stores nothing and leaves the screen open. The local
 * checks (empty fields, email format, connectivity) each stop the login before a request. The
 * three links open registration, password recovery and the Why screen.
 */
package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixdarix.ChildDetailDatasetListClass;
import com.util.SharedPreferncesClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void loginStoresUserChildrenAndSessionThenOpensChildList() throws Exception {
		String email = registerParent("01-01-2026");
		LoginActivity login = submitLogin(email, "secret1");

		Intent intent = awaitNext(login, ChildListActivity.class);
		assertEquals("Login", intent.getStringExtra("comefrom"));
		SharedPreferncesClass preferences = new SharedPreferncesClass(RuntimeEnvironment.getApplication());
		assertTrue(preferences.isLoggedIn());
		assertEquals(email, preferences.getUserEmail());
		assertEquals("Mira", preferences.getChildName());
		// loadFavorites returns a list whose first entry is the registered child, held as a
		// ChildDetailDatasetListClass.
		ChildDetailDatasetListClass child = (ChildDetailDatasetListClass) preferences.loadFavorites(login).get(0);
		assertEquals("01-01-2026", child.getStrChildBirthDate());
		// The test expects the saved device token to begin with "stub-".
		assertTrue(preferences.getDeviceToken().startsWith("stub-"));
	}

	@Test
	public void wrongPasswordIsRefusedAndNothingIsStored() throws Exception {
		String email = registerParent("01-01-2026");
		LoginActivity login = submitLogin(email, "wrong12");

		awaitToast("Invalid email or password");
		assertFalse(new SharedPreferncesClass(login).isLoggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void fieldChecksStopBeforeAnyRequest() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btnLogin);
		assertEquals("Please fill all the required fields", ShadowToast.getTextOfLatestToast());

		type(login, R.id.editEmailAddress, "not-an-email");
		type(login, R.id.editPassword, "secret1");
		click(login, R.id.btnLogin);
		assertEquals("Please enter valid Email address", ShadowToast.getTextOfLatestToast());

		// Removing the active network makes the connectivity check fail; it is reached only now
		// because both fields are valid.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		type(login, R.id.editEmailAddress, "someone@example.com");
		click(login, R.id.btnLogin);
		assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
		// None of the three failed attempts started another screen.
		assertNull(next(login));
	}

	@Test
	public void linksOpenRegisterForgottenPasswordAndWhy() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.textviewRegister);
		assertEquals(RegisterActivity1.class.getName(), next(login).getComponent().getClassName());

		login = start(LoginActivity.class);
		click(login, R.id.textviewForgotPassword);
		assertEquals(ForgottPasswordActivity.class.getName(), next(login).getComponent().getClassName());

		login = start(LoginActivity.class);
		click(login, R.id.textviewWhy);
		Intent why = next(login);
		assertEquals(WhyFenriTroActivity.class.getName(), why.getComponent().getClassName());
		// The Why screen receives "Login" as its origin; MenuTest shows that this hides the menu
		// and makes back return to login.
		assertEquals("Login", why.getStringExtra("comefrom"));
	}
}
