package com.galrevan.ui.MediaManager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout used as a clickable row item. Like PressedText it dims itself, children included,
 * while pressed.
 */
public class PressedLinearLayout extends LinearLayout {

	public PressedLinearLayout(Context context) {
		super(context);
	}

	public PressedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(isPressed() ? PressedText.PRESSED_ALPHA : 1f);
	}
}
