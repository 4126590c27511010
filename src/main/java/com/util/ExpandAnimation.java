package com.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Slides the panel aside by width, showing the menu behind it, and leaves it there.
 */
public class ExpandAnimation extends TranslateAnimation implements Animation.AnimationListener {
	private LinearLayout slidingPanel;
	private int panelWidth;

	public ExpandAnimation(LinearLayout layout, int width, int fromXType, float fromXValue, int toXType,
			float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		slidingPanel = layout;
		panelWidth = width;
		setDuration(400);
		setAnimationListener(this);
		slidingPanel.startAnimation(this);
	}

	public void onAnimationEnd(Animation animation) {
		slidingPanel.clearAnimation();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		params.leftMargin = panelWidth;
		slidingPanel.setLayoutParams(params);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
