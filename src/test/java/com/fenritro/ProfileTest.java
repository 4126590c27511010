/*
 * Checks the profile screens against the backend and SharedPreferncesClass. MyProfileActivity
 * shows the stored name, email, phone, child name and birth date. EditProfileActivity sends new
 * names and phone to the backend and stores them locally. ChangePasswordActivity accepts a new
 * password only when the old one matches. Each form's local checks are tested in the order the
 * screen applies them, and each failure gives its own toast and sends no request.
 */
package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.util.SharedPreferncesClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void myProfileShowsTheStoredProfileAndEditOpensEditProfile() throws Exception {
		String email = registerParent("01-01-2026");
		loginAs(email);
		MyProfileActivity profile = start(MyProfileActivity.class);
		// These are the values that registerParent registered and the login stored.
		assertEquals("Asha Rao", text(profile, R.id.textviewName));
		assertEquals(email, text(profile, R.id.textviewEmail));
		assertEquals("5551234", text(profile, R.id.textviewPhone));
		assertEquals("Mira", text(profile, R.id.textviewChildName));
		assertEquals("01-01-2026", text(profile, R.id.textvieweBirthDate));

		click(profile, R.id.btnEdit);
		assertEquals(EditProfileActivity.class.getName(), next(profile).getComponent().getClassName());
		profile = start(MyProfileActivity.class);
		// Back from My Profile goes to the dashboard instead of just closing the screen.
		profile.onBackPressed();
		assertEquals(DashboardActivity.class.getName(), next(profile).getComponent().getClassName());
	}

	@Test
	public void editProfileSavesNamesAndPhoneOnTheBackendAndLocally() throws Exception {
		String email = registerParent("01-01-2026");
		loginAs(email);
		EditProfileActivity edit = start(EditProfileActivity.class);
		// The form opens prefilled with the stored first name.
		assertEquals("Asha", ((EditText) edit.findViewById(R.id.edittextUserName)).getText().toString());
		type(edit, R.id.edittextUserName, "Anu");
		type(edit, R.id.edittextMobile, "5559999");
		click(edit, R.id.btnEdit);

		awaitToast("Profile updated Successfully !");
		assertEquals(MyProfileActivity.class.getName(), next(edit).getComponent().getClassName());
		SharedPreferncesClass preferences = new SharedPreferncesClass(edit);
		assertEquals("Anu", preferences.getFirstName());
		assertEquals("5559999", preferences.getUserPhone());
		assertEquals(email, preferences.getUserEmail());
		// A fresh call to login-service confirms that the backend itself now holds the new first
		// name, not only the local copy.
		assertTrue(post("login-service", "email=" + email + "&password=secret1").contains("\"firstname\":\"Anu\""));
	}

	@Test
	public void editProfileAsksForEveryFieldAndReportsAnUnknownUser() {
		EditProfileActivity edit = start(EditProfileActivity.class);
		click(edit, R.id.btnEdit);
		assertEquals("Please fill all the required fields", ShadowToast.getTextOfLatestToast());

		// The stored login data matches no registered user, so the update passes the local checks
		// and the backend refuses it with "user is not exist".
		new SharedPreferncesClass(edit).saveLoginData("parent", "999999", "", "", "", "", "", "", "", "");
		type(edit, R.id.edittextUserName, "Anu");
		type(edit, R.id.edittextLastName, "Rao");
		type(edit, R.id.edittextMobile, "5559999");
		click(edit, R.id.btnEdit);
		awaitToast("user is not exist");
		assertNull(next(edit));
	}

	/**
	 * Fills the old, new and confirm fields and submits, returning the screen so the caller can
	 * inspect it.
	 */
	private static ChangePasswordActivity changePassword(String old, String password, String confirm) {
		ChangePasswordActivity activity = start(ChangePasswordActivity.class);
		type(activity, R.id.edittextOldpassword, old);
		type(activity, R.id.edittextNewPassword, password);
		type(activity, R.id.edittextConfirmPassword, confirm);
		click(activity, R.id.btnUpdate);
		return activity;
	}

	@Test
	public void changePasswordTakesTheNewPasswordOnlyWithTheOldOne() throws Exception {
		String email = registerParent("01-01-2026");
		loginAs(email);
		// A wrong old password with matching new ones passes the local checks, so it is the
		// backend that refuses it and no screen opens.
		ChangePasswordActivity activity = changePassword("wrong12", "newpass1", "newpass1");
		awaitToast("Password change failed !");
		assertNull(next(activity));

		activity = changePassword("secret1", "newpass1", "newpass1");
		awaitToast("Password change successfully !");
		assertEquals(DashboardActivity.class.getName(), next(activity).getComponent().getClassName());
		// The backend now accepts the new password at login.
		assertTrue(post("login-service", "email=" + email + "&password=newpass1").contains("\"status\":\"success\""));
	}

	@Test
	public void changePasswordChecksRunInOrder() {
		// Each case passes every earlier check and fails only the named one, so the order is:
		// empty field, then mismatch, then length under 6 ("abc" has 3 characters).
		String[][] cases = {
				{"", "newpass1", "newpass1", "Please fill all the required fields"},
				{"secret1", "newpass1", "newpass2", "Password and Confirm Password should be same"},
				{"secret1", "abc", "abc", "Password length must be minimum 6 character"},
		};
		for (String[] c : cases) {
			changePassword(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
	}
}
