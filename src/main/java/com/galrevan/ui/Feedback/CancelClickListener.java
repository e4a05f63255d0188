/*
 * Click handler that closes the feedback screen, hiding the soft keyboard before finishing.
 */
package com.galrevan.ui.Feedback;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
    final FeedbackActivity activity;

    CancelClickListener(FeedbackActivity feedback) {
        activity = feedback;
    }

    @Override
    public void onClick(View v) {
        // A failure while hiding is only printed, so finish still runs.
        try {
            activity.hiddenSoftInputMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }

}
