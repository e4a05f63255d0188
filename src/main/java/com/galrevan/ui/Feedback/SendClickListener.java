/*
 * Validates the feedback form on send and decides which contact details to pass to
 * sendFeedbackInfo. An empty message is rejected with a toast. Otherwise an invalid phone or email
 * is dropped when the other one is valid, and a toast is shown only when none of the entered
 * contacts is valid.
 */
package com.galrevan.ui.Feedback;

import android.view.View;
import android.view.View.OnClickListener;

import com.galrevan.R;

class SendClickListener implements OnClickListener {
    final FeedbackActivity activity;

    SendClickListener(FeedbackActivity feedback) {
        activity = feedback;
    }

    @Override
    public void onClick(View v) {
        String info = activity.feedback.getText().toString();
        String phone = activity.phonenumber.getText().toString();
        String tmpEmail = activity.email.getText().toString();
        if (info.length() == 0) {
            activity.DisplayToast(activity.getResources().getString(R.string.haveinfo));
        } else {
            // Sending with no contact at all is allowed; the feedback goes with two empty strings.
            if (phone.length() == 0 && tmpEmail.length() == 0) {
                activity.sendFeedbackInfo(info, "", "");
            } else if (phone.length() != 0 && tmpEmail.length() != 0)//both have value
            {
                if (!activity.isNumber(phone) || !activity.isEmailVaild(tmpEmail))//whether one is invaild or both are invalid
                {
                    if (!activity.isNumber(phone) && !activity.isEmailVaild(tmpEmail)) {
                        activity.DisplayToast(activity.getResources().getString(R.string.mobphone));
                    } else if (activity.isNumber(phone)) {
                        activity.sendFeedbackInfo(info, phone, "");
                    } else {
                        activity.sendFeedbackInfo(info, "", tmpEmail);
                    }
                } else //both of them are vaild
                {
                    activity.sendFeedbackInfo(info, phone, tmpEmail);
                }
            } else //one of them is "",the  other maybe invaild.
            {
                // Exactly one field is filled: send it if valid, otherwise show the toast that
                // matches that field.
                if (phone.length() == 0) {
                    if (activity.isEmailVaild(tmpEmail)) {
                        activity.sendFeedbackInfo(info, "", tmpEmail);
                    } else {
                        activity.DisplayToast(activity.getResources().getString(R.string.mobemail));
                    }
                } else {
                    if (activity.isNumber(phone)) {
                        activity.sendFeedbackInfo(info, phone, "");
                    } else {
                        activity.DisplayToast(activity.getResources().getString(R.string.mobvaild));
                    }
                }
            }
        }
    }
}
