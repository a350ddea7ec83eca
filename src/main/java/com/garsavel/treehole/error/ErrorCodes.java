/*
 * Constants for result codes and their user-facing messages: 0 for success, negative values for
 * client-side failures, plus 2 for a name that already exists and the HTTP status 401.
 * ErrorHandler switches on several of these codes to choose between a toast, a dialog or silence.
 */
package com.garsavel.treehole.error;

public class ErrorCodes {
	public static final int CODE_SUCCESS = 0;
	
	public static final String MSG_SCORE_NOT_ENOUGH="score not enough";
	public static final int CODE_NAME_EXISTS = 2;
	public static final String MSG_NAME_EXISTS="super name exist";
	
	/**
	 * The client-side codes run from -2 down to -9, which keeps them apart from 0 and from the
	 * positive codes that ErrorHandler also reads.
	 */
	public static final int CODE_RESULT_NULL=-2;
	public static final String MSG_RESULT_NULL="The result is null";
	public static final int CODE_NETWORK_ERROR=-3;
	public static final String MSG_NETWORK_ERROR="网络故障,童鞋你的天线是不是歪了>_<";
	public static final int CODE_NOT_REGISTERED=-4;
	public static final String MSG_NOT_INITIALIZED="账户没有初始化，请重新注册";
	public static final int CODE_NO_LOCATION=-5;
	public static final String MSG_NO_LOCATION="没有获得定位数据，请打开GPS";
	public static final int CODE_SILENT_FAILURE=-6;//一些不需要向用户报告的错误，静默报告
	
	public static final int CODE_NEEDS_AUTH = -7;
	public static final String MSG_NO_AUTH_INFO = "没有认证信息，请重新认证";
	
	public static final int CODE_CLIENT_ID_FAILED = -8;
	public static final String MSG_CLIENT_ID_FAILED = "更新clientId失败";
	
	public static final int CODE_PUSH_STATUS_FAILED = -9;
	public static final String MSG_PUSH_STATUS_FAILED = "获取推送状态失败";
	//HTTP code
	public static final int CODE_UNAUTHORIZED= 401;
	/**
	 * ErrorHandler answers the 401 code with a tip dialog and does not show this text itself.
	 */
	public static final String MSG_UNAUTHORIZED= "没有授权, 请重新注册";
}
