/*
 * Dialog with a title, an optional scrolling message or custom content view, and up to two
 * buttons, assembled by the nested Builder. Callers chain the setters, which only store values,
 * then call create. create inflates the layout, applies the Dialog style, hides each button whose
 * text is unset and sizes the message or content area against the screen height. Setters called
 * after create do not affect a dialog already built.
 */
package com.galrevan.ui.MainFrame;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevan.R;

public class DialogSelf extends Dialog {

  public DialogSelf(Context context) {
    super(context);
  }

  public DialogSelf(Context context, int theme) {
    super(context, theme);
  }

  public static class Builder {
    private Context context;
    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    private View contentView;

    /**
     * Package-visible; create hands this builder to DialogPositiveClickListener and
     * DialogNegativeClickListener.
     */
    DialogInterface.OnClickListener positiveButtonClickListener;
    DialogInterface.OnClickListener negativeButtonClickListener;

    public Builder(Context context) {
      this.context = context;
    }


    public DialogSelf create() {
      // Uses the R.style.Dialog theme; every create call builds a new dialog from the current
      // builder state.
      final DialogSelf dialog = new DialogSelf(context,R.style.Dialog);

      View layout = LayoutInflater.from(context).
          inflate(R.layout.list_searching_dialog, null);

      dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      
      ((TextView) layout.findViewById(R.id.dialog_title_searching)).setText(title);

      // A button appears only when it has text; its listener wrapper is attached only if a
      // listener was also given, so text alone yields a button with no click handler set here.
      if(positiveButtonText != null){
         ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
        if(positiveButtonClickListener != null){
          ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new DialogPositiveClickListener(this,dialog));
        }
      } else{
        (layout.findViewById(R.id.positiveButton)).setVisibility(View.GONE);
      }

      if(negativeButtonText != null){
        ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
          if(negativeButtonClickListener != null){
             ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new DialogNegativeClickListener(this,dialog));
          } 
       }else{
         (layout.findViewById(R.id.negativeButton)).setVisibility(View.GONE);
       }

      // A message takes priority over any content view; it scrolls inside a height capped at 60%
      // of the screen, e.g. 768 px on a 1280 px display.
      if(message!=null)
      {
        ((TextView) layout.findViewById(R.id.dialog_message))
            .setMaxHeight((int) (getHeight() * 0.6));
        ((TextView) layout.findViewById(R.id.dialog_message))
            .setMovementMethod(ScrollingMovementMethod.getInstance());
        ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
      }else 
      {
        layout.findViewById(R.id.dialog_message).setVisibility(View.GONE);
          // The content view replaces whatever layout_right holds, with its height fixed at 60% of
          // the screen height, e.g. 1152 px on a 1920 px display.
          if(contentView != null){
            ((LinearLayout) layout.findViewById(R.id.layout_right)).removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.layout_right)).addView(contentView,
               new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (getHeight() * 0.6)));
         }
      }
      
      // Sets the inflated layout as the dialog's content after all its views are configured.
      dialog.setContentView(layout);
      return dialog;
    }
    
    @SuppressWarnings("deprecation")
      public int getHeight(){
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      int screenHeight =display.getHeight();
      return screenHeight;
    }
    
    @SuppressWarnings("deprecation")
      public int getWidth(){
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      int screenWidth =display.getWidth();
      return screenWidth;
    }

    /**
     * Set the Dialog message from String
     * 
     * @param message
     */
    public Builder setMessage(String message) {
      // Setters return the builder so calls can be chained.
      this.message = message;
      return this;
    }

    /**
     * Set the Dialog message from resource
     * 
     * @param message
     */
    public Builder setMessage(int message) {
      // The cast assumes the resource text is a plain String; styled text would throw
      // ClassCastException.
      this.message = (String) context.getText(message);
      return this;
    }

    /**
     * Set the Dialog title from resource
     * 
     * @param title
     */
    public Builder setTitle(int title) {
      this.title = (String) context.getText(title);
      return this;
    }
    /**
     * Set the Dialog title from String
     * 
     * @param title
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * Used only when no message is set.
     */
    public Builder setContentView(View v) {
      this.contentView = v;
      return this;
    }

    /**
     * Set the positive button resource and it's listener
     * 
     * @param positiveButtonText
     */
    public Builder setPositiveButton(int positiveButtonText,
        DialogInterface.OnClickListener listener) {
      this.positiveButtonText = (String) context.getText(positiveButtonText);
      // A null listener keeps the button visible but attaches no wrapper in create.
      this.positiveButtonClickListener = listener;
      return this;
    }

    public Builder setPositiveButton(String positiveButtonText,
        DialogInterface.OnClickListener listener) {
      this.positiveButtonText = positiveButtonText;
      this.positiveButtonClickListener = listener;
      return this;
    }

    /**
     * Set the negative button resource and it's listener
     * 
     * @param negativeButtonText
     */
    public Builder setNegativeButton(int negativeButtonText,
        DialogInterface.OnClickListener listener) {
      this.negativeButtonText = (String) context.getText(negativeButtonText);
      this.negativeButtonClickListener = listener;
      return this;
    }

    public Builder setNegativeButton(String negativeButtonText,
        DialogInterface.OnClickListener listener) {
      this.negativeButtonText = negativeButtonText;
      this.negativeButtonClickListener = listener;
      return this;
    }
  }
}
