/*
 * Tests the two-step registration. RegisterActivity1 collects the parent and child names and a
 * birth date from a DatePickerDialog, refuses children older than 36 months, and saves its data in
 * SharedPreferncesClass before opening RegisterActivity2. RegisterActivity2 collects the phone,
 * email, password and a running month from a popup list, registers with the saved names and
 * returns to login. Step two's checks are tried one at a time, in the order the screen applies
 * them.
 */
package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.util.SharedPreferncesClass;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

	private static void pickDate(RegisterActivity1 activity, int year, int month, int day) {
		click(activity, R.id.frameLayoutDate);
		// The picker is the latest dialog after the date field is clicked; setting a date and
		// pressing positive feeds it to the screen's date listener.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Birth dates are counted back from today, so the age cases stay valid on any day; the day of
	 * the month is always 1.
	 */
	private static RegisterActivity1 stepOne(int monthsAgo) {
		RegisterActivity1 activity = start(RegisterActivity1.class);
		type(activity, R.id.editFirstName, "Asha");
		type(activity, R.id.editLastName, "Rao");
		type(activity, R.id.editChildName, "Mira");
		Calendar birth = Calendar.getInstance();
		// Calendar.add handles the year change, e.g. five months before March gives October of the
		// previous year.
		birth.add(Calendar.MONTH, -monthsAgo);
		pickDate(activity, birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), 1);
		return activity;
	}

	@Test
	public void stepOneSavesNamesAndBirthDateThenOpensStepTwo() {
		RegisterActivity1 activity = stepOne(5);
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.MONTH, -5);
		// Calendar months are zero-based, hence the +1; with month index 9 the expected text
		// starts "01-10-" followed by the year.
		String date = String.format("01-%02d-%d", birth.get(Calendar.MONTH) + 1, birth.get(Calendar.YEAR));
		assertEquals(date, ((TextView) activity.findViewById(R.id.editBirthDate)).getText().toString());

		click(activity, R.id.btnContinue);
		assertEquals(RegisterActivity2.class.getName(), next(activity).getComponent().getClassName());
		SharedPreferncesClass preferences = new SharedPreferncesClass(activity);
		assertEquals("Mira", preferences.getChildName());
		assertEquals(date, preferences.getBirthDate());
	}

	@Test
	public void childOlderThanThirtySixMonthsIsRefusedAndThirtySixIsAccepted() {
		// At 37 months the toast appears as soon as the date is picked and Continue does nothing;
		// 36 months is accepted, so the limit includes 36.
		RegisterActivity1 activity = stepOne(37);
		assertEquals("your child age must be less then 3 years", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.btnContinue);
		assertNull(next(activity));

		activity = stepOne(36);
		click(activity, R.id.btnContinue);
		assertEquals(RegisterActivity2.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void stepOneWithoutABirthDateAsksForEveryField() {
		RegisterActivity1 activity = start(RegisterActivity1.class);
		type(activity, R.id.editFirstName, "Asha");
		type(activity, R.id.editLastName, "Rao");
		type(activity, R.id.editChildName, "Mira");
		click(activity, R.id.btnContinue);
		assertEquals("Please fill all the required fields", ShadowToast.getTextOfLatestToast());
		assertNull(next(activity));
	}

	/**
	 * Passing pickMonth as false leaves the running month empty, which triggers the
	 * required-fields message.
	 */
	private static RegisterActivity2 stepTwo(String email, String password, String confirm, boolean pickMonth) {
		RegisterActivity2 activity = start(RegisterActivity2.class);
		type(activity, R.id.editPhoneNo, "5551234");
		type(activity, R.id.editEmailAddress, email);
		type(activity, R.id.editPassword, password);
		type(activity, R.id.editConfirmPass, confirm);
		if (pickMonth) {
			click(activity, R.id.editRunningMonth);
			ListView months = (ListView) activity.popupMonth.getContentView().findViewById(R.id.listviewMonth);
			// The popup lists 36 entries, and row index 4 shows "5", so the months are numbered
			// from 1.
			assertEquals(36, months.getAdapter().getCount());
			months.getAdapter().getView(4, null, months).performClick();
			assertEquals("5", ((TextView) activity.findViewById(R.id.editRunningMonth)).getText().toString());
		}
		click(activity, R.id.btnSignUp);
		return activity;
	}

	@Test
	public void stepTwoRegistersWithTheSavedNamesThenReturnsToLogin() throws Exception {
		// Saves step one's data directly so step two can run on its own with a fixed birth date.
		new SharedPreferncesClass(start(RegisterActivity1.class)).saveRegisterData("Asha", "Rao", "Mira", "01-01-2026");
		String email = uniqueEmail();
		RegisterActivity2 activity = stepTwo(email, "secret1", "secret1", true);
		awaitToast("user registered successfully");
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
		// The login answer carries the child name saved in step one, which shows that the saved
		// names were sent.
		assertTrue(post("login-service", "email=" + email + "&password=secret1").contains("\"child_name\":\"Mira\""));

		// Registering the same email a second time is refused by the backend.
		activity = stepTwo(email, "secret1", "secret1", true);
		awaitToast("user has already registerd with this Email Id");
	}

	@Test
	public void stepTwoChecksRunInOrderWithOneMessageEach() {
		// Each case fails only one check: missing month, mismatch, short password, space in the
		// password, then email format. The email is checked last, after all the password checks.
		String[][] cases = {
				{"a@example.com", "secret1", "secret1", "no", "Please fill all the required fields"},
				{"a@example.com", "secret1", "secret2", "yes", "Password and Confirm Password should be same"},
				{"a@example.com", "abc", "abc", "yes", "Password length must be minimum 6 character"},
				{"a@example.com", "sec ret1", "sec ret1", "yes", "Space is not allowed in password"},
				{"not-an-email", "secret1", "secret1", "yes", "Please enter valid Email address"},
		};
		for (String[] c : cases) {
			RegisterActivity2 activity = stepTwo(c[0], c[1], c[2], c[3].equals("yes"));
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
			assertNull(next(activity));
		}
	}

	@Test
	public void stepTwoTakesTheMonthFromThePopupAndClosesIt() {
		RegisterActivity2 activity = start(RegisterActivity2.class);
		PopupWindow popup = activity.popupMonth;
		// Clicking the month field toggles the popup, opening it the first time and closing it the
		// second.
		click(activity, R.id.editRunningMonth);
		assertTrue(popup.isShowing());
		click(activity, R.id.editRunningMonth);
		assertTrue(!popup.isShowing());
	}
}
