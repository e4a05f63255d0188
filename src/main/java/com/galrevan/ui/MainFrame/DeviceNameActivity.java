/*
 * Standalone screen for editing the device name. It prefills the edit box from NeighbourUtil,
 * loads the user-experience checkbox from AppSettings and routes button, back and checkbox clicks
 * to DeviceNameActivityClickListener. An int extra under DEVICE_NAME_SETTING selects its mode, and
 * the keyboard is requested 300 ms after creation through ShowSoftInputRunnable.
 */
package com.galrevan.ui.MainFrame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galrevan.R;
import com.galrevan.common.utils.AppSettings;
import com.galrevan.ui.ShareManager.NeighbourUtil;

public class DeviceNameActivity extends Activity {
  EditText deviceNameEdit;
  Button deviceNameStart;
  private Runnable inputMethodRunnable = new ShowSoftInputRunnable(this);
  private RelativeLayout back;
  CheckBox userCheckBox;
  /**
   * Intent extra key; a value equal to DEVICE_NAME_VALUE switches the button to confirm text and
   * shows the back control.
   */
  public static final String DEVICE_NAME_SETTING = "device_name_setting";
  public static final int DEVICE_NAME_VALUE = 0;
  
  /**hidden the soft input*/
  final void hiddenSoftInputMethod()
  {
      // Hides the keyboard using the focused view's window token and does nothing if no view has
      // focus.
      InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      if(inputManager != null) {
          View inputView = getCurrentFocus();
          if(inputView != null){
              inputManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
          }
      }
  }
  /**
   * 控件初始化
   * */
  private void init(){
    
    RelativeLayout deviceNameLayout = (RelativeLayout) findViewById(R.id.devicenamelayout);
    deviceNameLayout.setVisibility(View.VISIBLE); 
    
    deviceNameEdit = (EditText) findViewById(R.id.devicenameedit);
    String deviceName = NeighbourUtil.getDeviceName(this);
    deviceNameEdit.setText(deviceName); 
    // The cursor goes after the prefilled name, which therefore must not be null.
    deviceNameEdit.setSelection(deviceName.length());
    deviceNameEdit.setFocusable(true);
    
    deviceNameStart = (Button) findViewById(R.id.devicenamestart);
    deviceNameStart.setOnClickListener(new DeviceNameActivityClickListener(this));
    deviceNameStart.setClickable(true);
    
    back = (RelativeLayout) findViewById(R.id.devicenameback);
    back.setOnClickListener(new DeviceNameActivityClickListener(this));
    // An absent extra reads as -1, which keeps the default button text and leaves back as the
    // layout defines it.
    int deviceNameSetting = getIntent().getIntExtra(DEVICE_NAME_SETTING, -1);
    if (deviceNameSetting == DEVICE_NAME_VALUE) {    	
    	deviceNameStart.setText(getString(R.string.devicenameconfirm));
    	back.setVisibility(View.VISIBLE);
    }
    
    userCheckBox = (CheckBox) findViewById(R.id.isuserexperience);
    userCheckBox.setOnClickListener(new DeviceNameActivityClickListener(this));
    
    AppSettings appSetting = new AppSettings(this);   
    // Unlike the welcome panel, the checkbox reflects the stored preference rather than starting
    // checked.
    userCheckBox.setChecked(appSetting.isUserExperience()); 
    
    onSoftInputMethodShow();
  }
  
  
  private void onSoftInputMethodShow() {
      // The new Handler uses the current thread's looper; when called from onCreate this is the UI
      // thread.
      Handler inputHandler = new Handler();
      inputHandler.postDelayed(inputMethodRunnable, 300);
  }
  
  final void showSoftInputMethod(EditText editText) {
          InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                  .getSystemService(Context.INPUT_METHOD_SERVICE);
          if (inputManager != null){
              inputManager.showSoftInput(editText,
                      InputMethodManager.SHOW_IMPLICIT);
          }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must precede setContentView, because window features cannot be requested once content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.devicenameview);

    init();
  }
}
