package com.util;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A WebView that plays HTML5 video; getLayout() is the view that holds it.
 */
public class HTML5WebView extends WebView {
	private FrameLayout layout;

	public HTML5WebView(Context context) {
		super(context);
		layout = new FrameLayout(context);
		layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setWebChromeClient(new WebChromeClient());
	}

	public FrameLayout getLayout() {
		return layout;
	}
}
