/*
 * Holds IDs of color resources, all within type 0x7f08, which code passes to Android resource
 * lookups to get the actual color. Each ID is only a key, and the color itself lives in the
 * resource table. The fields are sorted by name, so entries that were numbered together end up
 * spread out in the listing. For example, the fm group uses the block 0x32 to 0x48 and the p18v
 * group uses 0x5a to 0x67. The range starts at 0x00 with transparent_background and ends at 0x7a
 * with media_text_color_selector.
 */
package com.galrevan.maindaemon;

public final class R$color {

	public static final int appstore_text_color_selector = 0x7f080076;
	public static final int background_tab_pressed = 0x7f080072;
	public static final int banner_text_color = 0x7f08001d;
	public static final int bl_blue = 0x7f08002e;
	/**
	 * black (0x09) and sys_black (0x20) are separate entries, so each can resolve to its own
	 * color.
	 */
	public static final int black = 0x7f080009;
	public static final int black_overlay = 0x7f080059;
	public static final int blue = 0x7f08000e;
	public static final int btn_text = 0x7f080027;
	public static final int btn_text_pressed = 0x7f080026;

	public static final int cm_dialog_listview_pressed = 0x7f08001a;
	public static final int cm_ip_pwd_text_bg = 0x7f08001b;


	/**
	 * color_tab_text_default and color_tab_text_green take 0x77 and 0x78, among the last entries
	 * of the type, between the selector-named IDs at 0x76 and 0x7a.
	 */
	public static final int color_tab_text_default = 0x7f080077;
	public static final int color_tab_text_green = 0x7f080078;
	/**
	 * The connect IDs run background 0x01, title 0x02, type 0x03, info_default 0x04 and info 0x05,
	 * so info_default is numbered just before info, the reverse of the listing here.
	 */
	public static final int connect_background = 0x7f080001;

	public static final int connect_title = 0x7f080002;
	public static final int connect_type = 0x7f080003;

	public static final int connect_type_info = 0x7f080005;

	public static final int connect_type_info_default = 0x7f080004;
	public static final int contents_text = 0x7f08004f;
	public static final int dark_blue = 0x7f08000f;

	public static final int dark_dark_blue = 0x7f080012;
	public static final int dark_gray = 0x7f080031;
	public static final int dark_green = 0x7f080013;
	public static final int dark_orange = 0x7f08000b;
	public static final int dark_purple = 0x7f08000d;
	public static final int dark_red = 0x7f080011;
	public static final int dx_dark_2 = 0x7f080023;
	public static final int dx_dark_shadow_2 = 0x7f080022;
	public static final int encode_view = 0x7f080050;
	public static final int fm_alpha_00 = 0x7f080035;

	public static final int fm_apps_title = 0x7f080045;
	public static final int fm_b1 = 0x7f080037;
	public static final int fm_bl_blue = 0x7f08003a;
	public static final int fm_black = 0x7f080033;
	public static final int fm_blue = 0x7f080040;
	public static final int fm_dark_gray = 0x7f080048;
	public static final int fm_ftp_slide_bg_color = 0x7f080042;
	public static final int fm_gray = 0x7f080046;
	public static final int fm_green = 0x7f080039;
	public static final int fm_light_blue = 0x7f080047;
	public static final int fm_main_bg_color = 0x7f080041;
	public static final int fm_menu_item_press_color = 0x7f080043;
	public static final int fm_orange = 0x7f080038;
	public static final int fm_red = 0x7f080032;
	public static final int fm_rf_bp_blue = 0x7f08003f;
	public static final int fm_rf_bp_c1 = 0x7f08003c;
	public static final int fm_rf_bp_c2 = 0x7f08003d;
	public static final int fm_rf_bp_page = 0x7f08003e;
	public static final int fm_text_c1 = 0x7f080036;
	public static final int fm_tree_dir_item_pressed = 0x7f080044;
	public static final int fm_wallpaper_mask = 0x7f08003b;
	public static final int fm_white = 0x7f080034;
	/**
	 * gray (0x4b) and grey (0x28) are distinct entries, so the two names are not interchangeable
	 * keys.
	 */
	public static final int gray = 0x7f08004b;
	public static final int green = 0x7f080016;

	public static final int grey = 0x7f080028;

	public static final int hidden_title_btn_pressed = 0x7f08002d;
	public static final int if_bg = 0x7f08004d;
	public static final int if_bluetooth_text = 0x7f08004e;
	public static final int light = 0x7f080021;

	public static final int light_gray = 0x7f08001c;
	public static final int list_bg = 0x7f080017;

	public static final int list_primary_text_color = 0x7f08001e;

	public static final int list_text = 0x7f080018;
	public static final int main_bg_color = 0x7f080014;
	public static final int main_green = 0x7f080006;
	public static final int main_nv_text_color = 0x7f080079;

	public static final int media_light_blue = 0x7f08004c;

	public static final int media_text_color_selector = 0x7f08007a;
	public static final int mid_gray = 0x7f080030;
	public static final int mid_white = 0x7f08002f;
	public static final int orange = 0x7f08000a;
	/**
	 * Each p18v name matches a name without the prefix elsewhere in this class, such as
	 * p18v_connect_title and connect_title. The two IDs still differ, 0x5f against 0x02 in that
	 * case, so swapping one name for the other points at a different resource.
	 */
	public static final int p18v_black = 0x7f08005b;
	public static final int p18v_btn_text = 0x7f080065;
	public static final int p18v_btn_text_pressed = 0x7f080063;
	public static final int p18v_connect_title = 0x7f08005f;
	public static final int p18v_connect_type = 0x7f080060;
	public static final int p18v_connect_type_info = 0x7f08005e;
	public static final int p18v_connect_type_info_default = 0x7f08005d;
	public static final int p18v_grey = 0x7f080064;
	public static final int p18v_list_bg = 0x7f080061;
	public static final int p18v_list_text = 0x7f080066;
	public static final int p18v_so_green = 0x7f080067;
	public static final int p18v_so_main_bg_color = 0x7f08005c;
	public static final int p18v_transparent = 0x7f080062;
	public static final int p18v_white = 0x7f08005a;
	public static final int possible_result_points = 0x7f080051;
	public static final int process_name = 0x7f08001f;
	public static final int purple = 0x7f08000c;
	public static final int red = 0x7f080010;
	public static final int result_minor_text = 0x7f080052;
	public static final int result_points = 0x7f080053;
	public static final int result_text = 0x7f080054;
	public static final int result_view = 0x7f080055;
	public static final int so_ade_deep_green = 0x7f08002b;
	public static final int so_ade_green = 0x7f08002a;
	public static final int so_dark_green = 0x7f080025;
	public static final int so_green = 0x7f080029;
	public static final int so_main_bg_color = 0x7f080024;
	public static final int status_text = 0x7f080056;
	public static final int sys_black = 0x7f080020;
	public static final int tab_groud_bg_color = 0x7f080049;
	public static final int tab_item_select_bg = 0x7f08004a;
	/**
	 * transparent_background holds 0x7f080000, the first entry of this type, while transparent and
	 * trans_black follow later at 0x07 and 0x08.
	 */
	public static final int trans_black = 0x7f080008;
	public static final int transparent = 0x7f080007;
	public static final int transparent_background = 0x7f080000;
	public static final int ui_cm_bottom_title_text_bg = 0x7f080019;
	public static final int ui_so_deep_green = 0x7f08002c;
	public static final int viewfinder_laser = 0x7f080057;
	public static final int viewfinder_mask = 0x7f080058;
	public static final int wandou_ad_blue_disabled = 0x7f08006d;
	public static final int wandou_ad_blue_normal = 0x7f08006b;
	public static final int wandou_ad_blue_pressed = 0x7f08006c;
	public static final int wandou_ads_green_disabled = 0x7f08006a;
	public static final int wandou_ads_green_normal = 0x7f080068;
	public static final int wandou_ads_green_pressed = 0x7f080069;
	public static final int wandou_ads_grey_normal = 0x7f08006e;
	public static final int wandou_ads_grey_pressed = 0x7f08006f;
	public static final int wandou_font_color_black = 0x7f080070;
	public static final int wandou_font_color_white = 0x7f080071;
	public static final int wandou_grey = 0x7f080073;
	public static final int wandou_light_yellow = 0x7f080075;
	public static final int wandou_white = 0x7f080074;

	public static final int white = 0x7f080015;

}
