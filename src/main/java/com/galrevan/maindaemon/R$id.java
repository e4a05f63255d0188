/*
 * Maps each name to a fixed int, one public static final int per name, with no methods, no mutable
 * state and no order of calls to respect. Values run from 2131361792 (decode) up to 2131362747
 * (welcome_loading_text), a span of 956 numbers. Names that share a prefix often occupy
 * consecutive runs, though a run may be declared by name in one stretch and by value in another.
 * Java treats every field as a constant variable, so a class that reads one embeds the number
 * itself when it is compiled rather than reading it from here at run time.
 */
package com.galrevan.maindaemon;

/**
 * Being final, the class cannot be subclassed, and since every member is static, callers read
 * values as R$id.name with no instance. Each field is a plain int rather than an enum constant, so
 * a method that takes one of these ids accepts any int; nothing in the type stops a caller from
 * passing an unrelated number such as a list position or a count.
 */
public final class R$id {

	/**
	 * RelativeLayout is 2131362091, while relativeLayout, declared much further down, is
	 * 2131362562. Java names are case-sensitive, so these are two separate fields 471 apart, and a
	 * reference must match the capitals exactly; renaming or renumbering one leaves the other
	 * untouched.
	 */
	public static final int RelativeLayout = 2131362091;
	/**
	 * The about_ names cover the unbroken run 2131361804 to 2131361820, seventeen numbers for the
	 * seventeen names on these lines, but they are declared by name, not by value.
	 * about_apk_copyright here is 2131361814 while about_apk_name two lines later is 2131361807,
	 * and about_title_framelayout (2131361804) opens the run numerically, so position in this list
	 * says nothing about numeric order.
	 */
	public static final int about_apk_copyright = 2131361814;
	public static final int about_apk_copyright_ext = 2131361815;
	public static final int about_apk_name = 2131361807;
	public static final int about_apk_version = 2131361808;
	public static final int about_apk_version_introduce = 2131361809;
	/**
	 * about_back_layout, about_back_btn and about_back_logo are 2131361817, 2131361818 and
	 * 2131361819. The same container, button, logo triple recurs with consecutive values in
	 * back_layout/back_btn/back_logo (2131361941 to 2131361943), feed_back_ (2131362064 to
	 * 2131362066), transfer_mian_back (2131362612 to 2131362614) and transfer_back (2131362638 to
	 * 2131362640); in each of these the button is the container plus one and the logo the
	 * container plus two.
	 */
	public static final int about_back_btn = 2131361818;
	public static final int about_back_layout = 2131361817;
	public static final int about_back_logo = 2131361819;
	public static final int about_content_layout = 2131361805;
	public static final int about_forum_url = 2131361813;
	public static final int about_image = 2131361806;
	public static final int about_title_framelayout = 2131361804;
	public static final int about_title_layout = 2131361816;
	public static final int about_title_text = 2131361820;
	public static final int about_web = 2131361810;
	public static final int about_weburl = 2131361811;
	public static final int about_weibo_url = 2131361812;
	public static final int actionText = 2131361833;
	public static final int action_button = 2131362705;

	public static final int addition_text = 2131362236;
	/**
	 * album_cover, album_name, album_artist and album_date take 2131362550 to 2131362553 in that
	 * value order. Declared alphabetically they read artist (2131362552), cover, date
	 * (2131362553), name (2131362551), so the last one declared is second numerically.
	 */
	public static final int album_artist = 2131362552;
	public static final int album_cover = 2131362550;
	public static final int album_date = 2131362553;
	public static final int album_name = 2131362551;
	public static final int all_size = 2131362168;
	public static final int all_size_text = 2131362169;
	public static final int animation_layout_1 = 2131362174;
	public static final int animation_layout_up = 2131362175;
	/**
	 * The apk_manager_ ids plus apkcheckBoxDevider fill 2131362538 to 2131362545 with no gaps:
	 * checkbox 2131362538, the divider 2131362539, image_layout, image, pkgname, version, apksize,
	 * and yesOrNoInstall at 2131362545. The divider falls inside this run numerically even though
	 * its name lacks the underscore prefix.
	 */
	public static final int apk_manager_apksize = 2131362544;
	public static final int apk_manager_checkbox = 2131362538;
	public static final int apk_manager_image = 2131362541;
	public static final int apk_manager_image_layout = 2131362540;
	public static final int apk_manager_pkgname = 2131362542;
	public static final int apk_manager_version = 2131362543;
	public static final int apk_manager_yesOrNoInstall = 2131362545;
	public static final int apkcheckBoxDevider = 2131362539;
	/**
	 * appManager_tab_title (2131361850), appManager_tab_vPager (2131361854) and
	 * appManager_tab_cursor (2131361855) are separate from the underscore-spelled
	 * app_manager_vPager (2131361861) and app_update_tab_cursor (2131361862); the camel-case and
	 * underscore vPager names are distinct fields seven apart, not aliases.
	 */
	public static final int appManager_tab_cursor = 2131361855;
	public static final int appManager_tab_title = 2131361850;
	public static final int appManager_tab_vPager = 2131361854;
	public static final int appcategory_listview = 2131361821;
	public static final int appstore_request_failure_text = 2131362330;
	public static final int app_cursor = 2131361825;
	/**
	 * The app_detail_ ids share the run 2131362733 to 2131362741 with two names that lack that
	 * prefix, app_title_content at 2131362736 and scroll_gallery at 2131362739, so a search by
	 * prefix alone misses two members of the run.
	 */
	public static final int app_detail_action_area = 2131362733;
	public static final int app_detail_app_sub_title = 2131362738;
	public static final int app_detail_app_title = 2131362737;
	public static final int app_detail_description_area = 2131362741;
	public static final int app_detail_icon = 2131362735;
	public static final int app_detail_image_gallery = 2131362740;
	public static final int app_detail_install_button = 2131362734;
	public static final int app_download_manage_btn = 2131362593;
	public static final int app_download_progressBar = 2131362301;
	public static final int app_downloaded = 2131361827;
	/**
	 * app_icon_layout, app_icon, download_btn, version_name, score, app_size,
	 * board_adapter_pro_layout, board_adapter_progressBar and progress_text form one consecutive
	 * run from 2131361867 to 2131361875. The cate_ run at 2131361894 to 2131361903 repeats that
	 * order, icon layout first and progress text last, with cate_app_name slotted in at
	 * 2131361897.
	 */
	public static final int app_icon = 2131361868;
	public static final int app_icon_layout = 2131361867;
	public static final int app_info = 2131361832;
	public static final int app_manage_title = 2131361822;
	public static final int app_manager_checkbox = 2131361828;
	public static final int app_manager_download_hop = 2131362289;
	public static final int app_manager_framelayout = 2131361857;
	public static final int app_manager_listview = 2131362679;
	public static final int app_manager_one_key_update = 2131361863;
	public static final int app_manager_order_image = 2131361864;
	public static final int app_manager_order_name = 2131361865;
	public static final int app_manager_relative_layout = 2131361856;
	public static final int app_manager_sort = 2131362288;
	public static final int app_manager_tab_text = 2131361866;
	public static final int app_manager_vPager = 2131361861;
	public static final int app_move_framelayout = 2131361849;
	public static final int app_name = 2131361834;
	public static final int app_pager = 2131361823;
	public static final int app_search_edittext = 2131362595;
	public static final int app_size = 2131361872;
	public static final int app_size_or_update_version = 2131361837;
	public static final int app_task = 2131361826;
	public static final int app_title_content = 2131362736;
	public static final int app_update_ignore_text = 2131361860;
	public static final int app_update_new_package_size = 2131361835;
	public static final int app_update_tab_cursor = 2131361862;
	public static final int app_update_text = 2131361859;
	public static final int app_update_title = 2131361858;
	public static final int app_update_version = 2131361838;
	public static final int app_version_name = 2131361836;
	/**
	 * The app_widget_ ids occupy 2131362717 to 2131362724 in the order icon, title, sub_title,
	 * description, next_button, install_button, close_button, empty_view. Declared alphabetically,
	 * close_button (2131362723) comes first and icon (2131362717) fourth, so list position and
	 * numeric position disagree.
	 */
	public static final int app_widget_close_button = 2131362723;
	public static final int app_widget_description = 2131362720;
	public static final int app_widget_empty_view = 2131362724;
	public static final int app_widget_icon = 2131362717;
	public static final int app_widget_install_button = 2131362722;
	public static final int app_widget_next_button = 2131362721;
	public static final int app_widget_sub_title = 2131362719;
	public static final int app_widget_title = 2131362718;
	public static final int auto_update_linear = 2131362111;
	/**
	 * ave_speed (2131362155) and ave_speed_text (2131362157) are two apart because textView_unit
	 * takes 2131362156. The nearby speed ids follow a three-step pattern, container then value
	 * then text: relativeLayout_maxSpeed, max_speed, max_speed_text at 2131362161 to 2131362163,
	 * the ping trio at 2131362164 to 2131362166, the allsize trio at 2131362167 to 2131362169 and
	 * the hasdown trio at 2131362170 to 2131362172.
	 */
	public static final int ave_speed = 2131362155;
	public static final int ave_speed_text = 2131362157;
	public static final int back_btn = 2131361942;
	public static final int back_layout = 2131361941;
	public static final int back_logo = 2131361943;
	public static final int badge = 2131362709;
	public static final int banner_ad_action_button = 2131362697;
	public static final int banner_ad_icon = 2131362696;
	public static final int banner_ad_sub_title = 2131362699;
	public static final int banner_ad_title = 2131362698;
	public static final int bar_wifi_manager = 2131362203;
	public static final int barcode_image_view = 2131361881;
	/**
	 * baohecodeinvite takes 2131362128 inside the invite run from invite_title (2131362114) to
	 * imageview (2131362129). Within that run each channel pairs a container with an icon one
	 * above it, for example invite_by_wifi 2131362115 with icon_wifi 2131362116 and invite_by_sms
	 * 2131362120 with icon_sms 2131362121.
	 */
	public static final int baohecodeinvite = 2131362128;
	public static final int board_adapter_pro_layout = 2131361873;
	public static final int board_adapter_progressBar = 2131361874;
	public static final int body = 2131362184;
	public static final int btnDisconnect = 2131362265;
	public static final int btnUsbDisconnect = 2131362652;
	public static final int btnWifiDisconnect = 2131362654;
	/**
	 * btn_cancel (2131362186) is one below btn_ok (2131362187), the reverse of pairs such as
	 * ensure/cancel (2131362021/2131362022), receive_ensure/receive_cancel
	 * (2131362405/2131362406), remind_ensure/remind_cancel (2131362443/2131362444) and
	 * self_update_ensure/self_update_cancel (2131362656/2131362657), where the confirming id is
	 * the lower one. Numeric order therefore cannot tell a confirm button from a cancel button.
	 */
	public static final int btn_cancel = 2131362186;
	public static final int btn_ok = 2131362187;
	public static final int bug_resolved_list = 2131362110;
	public static final int bulutooth_title = 2131362130;
	public static final int button_layout = 2131361938;
	public static final int button_loiter = 2131362152;
	public static final int button_retest = 2131362151;
	public static final int cancel = 2131362022;
	public static final int cate_adapter_pro_layout = 2131361901;
	public static final int cate_adapter_progressBar = 2131361902;
	public static final int cate_app_icon = 2131361895;
	public static final int cate_app_icon_layout = 2131361894;
	public static final int cate_app_name = 2131361897;
	public static final int cate_app_size = 2131361900;
	public static final int cate_download_btn = 2131361896;
	public static final int cate_progress_text = 2131361903;
	public static final int cate_score = 2131361899;
	public static final int cate_version_name = 2131361898;
	public static final int category_game_listview = 2131361904;
	public static final int category_icon = 2131361891;
	public static final int category_icon_layout = 2131361890;
	public static final int category_intro = 2131361893;
	public static final int category_name = 2131361892;
	public static final int category_software_listview = 2131361905;
	public static final int center = 2131362555;
	public static final int change_wifi = 2131362029;
	public static final int checkBoxDevider = 2131361829;
	/**
	 * check_1 to check_6 are not in step with their suffixes: 2131361947, 2131361959, 2131361951,
	 * 2131361963, 2131361955, 2131361967. Each sits in a block of four with linearlayout_n,
	 * device_n and equipment_percent_n, for example linearlayout_3 2131361950 up to
	 * equipment_percent_3 2131361953, and the blocks run 1, 3, 5, 2, 4, 6 by value. So check_1
	 * plus 12 is check_2 but check_1 plus 4 is check_3; no fixed stride derives check_n from n.
	 */
	public static final int check_1 = 2131361947;
	public static final int check_2 = 2131361959;
	public static final int check_3 = 2131361951;
	public static final int check_4 = 2131361963;
	public static final int check_5 = 2131361955;
	public static final int check_6 = 2131361967;
	public static final int cm_net_config = 2131361925;
	/**
	 * The cm_notification_ ids run 2131361906 to 2131361915, with checkbox_one (2131361908) and
	 * checkbox_two (2131361911) three apart, and end with dialog line, btn_layout, ensure_btn and
	 * cancel_btn at 2131361912 to 2131361915. media_dialog_line, media_dialog_btn_layout,
	 * media_dialog_ensure_btn and media_dialog_cancel_btn repeat that order at 2131362282 to
	 * 2131362285.
	 */
	public static final int cm_notification_autocode_layout = 2131361907;
	public static final int cm_notification_checkbox_one = 2131361908;
	public static final int cm_notification_checkbox_two = 2131361911;
	public static final int cm_notification_dialog_btn_layout = 2131361913;
	public static final int cm_notification_dialog_cancel_btn = 2131361915;
	public static final int cm_notification_dialog_ensure_btn = 2131361914;
	public static final int cm_notification_dialog_line = 2131361912;
	public static final int cm_notification_dialog_promt_style = 2131361909;
	public static final int cm_notification_dialog_title = 2131361906;
	public static final int cm_notification_show_layout = 2131361910;
	/**
	 * cm_selfdialog_title (2131361916), cm_wifi_dia_pwd (2131361921), cm_selfdialog_btn
	 * (2131361923), cm_selfdialog_view (2131361924) and cm_net_config (2131361925) have p18v_
	 * namesakes at 2131362364, 2131362367, 2131362368, 2131362369 and 2131362370; the two sets are
	 * separate fields with different values, not aliases.
	 */
	public static final int cm_selfdialog_btn = 2131361923;
	public static final int cm_selfdialog_title = 2131361916;
	public static final int cm_selfdialog_view = 2131361924;
	public static final int cm_wifi_dia_pwd = 2131361921;
	public static final int common_delete = 2131362319;
	public static final int common_details = 2131362318;
	public static final int common_share = 2131362320;
	/**
	 * connect_auth_code (2131362648), qr_btn (2131362649) and connect_hint_info (2131362650) are
	 * consecutive. The stretch from scrollViewOne (2131362643) to btnWifiDisconnect (2131362654)
	 * repeats names found in the p18v_ run, but with other numbers, for example connect_hint_info
	 * 2131362650 against p18v_connect_hint_info 2131362359.
	 */
	public static final int connect_auth_code = 2131362648;
	public static final int connect_content_layout = 2131362031;
	public static final int connect_ftp_info_layout = 2131362450;
	public static final int connect_ftp_url = 2131362452;
	public static final int connect_hint_info = 2131362650;
	public static final int connect_tips = 2131362033;
	public static final int connect_type_ftp_info = 2131362451;
	public static final int connect_type_usb = 2131362645;
	public static final int connect_type_usb_info = 2131362646;
	public static final int connect_type_wifi = 2131362257;
	public static final int connect_type_wifi_info = 2131362258;
	public static final int container = 2131362692;
	public static final int content = 2131361971;
	public static final int contents_supplement_text_view = 2131361887;
	public static final int contents_text_view = 2131361886;
	/**
	 * cpu_rate, cpu_rate_progressBar and cpu_rate_info are 2131362565 to 2131362567, and ram, rom,
	 * inner_sd and sd each repeat that shape three higher than the last: 2131362568, 2131362571,
	 * 2131362574 and 2131362577. Within each trio the progress bar is the start plus one and the
	 * info field the start plus two, e.g. sd 2131362577, sd_using_progressBar 2131362578,
	 * sd_using_info 2131362579.
	 */
	public static final int cpu_rate = 2131362565;
	public static final int cpu_rate_info = 2131362567;
	public static final int cpu_rate_progressBar = 2131362566;
	public static final int cursor = 2131362205;
	  /**
	   * current_contents (2131362464) and current_percent (2131362417) are declared side by side
	   * but sit 47 apart. The first lies in the settings run between setting_auto_update_checkbox
	   * (2131362463) and setting_deskicon (2131362465), the second between progress_adapter_text
	   * (2131362416) and receive_adapter_complete (2131362418).
	   */
	  public static final int current_contents = 2131362464;
	  public static final int current_percent = 2131362417;
	  /**
	   * decode, decode_failed and decode_succeeded are 2131361792, 2131361793 and 2131361794, and
	   * launch_product_query, quit, restart_preview and return_scan_result continue the run to
	   * 2131361798. As constant variables these can serve as case labels in a switch over an int,
	   * and two names with one value in the same switch are rejected at compile time, so such a
	   * clash shows up as a build error.
	   */
	  public static final int decode = 2131361792;
	  public static final int decode_failed = 2131361793;
	  public static final int decode_succeeded = 2131361794;
	  public static final int description = 2131362707;
	  public static final int deviceInfoLogo = 2131362556;
	  public static final int deviceInfoTitle = 2131362580;
	  public static final int device_1 = 2131361948;
	  public static final int device_2 = 2131361960;
	  public static final int device_3 = 2131361952;
	  public static final int device_4 = 2131361964;
	  public static final int device_5 = 2131361956;
	  public static final int device_6 = 2131361968;
	  /**
	   * device_name (2131361944) is outside the device_name_ run, which covers device_name_layout
	   * 2131361929 through device_name_start_botton 2131361939 and has the user_experience_ ids
	   * (2131361934 to 2131361937) and button_layout (2131361938) inside it; device_name_current
	   * is separate again at 2131362492.
	   */
	  public static final int device_name = 2131361944;
	  public static final int device_name_current = 2131362492;
	  public static final int device_name_edittext = 2131361933;
	  public static final int device_name_edittext_layout = 2131361932;
	  public static final int device_name_framelayout = 2131361930;
	  public static final int device_name_layout = 2131361929;
	  public static final int device_name_start_botton = 2131361939;
	  public static final int device_name_text = 2131361931;
	  public static final int dia_Button = 2131361926;
	  public static final int dia_listview = 2131361919;
	  public static final int dia_listview_layout = 2131361918;
	  public static final int dismiss = 2131361927;
	  /**
	   * divide_line (2131362119) is unrelated to division1, division2 and division3, which are
	   * 2131362011, 2131362015 and 2131362019, four apart. Each division is followed by a layout,
	   * title and checkbox trio, for example the utf8 trio at 2131362012 to 2131362014 and the gbk
	   * trio at 2131362016 to 2131362018.
	   */
	  public static final int divide_line = 2131362119;
	  public static final int division1 = 2131362011;
	  public static final int division2 = 2131362015;
	  public static final int division3 = 2131362019;
	  public static final int dn_description = 2131361993;
	  public static final int dn_icon = 2131361990;
	  public static final int dn_icon_layout = 2131361989;
	  public static final int dn_paused_text = 2131361996;
	  public static final int dn_progress_bar = 2131361995;
	  public static final int dn_progress_text = 2131361991;
	  public static final int dn_title = 2131361992;
	  /**
	   * doc_transfer_layout (2131361976) begins the doc run, followed by the prompt layout, close
	   * and content at 2131361977 to 2131361979, the list view at 2131361980, and img_layout, img,
	   * info, filename, duration, size and checkbox at 2131361981 to 2131361987. The music and
	   * video transfer rows use a different order, filename first and layout near the end.
	   */
	  public static final int doc_img = 2131361982;
	  public static final int doc_img_layout = 2131361981;
	  public static final int doc_info = 2131361983;
	  public static final int doc_transfer_checkbox = 2131361987;
	  public static final int doc_transfer_duration = 2131361985;
	  public static final int doc_transfer_filename = 2131361984;
	  public static final int doc_transfer_layout = 2131361976;
	  public static final int doc_transfer_listview = 2131361980;
	  public static final int doc_transfer_prompt_layout = 2131361977;
	  public static final int doc_transfer_promt_close = 2131361978;
	  public static final int doc_transfer_promt_content = 2131361979;
	  public static final int doc_transfer_size = 2131361986;
	  public static final int donwload_progress_dialog_progress = 2131361998;
	  public static final int donwload_progress_dialog_progressbar = 2131361999;
	  public static final int donwload_progress_dialog_title = 2131361997;
	  public static final int dot_layout = 2131362215;
	  public static final int dot_one = 2131362216;
	  public static final int dot_two = 2131362217;
	  public static final int download_adapter_delete = 2131362009;
	  public static final int download_adapter_operation_layout = 2131362008;
	  public static final int download_address = 2131362125;
	  public static final int download_btn = 2131361869;
	  public static final int download_manage_arrow = 2131362007;
	  public static final int download_progress = 2131362712;
	  public static final int download_progressBar = 2131361840;
	  public static final int download_progress_layout = 2131361839;
	  public static final int download_progress_text = 2131361841;
	  public static final int download_speed = 2131362711;
	  public static final int download_status = 2131362710;
	  public static final int downloaded_icon = 2131362002;
	  public static final int downloaded_icon_layout = 2131362001;
	  public static final int downloaded_install = 2131362005;
	  public static final int downloaded_list_layout = 2131362000;
	  public static final int downloaded_listview = 2131361988;
	  public static final int downloaded_name = 2131362003;
	  public static final int downloaded_progress = 2131362004;
	  public static final int downloaded_start = 2131362006;
	  /**
	   * The feedback run spans 2131362052 to 2131362067. Its contact fields come in trios whose
	   * bare name is lowest: phonenubmer 2131362056 then phone_layout and phone_details, and email
	   * 2131362059 then email_layout and email_details, followed by feedback_send (2131362062) and
	   * feedback_cancel (2131362063).
	   */
	  public static final int email = 2131362059;
	  public static final int email_details = 2131362061;
	  public static final int email_layout = 2131362060;
	  public static final int empty_view = 2131362713;
	  public static final int encode_setting_title = 2131362010;
	  public static final int encoding_layout = 2131362468;
	  public static final int encoding_text = 2131362470;
	  public static final int encoding_title = 2131362469;
	  public static final int ensure = 2131362021;
	  /**
	   * The equipment_ run starts at equipment_relativeLayout (2131362023) and ends at
	   * equipment_progress_text (2131362051), with unprefixed names inside it such as
	   * wifi_net_state 2131362025 and connect_tips 2131362033. transfer_equipment_ repeats a
	   * shorter set at 2131362528 to 2131362534: relativeLayout, title, button_layout,
	   * transfer_devices_listview, normal_layout, send, cancel.
	   */
	  public static final int equipment_adapter_pro_layout = 2131362048;
	  public static final int equipment_button_cancel_layout = 2131362037;
	  public static final int equipment_button_layout = 2131362032;
	  public static final int equipment_button_normal_layout = 2131362034;
	  public static final int equipment_cancel = 2131362036;
	  public static final int equipment_checkbox = 2131362039;
	  public static final int equipment_info = 2131362043;
	  public static final int equipment_info_layout = 2131362042;
	  public static final int equipment_ip_adress = 2131362046;
	  public static final int equipment_name = 2131362045;
	  public static final int equipment_operation_layout = 2131362044;
	  public static final int equipment_percent_1 = 2131361949;
	  public static final int equipment_percent_2 = 2131361961;
	  public static final int equipment_percent_3 = 2131361953;
	  public static final int equipment_percent_4 = 2131361965;
	  public static final int equipment_percent_5 = 2131361957;
	  public static final int equipment_percent_6 = 2131361969;
	  public static final int equipment_percent_total = 2131362047;
	  public static final int equipment_picture = 2131362041;
	  public static final int equipment_picture_layout = 2131362040;
	  public static final int equipment_progress_bar = 2131362049;
	  public static final int equipment_progress_text = 2131362051;
	  public static final int equipment_relativeLayout = 2131362023;
	  public static final int equipment_send = 2131362035;
	  public static final int equipment_send_cancel = 2131362038;
	  public static final int equipment_title = 2131362024;
	  public static final int equipment_trasfer_progress_bar = 2131362050;
	  public static final int feed_back_btn = 2131362065;
	  public static final int feed_back_layout = 2131362064;
	  public static final int feed_back_logo = 2131362066;
	  public static final int feed_title_layout = 2131361940;
	  public static final int feedback = 2131362053;
	  public static final int feedback_cancel = 2131362063;
	  public static final int feedback_details = 2131362055;
	  public static final int feedback_details_layout = 2131362054;
	  public static final int feedback_send = 2131362062;
	  public static final int feedback_title_framelayout = 2131362052;
	  public static final int feedback_title_text = 2131362067;
	  public static final int folder_current_path = 2131362069;
	  public static final int folder_icon = 2131362072;
	  public static final int folder_icon_layout = 2131362071;
	  public static final int folder_name = 2131362073;
	  public static final int folderlist = 2131362070;
	  public static final int format_text_view = 2131361882;
	  public static final int ftp_open_close = 2131362453;
	  public static final int gridview_list = 2131362213;
	  /**
	   * The guide_ run spans guide_middle_layout (2131362074) to guide_description_bridge
	   * (2131362090), and RelativeLayout directly follows it at 2131362091.
	   */
	  public static final int guide_bottom_layout = 2131362082;
	  public static final int guide_description_bridge = 2131362090;
	  public static final int guide_image = 2131362089;
	  public static final int guide_layout = 2131362078;
	  public static final int guide_middle_above_txt = 2131362076;
	  public static final int guide_middle_below_txt = 2131362077;
	  public static final int guide_middle_image = 2131362075;
	  public static final int guide_middle_layout = 2131362074;
	  public static final int guide_pager = 2131362081;
	  public static final int guide_pager_layout = 2131362088;
	  /**
	   * The guide_ points are declared first, fourth, second, third, yet their values run in
	   * ordinal order: first 2131362083, second 2131362084, third 2131362085, fourth 2131362086.
	   * Adding k to guide_point_first gives the point k places later for k from 0 to 3, which does
	   * not hold for the check_n or device_n families.
	   */
	  public static final int guide_point_first = 2131362083;
	  public static final int guide_point_fourth = 2131362086;
	  public static final int guide_point_second = 2131362084;
	  public static final int guide_point_third = 2131362085;
	  public static final int guide_start_botton = 2131362087;
	  public static final int guide_top = 2131362080;
	  public static final int guide_top_layout = 2131362079;
	  public static final int hardwareLayout = 2131362095;
	  public static final int hardwareList = 2131362097;
	  public static final int hardwareType = 2131362096;
	  public static final int has_down = 2131362171;
	  public static final int has_down_text = 2131362172;
	  /**
	   * hidden_title_layout, allChecked, devider, selected_items, share, delete and device_share
	   * are 2131362098 to 2131362104. transfer_hidden_title_ repeats all seven at a fixed offset
	   * of 530 (layout 2131362628 to device_share 2131362634), and otherhidden_title_ repeats the
	   * first six at an offset of 242 (layout 2131362340 to delete 2131362345) with no
	   * device_share.
	   */
	  public static final int hidden_title_allChecked = 2131362099;
	  public static final int hidden_title_delete = 2131362103;
	  public static final int hidden_title_device_share = 2131362104;
	  public static final int hidden_title_devider = 2131362100;
	  public static final int hidden_title_layout = 2131362098;
	  public static final int hidden_title_selected_items = 2131362101;
	  public static final int hidden_title_share = 2131362102;
	  /**
	   * history_textview_one (2131362511), history_tabline_one (2131362512) and
	   * history_textview_two (2131362513) interleave text and tab line. textview_one,
	   * textview_two, tabline_two and textview_three at 2131362244 to 2131362247 do the same, so
	   * textview_three is textview_two plus two, not plus one.
	   */
	  public static final int history_main_tab_cursor = 2131362515;
	  public static final int history_main_tab_vPager = 2131362514;
	  public static final int history_tabline_one = 2131362512;
	  public static final int history_textview_one = 2131362511;
	  public static final int history_textview_two = 2131362513;
	  public static final int history_title_framelayout = 2131362509;
	  public static final int home_gallery = 2131362250;
	  public static final int home_gallery_image_left = 2131362105;
	  public static final int home_gallery_image_right = 2131362106;
	  public static final int home_listview = 2131362251;
	  public static final int icon = 2131362486;
	  public static final int icon_bluetooch = 2131362118;
	  public static final int icon_code = 2131362127;
	  public static final int icon_sms = 2131362121;
	  public static final int icon_web = 2131362123;
	  public static final int icon_wifi = 2131362116;
	  public static final int if_ap_setup_icon = 2131362137;
	  public static final int if_bluetooth_step_1 = 2131362131;
	  public static final int if_bluetooth_step_2 = 2131362133;
	  public static final int if_wifi_ap_connect_layout = 2131362138;
	  public static final int if_wifi_ap_connect_text = 2131362139;
	  public static final int if_wifi_ap_expand_button = 2131362144;
	  public static final int if_wifi_ap_explorer_address = 2131362146;
	  public static final int if_wifi_ap_explorer_layout = 2131362145;
	  public static final int if_wifi_ap_invite_description = 2131362142;
	  public static final int if_wifi_ap_name = 2131362140;
	  public static final int if_wifi_ap_qrcode = 2131362143;
	  public static final int if_wifi_ap_qrcode_layout = 2131362141;
	  public static final int if_wifi_ap_setup_layout = 2131362136;
	  public static final int if_wifi_title = 2131362135;
	  public static final int imageView1 = 2131362158;
	  public static final int imageView_pointer = 2131362176;
	  public static final int imageView_speed = 2131362154;
	  public static final int image_state = 2131362027;
	  public static final int image_state_layout = 2131362026;
	  public static final int imageview = 2131362129;
	  public static final int inner_sd = 2131362574;
	  public static final int inner_sd_using_info = 2131362576;
	  public static final int inner_sd_using_progressBar = 2131362575;
	  public static final int invite_by_bluetooch = 2131362117;
	  public static final int invite_by_qrcode_layout = 2131362126;
	  public static final int invite_by_sms = 2131362120;
	  public static final int invite_by_web_layout = 2131362122;
	  public static final int invite_by_wifi = 2131362115;
	  public static final int invite_title = 2131362114;
	  public static final int is_root = 2131362558;
	  public static final int is_unfold_image = 2131362304;
	  public static final int is_unfold_text = 2131362305;
	  public static final int galrevan_logo = 2131362212;
	  public static final int launch_product_query = 2131361795;
	  public static final int linearlayout_1 = 2131361946;
	  public static final int linearlayout_2 = 2131361958;
	  public static final int linearlayout_3 = 2131361950;
	  public static final int linearlayout_4 = 2131361962;
	  public static final int linearlayout_5 = 2131361954;
	  public static final int linearlayout_6 = 2131361966;
	  public static final int listview_null_layout = 2131362148;
	  /**
	   * loading_data_progress_layout, loading_round and loading_text (2131362188 to 2131362190)
	   * have welcome_loading_ counterparts at a fixed offset of 557 (2131362745 to 2131362747).
	   * no_data_progress_layout, no_data_image and no_data_text (2131362331 to 2131362333) have
	   * transfer_no_data_ counterparts 289 higher (2131362620 to 2131362622).
	   */
	  public static final int loading_data_progress_layout = 2131362188;
	  public static final int loading_round = 2131362189;
	  public static final int loading_text = 2131362190;
	  public static final int logoInfo = 2131362557;
	  public static final int main_about = 2131362223;
	  public static final int main_about_layout = 2131362222;
	  public static final int main_about_linearlayout = 2131362224;
	  public static final int main_about_setting_layout = 2131362218;
	  public static final int main_ap = 2131362221;
	  public static final int main_connection_bottom = 2131361824;
	  public static final int main_connection_middle = 2131362199;
	  public static final int main_frame_layout = 2131362208;
	  public static final int main_frame_slide = 2131362209;
	  public static final int main_gridview_item_bg = 2131362232;
	  public static final int main_gridview_linearlayout = 2131362231;
	  public static final int main_history_tab_title = 2131362510;
	  public static final int main_option_content = 2131362235;
	  public static final int main_option_icon = 2131362234;
	  public static final int main_option_icon_layout = 2131362233;
	  public static final int main_page_gridview = 2131362230;
	  public static final int main_pager = 2131362214;
	  public static final int main_receive_dialog_title = 2131362419;
	  public static final int main_screen_bgs = 2131362536;
	  public static final int main_screen_bgs_checkbox = 2131362537;
	  public static final int main_screen_bgs_gridview = 2131362535;
	  public static final int main_screen_logo = 2131362211;
	  public static final int main_screen_visible = 2131362210;
	  public static final int main_setting = 2131362219;
	  public static final int main_share = 2131362220;
	  public static final int main_share_dialog_cancel_btn = 2131362240;
	  public static final int main_share_dialog_share_file = 2131362239;
	  public static final int main_share_dialog_share_link = 2131362238;
	  public static final int main_share_dialog_title = 2131362237;
	  public static final int main_tab_cursor = 2131362249;
	  public static final int main_tab_image = 2131362252;
	  public static final int main_tab_text = 2131362253;
	  public static final int main_tab_title = 2131362242;
	  public static final int main_tab_vPager = 2131362248;
	  public static final int max_speed = 2131362162;
	  public static final int max_speed_text = 2131362163;
	  /**
	   * media_adapter_detail, delete, share and ignore are 2131362277 to 2131362280, but
	   * media_adapter_operation_layout is 2131361945, between device_name (2131361944) and
	   * linearlayout_1 (2131361946), far from the other media_adapter_ ids.
	   */
	  public static final int media_adapter_delete = 2131362278;
	  public static final int media_adapter_detail = 2131362277;
	  public static final int media_adapter_ignore = 2131362280;
	  public static final int media_adapter_operation_layout = 2131361945;
	  public static final int media_adapter_share = 2131362279;
	  public static final int media_bottom_layout = 2131362293;
	  public static final int media_detail_dialog_ensure = 2131362275;
	  public static final int media_detail_dialog_file_detail = 2131362274;
	  public static final int media_detail_dialog_file_detail_scroll = 2131362273;
	  public static final int media_detail_dialog_filename = 2131362272;
	  public static final int media_detail_dialog_img = 2131362271;
	  public static final int media_dialog_btn_layout = 2131362283;
	  public static final int media_dialog_cancel_btn = 2131362285;
	  public static final int media_dialog_ensure_btn = 2131362284;
	  public static final int media_dialog_line = 2131362282;
	  public static final int media_dialog_message = 2131362281;
	  public static final int media_dialog_title = 2131362270;
	  /**
	   * media_picture (2131362422) through media_operation_description (2131362429) form one run
	   * ordered picture, info, operation_layout, filename, size, speed, progressbar,
	   * operation_description, which differs from the alphabetical order of these declarations.
	   */
	  public static final int media_filename = 2131362425;
	  public static final int media_info = 2131362423;
	  public static final int media_mgr_arrow = 2131361848;
	  public static final int media_null_img = 2131362149;
	  public static final int media_operation_description = 2131362429;
	  public static final int media_operation_layout = 2131362424;
	  public static final int media_pager = 2131362294;
	  public static final int media_picture = 2131362422;
	  public static final int media_progressbar = 2131362428;
	  public static final int media_size = 2131362426;
	  public static final int media_special_title_framelayout = 2131362549;
	  public static final int media_speed = 2131362427;
	  public static final int media_tab_cursor = 2131362267;
	  public static final int media_text_one = 2131362268;
	  public static final int media_text_two = 2131362269;
	  public static final int media_title_framelayout = 2131362292;
	  public static final int media_title_layout = 2131362286;
	  public static final int media_title_text = 2131362287;
	  public static final int menu_about = 2131362229;
	  public static final int menu_net_udpate = 2131362226;
	  public static final int menu_setting_background = 2131362228;
	  public static final int menu_submit_proposal = 2131362227;
	  public static final int message = 2131361972;
	  public static final int meta_text_view = 2131361885;
	  public static final int misic_mgr_special_img = 2131362311;
	  public static final int mk_appdetail_appicon = 2131362296;
	  public static final int mk_appdetail_appname = 2131362297;
	  public static final int mk_appdetail_appsize = 2131362298;
	  public static final int mk_appdetail_appsource = 2131362299;
	  public static final int mk_appdetail_brief = 2131362302;
	  public static final int mk_appdetail_download = 2131362300;
	  public static final int mk_appdetail_gallery = 2131362306;
	  public static final int mk_appdetail_layout = 2131362295;
	  public static final int mk_appdetail_permission = 2131362309;
	  public static final int mosthot_listview = 2131361876;
	  public static final int mostnew_listview = 2131361877;
	  public static final int moveToPhoneText = 2131361847;
	  public static final int moveToSDText = 2131361846;
	  public static final int music_img = 2131362322;
	  public static final int music_img_layout = 2131362321;
	  public static final int music_info = 2131362312;
	  public static final int music_mgr_checkbox = 2131362310;
	  public static final int music_mgr_duration = 2131362315;
	  public static final int music_mgr_filename = 2131362314;
	  public static final int music_mgr_operation = 2131362317;
	  public static final int music_mgr_operation_layout = 2131362313;
	  public static final int music_mgr_size = 2131362316;
	  /**
	   * music_transfer_filename, duration, size, checkbox, layout and listview (2131362323 to
	   * 2131362328) have video_transfer_ counterparts in the same order at a fixed offset of 359
	   * (2131362682 to 2131362687).
	   */
	  public static final int music_transfer_checkbox = 2131362326;
	  public static final int music_transfer_duration = 2131362324;
	  public static final int music_transfer_filename = 2131362323;
	  public static final int music_transfer_layout = 2131362327;
	  public static final int music_transfer_listview = 2131362328;
	  public static final int music_transfer_size = 2131362325;
	  public static final int negativeButton = 2131361975;
	  /**
	   * net_speed (2131362178), net_speed_unit (2131362179) and net_speed_text (2131362180) place
	   * the unit between the value and the text, while these declarations list speed, text, unit.
	   */
	  public static final int net_speed = 2131362178;
	  public static final int net_speed_text = 2131362180;
	  public static final int net_speed_unit = 2131362179;
	  public static final int network_failure_layout = 2131362329;
	  public static final int new_function_list = 2131362113;
	  public static final int no_data_image = 2131362332;
	  public static final int no_data_progress_layout = 2131362331;
	  public static final int no_data_text = 2131362333;
	  public static final int number_view = 2131362704;
	  public static final int openText = 2131361842;
	  public static final int open_ap = 2131362030;
	  public static final int open_bluetooth_hint_map = 2131362132;
	  public static final int otherpicture_gridview_adapter = 2131362334;
	  public static final int otherpicture_iamgeView = 2131362335;
	  public static final int otherpicture_longclick_iamgeView = 2131362336;
	  public static final int otherpicture_mask = 2131362337;
	  public static final int otherpicture_mumbers = 2131362338;
	  public static final int otherpicture_foldername = 2131362339;
	  public static final int otherhidden_title_layout = 2131362340;
	  public static final int otherhidden_title_allChecked = 2131362341;
	  public static final int otherhidden_title_devider = 2131362342;
	  public static final int otherhidden_title_selected_items = 2131362343;
	  public static final int otherhidden_title_share = 2131362344;
	  public static final int otherhidden_title_delete = 2131362345;
	  /**
	   * The p18v_ ids run without gaps from here (2131362346) to p18v_dia_textThree (2131362376),
	   * declared in value order. Their unprefixed namesakes hold other numbers, for example
	   * promt_close 2131362200 against p18v_promt_close 2131362348 (offset 148) and startup_linOne
	   * 2131362487 against p18v_dia_startup_linOne 2131362373 (offset 114), so the two sets are
	   * not interchangeable.
	   */
	  public static final int p18v_main_connection_top = 2131362346;
	  public static final int p18v_main_connection_middle = 2131362347;
	  public static final int p18v_promt_close = 2131362348;
	  public static final int p18v_promt_title = 2131362349;
	  public static final int p18v_promt_content = 2131362350;
	  public static final int p18v_scrollViewOne = 2131362351;
	  public static final int p18v_usb_linear = 2131362352;
	  public static final int p18v_connect_type_usb = 2131362353;
	  public static final int p18v_connect_type_usb_info = 2131362354;
	  public static final int p18v_wifi_linear = 2131362355;
	  public static final int p18v_connect_type_wifi = 2131362356;
	  public static final int p18v_connect_type_wifi_info = 2131362357;
	  public static final int p18v_connect_auth_code = 2131362358;
	  public static final int p18v_connect_hint_info = 2131362359;
	  public static final int p18v_scrollViewTwo = 2131362360;
	  public static final int p18v_btnUsbDisconnect = 2131362361;
	  public static final int p18v_scrollViewThree = 2131362362;
	  public static final int p18v_btnWifiDisconnect = 2131362363;
	  public static final int p18v_cm_selfdialog_title = 2131362364;
	  public static final int p18v_title = 2131362365;
	  public static final int p18v_dia_listview = 2131362366;
	  public static final int p18v_cm_wifi_dia_pwd = 2131362367;
	  public static final int p18v_cm_selfdialog_btn = 2131362368;
	  public static final int p18v_cm_selfdialog_view = 2131362369;
	  public static final int p18v_cm_net_config = 2131362370;
	  public static final int p18v_dia_Button = 2131362371;
	  public static final int p18v_dia_icon = 2131362372;
	  public static final int p18v_dia_startup_linOne = 2131362373;
	  public static final int p18v_dia_textOne = 2131362374;
	  public static final int p18v_dia_textTwo = 2131362375;
	  public static final int p18v_dia_textThree = 2131362376;
	  public static final int tv_title = 2131362377;
	  public static final int tv_connect = 2131362378;
	  public static final int tv_device = 2131362379;
	  public static final int tv_info = 2131362380;
	  public static final int tv_code = 2131362381;
	  public static final int picture_gridview_adapter = 2131362382;
	  public static final int pic_img = 2131362383;
	  public static final int pic_checkBox = 2131362384;
	  public static final int pic_special_activity_layout = 2131362385;
	  public static final int pic_media_special_title_framelayout = 2131362386;
	  public static final int pic__special_gridview = 2131362387;
	  public static final int pic_folder_layout = 2131362388;
	  public static final int pic_folder_listview = 2131362389;
	  public static final int picture_gridview = 2131362390;
	  public static final int picture_activity_layout = 2131362391;
	  public static final int tbb = 2131362392;
	  public static final int picture_iamgeView = 2131362393;
	  public static final int picture_longclick_iamgeView = 2131362394;
	  /**
	   * progressbar (2131362395), progressBar (2131362094), progress (2131362742) and progresstext
	   * (2131362396) differ only in case or underscores from one another and from progress_text
	   * (2131361875); each is its own field with its own value.
	   */
	  public static final int progressbar = 2131362395;
	  public static final int progresstext = 2131362396;
	  public static final int progressbar_text_one = 2131362397;
	  public static final int progressbar_bar = 2131362398;
	  public static final int progressbar_text_two = 2131362399;
	  public static final int receive_relative_layout = 2131362400;
	  public static final int receive_title = 2131362401;
	  public static final int receive_time_count_down = 2131362402;
	  public static final int receive_button_layout = 2131362403;
	  public static final int receive_bottom_line_layout = 2131362404;
	  public static final int receive_ensure = 2131362405;
	  public static final int receive_cancel = 2131362406;
	  public static final int receive_adapter_layout = 2131362407;
	  public static final int receive_share_type_icon = 2131362408;
	  public static final int receive_adapter_divider = 2131362409;
	  public static final int receive_adapter_info = 2131362410;
	  public static final int receive_adapter_status = 2131362411;
	  /**
	   * receive_adapter_description (2131362413) is declared before receive_adapter_name
	   * (2131362412). The receive run from receive_relative_layout (2131362400) to
	   * receive_adapter_complete (2131362418) also holds the progress_adapter_ trio at 2131362414
	   * to 2131362416, and current_percent (2131362417), declared far above, fills the gap before
	   * complete.
	   */
	  public static final int receive_adapter_description = 2131362413;
	  public static final int progress_adapter_layout = 2131362414;
	  public static final int progressBar_adapter_data = 2131362415;
	  public static final int progress_adapter_text = 2131362416;
	  public static final int receive_adapter_name = 2131362412;
	  public static final int receive_adapter_complete = 2131362418;
	  public static final int serch_download_btn = 2131362475;
	  public static final int progress_framelayout = 2131361994;
	  public static final int receive_complete_btn = 2131362421;
	  public static final int receive_complete_content = 2131362420;
	  /**
	   * The remind_setting_ options use a stride of three after the title at 2131362430: each
	   * option's layout, label and checkbox are consecutive, 1d at 2131362431 to 2131362433
	   * through never at 2131362440 to 2131362442. So the checkbox of option k, counting from 0,
	   * is 2131362433 plus 3k; for never, k = 3 gives 2131362442.
	   */
	  public static final int remind_setting_title = 2131362430;
	  public static final int remind_setting_1d_layout = 2131362431;
	  public static final int remind_setting_1d = 2131362432;
	  public static final int remind_setting_1d_checkbox = 2131362433;
	  public static final int remind_setting_1w_layout = 2131362434;
	  public static final int remind_setting_1w = 2131362435;
	  public static final int remind_setting_1w_checkbox = 2131362436;
	  public static final int remind_setting_1m_layout = 2131362437;
	  public static final int remind_setting_1m = 2131362438;
	  public static final int remind_setting_1m_checkbox = 2131362439;
	  public static final int remind_setting_never_layout = 2131362440;
	  public static final int remind_setting_never = 2131362441;
	  public static final int remind_setting_never_checkbox = 2131362442;
	  public static final int remind_ensure = 2131362443;
	  public static final int remind_cancel = 2131362444;
	  public static final int remote_manage_prompt = 2131362445;
	  public static final int remote_manage_content = 2131362446;
	  public static final int remote_manage_pic = 2131362447;
	  public static final int remote_manage_pictrue = 2131362448;
	  public static final int remote_wifi_status = 2131362449;
	  /**
	   * The settings entries are not one run: setting_ftp_close is 2131362454 and its checkbox
	   * 2131362456, with setting_wifi_notification_title between them, while
	   * setting_wifi_notification itself is 2131362109 and its text and checkbox are 2131362493
	   * and 2131362494. setting_usb_notification is 2131362495, but its title, text and checkbox
	   * are 2131362458 to 2131362460.
	   */
	  public static final int setting_ftp_close = 2131362454;
	  public static final int setting_wifi_notification_title = 2131362455;
	  public static final int setting_ftp_close_checkbox = 2131362456;
	  public static final int setting_ftp_folder = 2131362457;
	  public static final int setting_usb_notification_title = 2131362458;
	  public static final int setting_usb_notification = 2131362495;
	  public static final int setting_usb_notification_text = 2131362459;
	  public static final int setting_usb_notification_checkbox = 2131362460;
	  public static final int setting_ftp_folders = 2131362461;
	  public static final int setting_auto_update = 2131362112;
	  public static final int setting_auto_update_text = 2131362462;
	  public static final int setting_auto_update_checkbox = 2131362463;
	  public static final int setting_encoding_gbk_layout = 2131362016;
	  public static final int setting_deskicon = 2131362465;
	  public static final int setting_wifi_notification = 2131362109;
	  public static final int setting_wifi_notification_text = 2131362493;
	  public static final int setting_wifi_notification_checkbox = 2131362494;
	  public static final int setting_self_update = 2131362498;
	  public static final int setting_self_update_text = 2131362499;
	  public static final int setting_self_update_remind = 2131362500;
	  public static final int setting_self_update_checkbox = 2131362501;
	  public static final int setting_apk_storage_location = 2131362502;
	  public static final int setting_clear_cache = 2131362503;
	  public static final int setting_download_imgs = 2131362504;
	  public static final int setting_download_imgs_checkbox = 2131362505;
	  public static final int setting_download_num = 2131362506;
	  public static final int max_num_id = 2131362507;
	  public static final int setting_max_num_listview = 2131362508;
	  public static final int max_num_text = 2131362266;
	  public static final int setting_apk_storage_location_text = 2131362467;
	  public static final int setting_apk_storage_location_title = 2131362466;
	  public static final int refresh_arrow = 2131362471;
	  public static final int screenshot = 2131362472;
	  public static final int search_app_icon_layout = 2131362473;
	  public static final int serch_app_icon = 2131362474;
	  public static final int serch_app_name = 2131362476;
	  public static final int serch_version_name = 2131362477;
	  public static final int self_update_linear = 2131362497;
	  public static final int serch_update_time = 2131362478;
	  public static final int serch_app_size = 2131362479;
	  public static final int search_adapter_pro_layout = 2131362480;
	  public static final int search_adapter_progressBar = 2131362481;
	  public static final int search_progress_text = 2131362482;
	  public static final int serch_history_app_name = 2131362483;
	  public static final int serch_history_foot_textview = 2131362484;
	  public static final int serch_suggest_app_name = 2131362485;
	  public static final int startup_linOne = 2131362487;
	  public static final int textOne = 2131362488;
	  public static final int textTwo = 2131362489;
	  public static final int textThree = 2131362490;
	  public static final int setting_device_name = 2131362491;
	  public static final int setting_auto_update_remind = 2131362496;
	  public static final int usb_linear = 2131362644;
	  public static final int scrollView1 = 2131362153;
	  public static final int scrollViewOne = 2131362643;
	  public static final int scrollViewTwo = 2131362651;
	  public static final int scrollViewThree = 2131362653;
	  /**
	   * The task_ run spans task_list_layout (2131362581) to task_listview (2131362592) but is
	   * split across two places in this list. By value it reads list_layout, icon_layout, icon,
	   * name, progress, taskdownloadprogressBar (2131362586), icon_cancel, close, manage_arrow,
	   * delete_operation_layout, delete, listview.
	   */
	  public static final int task_close = 2131362588;
	  public static final int taskdownloadprogressBar = 2131362586;
	  public static final int task_delete_operation_layout = 2131362590;
	  public static final int task_manage_arrow = 2131362589;
	  public static final int search_btn = 2131362594;
	  /**
	   * The transfer_app_ ids run 2131362596 to 2131362603 as layout, gridview, gridview_adapter,
	   * image_layout, image and checkbox, then transfer_app_name and transfer_app_size, which are
	   * declared much later at 2131362602 and 2131362603.
	   */
	  public static final int transfer_app_layout = 2131362596;
	  public static final int transfer_app_gridview = 2131362597;
	  public static final int transfer_app_gridview_adapter = 2131362598;
	  public static final int transfer_app_image_layout = 2131362599;
	  public static final int transfer_app_image = 2131362600;
	  public static final int transfer_app_checkbox = 2131362601;
	  public static final int transfer_tab_cursor = 2131362604;
	  public static final int transfer_no_data_progress_layout = 2131362620;
	  public static final int transfer_top_framelayout = 2131362636;
	  public static final int pager = 2131362204;
	  public static final int pcConnection = 2131362206;
	  public static final int permission_arrow = 2131362308;
	  public static final int permission_layout = 2131362307;
	  public static final int phone_details = 2131362058;
	  public static final int phone_layout = 2131362057;
	  public static final int phone_to_adcard = 2131361851;
	  public static final int phonenubmer = 2131362056;
	  public static final int pic_check_layout = 2131362626;
	  public static final int pic_folder_list_layout = 2131362623;
	  public static final int pic_gridview = 2131362108;
	  public static final int pic_gridview_layout = 2131362107;
	  public static final int picfolder_img = 2131362625;
	  public static final int picfolder_img_layout = 2131362624;
	  public static final int ping_text = 2131362166;
	  public static final int ping_time = 2131362165;
	  public static final int popwindow_text = 2131362276;
	  public static final int positiveButton = 2131361974;
	  public static final int preview_view = 2131361878;
	  public static final int progress = 2131362742;
	  public static final int progressBar = 2131362094;
	  public static final int progress_text = 2131361875;
	  public static final int prohardInfo = 2131362093;
	  public static final int prohard_image = 2131362092;
	  /**
	   * promt_close, promt_title and promt_content take 2131362200 to 2131362202 in the same order
	   * as the p18v_promt_ trio at 2131362348 to 2131362350, whereas doc_transfer_promt_close and
	   * doc_transfer_promt_content have no title between them, at 2131361978 and 2131361979.
	   */
	  public static final int promt_close = 2131362200;
	  public static final int promt_content = 2131362202;
	  public static final int promt_title = 2131362201;
	  public static final int qr_btn = 2131362649;
	  public static final int qrcode_icon = 2131361922;
	  public static final int quit = 2131361796;
	  public static final int ram = 2131362568;
	  public static final int ram_using_info = 2131362570;
	  public static final int ram_using_progressBar = 2131362569;
	  public static final int relativeLayout = 2131362562;
	  public static final int relativeLayout_allsize = 2131362167;
	  public static final int relativeLayout_hasdown = 2131362170;
	  public static final int relativeLayout_maxSpeed = 2131362161;
	  public static final int relativeLayout_ping = 2131362164;
	  public static final int remmend_title_linear = 2131362243;
	  public static final int restart_preview = 2131361797;
	  public static final int result_button_view = 2131361888;
	  public static final int result_view = 2131361880;
	  public static final int return_scan_result = 2131361798;
	  public static final int right_page = 2131362225;
	  public static final int rom = 2131362571;
	  public static final int rom_using_info = 2131362573;
	  public static final int rom_using_progressBar = 2131362572;
	  public static final int score = 2131361871;
	  public static final int scroll_gallery = 2131362739;
	  public static final int sd = 2131362577;
	  public static final int sd_using_info = 2131362579;
	  public static final int sd_using_progressBar = 2131362578;
	  public static final int sdcard_to_phone = 2131361853;
	  public static final int search_button = 2131362255;
	  public static final int search_edittext = 2131362254;
	  public static final int search_history_listview = 2131362196;
	  public static final int search_listview = 2131362195;
	  public static final int search_main_layout = 2131362191;
	  public static final int search_suggest_listview = 2131362198;
	  public static final int search_suggest_relativelayout = 2131362197;
	  public static final int search_title = 2131362192;
	  /**
	   * The self_update_ names are scattered: btn_layout 2131362020, title 2131362068, detail
	   * 2131362554, and the ensure and cancel pair at 2131362656 and 2131362657, next to
	   * update_positive at 2131362655.
	   */
	  public static final int self_update_btn_layout = 2131362020;
	  public static final int self_update_cancel = 2131362657;
	  public static final int self_update_detail = 2131362554;
	  public static final int self_update_ensure = 2131362656;
	  public static final int self_update_title = 2131362068;
	  public static final int send_address_by_sms = 2131362147;
	  public static final int send_button = 2131362134;
	  public static final int serch_result_layout = 2131362193;
	  public static final int serch_result_show = 2131362194;
	  public static final int setting_encoding_utf8_layout = 2131362012;
	  public static final int setting_gbk_checkbox = 2131362018;
	  public static final int setting_gbk_title = 2131362017;
	  public static final int setting_utf8_checkbox = 2131362014;
	  public static final int setting_utf8_title = 2131362013;
	  public static final int share_calm_history = 2131362527;
	  public static final int share_checkbox_devider = 2131362517;
	  public static final int share_clm_history = 2131362525;
	  public static final int share_cm_history = 2131362524;
	  public static final int share_details_layout = 2131362523;
	  public static final int share_device_refresh = 2131362291;
	  public static final int share_device_transfer_history = 2131362290;
	  public static final int share_history_arrow = 2131362522;
	  public static final int share_history_checkbox = 2131362516;
	  public static final int share_history_device = 2131362521;
	  public static final int share_history_state = 2131362519;
	  public static final int share_history_time = 2131362520;
	  public static final int share_sms_history = 2131362526;
	  public static final int simple_dialog_line = 2131362183;
	  public static final int skin_layout = 2131361928;
	  public static final int sofSize = 2131362547;
	  public static final int software_image = 2131361831;
	  public static final int software_image_layout = 2131361830;
	  public static final int special_activity_layout = 2131362548;
	  public static final int speed_info_layout = 2131362150;
	  public static final int speed_testing_layout = 2131362173;
	  public static final int start_linear = 2131362262;
	  public static final int startup_view = 2131361973;
	  public static final int status_view = 2131361889;
	  public static final int sub_title = 2131362706;
	  public static final int summry = 2131362185;
	  public static final int systemInfo = 2131362564;
	  public static final int systemList = 2131362559;
	  public static final int system_detect_linearLayout = 2131362560;
	  public static final int system_image = 2131362563;
	  public static final int tab_content_layout = 2131362241;
	  public static final int tabline_one = 2131361852;
	  public static final int tabline_two = 2131362246;
	  public static final int tabs = 2131362743;
	  public static final int tag = 2131362708;
	  /**
	   * The tag_key_ entries sit between return_scan_result (2131361798) and
	   * about_title_framelayout (2131361804): ads_item_position 2131361799, ads_item_downloading
	   * 2131361800, ad_type 2131361801, ad_id 2131361802, ad_package 2131361803. Here they are
	   * declared alphabetically as ad_id, ad_package, ad_type, then the two ads_item_ ids.
	   */
	  public static final int tag_key_ad_id = 2131361802;
	  public static final int tag_key_ad_package = 2131361803;
	  public static final int tag_key_ad_type = 2131361801;
	  public static final int tag_key_ads_item_downloading = 2131361800;
	  public static final int tag_key_ads_item_position = 2131361799;
	  public static final int task_delete = 2131362591;
	  public static final int task_icon = 2131362583;
	  public static final int task_icon_cancel = 2131362587;
	  public static final int task_icon_layout = 2131362582;
	  public static final int task_list_layout = 2131362581;
	  public static final int task_listview = 2131362592;
	  public static final int task_name = 2131362584;
	  public static final int task_progress = 2131362585;
	  public static final int tempText = 2131362546;
	  public static final int textView2 = 2131362177;
	  public static final int textView3 = 2131362181;
	  public static final int textView_hint = 2131362160;
	  public static final int textView_unit = 2131362156;
	  public static final int textView_warn = 2131362159;
	  public static final int text_qrcode_layout = 2131361920;
	  public static final int text_web = 2131362124;
	  public static final int textview_one = 2131362244;
	  public static final int textview_three = 2131362247;
	  public static final int textview_two = 2131362245;
	  public static final int time_and_device_layout = 2131362518;
	  public static final int time_text_view = 2131361884;
	  /**
	   * title (2131361917), title_text (2131361970), title_view (2131362703) and title_layout
	   * (2131362182) are four separate fields despite the shared stem; title sits between
	   * cm_selfdialog_title (2131361916) and dia_listview_layout (2131361918).
	   */
	  public static final int title = 2131361917;
	  public static final int title_layout = 2131362182;
	  public static final int title_text = 2131361970;
	  public static final int title_view = 2131362703;
	  public static final int transfer_all_checkbox = 2131362619;
	  public static final int transfer_app_name = 2131362602;
	  public static final int transfer_app_size = 2131362603;
	  public static final int transfer_back = 2131362638;
	  public static final int transfer_back_btn = 2131362639;
	  public static final int transfer_back_logo = 2131362640;
	  public static final int transfer_back_title = 2131362637;
	  public static final int transfer_bottom_framelayout = 2131362642;
	  public static final int transfer_button_layout = 2131362618;
	  public static final int transfer_devices_listview = 2131362531;
	  public static final int transfer_equipment_button_layout = 2131362530;
	  public static final int transfer_equipment_button_normal_layout = 2131362532;
	  public static final int transfer_equipment_cancel = 2131362534;
	  public static final int transfer_equipment_relativeLayout = 2131362528;
	  public static final int transfer_equipment_send = 2131362533;
	  public static final int transfer_equipment_title = 2131362529;
	  public static final int transfer_hidden_title_allChecked = 2131362629;
	  public static final int transfer_hidden_title_delete = 2131362633;
	  public static final int transfer_hidden_title_device_share = 2131362634;
	  public static final int transfer_hidden_title_devider = 2131362630;
	  public static final int transfer_hidden_title_layout = 2131362628;
	  public static final int transfer_hidden_title_selected_items = 2131362631;
	  public static final int transfer_hidden_title_share = 2131362632;
	  /**
	   * transfer_mian_title_layout (2131362610), transfer_mian_back_title (2131362611), the back
	   * container, button and logo (2131362612 to 2131362614) and transfer_mian_title_text
	   * (2131362615) form one run. The transfer_title_ and transfer_back_ ids at 2131362635 to
	   * 2131362641 follow a similar shape, with transfer_top_framelayout (2131362636) inserted
	   * after the layout.
	   */
	  public static final int transfer_mian_back = 2131362612;
	  public static final int transfer_mian_back_btn = 2131362613;
	  public static final int transfer_mian_back_logo = 2131362614;
	  public static final int transfer_mian_back_title = 2131362611;
	  public static final int transfer_mian_title_layout = 2131362610;
	  public static final int transfer_mian_title_text = 2131362615;
	  public static final int transfer_no_data_image = 2131362621;
	  public static final int transfer_no_data_text = 2131362622;
	  public static final int transfer_pager = 2131362617;
	  public static final int transfer_pic_folder_checkbox = 2131362627;
	  /**
	   * transfer_text_one to transfer_text_five are 2131362605 to 2131362609 in ordinal order, so
	   * transfer_text_one plus k gives entry k+1 for k from 0 to 4, unlike check_n. Declared
	   * alphabetically, five comes first at 2131362609.
	   */
	  public static final int transfer_text_five = 2131362609;
	  public static final int transfer_text_four = 2131362608;
	  public static final int transfer_text_one = 2131362605;
	  public static final int transfer_text_three = 2131362607;
	  public static final int transfer_text_two = 2131362606;
	  public static final int transfer_title_framelayout = 2131362616;
	  public static final int transfer_title_layout = 2131362635;
	  public static final int transfer_title_text = 2131362641;
	  public static final int tvCode = 2131362261;
	  public static final int tvConnectedUsr = 2131362264;
	  public static final int tvLocalAddress = 2131362260;
	  public static final int type_text_view = 2131361883;
	  public static final int ui_di_include = 2131362561;
	  public static final int unfold_layout = 2131362303;
	  public static final int updateCancleText = 2131361844;
	  public static final int updateRecoverText = 2131361845;
	  public static final int updateText = 2131361843;
	  public static final int update_positive = 2131362655;
	  public static final int user_experience_checkbox = 2131361935;
	  public static final int user_experience_layout = 2131361934;
	  public static final int user_experience_plan = 2131361936;
	  public static final int user_experience_plan_tips = 2131361937;
	  public static final int version_name = 2131361870;
	  /**
	   * The video_detail_ ids run 2131362658 to 2131362668 in the order picture, filename,
	   * duration, size, type, special, artist, time, location, description, ensure_btn, so the
	   * ensure button is ten values after the picture.
	   */
	  public static final int video_detail_artist = 2131362664;
	  public static final int video_detail_description = 2131362667;
	  public static final int video_detail_duration = 2131362660;
	  public static final int video_detail_ensure_btn = 2131362668;
	  public static final int video_detail_filename = 2131362659;
	  public static final int video_detail_location = 2131362666;
	  public static final int video_detail_picture = 2131362658;
	  public static final int video_detail_size = 2131362661;
	  public static final int video_detail_special = 2131362663;
	  public static final int video_detail_time = 2131362665;
	  public static final int video_detail_type = 2131362662;
	  public static final int video_img = 2131362681;
	  public static final int video_img_layout = 2131362680;
	  public static final int video_info = 2131362671;
	  /**
	   * The video_mgr_ row from checkbox (2131362669) to operation (2131362676) matches the
	   * music_mgr_ row at 2131362310 to 2131362317 at a fixed offset of 359, with
	   * video_mgr_picture where misic_mgr_special_img stands; the same offset links
	   * music_img_layout and music_img to video_img_layout and video_img.
	   */
	  public static final int video_mgr_checkbox = 2131362669;
	  public static final int video_mgr_duration = 2131362674;
	  public static final int video_mgr_filename = 2131362673;
	  public static final int video_mgr_operation = 2131362676;
	  public static final int video_mgr_operation_layout = 2131362672;
	  public static final int video_mgr_picture = 2131362670;
	  public static final int video_mgr_size = 2131362675;
	  public static final int video_relativeLayout = 2131362677;
	  public static final int video_title_framelayout = 2131362678;
	  public static final int video_transfer_checkbox = 2131362685;
	  public static final int video_transfer_duration = 2131362683;
	  public static final int video_transfer_filename = 2131362682;
	  public static final int video_transfer_layout = 2131362686;
	  public static final int video_transfer_listview = 2131362687;
	  public static final int video_transfer_size = 2131362684;
	  public static final int viewfinder_view = 2131361879;
	  public static final int wandoujia_linearlayout = 2131362688;
	  public static final int wandoujia_loading_container = 2131362689;
	  public static final int wandoujia_loading_text = 2131362690;
	  /**
	   * The wdj_ ids spread from 2131362691 to 2131362732 and interleave with unprefixed names
	   * such as container 2131362692 and title_view through badge at 2131362703 to 2131362709.
	   * wdj_ad_widget_icon to wdj_ad_widget_download take 2131362726 to 2131362732, with the
	   * divider (2131362730) between description and cancel.
	   */
	  public static final int wdj_ad_banner_root = 2131362700;
	  public static final int wdj_ad_interstitial_big_picture = 2131362701;
	  public static final int wdj_ad_widget_cancel = 2131362731;
	  public static final int wdj_ad_widget_container = 2131362695;
	  public static final int wdj_ad_widget_description = 2131362729;
	  public static final int wdj_ad_widget_divider = 2131362730;
	  public static final int wdj_ad_widget_download = 2131362732;
	  public static final int wdj_ad_widget_icon = 2131362726;
	  public static final int wdj_ad_widget_interstitial = 2131362694;
	  public static final int wdj_ad_widget_sub_title = 2131362728;
	  public static final int wdj_ad_widget_title = 2131362727;
	  public static final int wdj_ads_title_bar = 2131362691;
	  public static final int wdj_ads_widget_view = 2131362715;
	  public static final int wdj_app_widget_container = 2131362693;
	  public static final int wdj_app_widget_content_view = 2131362716;
	  public static final int wdj_apps_list = 2131362714;
	  public static final int wdj_big_interstitial_close_button = 2131362702;
	  public static final int wdj_big_interstitial_layout = 2131362725;
	  public static final int webConnection = 2131362207;
	  public static final int web_connect_linear = 2131362263;
	  public static final int welcome_framelayout = 2131362744;
	  public static final int welcome_loading_progress_layout = 2131362745;
	  public static final int welcome_loading_round = 2131362746;
	  /**
	   * welcome_loading_text holds 2131362747, the top of the span used here, which is 16,120,900
	   * below Integer.MAX_VALUE (2147483647). Every value is therefore a positive int, and the
	   * small offsets used in these notes stay well inside int range.
	   */
	  public static final int welcome_loading_text = 2131362747;
	  public static final int wifi_connect_linear = 2131362259;
	  public static final int wifi_img = 2131362647;
	  public static final int wifi_linear = 2131362256;
	  /**
	   * wifi_net_state (2131362025), wifi_status (2131362028) and wifi_img (2131362647) share a
	   * prefix but not a run. The first two lie inside the equipment_ block, with
	   * image_state_layout and image_state between them, and wifi_img sits between
	   * connect_type_usb_info (2131362646) and connect_auth_code (2131362648).
	   */
	  public static final int wifi_net_state = 2131362025;
	  public static final int wifi_status = 2131362028;

}
