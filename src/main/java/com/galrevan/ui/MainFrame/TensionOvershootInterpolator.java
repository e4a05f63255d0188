package com.galrevan.ui.MainFrame;

import android.view.animation.Interpolator;

/**
 * An interpolator where the change flings forward and overshoots the last value then comes back.
 */
class TensionOvershootInterpolator implements Interpolator {
    private float tension;

    public TensionOvershootInterpolator() {
        this.tension = 1.3f;
    }
    
    public void disableTension(){
        // With zero tension the curve is a plain cubic ease-out that never passes 1.
        tension = 0;
    }

    /**
     * @param t larger values give a smaller overshoot; non-positive values restore the default
     */
	public void setTension(int t) {
		// For example, t = 2 gives a tension of 0.65, half the default.
		tension = t > 0 ? (1.3f / t) : 1.3f;
		
	}

    public float getInterpolation(float t) {
        // Shifts t into -1..0, and the curve still maps 0 to 0 and 1 to 1. With tension 1.3, t =
        // 0.8 gives about 1.034, past the end value.
        t -= 1.0f;
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}
