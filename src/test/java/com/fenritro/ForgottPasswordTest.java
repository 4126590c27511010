/*
 * Drives the password-recovery screen through Robolectric. A registered parent's email gets a
 * success toast and a move to the login screen, while an address the backend doesn't know gets a
 * failure toast and no navigation. A second test shows that the local field checks run before any
 * request: the empty field is reported first, then a malformed address.
 */
package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgottPasswordTest extends AppTest {

	@Test
	public void knownEmailReturnsToLoginAndUnknownOneIsRefused() throws Exception {
		String email = registerParent("01-01-2026");
		ForgottPasswordActivity activity = start(ForgottPasswordActivity.class);
		type(activity, R.id.edittextEmailaddd, email);
		click(activity, R.id.btnSend);
		awaitNext(activity, LoginActivity.class);
		assertEquals("Your password is sent to your email.", ShadowToast.getTextOfLatestToast());

		activity = start(ForgottPasswordActivity.class);
		// The "nobody." prefix keeps the address well formed, so it passes the local checks but
		// matches no registered parent, and the refusal has to come from the backend.
		type(activity, R.id.edittextEmailaddd, "nobody." + email);
		click(activity, R.id.btnSend);
		awaitToast("failed to recover password.");
		assertNull(next(activity));
	}

	@Test
	public void emailIsCheckedBeforeSending() {
		ForgottPasswordActivity activity = start(ForgottPasswordActivity.class);
		click(activity, R.id.btnSend);
		assertEquals("Please fill all the required fields", ShadowToast.getTextOfLatestToast());
		// "nobody" has no "@", so it clears the empty-field check and fails only the format check.
		type(activity, R.id.edittextEmailaddd, "nobody");
		click(activity, R.id.btnSend);
		assertEquals("Please enter valid Email address", ShadowToast.getTextOfLatestToast());
	}
}
