/*
 * Feedback form screen: the user types a message plus an optional phone and email, and
 * SendClickListener validates them before calling sendFeedbackInfo, which checks connectivity and
 * hands the data to a SendFeedbackThread. The soft keyboard is requested 300 ms after creation and
 * again on every resume by posting inputMethodRunnable to handler. That runnable opens it for
 * whichever field the focus field names, and FocusTouchListener updates that field on touch.
 * Cancel and title clicks hide the keyboard and finish the activity, and onDestroy removes any
 * pending keyboard post.
 */
package com.galrevan.ui.Feedback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevan.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity class of user feed back.
 */
public class FeedbackActivity extends Activity {

    public static final String TAG = "FeedbackActivity";

    EditText feedback;
    EditText phonenumber;
    EditText email;

    TextView send;
    TextView cancel;
    TextView fbTitle;
    RelativeLayout title;

    /**
     * Field the delayed keyboard request targets; it starts as feedback and is reassigned by
     * FocusTouchListener when a field is touched.
     */
    EditText focus;

    InputMethodManager inputManager;

    public Handler handler = new Handler();
    private Runnable inputMethodRunnable = new FocusInputRunnable(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedbackview);

        initView();
    }

    /**
     * hidden the input method
     */
    final void hiddenSoftInputMethod() {
        try {
            if (inputManager != null) {
                View view = getCurrentFocus();
                if (view != null)
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Init activity's view.
     */
    private void initView() {
        SpannableString str = new SpannableString(getResources().getString(R.string.feedbacktitle));
        // Colors only the first character red; the title string must be non-empty, because the
        // span covers index 0 to 1.
        str.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fbTitle = (TextView) findViewById(R.id.feedbacktitle);
        fbTitle.setText(str);

        feedback = (EditText) findViewById(R.id.feedbackinfo);
        feedback.setOnTouchListener(new FocusTouchListener(this));
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        email = (EditText) findViewById(R.id.email);
        phonenumber.setOnTouchListener(new FocusTouchListener(this));
        email.setOnTouchListener(new FocusTouchListener(this));

        send = (TextView) findViewById(R.id.send);
        send.setOnClickListener(new SendClickListener(this));
        cancel = (TextView) findViewById(R.id.canceltxt);
        cancel.setOnClickListener(new CancelClickListener(this));

        title = (RelativeLayout) findViewById(R.id.title);
        title.setOnClickListener(new TitleClickListener(this));

        // Fetched once here; the show and hide helpers do nothing while it is null.
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        focus = feedback;
        onSoftInputMethod();
    }

    private boolean isNetAlive() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo yields null when there is no active network, which counts as
        // offline.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Show the input method for the focused field after a short delay.
     */
    private void onSoftInputMethod() {
        try {
            // Runs FocusInputRunnable after 300 ms on the activity's handler; onDestroy cancels it
            // if it is still pending.
            handler.postDelayed(inputMethodRunnable, 300);
        } catch (Exception e) {
        }
    }

    final void showSoftInputMethod(EditText focus) {
        try {
            if (inputManager != null)
                inputManager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {

        }
    }

    /**
     * Display toast according to the displayString
     *
     * @param displayString the content shown on toast
     */
    public void DisplayToast(String displayString) {
        Toast.makeText(this, displayString, Toast.LENGTH_SHORT).show();
    }

    /**
     * judge the email address is vaild or not
     *
     * @param email Email address.
     * @return true mean email format is true.false mean is not be true.
     */
    public boolean isEmailVaild(String email) {
        String emailEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

        Pattern pa = Pattern.compile(emailEx);
        Matcher ma = pa.matcher(email);
        return ma.matches();
    }


    /**
     * judge the string is number or not
     *
     * @param num Pattern to be judged
     * @return true mean phone is number.false mean's not number.
     */
    public boolean isNumber(String num) {
        // matches() requires the whole string to be digits, so 13800000000 passes, while an empty
        // string, a leading plus sign or a space fails.
        String emailEx = "^\\d+";

        Pattern pa = Pattern.compile(emailEx);
        Matcher ma = pa.matcher(num);
        return ma.matches();
    }


    @Override
    protected void onDestroy() {
        // Drops a pending keyboard post so it cannot run against a destroyed activity.
        handler.removeCallbacks(inputMethodRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hiddenSoftInputMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-posts the keyboard request each time the activity returns to the foreground.
        onSoftInputMethod();
    }

    /**
     * Send back the feedback information of this client.
     *
     * @param feedback User's feedbackmessage.
     * @param phone    User's phone number.
     * @param email    User's email address.
     */
    public void sendFeedbackInfo(String feedback, String phone, String email) {
        // Offline: the toast is the only effect and the form stays open.
        if (isNetAlive() == false) {
            DisplayToast(getResources().getString(R.string.nonet));
        } else {
            // The success toast and finish happen right after the thread starts, without waiting
            // for the send to complete or fail.
            new SendFeedbackThread(this, feedback, phone, email).start();
            DisplayToast(getResources().getString(R.string.sendfeedbaclsuccess));
            finish();
        }
    }
}
