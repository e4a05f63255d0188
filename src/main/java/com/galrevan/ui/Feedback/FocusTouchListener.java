/*
 * Touch listener that records the touched field in the activity's focus, so later keyboard
 * requests target that field.
 */
package com.galrevan.ui.Feedback;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.galrevan.R;

class FocusTouchListener implements OnTouchListener {
    final FeedbackActivity activity;

    FocusTouchListener(FeedbackActivity feedback) {
        activity = feedback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views with other ids leave focus unchanged.
        switch (v.getId()) {
            case R.id.feedbackinfo:
                activity.focus = activity.feedback;
                break;

            case R.id.phonenumber:
                activity.focus = activity.phonenumber;
                break;

            case R.id.email:
                activity.focus = activity.email;
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally.
        return false;
    }
}
