/*
 * Exercises the sliding menu on ChangePasswordActivity, MyProfileActivity and WhyFenriTroActivity.
 * openMenu clicks linearMenu and lets the main looper run so the menu list exists, and tap passes
 * a built row to the list's item click as a user tap would. The tests cover the six entries and
 * where they lead, the panel sliding to three quarters of the screen width and back, and log out
 * with its confirm dialog, session clearing and backend call. They also cover how the Why screen
 * behaves depending on where it was opened from, and the menu surviving recreation.
 */
package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.util.SharedPreferncesClass;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MenuTest extends AppTest {

	private static ListView openMenu(FragmentActivity host) {
		click(host, R.id.linearMenu);
		// Runs pending main-thread work so the list shown by the click exists before it is looked
		// up.
		idle();
		return (ListView) host.findViewById(R.id.Sliding_Listview);
	}

	private static void tap(ListView menu, int position) {
		// Passes a freshly built row as the clicked view and the position as the row id.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
	}

	@Test
	public void menuEntriesOpenTheirScreensAndTheCurrentOneOnlyClosesTheMenu() {
		Class<?>[] targets = {DashboardActivity.class, MyProfileActivity.class, ChangePasswordActivity.class,
				ChildListActivity.class, WhyFenriTroActivity.class};
		// There are six names but only five targets, because the sixth entry, Log Out, opens a
		// confirm dialog instead of a screen.
		String[] names = {"Home", "My Profile", "Change Password", "Child List", "Why  Fenritro?", "Log Out"};
		ListView menu = openMenu(start(WhyFenriTroActivity.class));
		assertEquals(names.length, menu.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.txt_SlidingOption)).getText().toString());
		}

		// Only positions 0 to 3 are checked here; Why Fenritro and Log Out are tested separately.
		for (int position = 0; position < 4; position++) {
			ChangePasswordActivity host = start(ChangePasswordActivity.class);
			tap(openMenu(host), position);
			// Every tap collapses the menu first, whatever the entry does next.
			assertFalse(host.isExpanded);
			Intent intent = next(host);
			// Position 2 is Change Password, the host's own screen, so it only closes the menu: no
			// intent is sent and the host keeps running.
			if (position == 2) {
				assertNull(intent);
				assertFalse(host.isFinishing());
			} else {
				assertEquals(targets[position].getName(), intent.getComponent().getClassName());
				assertTrue(host.isFinishing());
			}
		}
		ChangePasswordActivity host = start(ChangePasswordActivity.class);
		tap(openMenu(host), 3);
		// Child List opened from the menu gets "Menu" as its origin, just as login passes "Login".
		assertEquals("Menu", next(host).getStringExtra("comefrom"));
	}

	@Test
	public void menuButtonSlidesThePanelAsideAndBack() {
		MyProfileActivity host = start(MyProfileActivity.class);
		View panel = host.findViewById(R.id.slidingPanel);
		int width = host.getResources().getDisplayMetrics().widthPixels;
		openMenu(host);
		// The slide is animated, so the test idles for one second to let it finish before reading
		// the margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(host.isExpanded);
		// The open panel's left margin is 75% of the display width cast to int, e.g. 480 px gives
		// 360.
		assertEquals((int) (width * 0.75), ((FrameLayout.LayoutParams) panel.getLayoutParams()).leftMargin);

		click(host, R.id.linearMenu);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(host.isExpanded);
		assertEquals(0, ((FrameLayout.LayoutParams) panel.getLayoutParams()).leftMargin);
	}

	@Test
	public void logOutClearsTheSessionShowsLoginAndTellsTheBackend() throws Exception {
		loginAs(registerParent("01-01-2026"));
		ChangePasswordActivity host = start(ChangePasswordActivity.class);
		tap(openMenu(host), 5);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The log is cleared after the dialog appears, so the search below sees only the lines
		// written by the logout request.
		ShadowLog.clear();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertFalse(new SharedPreferncesClass(host).isLoggedIn());
		assertEquals(LoginActivity.class.getName(), next(host).getComponent().getClassName());
		assertTrue(host.isFinishing());
		// The progress dialog is the latest dialog after confirming; once it hides, the logout
		// call has finished.
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		// An OkHttp line starting "<-- 200" for the logout-service path shows that the backend
		// answered with success.
		assertTrue(ShadowLog.getLogsForTag("OkHttp").stream()
				.anyMatch(item -> item.msg.startsWith("<-- 200") && item.msg.contains("/api/logout-service")));
	}

	@Test
	public void logOutCanBeDeclined() {
		ChangePasswordActivity host = start(ChangePasswordActivity.class);
		// Only a session flag is set, with no real login, because declining must not send
		// anything.
		new SharedPreferncesClass(host).createLoginSession();
		tap(openMenu(host), 5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(new SharedPreferncesClass(host).isLoggedIn());
		assertNull(next(host));
	}

	@Test
	public void whyFenritroFromLoginGoesBackToLoginAndFromTheMenuKeepsTheMenu() {
		WhyFenriTroActivity fromLogin = start(WhyFenriTroActivity.class, new Intent().putExtra("comefrom", "Login"));
		// When opened from login, the menu button is hidden and back leads to LoginActivity.
		assertEquals(View.GONE, fromLogin.findViewById(R.id.linearMenu).getVisibility());
		fromLogin.onBackPressed();
		assertEquals(LoginActivity.class.getName(), next(fromLogin).getComponent().getClassName());

		WhyFenriTroActivity fromMenu = start(WhyFenriTroActivity.class);
		assertEquals(View.VISIBLE, fromMenu.findViewById(R.id.linearMenu).getVisibility());
		assertEquals(View.GONE, fromMenu.findViewById(R.id.linearBack).getVisibility());
		// With no origin given, back does nothing: no intent is sent and the screen stays open.
		fromMenu.onBackPressed();
		assertNull(next(fromMenu));
		assertFalse(fromMenu.isFinishing());
	}

	@Test
	public void theMenuComesBackWhenTheSystemRecreatesItsScreen() {
		ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
		openMenu(controller.get());
		// recreate rebuilds the activity as a configuration change would, and the new instance has
		// to rebuild the six-entry menu with working taps.
		MyProfileActivity recreated = controller.recreate().get();
		ListView menu = (ListView) recreated.findViewById(R.id.Sliding_Listview);
		assertEquals(6, menu.getAdapter().getCount());
		tap(menu, 0);
		assertEquals(DashboardActivity.class.getName(), next(recreated).getComponent().getClassName());
	}
}
