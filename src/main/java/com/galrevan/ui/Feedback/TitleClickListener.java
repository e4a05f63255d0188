/*
 * Click handler for the title bar that hides the soft keyboard and then closes the feedback
 * screen.
 */
package com.galrevan.ui.Feedback;

import android.view.View;
import android.view.View.OnClickListener;

class TitleClickListener implements OnClickListener {
    final FeedbackActivity activity;

    TitleClickListener(FeedbackActivity feedback) {
        activity = feedback;
    }

    @Override
    public void onClick(View v) {
        // Hide errors are printed, not rethrown, so finish still runs.
        try {
            activity.hiddenSoftInputMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
