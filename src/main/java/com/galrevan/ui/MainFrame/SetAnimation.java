/*
 * Builds view animations as static factory methods. Each call constructs and returns a new
 * Animation, so callers never share an instance. Offsets use RELATIVE_TO_SELF, so 1.0 means one
 * full width or height of the animated view. The doc comments number the grid methods as steps of
 * one sequence, and all of those steps last ANIMATION_TIME. The two grid steps that take an
 * ImageView attach a listener built on it. The only shared state is the duration constant.
 */
package com.galrevan.ui.MainFrame;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class SetAnimation {
	/**
	 * Duration in milliseconds for every grid step, so changing it retimes that whole sequence at
	 * once.
	 */
	private static final int ANIMATION_TIME = 150; // 动画执行时间
	public SetAnimation() {
		
	}
	
	
	/**
	 * 覆盖窗口动画
	 * */
	public static Animation setAboutLinearTranslateLeft() {
		// 创建TranslateAnimation对象
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		trans.setDuration(300);
		trans.setFillAfter(true);
		return trans;
	}
	
	/**
	 * 覆盖窗口动画
	 * */
	public static Animation setAboutLinearTranslateRight() {

		// 创建TranslateAnimation对象
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		trans.setDuration(300);
		return trans;
	}
	
	/**
	 * 主菜单 渐显
	 * */
	public static Animation setAlphaVisiable() {
		// Fades from fully transparent to opaque over 1.5 s. Fill-after keeps it opaque.
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(1500);
		aa.setFillAfter(true);
		return aa;
	}

	/**
	 * 为取消按钮设置动画
	 * */
	public static Animation setCancelTranslate() {

		// 创建TranslateAnimation对象
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		trans.setDuration(250);
		trans.setFillAfter(true);
		return trans;
	}

	/**
	 * grid向外扩展的动画,此为第0步 缩小
	 * */
	public static Animation setGridAniFive() {
		// Shrinks both axes from 1 to 0 around the centre (pivot 0.5, 0.5). Fill-after leaves the
		// view at zero size after 150 ms.
		Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(ANIMATION_TIME);
		scaleAnimation.setFillAfter(true);
		return scaleAnimation;
	}

	/**
	 * grid向外扩展的动画,此为第七步, 放大
	 * */
	public static Animation setGridAniFour() {
		// Grows to 1.5 times its size around the centre. No fill-after is set, so the view returns
		// to normal size at the end.
		Animation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(ANIMATION_TIME);
		return scaleAnimation;
	}

	/**
	 * grid向外扩展的动画,此为第一步，向右平移
	 * */
	public static Animation setGridAniOne(ImageView gridViewImage) {

		// 创建TranslateAnimation对象
		Animation slideInFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideInFromRight.setDuration(ANIMATION_TIME);
		slideInFromRight.setAnimationListener(new SlideInAnimationListener(
				gridViewImage));
		return slideInFromRight;
	}

	/**
	 * grid向外扩展的动画,此为第六步,逆时针旋转
	 * */
	public static Animation setGridAniSix() {
		// Negative degrees turn counter-clockwise. The pivot sits at 50% of the width and 65% of
		// the height, a little below the centre.
		Animation rotateAnimationLeft = new RotateAnimation(0, -360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.65f);
		rotateAnimationLeft.setDuration(ANIMATION_TIME);
		return rotateAnimationLeft;
	}

	/**
	 * grid向外扩展平移动画,此为第三步
	 * */
	public static Animation setGridAniThree(ImageView gridViewImage) {
		// Moves diagonally: x goes from 0 to one width right while y goes from 0 to -1, one height
		// up.
		Animation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		slideDown.setDuration(ANIMATION_TIME);
		slideDown.setAnimationListener(new SlideUpAnimationListener(
				gridViewImage));
		return slideDown;
	}

	/**
	 * grid向外扩展动画,此为第二步，轻微晃动
	 * */
	public static Animation setGridAniTwo() {
		Animation rotateAnimationRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				-0.02f, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.03f);
		// CycleInterpolator(2) runs the small offset (-2% of width, +3% of height) out and back
		// twice within 150 ms. The view therefore ends where it started, which gives a shake
		// rather than a move.
		rotateAnimationRight.setInterpolator(new CycleInterpolator(2));
		rotateAnimationRight.setDuration(ANIMATION_TIME);
		return rotateAnimationRight;
	}

	/**
	 * 添加下载任务列表是的动画
	 * */
	public static Animation setGridViewAdapterTranslate() {

		// 创建TranslateAnimation对象
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		trans.setDuration(1500);
		trans.setFillAfter(true);
		return trans;
	}

	/**
	 * 新手引导页的消失动画
	 * */
	public static Animation setGuideAlphaGone(View v) {
		// Fades out over 800 ms without fill-after. Anything done to v at the end comes from the
		// attached listener.
		AlphaAnimation a1 = new AlphaAnimation(1, 0);
		a1.setDuration(800);
		a1.setAnimationListener(new HideViewAnimationListener(v));
		return a1;
	}

	/**
	 * 新手引导页上传旋转图片讲过
	 */
	public static Animation setLoadAnima() {
		// The linear interpolator gives constant speed. INFINITE with RESTART repeats the 0 to 359
		// degree turn every 1000 ms until the animation is cleared.
		RotateAnimation anim1 = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim1.setDuration(1000);
		anim1.setInterpolator(new LinearInterpolator());
		anim1.setRepeatCount(Animation.INFINITE);
		anim1.setRepeatMode(Animation.RESTART);
		return anim1;
	}

	/**
	 * MainScreen整体向左平移
	 */
	public static Animation setMainScreenTranslateLeft(float Delta) {

		// 创建TranslateAnimation对象
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				Delta, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		trans.setDuration(300);
		trans.setFillAfter(true);
		return trans;
	}

	/**
	 * MainScreen整体向右平移
	 */
	public static Animation setMainScreenTranslateRight(float Delta) {

		// 创建TranslateAnimation对象
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, Delta, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		trans.setDuration(300);
		trans.setFillAfter(true);
		return trans;
	}

	/**
	 * 上传、下载列表显示时需要的动画
	 * */
	public static Animation setMediaAdapterAphaVisiable() {
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300);
		aa.setFillAfter(true);
		return aa;
	}

	/**
	 * 收缩上传、下载列表的动画
	 * */
	public static Animation setMediaAdapterGone(View v) {
		// Both list animations use a 300 ms ExpandAnimation on v and differ only in the boolean
		// flag.
		return new ExpandAnimation(v, 300, false);
	}
	
	/**
	 * 展开上传、下载列表的动画
	 * */
	public static Animation setMediaAdapterVisiable(View v) {
		return new ExpandAnimation(v, 300, true);
	}
	
	
	/**
	 * 文本显示动画
	 */
	public static Animation setSelectTextVisiable() {
		// Slides down from one own height above into place in 100 ms.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		trans.setDuration(100);
		trans.setFillAfter(true);
		return trans;
	}
	
	/**
	 * 设备信息弹出框的动画
	 */
	public static AnimationSet setShareAnima() {
		// 创建一个AnimationSet对象，参数为Boolean型，
		// true表示使用Animation的interpolator，false则是使用自己的
		AnimationSet animationSet = new AnimationSet(true);

		// Only the y scale changes (0 to 1) around the centre, so the box unfolds vertically while
		// the width stays at 1.
		Animation iconTransAnimation = new ScaleAnimation( 1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				 Animation.RELATIVE_TO_SELF, 0.5f);
		animationSet.addAnimation(iconTransAnimation);
		
		
		Animation iconFadeAnimation = new AlphaAnimation(0f, 1.0f);
		animationSet.addAnimation(iconFadeAnimation);

		// The duration set on the AnimationSet applies to both children, so the unfold and the
		// fade both run for 250 ms.
		animationSet.setDuration(250);
		return animationSet;
	}
	
	
	/**
	 * 欢迎画面消失动画
	 */
	public static Animation setWelcomeGone(View view) {
		// Despite the variable name, only y changes: the view slides up by its full height over
		// one second and stays there through fill-after.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		outtoLeft.setDuration(1000);
		outtoLeft.setFillAfter(true);
		// Cancels any animation already running on the view before this one is returned to be
		// started.
		view.clearAnimation();
		return outtoLeft;
	}
}
