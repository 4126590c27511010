/*
 * Reports soft keyboard visibility to a registered listener by comparing each new height spec with
 * the last measured height on every measure pass; with no listener it measures as a plain
 * LinearLayout.
 */
package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports soft keyboard visibility from changes of its measured height.
 */
public class MyLayout extends LinearLayout {
  private OnSoftKeyboardListener onSoftKeyboardListener;

  public MyLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyLayout(Context context){
    super(context);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if(onSoftKeyboardListener!=null) {
      // Runs before super.onMeasure, so getMeasuredHeight still holds the previous pass. A shrink
      // from 1800 to 1100 reports onShown; an equal or larger height reports onHidden, including
      // the first pass, where the old height is 0.
      int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
      if (getMeasuredHeight() > proposedheight) {
        onSoftKeyboardListener.onShown();
      } else {
        onSoftKeyboardListener.onHidden();
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  public final void setOnSoftKeyboardListener(OnSoftKeyboardListener onSoftKeyboardListener){
    this.onSoftKeyboardListener=onSoftKeyboardListener;
  }
  public interface OnSoftKeyboardListener {
    public void onShown();
    public void onHidden();
  }

}
