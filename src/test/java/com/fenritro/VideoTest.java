package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.util.SharedPreferncesClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class VideoTest extends AppTest {

	private static SharedPreferncesClass preferences() {
		return new SharedPreferncesClass(RuntimeEnvironment.getApplication());
	}

	/** The web view that the screen set as its content, or null while it has none. */
	private static WebView shownWebView(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content.getChildCount() == 0 || !(content.getChildAt(0) instanceof ViewGroup)) return null;
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		return layout.getChildCount() > 0 && layout.getChildAt(0) instanceof WebView ? (WebView) layout.getChildAt(0) : null;
	}

	@Test
	public void videoViewPlaysTheStoredReviewLink() {
		preferences().saveReviewLink(BASE + "/review/1002");
		VideoView2Activity activity = start(VideoView2Activity.class);
		VideoView video = (VideoView) activity.findViewById(R.id.video_view);
		assertEquals(BASE + "/review/1002", shadowOf(video).getVideoURIString());
	}

	@Test
	public void html5WebViewShowsTheStoredReviewLink() {
		preferences().saveReviewLink(BASE + "/review/1003");
		VideoViewActivity activity = start(VideoViewActivity.class);
		assertEquals(BASE + "/review/1003", shadowOf(shownWebView(activity)).getLastLoadedUrl());
	}

	@Test
	public void webViewPagesThroughTheVideoHostUntilTheStoredVideoAndLoadsItsReviewLink() {
		preferences().saveVideoId("2002");
		Activity activity = start(WebViewActivity.class);
		await(() -> shownWebView(activity) != null);
		assertEquals(BASE + "/review/2002", shadowOf(shownWebView(activity)).getLastLoadedUrl());
	}

	@Test
	public void theLoadingDialogGoesWhenTheVideoFailsOnBackAndWhenTheScreenIsLeft() {
		preferences().saveReviewLink(BASE + "/review/missing");
		VideoView2Activity failing = start(VideoView2Activity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf((VideoView) failing.findViewById(R.id.video_view)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(loading.isShowing());

		start(VideoView2Activity.class);
		loading = ShadowDialog.getLatestDialog();
		loading.onBackPressed();
		assertFalse(loading.isShowing());

		ActivityController<VideoView2Activity> left = Robolectric.buildActivity(VideoView2Activity.class).setup();
		loading = ShadowDialog.getLatestDialog();
		left.pause();
		assertFalse(loading.isShowing());
		assertTrue(left.get().isFinishing());
	}

	@Test
	public void backInTheWebViewReturnsToThePreviousPage() {
		preferences().saveVideoId("2002");
		Activity activity = start(WebViewActivity.class);
		await(() -> shownWebView(activity) != null);
		WebView web = shownWebView(activity);
		shadowOf(web).pushEntryToHistory(BASE + "/review/2002");
		shadowOf(web).pushEntryToHistory(BASE + "/review/2003");
		activity.onBackPressed();
		assertEquals(BASE + "/review/2002", web.getUrl());
		assertFalse(activity.isFinishing());
	}
}
