/*
 * Delayed task that asks the activity to show the soft keyboard for the field its focus currently
 * names.
 */
package com.galrevan.ui.Feedback;

class FocusInputRunnable implements Runnable {
    final FeedbackActivity activity;

    FocusInputRunnable(FeedbackActivity feedback) {
        activity = feedback;
    }

    @Override
    public void run() {
        activity.showSoftInputMethod(activity.focus);
    }
}
