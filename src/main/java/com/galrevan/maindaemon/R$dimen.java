/*
 * Holds IDs of dimension resources in type 0x7f09, running without gaps from 0x0000
 * (connect_layout_margin_top) to 0x0017 (wdj_ad_container_horizontal_margin). Code passes these
 * IDs to Android resource lookups to get sizes.
 */
package com.galrevan.maindaemon;

public final class R$dimen {
	public static final int activity_horizontal_margin = 0x7f090012;
	public static final int activity_vertical_margin = 0x7f090013;
	public static final int banner_bg_height = 0x7f09000c;
	public static final int banner_text_size = 0x7f09000d;
	public static final int btn_panel_height = 0x7f09000e;
	public static final int button_textSize = 0x7f090003;


	/**
	 * The step margins are numbered bottom before top in both pairs. Step 1 uses 0x05 and 0x06,
	 * step 2 uses 0x08 and 0x09, and main_step_tip_text_size sits at 0x07 between them.
	 */
	public static final int cn_step_1_margin_bottom = 0x7f090005;
	public static final int cn_step_1_margin_top = 0x7f090006;


	public static final int cn_step_2_margin_bottom = 0x7f090008;
	public static final int cn_step_2_margin_top = 0x7f090009;
	public static final int connect_layout_margin_top = 0x7f090000;
	public static final int connect_type_margin_top = 0x7f090001;


	public static final int empty_notification_text_size = 0x7f09000f;
	public static final int half_padding = 0x7f090011;
	public static final int main_start_margin_top = 0x7f090004;

	public static final int main_step_tip_text_size = 0x7f090007;

	public static final int main_tab_height = 0x7f09000a;
	public static final int main_tab_text_size = 0x7f09000b;

	/**
	 * screenshot_width is 0x14 and screenshot_height is 0x15, the reverse of their listing order.
	 */
	public static final int screenshot_height = 0x7f090015;
	public static final int screenshot_width = 0x7f090014;
	public static final int standard_padding = 0x7f090010;
	public static final int title_textSize = 0x7f090002;
	public static final int wallpaper_divider_width = 0x7f090016;
	public static final int wdj_ad_container_horizontal_margin = 0x7f090017;
}
