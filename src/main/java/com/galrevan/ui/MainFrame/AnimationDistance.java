/*
 * Pixel and ratio helpers for the main frame's panel animations. Each helper measures a view
 * off-screen through measureView and reads its measured width; paddingTopAndBottom instead picks a
 * value from screen density and size.
 */
package com.galrevan.ui.MainFrame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrevan.R;

public class AnimationDistance {
  /**
   * 测量view高度
   */
  public static void measureView(View v) {
    ViewGroup.LayoutParams p = v.getLayoutParams();
    if (p == null) {
      p = new ViewGroup.LayoutParams(

          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // A positive layout width gives an exact spec; match or wrap width leaves the view unbounded,
    // because the parent spec passed is 0, an unspecified size.
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    if (lpHeight > 0) {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
    } else {
        // Without a fixed height the view reports its natural content height.
        childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
    v.measure(childWidthSpec, childHeightSpec);
  }


  /**
   * 平移到右边应该移动多少像素
   */
  public int cutDistance(Context context,View leftPanelView){
     measureView(leftPanelView);
    return leftPanelView.getMeasuredWidth();
  }

  /**
   * Animation中移动百分比
   */
  public float distance(Context context, View leftPanelView) {

    measureView(leftPanelView);
    int windowWidth = new GetScreenInfo().getWidth(context);
    // Negative fraction of the screen width, e.g. a 360 px panel on a 1080 px screen gives -0.333.
    float disance = -((float)leftPanelView.getMeasuredWidth() / windowWidth);
    return disance;
  }


  public int paddingTopAndBottom(Context context){
    GetScreenInfo screenInfo = new GetScreenInfo();
    int dpi = screenInfo.getDpi(context);
    int screenWidth = screenInfo.getWidth(context);
    int screenHeight = screenInfo.getHeight(context);
    int distance = 40;
    // dpi 480 gives 80, 160 gives 11, 120 gives 4, and any unlisted dpi gives 20; 320 gives 52
    // only at 720x1280, and 240 or 213 give 21 except at 540x960; those exceptions keep the
    // initial 40.
    if(dpi == 480){
      distance = 80;
    }
    else if(dpi == 320){
      if(screenWidth == 720 && screenHeight == 1280){
        distance = 52;
      }
    }
    else if(dpi == 240 || dpi == 213){
      if(!(screenWidth == 540 && screenHeight == 960)){
        distance = 21;
      }
    }
    else if(dpi == 160){
      distance = 11;
    }
    else if(dpi == 120){
      distance = 4;
    }
    else{
      distance = 20;
    }
    return distance;
  }
  
  
  /**
   * 中导航栏应该移动多少像素
   */
  public  int relativeDiatance(Context context,View mainFrame) {
    RelativeLayout relativeLayout = (RelativeLayout) mainFrame.findViewById(R.id.mainframe);
    measureView(relativeLayout);
    return relativeLayout.getMeasuredWidth();
  }
}
