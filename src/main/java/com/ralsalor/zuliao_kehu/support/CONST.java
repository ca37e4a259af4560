/*
 * Holds app-wide constants: the server base path, client details, the share-sheet content, and
 * integer codes passed between activities as request and result codes. The LOADINT_STATE_* values
 * are what the loading activities pass to setResult, so callers compare result codes against them.
 */
package com.ralsalor.zuliao_kehu.support;

public class CONST {
	public static final String baseUrl="http://app.example/";// 基础路径
	public static final String phone = "4000000000";// 客服电话
	public static final String version = "1.2";// 客户端版本
	/**
	 * Joining two constants makes ShareTitle a compile-time constant as well, so classes that read
	 * it keep an inlined copy and must be recompiled whenever baseUrl changes.
	 */
	public static final String ShareTitle = "欢迎使用按一按"+CONST.baseUrl;// 分享标题
	public static final String ShareImg = "http://app.example/apk/logo.png";// 分享图片
	public static final String ShareUrl = CONST.baseUrl;// 分享url
	
	public static final int LOADING_JUMP_FLAG = 5;
	public static final int LOGIN = 2;
	public static final int REGIEST = 3;
	public static final int RESULT_LOAD_IMAGE = 4;
	public static final int LOGIN_SPECIAL_FLAG = -1000000;
	public static final int LOADING_PARENT_FLAG = 11;
	public static final int LOADING_GET_FLAG = 15;
	public static final int LOADING_SPECIL_FLAG =14;// 特殊返回，这里返回真正的data给调用者处理

	public static final int LOADING_JUMP_FLAG_FINISH = 13;
	/**
	 * Result codes 6 to 10 stay clear of the platform's RESULT_CANCELED (0) and RESULT_OK (-1), so
	 * callers can tell them apart from the platform's own codes.
	 */
	public static final int LOADINT_STATE_NET_ERROR = 6;// 网络错误
	public static final int LOADINT_STATE_SUCCESS = 7;// 加载成功
	public static final int LOADINT_STATE_FAIL = 8;// 加载失败但是给出原因
	public static final int LOADINT_STATE_DATA_ERROR = 9;// 数据错误
	public static final int LOADINT_STATE_NO_SESSION = 10;// SESSION不存在

	public static final int SELFMSG = 100;// 自定义code
	public static final int SELFMSG1 = 101;// 自定义code
	public static final int SELFMSG2 = 102;// 自定义code
	public static final int SELFMSG3 = 103;// 自定义code
	public static final int SELFMSG4 = 104;// 自定义code
	public static final int SELFMSG5 = 201;// 自定义code

}
