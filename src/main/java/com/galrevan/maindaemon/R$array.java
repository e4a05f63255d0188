/*
 * Maps array resource names to the int IDs that Android resource lookups take. Every ID starts
 * with 0x7f07, so all of them belong to one resource type and only the low 16 bits differ. The
 * fields are sorted by name rather than by value, so the order in which entries were numbered has
 * to be read from the hex values themselves.
 */
package com.galrevan.maindaemon;

public final class R$array {

	/**
	 * These three IDs run 0x1d for name, 0x1e for img and 0x1f for img_change, so the name array
	 * comes first in the numbering even though it is listed last here.
	 */
	public static final int app_mamager_order_img = 0x7f07001e;
	public static final int app_mamager_order_img_change = 0x7f07001f;
	public static final int app_mamager_order_name = 0x7f07001d;

	public static final int cm_web_wifi_dialog = 0x7f07000b;
	public static final int config_network = 0x7f07000a;

	public static final int fileEndingAudio = 0x7f07000d;
	public static final int fileEndingImage = 0x7f07000c;
	public static final int fileEndingVideo = 0x7f07000e;
	public static final int filemanager_document_filter_array = 0x7f070022;
	public static final int guide_above_text = 0x7f070016;
	public static final int guide_above_text_custom = 0x7f07001a;
	public static final int guide_below_text = 0x7f070017;
	public static final int guide_below_text_custom = 0x7f07001b;
	public static final int guide_img = 0x7f070015;
	public static final int guide_img_custom = 0x7f070019;
	public static final int guide_index = 0x7f070014;
	public static final int guide_index_custom = 0x7f070018;

	/**
	 * The four option IDs follow one, two, three, four as 0x0000 through 0x0003, which opens this
	 * type's entry range.
	 */
	public static final int main_function_option_four = 0x7f070003;
	public static final int main_function_option_one = 0x7f070000;
	public static final int main_function_option_three = 0x7f070002;
	public static final int main_function_option_two = 0x7f070001;
	public static final int main_screen_bg = 0x7f07001c;
	public static final int market_category_game_id = 0x7f070013;

	public static final int market_category_game_intro = 0x7f070010;

	public static final int market_category_soft_id = 0x7f070012;

	public static final int market_category_soft_intro = 0x7f07000f;

	public static final int p18v_config_network = 0x7f070027;

	public static final int p18v_usb_info_text_one = 0x7f070023;
	public static final int p18v_usb_info_text_two = 0x7f070024;
	public static final int p18v_wifi_info_text_one = 0x7f070025;
	public static final int p18v_wifi_info_text_two = 0x7f070026;

	public static final int score_icons = 0x7f070011;
	public static final int ui_about_introduction_bugs_resolved = 0x7f070020;
	public static final int ui_about_introduction_new_functions = 0x7f070021;

	/**
	 * The usb and wifi text IDs fill 0x0004 to 0x0009 in a row, and each no_zte variant sits
	 * directly after its plain counterpart.
	 */
	public static final int usb_info_text_one = 0x7f070004;
	public static final int usb_info_text_two = 0x7f070005;
	public static final int usb_info_text_two_no_zte = 0x7f070006;

	public static final int wifi_info_text_one = 0x7f070007;
	public static final int wifi_info_text_two = 0x7f070008;
	public static final int wifi_info_text_two_no_zte = 0x7f070009;

}
