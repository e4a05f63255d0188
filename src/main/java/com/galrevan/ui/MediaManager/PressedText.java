package com.galrevan.ui.MediaManager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView used as a row action button (detail, delete, share, play, ...). It dims itself while
 * pressed, so it needs no selector drawable of its own.
 */
public class PressedText extends TextView {

	/** Alpha while the view is pressed; 1 otherwise. */
	static final float PRESSED_ALPHA = 0.5f;

	public PressedText(Context context) {
		super(context);
	}

	public PressedText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Covers text, background and compound drawables at once.
		setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
	}
}
