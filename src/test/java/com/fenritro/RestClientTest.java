/*
 * Tests RestClient.makeApiRequest with the topic-list call, using a FailingScreen that is both the
 * calling activity and the listener. The cases cover a response reaching the listener as text, an
 * exception thrown by the listener becoming the generic error toast, an unreachable server giving
 * the timeout message, no network stopping the call before it is sent, a finishing activity
 * receiving no callback, and an error status giving the generic error without calling the
 * listener.
 */
package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.norratec.API;
import com.norratec.ApiResponseListener;
import com.norratec.RestClient;
import com.norratec.ToStringConverterFactory;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Retrofit;

public class RestClientTest extends AppTest {

	/** A screen whose handler fails, as one does on an answer it can't read. */
	public static class FailingScreen extends Activity implements ApiResponseListener {
		/**
		 * Holds the response text the listener received; null means the listener was never called.
		 */
		String seen;

		@Override
		public void onApiResponse(Call<Object> call, Object response, int requestCode) throws Exception {
			seen = response.toString();
			// Throwing after recording the text shows that an exception from the listener is
			// caught and reported as something_went_wrong.
			throw new IllegalStateException("unreadable");
		}
	}

	/**
	 * The topic-list request takes a single field, "topic_name", set to "all".
	 */
	private static HashMap<String, String> topics() {
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("topic_name", "all");
		return fields;
	}

	@Test
	public void anAnswerReachesTheListenerAsTextAndAFailingListenerShowsTheGenericError() {
		FailingScreen screen = Robolectric.buildActivity(FailingScreen.class).setup().get();
		RestClient.makeApiRequest(screen, RestClient.getApiClient().apiInterface(API.topicList, topics()), screen, 7, true);
		awaitToast(screen.getString(R.string.something_went_wrong));
		// ToStringConverterFactory hands the raw body text to the listener, so the JSON starts
		// with the success status.
		assertTrue(screen.seen.startsWith("{\"status\":\"success\""));
	}

	@Test
	public void anUnreachableServerShowsTheTimeoutMessage() {
		FailingScreen screen = Robolectric.buildActivity(FailingScreen.class).setup().get();
		// Nothing listens on port 1 of the loopback address, so the call fails before any response
		// arrives.
		API closed = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(new ToStringConverterFactory())
				.build().create(API.class);
		RestClient.makeApiRequest(screen, closed.apiInterface(API.topicList, topics()), screen, 7, false);
		awaitToast(screen.getString(R.string.connection_timeout));
		assertNull(screen.seen);
	}

	@Test
	public void withoutANetworkNothingIsSent() {
		FailingScreen screen = Robolectric.buildActivity(FailingScreen.class).setup().get();
		ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		RestClient.makeApiRequest(screen, RestClient.getApiClient().apiInterface(API.topicList, topics()), screen, 7, false);
		// The toast is shown at once and the listener stays untouched, so no request was made.
		assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
		assertNull(screen.seen);
	}

	@Test
	public void aFinishingScreenGetsNoAnswer() throws Exception {
		FailingScreen finishing = Robolectric.buildActivity(FailingScreen.class).setup().get();
		finishing.finish();
		Call<Object> call = RestClient.getApiClient().apiInterface(API.topicList, topics());
		RestClient.makeApiRequest(finishing, call, finishing, 7, false);
		// The test waits until the call has run, then sleeps and idles so that any late callback
		// would already have been delivered.
		await(call::isExecuted);
		Thread.sleep(300);
		idle();
		assertNull(finishing.seen);
	}

	@Test
	public void anErrorStatusShowsTheGenericError() {
		FailingScreen screen = Robolectric.buildActivity(FailingScreen.class).setup().get();
		API missing = new Retrofit.Builder().baseUrl(BASE + "/").addConverterFactory(new ToStringConverterFactory())
				.build().create(API.class);
		// This client's request gets an error status from the server, so the listener is never
		// called and only the generic error appears.
		RestClient.makeApiRequest(screen, missing.apiInterface(API.topicList, topics()), screen, 7, false);
		awaitToast(screen.getString(R.string.something_went_wrong));
		assertNull(screen.seen);
	}
}
