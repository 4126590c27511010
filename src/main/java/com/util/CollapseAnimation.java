package com.util;

import android.widget.LinearLayout;

/**
 * Slides the panel back over the menu and leaves it there.
 */
public class CollapseAnimation extends ExpandAnimation {

	public CollapseAnimation(LinearLayout layout, int width, int fromXType, float fromXValue, int toXType,
			float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
		super(layout, 0, fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
	}
}
