/*
 * Holds string keys and fixed values shared by the market screens; AppDetailActivity imports them
 * statically and uses the DATA_TYPE_* keys both as intent extra names and as fields of the detail
 * JSON.
 */
package com.galrevan.ui.market.view;

/**
 * Category appears two ways, CATEGORY_TYPE_* as words and CATEGORY_SOFT/CATEGORY_GAME as "0"/"1",
 * so a comparison must use the set matching the field read. In the GALREVAN_UPDATE_* group,
 * DOWNLOAD is "1" and INSTALL is "0", and the version keys share values with DATA_TYPE_VERSIONCODE
 * and DATA_TYPE_VERSIONNAME.
 */
public class Constant {
	/**
	 * 应用程序分类数据
	 */
	// 应用类型(分类名称)
	public static final String DATA_TYPE_CATEGORY_NAME = "name";
	// 应用类型 (分类type)
	public static final String DATA_TYPE_CATEGORY_TYPE = "type";
	// 应用类型(分类id)
	public static final String DATA_TYPE_CATEGORY_ID = "id";
	// 应用分类类型(软件)
	public static final String CATEGORY_TYPE_SOFT = "soft";
	// 应用分类类型(游戏)
	public static final String CATEGORY_TYPE_GAME = "game";
	// 应用分类(软件)
	public static final String CATEGORY_SOFT = "0";
	// 应用分类(游戏)
	public static final String CATEGORY_GAME = "1";

	/**
	 * 数据类型
	 */
	// 应用数据类型(data)
	public static final String DATA_TYPE_APPINFO = "appinfo";
	// 应用数据类型(data)
	public static final String DATA_TYPE_PN = "pn";
	// 应用数据类型(data)
	public static final String DATA_TYPE_RN = "rn";
	// 应用数据类型(data)
	public static final String DATA_TYPE_APPS = "apps";
	// 软件或游戏的docid(data)
	public static final String DATA_TYPE_DOCID = "docid";
	// 软件名字(data)
	public static final String DATA_TYPE_SNAME = "sname";
	// 软件分类名字(data)
	public static final String DATA_TYPE_CATENAME = "catename";
	// 软件分数(data)
	public static final String DATA_TYPE_SCORE = "score";
	// 软件介绍(data)
	public static final String DATA_TYPE_BRIEF = "brief";
	// 软件大小(data)
	public static final String DATA_TYPE_SIZE = "size";
	// 渠道名称(data)
	public static final String DATA_TYPE_DISP_SOURCENAME = "sourcename";
	// 软件图标(data)
	public static final String DATA_TYPE_ICON = "icon";
	// 软件下载地址(data)
	public static final String DATA_TYPE_DOWNLOAD_URL = "download_url";
	// 软件屏幕截图
	public static final String DATA_TYPE_SCREENSHOT1 = "screenshot1";
	/**
	 * AppDetailActivity requests the screenshot1 and screenshot2 URLs as gallery slots 0 and 1; no
	 * third screenshot key is defined.
	 */
	public static final String DATA_TYPE_SCREENSHOT2 = "screenshot2";
	// 软件权限分类名称
	public static final String DATA_TYPE_PERMISSION_CN = "permission_cn";
	// 软件包名
	public static final String DATA_TYPE_PACKAGE = "package";
	// 软件版本号
	public static final String DATA_TYPE_VERSIONCODE = "versioncode";
	// 软件版本名字
	public static final String DATA_TYPE_VERSIONNAME = "versionname";
	// 软件更新时间
	public static final String DATA_TYPE_UPDATETIME = "updatetime";
	// 软件卖家签名
	public static final String DATA_TYPE_SIGNMD5 = "signmd5";
	// 用户签名
	public static final String DATA_TYPE_USERSIGNMD5 = "usersignmd5";
	public static final String DATA_TYPE_APP = "app";
	// 搜索返回条数
	public static final String DATA_TYPE_RET_NUM = "ret_num";
	// 搜索显示条数
	public static final String DATA_TYPE_DISP_NUM = "disp_num";
	// joinme更新模块
	public static final String GALREVAN_UPDATE = "update";
	// jonme更新统计码
	public static final String GALREVAN_UPDATE_STATUSCODE = "statuscode";
	// 下载
	public static final String GALREVAN_UPDATE_DOWNLOAD = "1";
	// 安装
	public static final String GALREVAN_UPDATE_INSTALL = "0";
	// 软件版本号
	public static final String GALREVAN_UPDATE_VERSIONCODE = "versioncode";
	// 软件版本名称
	public static final String GALREVAN_UPDATE_VERSIONNAME = "versionname";
	// 下载地址
	public static final String GALREVAN_UPDATE_URL = "url";
	// 更新详情
	public static final String GALREVAN_UPDATE_DETAILS = "versiondetails";
}
