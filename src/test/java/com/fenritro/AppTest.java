package com.fenritro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric against the stand-in backend from stubs/backend, started once per
 * test JVM on the port that the build points GlobalClass.URL at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String PORT = System.getProperty("backend.port");
	static final String BASE = "http://127.0.0.1:" + PORT;
	private static final AtomicInteger COUNT = new AtomicInteger();

	static {
		if (System.getProperty("backend.started") == null) {
			System.setProperty("backend.started", "true");
			try {
				Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
						"stubs/backend/Backend.java", PORT).inheritIO().start();
				Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
				long end = System.currentTimeMillis() + 30000;
				while (true) {
					try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(PORT))) {
						break;
					} catch (Exception e) {
						if (System.currentTimeMillis() > end) throw e;
						Thread.sleep(100);
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until the condition holds, as the app's callbacks arrive. */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The activity that the given one started last, or null. */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static Intent awaitNext(Activity activity, Class<?> target) {
		Intent[] found = new Intent[1];
		await(() -> {
			Intent intent = next(activity);
			if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
				found[0] = intent;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	static String uniqueEmail() {
		return "parent" + COUNT.incrementAndGet() + "." + System.nanoTime() + "@example.com";
	}

	/** Posts a form to the stand-in directly, to set up what a test starts from. */
	static String post(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + "/api/" + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Registers a parent whose child was born on birthDate (dd-MM-yyyy), with password secret1. */
	static String registerParent(String birthDate) throws Exception {
		String email = uniqueEmail();
		post("register", "fname=Asha&lname=Rao&child_name=Mira&child_date=" + birthDate + "&phone_no=5551234&email="
				+ email + "&password=secret1&token=t&platform=android");
		return email;
	}

	/** Fills in LoginActivity and presses Login. */
	static LoginActivity submitLogin(String email, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.editEmailAddress, email);
		type(login, R.id.editPassword, password);
		click(login, R.id.btnLogin);
		return login;
	}

	/** Logs in through LoginActivity and picks the preselected child, as a user does. */
	static void loginAs(String email) {
		LoginActivity login = submitLogin(email, "secret1");
		Intent childList = awaitNext(login, ChildListActivity.class);
		start(ChildListActivity.class, childList);
	}
}
