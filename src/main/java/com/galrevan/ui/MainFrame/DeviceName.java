/*
 * Shows and drives the device-name panel inside the WelcomeActivity it is given. showDeviceName
 * reveals the panel, prefills the edit box with the name from NeighbourUtil, checks the
 * user-experience box and wires both the button and the box to a DeviceNameClickListener. The
 * keyboard is requested 300 ms later through ShowKeyboardRunnable. toMainFrame replaces the
 * welcome screen with MainFrameActivity, and setDeviceName records in AppSettings that the welcome
 * page has been used.
 */
package com.galrevan.ui.MainFrame;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.ShareManager.NeighbourUtil;

/**
 * 设置设备名视图类
 *
 */
public class DeviceName {
  EditText deviceNameEdit;
  Button deviceNameStart;
  CheckBox userCheckBox;
  WelcomeActivity context;
  private RelativeLayout deviceNameLayout;
  private Runnable inputMethodRunnable = new ShowKeyboardRunnable(this); 
  
  
  public DeviceName(WelcomeActivity activity) {
	  this.context = activity;
  }
  
  /**hidden the soft input*/
  final void hiddenSoftInputMethod()
  {
      // Hides the keyboard via the window token of whichever view in the activity holds focus;
      // nothing happens if no view does.
      InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
      if(inputManager != null)
      {
          View inputView = context.getCurrentFocus();
          if(inputView != null){
              inputManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
          }
      }
  }
  /**
   * 控件初始化
   * */
  private void initDeviceName(Context context,View rootView){
    deviceNameLayout = (RelativeLayout) rootView.findViewById(R.id.devicenamelayout);
    deviceNameLayout.setVisibility(View.VISIBLE); 
    deviceNameStart = (Button) rootView.findViewById(R.id.devicenamestart);
    deviceNameStart.setOnClickListener(new DeviceNameClickListener(this));
    deviceNameStart.setClickable(true);
    
    deviceNameEdit = (EditText) rootView.findViewById(R.id.devicenameedit);    
    String deviceName = NeighbourUtil.getDeviceName(context);
    deviceNameEdit.setText(deviceName);  
    // Puts the cursor after the prefilled name; the name must not be null.
    deviceNameEdit.setSelection(deviceName.length());
    deviceNameEdit.setClickable(true);
    deviceNameEdit.requestFocus();
    
    userCheckBox = (CheckBox) rootView.findViewById(R.id.isuserexperience);
    userCheckBox.setOnClickListener(new DeviceNameClickListener(this));
    // Starts checked regardless of any stored setting.
    userCheckBox.setChecked(true);
    onSoftInputMethodShow();
  }
  
  
  private void onSoftInputMethodShow() {
      // A Handler created here binds to the calling thread's looper, so this must run on a thread
      // that has one, such as the UI thread.
      Handler inputHandler = new Handler();
      inputHandler.postDelayed(inputMethodRunnable, 300);
  }
  
  final void showSoftInputMethod(EditText editText) {
          InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                  .getSystemService(Context.INPUT_METHOD_SERVICE);
          if (inputManager != null) {
              inputManager.showSoftInput(editText,
                      InputMethodManager.SHOW_IMPLICIT);
          }
  }
  
  /**
   * 跳转到主界面
   * */
  final void toMainFrame(){
    Intent intent = new Intent(context, MainFrameActivity.class);
    context.startActivity(intent);
    // Finishing the welcome activity removes it from the back stack, so back does not return to
    // it.
    context.finish();
  }
    
  public void setDeviceName(){
    AppSettings appSetting = new AppSettings(context);
    
    // Write startup config when started firstly.
    if (!appSetting.isWelcomePageUsed()) {    
        appSetting.setWelcomePageUsed(true);
    }   
  }
  
  public void showDeviceName(Context context,View rootView){
    initDeviceName(context,rootView);
    
  }
}
