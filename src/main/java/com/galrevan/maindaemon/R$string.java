/*
 * Holds a flat table of named int constants that other code can use as fixed integer keys instead
 * of writing the numbers out. The class has no methods and no instance state. Every member is a
 * public static final int with a literal initializer, so each is a compile-time constant that
 * javac copies into any class that references it. A class compiled against an older value
 * therefore keeps the old number until it is recompiled. Reading one of these fields does not
 * trigger initialization of this class. Numbers are not laid out by name, so code must name each
 * constant it needs rather than derive one from another by arithmetic.
 */
package com.galrevan.maindaemon;

/**
 * Declared final and given no constructor, so only the implicit public no-argument constructor
 * exists, and an instance would carry nothing. Callers read the fields through the class name, as
 * in R$string.app_name; the '$' is an ordinary identifier character here and has to be written
 * out. Because every field is a constant variable, each one is also allowed as a case label in a
 * switch on an int.
 */
public final class R$string
{
	/**
	 * app_name is 2131099649, one above welcome_page_text two lines down. At 2131099648,
	 * welcome_page_text is the smallest value in the whole table, which shows that declaration
	 * order does not follow numeric order.
	 */
	public static final int app_name = 2131099649;
	/**
	 * app_store is 2131099742, which is 93 above app_name. Nothing between them in the source
	 * accounts for that gap; the values in between belong to names declared much further down.
	 */
	public static final int app_store = 2131099742;
	public static final int welcome_page_text = 2131099648;
	/**
	 * The nine tv_ names run without a gap from 2131099698 to 2131099706, so here tv_wlan_on_info
	 * equals tv_title + 8. That holds only because each literal was written that way; nothing in
	 * the class ties one value to another.
	 */
	public static final int tv_title = 2131099698;
	public static final int tv_connect = 2131099699;
	public static final int tv_connect_info = 2131099700;
	public static final int tv_disconnect = 2131099701;
	public static final int tv_disconnect_info = 2131099702;
	public static final int tv_wlan_connect = 2131099703;
	public static final int tv_wlan_connect_info = 2131099704;
	public static final int tv_wlan_on = 2131099705;
	public static final int tv_wlan_on_info = 2131099706;

	/**
	 * connection_info (2131099650) and connection_info_no_web (2131099671) differ only by a
	 * suffix, yet they are 21 apart. A variant name therefore cannot be reached by adding an
	 * offset to its base name's value.
	 */
	public static final int connection_info = 2131099650;
	public static final int connection_info_no_web = 2131099671;
	public static final int cf_auto_start_tip = 2131099651;
	public static final int connect_name = 2131099796;
	/**
	 * connect_auto_code and connect_auto_QRcode are neighbours at 2131099803 and 2131099804. The
	 * capital letters are part of the identifier, and Java is case-sensitive, so a reference must
	 * match that spelling exactly or it will not compile.
	 */
	public static final int connect_auto_code = 2131099803;
	public static final int connect_auto_QRcode = 2131099804;
	/**
	 * The three ui_cm_get_/ui_cm_web_ names take 2131099817 to 2131099819. They are declared
	 * before the two getting_ names, yet those sit lower at 2131099815 and 2131099816.
	 */
	public static final int ui_cm_get_no_wifi_ip = 2131099817;
	public static final int ui_cm_get_no_code = 2131099818;
	public static final int ui_cm_web_uninstall = 2131099819;
	public static final int getting_web_address_now = 2131099815;
	public static final int getting_login_pwd_now = 2131099816;

	/**
	 * The three cm_notification_dialog_ names are consecutive (2131099785, 786, 787) even though
	 * blank lines separate them. Spacing in the source has no effect on the values.
	 */
	public static final int cm_notification_dialog_promt_usb = 2131099785;

	public static final int cm_notification_dialog_promt_wifi = 2131099786;

	public static final int cm_notification_dialog_show = 2131099787;

	public static final int cm_dialog_download_galrevan = 2131099663;
	public static final int cm_dialog_download_galrevan_no_zte = 2131099667;
	/**
	 * The numeric suffixes do not track the numbers. cm_dialog_wifi_one_3 is 2131099661, one_2 is
	 * 2131099662, and one_1 is 2131099789, which is 127 above one_2. A loop over the suffixes
	 * therefore has to list each constant by name.
	 */
	public static final int cm_dialog_wifi_one_3 = 2131099661;
	public static final int cm_dialog_wifi_one_2 = 2131099662;
	public static final int cm_dialog_wifi_one_1 = 2131099789;
	public static final int cm_dialog_wifi_two_2 = 2131099790;
	/**
	 * cm_dialog_wifi_two_1 (2131100315) and cm_dialog_usb_two_1 (2131100314) sit near the top of
	 * the table. Their _2 partners are 2131099790 and, far below in the source,
	 * cm_dialog_usb_two_2 at 2131099674, so each pair spans hundreds of numbers.
	 */
	public static final int cm_dialog_wifi_two_1 = 2131100315;
	public static final int cm_dialog_usb_one_2 = 2131099788;
	public static final int cm_dialog_usb_one_1 = 2131099673;
	public static final int cm_dialog_usb_two_1 = 2131100314;
	public static final int cm_dialog_start_wifi = 2131099791;
	public static final int cm_dialog_start_wifi_hot = 2131099792;
	/**
	 * The four cm_web_wifi_dialog_ values are 2131099793, 2131099655, 2131099794 and 2131099795.
	 * The _2 entry breaks the run by 138, so dialog text chosen by index must map each index to
	 * its constant explicitly.
	 */
	public static final int cm_web_wifi_dialog_1 = 2131099793;
	public static final int cm_web_wifi_dialog_2 = 2131099655;
	public static final int cm_web_wifi_dialog_3 = 2131099794;
	public static final int cm_web_wifi_dialog_4 = 2131099795;
	/**
	 * connect_title through connect_hint_info fill 2131099797 to 2131099802. Even inside that
	 * unbroken run, connect_usb_info (799) is declared after connect_wifi (800), so sorting these
	 * fields by value would reorder them.
	 */
	public static final int connect_title = 2131099797;
	public static final int connect_usb = 2131099798;
	public static final int connect_wifi = 2131099800;
	public static final int connect_usb_info = 2131099799;
	public static final int connect_wifi_info = 2131099801;
	public static final int connect_hint_info = 2131099802;
	/**
	 * pc_connection through cm_net_config, together with connect_usb_connected and
	 * connect_wifi_connected, cover 2131099805 to 2131099814 with no gaps. The source lists them
	 * in a different order: 812, 813, 807, 808, 814, 805, 806, 810, 811, 809.
	 */
	public static final int pc_connection = 2131099812;
	public static final int web_connection = 2131099813;
	public static final int usb_connection = 2131099807;
	public static final int wifi_connection = 2131099808;
	public static final int config_network = 2131099814;
	public static final int connect_usb_connected = 2131099805;
	public static final int connect_wifi_connected = 2131099806;
	public static final int main_connected = 2131099810;
	public static final int main_btn_disconnect = 2131099811;
	public static final int cm_net_config = 2131099809;

	/**
	 * The ten notify_ names from notify_wifi_net_connected to notify_usb_start run from 2131099822
	 * to 2131099831. The hardware_usb trio does not follow that run: its title and connected
	 * entries are 2131099821 and 2131099820, while its content_text entry is 2131099669, 151
	 * lower.
	 */
	public static final int notify_wifi_net_connected = 2131099822;
	public static final int notify_wifi_net_content_title = 2131099823;
	public static final int notify_wifi_net_content_text = 2131099824;
	public static final int notify_usb_connected = 2131099825;
	public static final int notify_usb_content_title = 2131099826;
	public static final int notify_usb_content_text = 2131099827;
	public static final int notify_wlan_connected = 2131099828;
	public static final int notify_wlan_content_title = 2131099829;
	public static final int notify_wlan_content_text = 2131099830;
	public static final int notify_usb_start = 2131099831;
	public static final int notify_hardware_usb_connected = 2131099820;
	public static final int notify_hardware_usb_content_title = 2131099821;
	public static final int notify_hardware_usb_content_text = 2131099669;

	/**
	 * The four if_/share_ values here are 2131099652, 2131099665, 2131099666 and 2131099668.
	 * 2131099667 is taken by a cm_dialog_ name declared above, so these four do not form their own
	 * block.
	 */
	public static final int if_download_info = 2131099652;
	public static final int if_invite_by_sms = 2131099665;
	public static final int if_scan_qrcode = 2131099666;
	public static final int share_subject = 2131099668;

	/**
	 * The suffixes 1 to 6 cannot serve as an index. Entries 1, 3, 4 and 6 are 2131099657,
	 * 2131099656, 2131099660 and 2131099659, while 2 and 5 are 2131100124 and 2131100125, which is
	 * 467 higher than entry 1.
	 */
	public static final int galrevan_update_notification1 = 2131099657;
	public static final int galrevan_update_notification2 = 2131100124;
	public static final int galrevan_update_notification3 = 2131099656;
	public static final int galrevan_update_notification4 = 2131099660;

	public static final int galrevan_update_notification5 = 2131100125;
	public static final int galrevan_update_notification6 = 2131099659;
	/**
	 * if_wifi_galrevan_free_share is 2131099658, which falls between update notification 1 (657)
	 * and 6 (659). A value inside one named group can therefore belong to a differently named
	 * field.
	 */
	public static final int if_wifi_galrevan_free_share = 2131099658;

	/**
	 * This block happens to be regular. above_text_n equals 2131100125 + n and below_text_n equals
	 * 2131100130 + n; for example, above_text_3 is 2131100128 and below_text_3 is 2131100133.
	 * guide_start follows at 2131100136. The pattern is a property of these literals only.
	 */
	public static final int guide_page_above_text_1 = 2131100126;
	public static final int guide_page_above_text_2 = 2131100127;
	public static final int guide_page_above_text_3 = 2131100128;
	public static final int guide_page_above_text_4 = 2131100129;
	public static final int guide_page_above_text_5 = 2131100130;
	public static final int guide_page_below_text_1 = 2131100131;
	public static final int guide_page_below_text_2 = 2131100132;
	public static final int guide_page_below_text_3 = 2131100133;
	public static final int guide_page_below_text_4 = 2131100134;
	public static final int guide_page_below_text_5 = 2131100135;
	public static final int guide_start = 2131100136;

	/**
	 * device_name_init continues directly after guide_start at 2131100137, and the run goes on
	 * through the equipment_ names up to 2131100148.
	 */
	public static final int device_name_init = 2131100137;

	public static final int device_name = 2131100138;
	public static final int user_experience = 2131100139;
	public static final int user_experience_tips = 2131100140;
	public static final int equipment_access = 2131100141;
	public static final int equipment_share_to = 2131100142;
	public static final int equipment_select = 2131100143;
	public static final int equipment_change_wifi = 2131100144;
	public static final int equipment_open_ap = 2131100145;
	public static final int equipment_close_ap = 2131100146;
	/**
	 * equipment_opening_ap is 2131100148 and equipment_wifi_disconnected_state is 2131100147, so
	 * the last two lines of the run are swapped relative to their values.
	 */
	public static final int equipment_opening_ap = 2131100148;
	public static final int equipment_wifi_disconnected_state = 2131100147;
	/**
	 * p18v_connection_info (2131099710) belongs numerically with the p18v_ block further down.
	 * Together with p18v_prompt and p18v_connect_usb_info, that block covers 2131099707 to
	 * 2131099723, with p18v_app_name separate at 2131099697.
	 */
	public static final int p18v_connection_info = 2131099710;

	/**
	 * These three values descend as declared: 2131099738, 2131099737, 2131099736.
	 */
	public static final int device_info = 2131099738;
	public static final int sdcard = 2131099737;
	public static final int phone = 2131099736;

	/**
	 * share, install, delete, uninstall, update and open take 2131099734, 735, 733, 729, 732 and
	 * 730. The missing 2131099731 is play, declared far below. Those seven names fill 729 to 735.
	 */
	public static final int share = 2131099734;
	public static final int install = 2131099735;

	public static final int delete = 2131099733;
	public static final int uninstall = 2131099729;
	public static final int update = 2131099732;
	public static final int open = 2131099730;

	/**
	 * The download_/notification_ names here take 2131100076 to 2131100080 in declaration order.
	 * The download_manager_finish trio below is out of order: 071, 072, 070.
	 */
	public static final int download_unknown_title = 2131100076;
	public static final int notification_download_failed = 2131100077;
	public static final int notification_download_complete = 2131100078;
	public static final int notification_filename_separator = 2131100079;
	public static final int notification_filename_extras = 2131100080;
	/**
	 * app_download_progress is 2131100069, while the two *_manage names right after it are
	 * 2131099740 and 2131099739. A shared app_ prefix does not put values near each other.
	 */
	public static final int app_download_progress = 2131100069;
	public static final int app_download_manage = 2131099740;
	public static final int app_manage = 2131099739;
	public static final int download_manager_finish_open = 2131100071;
	public static final int download_manager_finish_install = 2131100072;
	public static final int download_manager_finish = 2131100070;

	/**
	 * These five values are 2131100074, 086, 075, 068 and 073. They interleave with the download
	 * names above, so the download-related strings overlap in number rather than forming one
	 * block.
	 */
	public static final int download_complete_failure = 2131100074;
	public static final int download_file_exist = 2131100086;
	public static final int download_not_enough_storage = 2131100075;
	public static final int no_sdcard_notification = 2131100068;
	public static final int no_network_notification = 2131100073;

	/**
	 * connect_ftp is 2131100230, but connect_ftp_stop is 2131099653, 577 lower. The remaining
	 * connect_ftp_/connect_ values in this group stay within 2131100210 to 2131100229.
	 */
	public static final int connect_ftp = 2131100230;
	public static final int connect_ftp_stop = 2131099653;
	public static final int connect_ftp_setting = 2131100227;
	public static final int connect_ftp_setting_back = 2131100222;
	public static final int connect_ftp_setting_root_contents = 2131100223;
	public static final int connect_ftp_setting_current_contents = 2131100224;
	public static final int connect_ftp_setting_new_desktop = 2131100225;
	public static final int connect_ftp_setting_new_desktop_1 = 2131100226;
	public static final int connect_ftp_start = 2131100228;
	public static final int connect_ftp_visit = 2131100229;
	public static final int connect_ftp_close = 2131100219;
	public static final int connect_ftp_url = 2131100220;
	public static final int connect_ftp_open = 2131100218;
	/**
	 * connection_ftp_info (2131100221) and connect_ftp_info two lines down (2131100210) differ by
	 * a few letters and are 11 apart. Either spelling compiles, so referencing the wrong one
	 * silently selects a different entry.
	 */
	public static final int connection_ftp_info = 2131100221;
	public static final int connect_ftp_open_wifi = 2131100217;
	public static final int connect_ftp_info = 2131100210;
	public static final int connect_pc_input = 2131100211;
	public static final int connect_wifi_open = 2131100212;
	public static final int connect_wifi_close = 2131100213;
	public static final int connect_wifi_disable = 2131100214;
	public static final int connect_wifi_able = 2131100215;
	public static final int connect_ap_hot = 2131100216;

	/**
	 * The eight ftp_ names here run from 2131100235 to 2131100242 in declaration order. The three
	 * ftp_ names declared far below take 2131100232 to 2131100234, so all ftp_ values together
	 * span 232 to 242.
	 */
	public static final int ftp_setting_encoding = 2131100235;
	public static final int ftp_current_encoding = 2131100236;
	public static final int ftp_encoding_select = 2131100237;
	public static final int ftp_encoding_utf8 = 2131100238;
	public static final int ftp_encoding_gbk = 2131100239;
	public static final int ftp_establishing_ap = 2131100240;
	public static final int ftp_open_wifi_ap_tips = 2131100241;
	public static final int ftp_server_close_first = 2131100242;

	/**
	 * if_invite_qrcode_style (2131100267) is declared before if_invite_wifi_share (2131100266).
	 * if_download_address drops back to 2131100259, just below if_title_bluetooth (260) and
	 * if_title (258) declared elsewhere.
	 */
	public static final int if_invite_by_bluetooth_1 = 2131100261;
	public static final int if_invite_by_bluetooth_2 = 2131100262;
	public static final int if_invite_sms_style = 2131100263;
	public static final int if_invite_bluetooth_style = 2131100264;
	public static final int if_invite_wifi_style = 2131100265;
	public static final int if_invite_qrcode_style = 2131100267;
	public static final int if_invite_wifi_share = 2131100266;
	public static final int if_input_download_address = 2131100268;
	public static final int if_download_address = 2131100259;

	/**
	 * The bluetooth steps (2131100269 to 271) and the if_wifi_ names below them (272 to 280)
	 * continue the count from if_input_download_address at 268.
	 */
	public static final int if_bluetooth_step_1 = 2131100269;
	public static final int if_bluetooth_step_2 = 2131100270;
	public static final int if_bluetooth_search_and_send = 2131100271;

	public static final int if_wifi_open_and_connect = 2131100272;
	public static final int if_wifi_scan_and_download = 2131100273;
	public static final int if_wifi_setup_ok_and_next = 2131100274;
	public static final int if_wifi_explore_address = 2131100275;
	public static final int if_wifi_setting_wifi = 2131100276;
	public static final int if_wifi_dialog_title = 2131100277;
	public static final int if_wifi_dialog_message = 2131100278;
	public static final int if_wifi_send_address_by_sms = 2131100279;
	public static final int if_wifi_invalid_address = 2131100280;

	/**
	 * This group covers 2131100243 to 2131100257. Within it, the four success/failure lines
	 * descend (249, 248, 247, 246) even though they are declared in receive-then-send order.
	 */
	public static final int share_history_title = 2131100243;
	public static final int receive_history = 2131100245;
	public static final int send_history = 2131100244;
	public static final int receive_failure = 2131100249;
	public static final int receive_success = 2131100248;
	public static final int send_failure = 2131100247;
	public static final int send_success = 2131100246;
	public static final int share_cm_history = 2131100250;
	public static final int share_sms_history = 2131100251;
	public static final int share_clm_history = 2131100252;
	public static final int share_calm_history = 2131100253;
	public static final int delete_send_history_title = 2131100254;
	public static final int delete_receive_history_title = 2131100255;
	public static final int deleting_send_history_records = 2131100256;
	public static final int deleting_receive_history_records = 2131100257;

	/**
	 * share_file is 2131099746 and remote_manage is 2131099749. The two onekey_ names between them
	 * (747, 748) complete a run of four.
	 */
	public static final int share_file = 2131099746;
	public static final int remote_manage = 2131099749;
	public static final int onekey_transfer = 2131099747;
	public static final int onekey_share = 2131099748;

	/**
	 * From here on, prefixes interleave freely; msg_, if_, remote_, file_, download_ and others
	 * alternate. A maintainer looking up a value should search for the name rather than expect
	 * neighbours to be related.
	 */
	public static final int msg_default_status = 2131100307;
	public static final int if_title_bluetooth = 2131100260;
	public static final int remote_manage_title = 2131100208;
	public static final int remote_type_ftp = 2131100209;
	public static final int file_receiving = 2131100292;
	public static final int file_receiving_remote_path_error = 2131100293;
	public static final int file_receiving_storage_unenough = 2131100294;
	public static final int file_selected_numbers = 2131100295;
	public static final int file_doc_prompt = 2131100296;
	public static final int file_receiving_server_err = 2131100297;
	public static final int file_fail_receive = 2131100298;
	public static final int msg_camera_framework_bug = 2131100308;
	public static final int download_zteappstore = 2131100312;
	public static final int download_zteappstore_detail = 2131100313;
	public static final int download_aliveshare = 2131100309;
	public static final int download_aliveshare_detail = 2131100310;
	public static final int download_progress = 2131100311;
	/**
	 * file_transfer_ names descend from 2131100290 to 2131100287, and file_type_ names continue
	 * downward from 286 (file_type_file) to 281 (file_type_app). Reading them as "base + index"
	 * would reverse the order.
	 */
	public static final int file_transfer_files_numbers_exceed = 2131100290;
	public static final int file_transfer_selected_folders = 2131100289;
	public static final int file_transfer_cancel_selected = 2131100288;
	public static final int file_transfer_share = 2131100287;
	public static final int file_type_file = 2131100286;
	public static final int file_type_doc = 2131100285;
	public static final int file_type_video = 2131100284;
	public static final int file_type_music = 2131100283;
	public static final int file_type_pic = 2131100282;
	public static final int file_type_app = 2131100281;
	public static final int file_wait_receive = 2131100291;
	/**
	 * download_count is 2131100321, no_result_text is 322, and the three ads_ names take 323 to
	 * 325, declared in the order 324, 323, 325.
	 */
	public static final int download_count = 2131100321;
	public static final int ads_install_text = 2131100324;
	public static final int ads_next_text = 2131100323;
	public static final int ads_install_at_once_text = 2131100325;
	public static final int no_result_text = 2131100322;
	public static final int wifi_speed_manage = 2131100318;
	public static final int hello_world = 2131100319;
	public static final int action_settings = 2131100320;
	/**
	 * The eight remind_ names are consecutive from 2131100299 to 2131100306 in declaration order,
	 * one of the few groups where source order matches numeric order.
	 */
	public static final int remind_app_setting = 2131100299;
	public static final int remind_self_update_setting = 2131100300;
	public static final int remind_setting_1d = 2131100301;
	public static final int remind_setting_1w = 2131100302;
	public static final int remind_setting_1m = 2131100303;
	public static final int remind_setting_never = 2131100304;
	public static final int remind_setting_update_frequence = 2131100305;
	public static final int remind_setting_upgrade_frequence = 2131100306;
	public static final int netop_network_error = 2131100326;
	/**
	 * wdj_ad_confirm_title, at 2131100329, is the largest value in the table. Since the smallest
	 * is 2131099648, every value lies within a span of 682 numbers (2131100329 - 2131099648 =
	 * 681). All are positive and far below Integer.MAX_VALUE (2147483647).
	 */
	public static final int wdj_ad_cancel = 2131100327;
	public static final int wdj_ad_download = 2131100328;
	public static final int wdj_ad_confirm_title = 2131100329;
	public static final int di_phone_rom_size = 2131099924;
	public static final int di_rom_size = 2131099886;
	public static final int di_ram_size = 2131099885;
	public static final int di_occupy = 2131099883;
	/**
	 * The four di_battery_ letter names take 2131099894 (N), 892 (T) and 891 (V), with
	 * di_battery_type at 893 further down. Letter order and numeric order disagree.
	 */
	public static final int di_battery_N = 2131099894;
	public static final int di_hour = 2131099948;
	/**
	 * ui_di_phone to ui_di_camera run from 2131099855 to 2131099863. Adding
	 * ui_di_loadCameraInfo_now (864, declared much later), the supported/unsupported pair (865,
	 * 866) and the nine sensor names (867 to 875) gives an unbroken run from 855 to 875 spread
	 * over distant lines.
	 */
	public static final int ui_di_phone = 2131099855;
	public static final int ui_di_storage = 2131099856;
	public static final int ui_di_screen = 2131099857;
	public static final int ui_di_cpu = 2131099858;
	public static final int ui_di_net = 2131099859;
	public static final int ui_di_bluetooth = 2131099860;
	public static final int ui_di_battery = 2131099861;
	public static final int ui_di_sensor = 2131099862;
	public static final int ui_di_camera = 2131099863;
	public static final int ui_di_pressure = 2131099871;
	public static final int ui_di_distance = 2131099873;
	public static final int ui_di_temperature = 2131099874;
	public static final int ui_di_proximity = 2131099872;
	public static final int ui_di_accelerometer = 2131099867;
	public static final int ui_di_gyroscope = 2131099868;
	public static final int ui_di_lightsensor = 2131099869;
	public static final int ui_di_orientation = 2131099870;
	public static final int ui_di_compass = 2131099875;
	public static final int di_get_information_now = 2131099961;
	public static final int ui_di_supported = 2131099865;
	public static final int ui_di_unsupported = 2131099866;
	public static final int di_battery_T = 2131099892;
	/**
	 * di_tempture (2131099964) and ui_di_temperature (2131099874) are separate fields with
	 * different spellings and different values. Each must be referenced exactly as spelled.
	 */
	public static final int di_tempture = 2131099964;
	public static final int di_battery_V = 2131099891;
	public static final int di_battery_not_charging = 2131099898;
	public static final int di_battery_discharging = 2131099897;
	public static final int di_camera_back_pix = 2131099909;
	public static final int di_camera_front_pix = 2131099910;
	public static final int di_camera_preview_size = 2131099911;
	public static final int di_camera_picture_format = 2131099912;
	public static final int di_product_model = 2131099916;
	public static final int di_product_release = 2131099918;
	/**
	 * The three di_product_deviceid_ variants are consecutive (919, 920, 921), but the bare
	 * di_product_deviceid declared far below is 2131100317, so it cannot be found from its
	 * variants by offset.
	 */
	public static final int di_product_deviceid_IMEI = 2131099919;
	public static final int di_product_deviceid_MEID = 2131099920;
	public static final int di_product_version = 2131099917;
	public static final int di_product_deviceid_other = 2131099921;
	public static final int di_run_ram_size = 2131099922;
	public static final int di_size_avail = 2131099923;
	public static final int di_sdcard_total_size = 2131099926;
	public static final int di_inner_sd_total_size = 2131099925;
	public static final int di_screen_hw = 2131099927;
	public static final int di_screen_densityDpi = 2131099928;
	public static final int di_screen_size = 2131099929;
	public static final int di_inches = 2131099930;
	public static final int di_screen_brightness = 2131099931;
	public static final int di_screen_brightness_automode = 2131099932;
	public static final int di_screen_brightness_manualmode = 2131099933;
	public static final int di_mutitouch = 2131099934;
	public static final int di_cpu_type = 2131099935;
	public static final int di_cpu_cores = 2131099936;
	public static final int di_cur_cpu_freq = 2131099939;
	public static final int di_cpu_max_freq = 2131099937;
	public static final int di_used = 2131099880;
	public static final int di_used_rate = 2131099881;
	public static final int di_no_sdcard = 2131099888;
	public static final int di_no_inner_sd = 2131099887;
	public static final int di_bluetooth_mac = 2131099959;
	public static final int di_connected = 2131099950;
	public static final int di_wifi_address = 2131099945;
	public static final int di_battery_type = 2131099893;
	/**
	 * The transfer_ names declared here and further down fall between 2131100149 and 2131100207,
	 * with one exception, transfer_receive_request.
	 */
	public static final int transfer_calm = 2131100162;
	public static final int transfer_data_null_abort = 2131100204;
	public static final int transfer_single_transfer_only = 2131100207;
	public static final int transfer_receive_wait = 2131100198;
	public static final int transfer_net_failure = 2131100180;
	public static final int transfer_net_exception_info = 2131100182;
	public static final int transfer_net_exception = 2131100181;
	/**
	 * transfer_receive_request is 2131099654, which is 495 below transfer_send (2131100149), the
	 * lowest of the other transfer_ values.
	 */
	public static final int transfer_receive_request = 2131099654;
	public static final int transfer_no_data = 2131100179;
	public static final int transfer_failure = 2131100178;
	public static final int transfer_canceled = 2131100171;
	public static final int transfer_refuse = 2131100174;
	public static final int transfer_complete = 2131100175;
	public static final int transfer_send_failure = 2131100183;
	public static final int transfer_send_cancel = 2131100169;
	public static final int transfer_send_busy = 2131100170;
	public static final int transfer_receiving = 2131100177;
	public static final int transfer_message_send = 2131100167;
	public static final int transfer_send_start = 2131100168;
	public static final int transfer_clm_contains = 2131100161;
	public static final int transfer_clm = 2131100160;
	public static final int transfer_sms = 2131100158;
	public static final int transfer_exit_interface = 2131100185;
	public static final int transfer_sending = 2131100176;
	public static final int transfer_contact_single = 2131100163;
	public static final int transfer_calm_single = 2131100164;
	public static final int transfer_calm_contains = 2131100165;
	public static final int transfer_message = 2131100166;
	public static final int transfer_wait_without_exit = 2131100186;
	public static final int transfer_wait = 2131100184;
	/**
	 * The app_manager_ names declared here (838, 837, 840) fill gaps in the alphabetised
	 * app_manager_ list further down. Together they cover 2131099832 to 2131099854.
	 */
	public static final int app_manager_one_key_update = 2131099838;
	public static final int ui_appstore_appdetail_abstract = 2131100057;
	public static final int di_start_time = 2131099947;
	public static final int app_manager_update_ignore = 2131099837;
	public static final int ui_appstore_loading_data_now = 2131100043;
	public static final int di_network_gps = 2131099953;
	public static final int media_music_have_selected_songs = 2131099970;
	public static final int app_manager_one_key_dialog = 2131099840;

	/**
	 * ui_appstore_loanding_now (2131100050) and ui_appstore_loading_data_now (2131100043) are
	 * distinct fields. Their spellings differ, and a reference must use the exact name it means.
	 */
	public static final int ui_appstore_loanding_now = 2131100050;
	
	/**
	 * p18v_app_name is 2131099697, one below tv_title (698) and one above lkz_wifi_speed_test
	 * (696), so it sits between two unrelated groups.
	 */
	public static final int p18v_app_name = 2131099697;
	public static final int p18v_connection_manager = 2131099707;
	public static final int p18v_applicationIcon = 2131099708;
	public static final int p18v_connect_title = 2131099711;
	public static final int p18v_connect_usb = 2131099712;
	public static final int p18v_connect_wifi = 2131099713;
	public static final int p18v_connect_wifi_info = 2131099715;
	public static final int p18v_connect_usb_connected = 2131099716;
	public static final int p18v_connect_wifi_connected = 2131099718;
	public static final int p18v_cm_net_config = 2131099719;
	public static final int p18v_main_btn_disconnect = 2131099717;
	public static final int p18v_ensure = 2131099720;
	public static final int p18v_cancel = 2131099721;
	public static final int p18v_connect_hint_info = 2131099722;
	public static final int p18v_connect_auto_code = 2131099723;

	/**
	 * From this line to the end, names follow ASCII order, with uppercase before lowercase and '_'
	 * before lowercase letters. For example, ui_appstore_Game comes before
	 * ui_appstore_already_downloadtask_null, and app_self_name before applicationIcon. Values do
	 * not follow that order.
	 */
	public static final int app_manager_app_version = 2131099834;
	public static final int app_manager_delete = 2131099850;
	public static final int app_manager_download_tips = 2131099851;
	public static final int app_manager_ignore = 2131099847;
	public static final int app_manager_installed = 2131099832;
	public static final int app_manager_move_to_phone = 2131099844;
	public static final int app_manager_move_to_sd = 2131099843;
	public static final int app_manager_no_app_updatable = 2131099841;
	public static final int app_manager_one_key_ignore = 2131099839;
	public static final int app_manager_open_failed = 2131099845;
	/**
	 * The three app_manager_order_ names take 2131099852 to 854, the top of the app_manager_
	 * range. ui_di_phone follows at 855.
	 */
	public static final int app_manager_order_name = 2131099852;
	public static final int app_manager_order_size = 2131099853;
	public static final int app_manager_order_time = 2131099854;
	public static final int app_manager_recovery = 2131099848;
	public static final int app_manager_select = 2131099849;
	public static final int app_manager_software_move = 2131099842;
	public static final int app_manager_uninstalled = 2131099833;
	public static final int app_manager_update = 2131099835;
	public static final int app_manager_update_cancel = 2131099846;
	public static final int app_manager_update_detail_botton = 2131099836;
	public static final int app_self_name = 2131099664;
	public static final int applicationIcon = 2131099743;
	public static final int back = 2131099726;
	public static final int cancel = 2131099725;
	public static final int cancelAllchecked = 2131099728;
	/**
	 * close_ap (2131099764) and opening_ap (763) are separate from equipment_close_ap and
	 * equipment_opening_ap (2131100146, 148). Similar wording does not make them interchangeable.
	 */
	public static final int close_ap = 2131099764;
	/**
	 * cm_dialog_usb_two_2 is 2131099674, while its _1 partner declared far above is 2131100314,
	 * 640 higher.
	 */
	public static final int cm_dialog_usb_two_2 = 2131099674;
	public static final int connect_wlan_disconnect = 2131100231;
	public static final int connection_manager = 2131099741;
	public static final int di_avail = 2131099882;
	public static final int di_bad_gps = 2131099960;
	public static final int di_battery_charged = 2131099884;
	public static final int di_battery_charging = 2131099896;
	public static final int di_battery_dead = 2131099901;
	public static final int di_battery_full = 2131099899;
	public static final int di_battery_good = 2131099900;
	public static final int di_battery_over_voltage = 2131099902;
	public static final int di_battery_overheat = 2131099903;
	public static final int di_battery_physical_condition = 2131099895;
	public static final int di_bluetooth_name = 2131099958;
	public static final int di_bluetooth_no = 2131099956;
	public static final int di_bluetooth_state = 2131099957;
	public static final int di_camera_flash_mode = 2131099905;
	public static final int di_camera_focus_mode = 2131099907;
	public static final int di_camera_jpeg_quality = 2131099915;
	public static final int di_camera_max_exposure = 2131099913;
	public static final int di_camera_min_exposure = 2131099914;
	public static final int di_camera_no_flash_mode = 2131099906;
	public static final int di_camera_no_focus_mode = 2131099908;
	public static final int di_camera_picture_size = 2131100316;
	public static final int di_camera_problem = 2131099904;
	public static final int di_connect_open = 2131099940;
	public static final int di_cpu_min_freq = 2131099938;
	public static final int di_getted_root = 2131099877;
	public static final int di_inner_sd_size = 2131099889;
	public static final int di_is_root = 2131099876;
	public static final int di_minute = 2131099949;
	public static final int di_network_gps_off = 2131099955;
	public static final int di_network_gps_on = 2131099954;
	public static final int di_network_state = 2131099952;
	public static final int di_no_getting_root = 2131099878;
	public static final int di_nosdcard = 2131099879;
	public static final int di_not_connected = 2131099951;
	public static final int di_null = 2131099942;
	public static final int di_open_close = 2131099941;
	public static final int di_product_deviceid = 2131100317;
	public static final int di_sdcard_size = 2131099890;
	public static final int di_sdcard_warn = 2131099962;
	public static final int di_unknown = 2131099963;
	public static final int di_wifi_linkspeed = 2131099946;
	public static final int di_wifi_mac = 2131099944;
	public static final int di_wifi_state = 2131099943;
	/**
	 * ensure (724), cancel (725), back (726), fullcheck (727) and cancelAllchecked (728) are
	 * consecutive despite being scattered alphabetically. uninstall (729) continues the run into
	 * the share/install block.
	 */
	public static final int ensure = 2131099724;
	public static final int ftp_desktop_name = 2131100234;
	public static final int ftp_folder_empty = 2131100233;
	public static final int ftp_folder_top = 2131100232;
	public static final int fullcheck = 2131099727;
	public static final int if_title = 2131100258;
	public static final int keyback_click_notification = 2131099762;
	/**
	 * The lkz_ names fill 2131099675 to 2131099696 with no gap. Their alphabetical order here
	 * differs from their numeric order; for example, lkz_speed_test_testing is 676 while
	 * lkz_speed_test_average_speed is 679.
	 */
	public static final int lkz_app_name = 2131099675;
	public static final int lkz_location_dialog_cancel_button = 2131099695;
	public static final int lkz_location_open_wlan_button = 2131099694;
	public static final int lkz_location_wifi_not_open = 2131099693;
	public static final int lkz_speed_chat = 2131099689;
	public static final int lkz_speed_game = 2131099691;
	public static final int lkz_speed_hint = 2131099688;
	public static final int lkz_speed_test_average_speed = 2131099679;
	public static final int lkz_speed_test_failed = 2131099687;
	public static final int lkz_speed_test_loiter_warn = 2131099686;
	public static final int lkz_speed_test_max_speed = 2131099677;
	public static final int lkz_speed_test_neighbor_discover = 2131099685;
	public static final int lkz_speed_test_network_speed = 2131099678;
	public static final int lkz_speed_test_ping = 2131099680;
	public static final int lkz_speed_test_progress = 2131099683;
	public static final int lkz_speed_test_retest = 2131099684;
	public static final int lkz_speed_test_sent_bytes = 2131099682;
	public static final int lkz_speed_test_testing = 2131099676;
	public static final int lkz_speed_test_total_bytes = 2131099681;
	public static final int lkz_speed_video = 2131099692;
	public static final int lkz_speed_web = 2131099690;
	public static final int lkz_wifi_speed_test = 2131099696;
	/**
	 * media_ values range from 2131099965 (media_picture_manage) to 2131100009
	 * (media_video_null_info). The video dialog entries at 2131100007 and 2131100008 sit above the
	 * rest.
	 */
	public static final int media_audio_manage = 2131099967;
	public static final int media_deleting = 2131099979;
	public static final int media_detail_info = 2131099980;
	public static final int media_dialog_delete_songs = 2131099974;
	public static final int media_dialog_delete_specials = 2131099975;
	public static final int media_dialog_delete_videos = 2131100007;
	public static final int media_dialog_message_one = 2131099973;
	public static final int media_dialog_title_delete_video = 2131100008;
	public static final int media_file_notopen = 2131099982;
	public static final int media_music_added_date = 2131099988;
	public static final int media_music_album = 2131099985;
	public static final int media_music_all_music = 2131099968;
	public static final int media_music_artist = 2131099986;
	public static final int media_music_delete_music = 2131099972;
	public static final int media_music_have_selected_specials = 2131099971;
	public static final int media_music_length = 2131099983;
	public static final int media_music_path = 2131099987;
	public static final int media_music_size = 2131099984;
	public static final int media_music_special = 2131099969;
	public static final int media_music_special_name = 2131099977;
	public static final int media_music_special_songs = 2131099976;
	public static final int media_no_date = 2131099981;
	public static final int media_pic_camera = 2131099989;
	public static final int media_pic_delete_pic = 2131099995;
	public static final int media_pic_delete_picbook = 2131099996;
	public static final int media_pic_deleteask = 2131099992;
	public static final int media_pic_deletepicbookask = 2131099994;
	public static final int media_pic_select = 2131099991;
	public static final int media_pic_selectd_picbook = 2131099993;
	public static final int media_pic_stores = 2131099990;
	public static final int media_picture_manage = 2131099965;
	public static final int media_share = 2131099978;
	public static final int media_video_added_date = 2131100003;
	public static final int media_video_album = 2131100001;
	public static final int media_video_artist = 2131100002;
	public static final int media_video_description = 2131100005;
	public static final int media_video_duration = 2131099998;
	public static final int media_video_filename = 2131099997;
	public static final int media_video_location = 2131100004;
	public static final int media_video_manage = 2131099966;
	public static final int media_video_null_info = 2131100009;
	public static final int media_video_size = 2131099999;
	public static final int media_video_type = 2131100000;
	public static final int media_videos_select = 2131100006;
	/**
	 * menu_ names take 2131099757 to 761. keyback_click_notification (762), opening_ap (763) and
	 * close_ap (764) continue that count without gaps.
	 */
	public static final int menu_about = 2131099759;
	public static final int menu_net_update = 2131099757;
	public static final int menu_setting = 2131099760;
	public static final int menu_setting_background = 2131099761;
	public static final int menu_submit_proposal = 2131099758;
	/**
	 * The network_service_notification names take 2131100121 to 123. Update notifications 2 and 5
	 * follow at 124 and 125, then the guide_ block at 126.
	 */
	public static final int network_service_notification1 = 2131100121;
	public static final int network_service_notification2 = 2131100122;
	public static final int network_service_notification3 = 2131100123;
	public static final int opening_ap = 2131099763;
	public static final int p18v_connect_usb_info = 2131099714;
	public static final int p18v_prompt = 2131099709;
	public static final int play = 2131099731;
	public static final int prompt = 2131099744;
	/**
	 * setting (2131099755) and skin_failure (756) are low. Every setting_ name with a suffix lies
	 * in 2131099765 to 784, a run of twenty that ends just before the cm_notification_dialog_
	 * values at 785.
	 */
	public static final int setting = 2131099755;
	public static final int setting_apk_setting = 2131099773;
	public static final int setting_apk_storage_location = 2131099774;
	public static final int setting_app_download_setting = 2131099770;
	public static final int setting_auto_update = 2131099771;
	public static final int setting_auto_update_abstract = 2131099772;
	public static final int setting_cache_setting = 2131099775;
	public static final int setting_clear_cache = 2131099776;
	public static final int setting_clear_success = 2131099777;
	public static final int setting_connection_setting = 2131099765;
	public static final int setting_device_name = 2131099783;
	public static final int setting_download_imgs_in_3g = 2131099782;
	public static final int setting_download_setting = 2131099780;
	public static final int setting_failure = 2131099779;
	public static final int setting_max_download_num = 2131099781;
	public static final int setting_open_usb_connection_mode = 2131099768;
	public static final int setting_open_usb_connection_mode_abstract = 2131099769;
	public static final int setting_open_wifi_connection_mode = 2131099766;
	public static final int setting_open_wifi_connection_mode_abstract = 2131099767;
	public static final int setting_self_update_frequence_setting = 2131099784;
	public static final int setting_success = 2131099778;
	public static final int share_link = 2131099745;
	public static final int skin_failure = 2131099756;
	public static final int transfer_agree = 2131100173;
	public static final int transfer_ap_connect_tip = 2131100199;
	public static final int transfer_ap_connect_tip_no_password = 2131100200;
	public static final int transfer_contact = 2131100156;
	public static final int transfer_contact_contains = 2131100157;
	public static final int transfer_low_version = 2131100205;
	public static final int transfer_next_step = 2131100150;
	public static final int transfer_partner_low_version = 2131100206;
	public static final int transfer_read_share_type_number = 2131100203;
	public static final int transfer_receive = 2131100152;
	public static final int transfer_receive_complete = 2131100154;
	public static final int transfer_receive_content = 2131100172;
	public static final int transfer_receive_return = 2131100155;
	public static final int transfer_send = 2131100149;
	public static final int transfer_send_content = 2131100151;
	public static final int transfer_share_from = 2131100153;
	public static final int transfer_sms_contains = 2131100159;
	/**
	 * The transfer_state_ names cover 2131100187 to 2131100196. transfer_state_timeout at 187 is
	 * the lowest, and it is declared after entries that sit above it.
	 */
	public static final int transfer_state_busy = 2131100188;
	public static final int transfer_state_cancel_receive = 2131100194;
	public static final int transfer_state_cancel_transfer = 2131100193;
	public static final int transfer_state_complete = 2131100192;
	public static final int transfer_state_receive_complete = 2131100196;
	public static final int transfer_state_refuse = 2131100189;
	public static final int transfer_state_timeout = 2131100187;
	public static final int transfer_state_transfer = 2131100190;
	public static final int transfer_state_transfer_cancel = 2131100195;
	public static final int transfer_state_transfer_fail = 2131100191;
	public static final int transfer_timeout_exit_interface = 2131100197;
	public static final int transfer_wait_transport_server = 2131100202;
	public static final int transfer_wifi_connect_tip = 2131100201;
	public static final int ui_about_button_ensure = 2131100089;
	public static final int ui_about_copyright = 2131100090;
	public static final int ui_about_copyright_ext = 2131100091;
	public static final int ui_about_forum = 2131100099;
	public static final int ui_about_forum_url = 2131100096;
	public static final int ui_about_introduction = 2131100100;
	public static final int ui_about_official = 2131100097;
	public static final int ui_about_title = 2131100094;
	public static final int ui_about_version = 2131100088;
	public static final int ui_about_web = 2131100092;
	public static final int ui_about_weburl = 2131100093;
	public static final int ui_about_weibo = 2131100098;
	public static final int ui_about_weibo_url = 2131100095;
	public static final int ui_app_wandoujia = 2131100010;
	public static final int ui_app_wandoujia_loadfail = 2131100012;
	public static final int ui_app_wandoujia_loading = 2131100011;
	public static final int ui_appstore = 2131100013;
	public static final int ui_appstore_Game = 2131100029;
	public static final int ui_appstore_Software = 2131100028;
	public static final int ui_appstore_Special = 2131100030;
	public static final int ui_appstore_already_downloadtask_null = 2131100064;
	public static final int ui_appstore_appdetail_permission_cn = 2131100059;
	public static final int ui_appstore_appdetail_size = 2131100055;
	public static final int ui_appstore_appdetail_software_screenshot = 2131100058;
	public static final int ui_appstore_appdetail_source = 2131100056;
	public static final int ui_appstore_applicationIcon = 2131100041;
	public static final int ui_appstore_application_tab_text = 2131100018;
	public static final int ui_appstore_cancle = 2131100066;
	public static final int ui_appstore_category_tab_text = 2131100019;
	public static final int ui_appstore_delete = 2131100067;
	public static final int ui_appstore_download = 2131100042;
	public static final int ui_appstore_downloadtask_null = 2131100063;
	public static final int ui_appstore_downloadtask_number = 2131100081;
	public static final int ui_appstore_downtask = 2131100065;
	public static final int ui_appstore_fold = 2131100061;
	public static final int ui_appstore_game_rank = 2131100026;
	public static final int ui_appstore_home = 2131100015;
	public static final int ui_appstore_imageview = 2131100014;
	public static final int ui_appstore_local_manage = 2131100032;
	public static final int ui_appstore_manager_tab_text = 2131100021;
	public static final int ui_appstore_more_function = 2131100033;
	public static final int ui_appstore_network_failure = 2131100045;
	public static final int ui_appstore_network_is_not_good = 2131100047;
	public static final int ui_appstore_no_abstract = 2131100062;
	public static final int ui_appstore_notification_click = 2131100082;
	public static final int ui_appstore_pause = 2131100084;
	public static final int ui_appstore_popularity_rank = 2131100027;
	public static final int ui_appstore_release_hand_refresh = 2131100052;
	public static final int ui_appstore_remmend_hot = 2131100022;
	public static final int ui_appstore_request_data_failure = 2131100046;
	public static final int ui_appstore_request_data_null = 2131100044;
	public static final int ui_appstore_request_failure = 2131100048;
	public static final int ui_appstore_resume = 2131100083;
	public static final int ui_appstore_search = 2131100049;
	public static final int ui_appstore_search_edittext_default_content = 2131100034;
	public static final int ui_appstore_search_history_delete_tips = 2131100036;
	public static final int ui_appstore_search_history_empty_tips = 2131100037;
	public static final int ui_appstore_search_keyword_tips = 2131100040;
	public static final int ui_appstore_search_null_input_tips = 2131100035;
	public static final int ui_appstore_search_result_num_mark = 2131100039;
	public static final int ui_appstore_search_result_tips = 2131100038;
	public static final int ui_appstore_search_tab_text = 2131100020;
	public static final int ui_appstore_software_necessary = 2131100024;
	public static final int ui_appstore_software_rank = 2131100025;
	public static final int ui_appstore_special_tab_text = 2131100016;
	public static final int ui_appstore_task_manage = 2131100031;
	public static final int ui_appstore_unfold = 2131100060;
	public static final int ui_appstore_up_refresh = 2131100051;
	public static final int ui_appstore_update_newest = 2131100023;
	public static final int ui_appstore_update_time = 2131100054;
	public static final int ui_appstore_version = 2131100053;
	public static final int ui_appstore_waiting = 2131100085;
	public static final int ui_appstore_zte_recommend_text = 2131100017;
	/**
	 * ui_category_tempdescription (2131100104) lies between ui_introduction_none (103) and the
	 * lowest ui_feedback_ value (105). The ui_feedback_ names then fill 105 to 120.
	 */
	public static final int ui_category_tempdescription = 2131100104;
	public static final int ui_di_loadCameraInfo_now = 2131099864;
	public static final int ui_download_task_in_queue = 2131100087;
	public static final int ui_feedback_cancel = 2131100115;
	public static final int ui_feedback_details_title = 2131100107;
	public static final int ui_feedback_email = 2131100113;
	public static final int ui_feedback_email_invalid = 2131100119;
	public static final int ui_feedback_ensure = 2131100114;
	public static final int ui_feedback_hint = 2131100108;
	public static final int ui_feedback_networkfailure = 2131100117;
	public static final int ui_feedback_nodetails = 2131100105;
	public static final int ui_feedback_phonenumber = 2131100112;
	public static final int ui_feedback_phonenumber_email_invalid = 2131100118;
	/**
	 * ui_feedback_phonenumbers_invalid (2131100120) and ui_feedback_phonenumber_email_invalid
	 * (118) differ by one letter in the shared stem. They are separate entries, and a reference
	 * must use the exact spelling.
	 */
	public static final int ui_feedback_phonenumbers_invalid = 2131100120;
	public static final int ui_feedback_sendbutton = 2131100109;
	public static final int ui_feedback_sendsuccess = 2131100106;
	public static final int ui_feedback_sendunsuccess = 2131100111;
	public static final int ui_feedback_title = 2131100110;
	public static final int ui_feedback_wait = 2131100116;
	public static final int ui_introduction_bug_solved = 2131100101;
	public static final int ui_introduction_new_function = 2131100102;
	public static final int ui_introduction_none = 2131100103;
	/**
	 * update_checking through update_wrong_args take 2131099750 to 754. update_install_message
	 * (670) and update_title (672) lie far lower, so the update_ names do not form a single
	 * numeric block.
	 */
	public static final int update_checking = 2131099751;
	public static final int update_content = 2131099750;
	public static final int update_install_message = 2131099670;
	public static final int update_message = 2131099754;
	public static final int update_runing = 2131099752;
	public static final int update_title = 2131099672;
	public static final int update_wrong_args = 2131099753;
}
