/*
 * Background thread that initializes StatisticsSdk with the activity and sends the feedback text
 * along with a contact string built from the phone and email.
 */
package com.galrevan.ui.Feedback;

import com.talletia.feedback.StatisticsSdk;

class SendFeedbackThread extends Thread {
    final FeedbackActivity activity;
    String feedbackText;
    String phoneNumber;
    String emailAddress;

    public SendFeedbackThread(FeedbackActivity feedback, String feedbackText,
                              String phoneNumber, String emailAddress) {
        super();
        this.activity = feedback;
        this.feedbackText = feedbackText;
        this.phoneNumber = phoneNumber;
        this.emailAddress = emailAddress;
    }

    @Override
    public void run() {
        try {
            StatisticsSdk.init(activity);

            // Each non-empty value gets a label and a trailing semicolon; phone 123 with an empty
            // email yields phone:123; and both empty yield an empty string.
            if (phoneNumber != null && phoneNumber.length() > 0
                    && !phoneNumber.equalsIgnoreCase("")) {
                phoneNumber = "phone:" + phoneNumber + ";";
            } else {
                phoneNumber = "";
            }

            if (emailAddress != null && emailAddress.length() > 0
                    && !emailAddress.equalsIgnoreCase("")) {
                emailAddress = "email:" + emailAddress + ";";
            } else
                emailAddress = "";

            StatisticsSdk.sendFeedback(feedbackText, phoneNumber + emailAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
