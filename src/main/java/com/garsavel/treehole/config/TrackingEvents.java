/*
 * Holds the string names of tracked pages and events as constants in an interface, so any class
 * can use them as TrackingEvents.X. Most values repeat their constant name in upper case, but some
 * event values are lower case, so the value is what matters, not the name.
 */
package com.garsavel.treehole.config;

public interface TrackingEvents {

	/**
	 * Page names; their values equal the constant names.
	 */
	public static final String FIND_PAGE = "FIND_PAGE";

	/**
	 * The general notice page and its interactive and system variants are separate values, so each
	 * one is counted apart.
	 */
	public static final String NOTICE_PAGE = "NOTICE_PAGE";
	public static final String INTERACTIVE_NOTICE_PAGE = "INTERACTIVE_NOTICE_PAGE";
	public static final String SYSTEM_NOTICE_PAGE = "SYSTEM_NOTICE_PAGE";

	/**
	 * Name-change pages are split into a super-name one and a normal-name one.
	 */
	public static final String CHANGE_SUPER_NAME_PAGE = "CHANGE_SUPER_NAME_PAGE";
	public static final String CHANGE_NORMAL_NAME_PAGE = "CHANGE_NORMAL_NAME_PAGE";

	// ---------------------------------------- Interface Event ------------------------------------------//
	public static final String SEND_PAGE_EVENT = "SEND_PAGE_EVENT";
	/**
	 * These sit beside SEND_PAGE_EVENT and are distinct strings from the page names above.
	 */
	public static final String INTER_PAGE_EVENT = "INTER_PAGE_EVENT";
	public static final String SYSTEM_PAGE_EVENT = "SYSTEM_PAGE_EVENT";
	
	//快速回复点击
	public static final String QUICK_COMMENT = "QUICK_COMMENT";
	//点赞
	public static final String LIKE = "LIKE";
	//取消点赞
	public static final String UNDOLIKE = "UNDOLIKE";
	//进入帖子详情
	public static final String ENTER_DETIAL = "ENTER_DETIAL";
	//专题列表点击
	public static final String TOPIC_CLICK = "TOPIC_CLICK";
	//分享到qq
	public static final String SHARE_QQ = "SHARE_QQ";
	//分享到微信
	public static final String SHARE_WEIXIN = "SHARE_WEIXIN";
	//分享到微信朋友圈
	public static final String SHARE_WINXIN_CIRCLE = "SHARE_WINXIN_CIRCLE";
	/**
	 * 专题帖统计用户点击量
	 */
	public static final String TOPIC = "TOPIC";
	/**
	 * 进入投票页点击
	 */
	public static final String VOTE_BTN_CLICK = "VOTE_BTN_CLICK";
	// ---------------------------------------- Interface Event ------------------------------------------//
	public static final String CHANGE_MAJA = "CHANGE_MAJA";
	/**
	 * CHANGE_MAJA_CONFIRM is paired with CHANGE_MAJA, so the first step and its confirmation can
	 * be told apart.
	 */
	public static final String CHANGE_MAJA_CONFIRM = "CHANGE_MAJA_CONFIRM";
	public static final String TOGGLE_NORMAL = "TOGGLE_NORMAL";
	public static final String TOGGLE_SUPER_NAME = "TOGGLE_SUPER_NAME";

	/**
	 * This value is a bare word, shared by every caller that reports.
	 */
	public static final String REPORT = "REPORT";
	
	/**
	 * DETAIL_TOPIC and COMMENT_POST both differ from TOPIC and TOPIC_CLICK, even though they look
	 * alike.
	 */
	public static final String DETAIL_TOPIC = "DETAIL_TOPIC";
	public static final String COMMENT_POST = "COMMENT_POST";
	
	/**
	 * 	事件埋点
	 * 
	 */
	public static final String CLICK_TREEHOLE_POST_EVENT = "click_treehole_post_event";
	/**
	 * Unlike most constants here, these values are lower case, so callers must not assume a value
	 * matches its constant name.
	 */
	public static final String IGNORE_ALL_NOTICE = "ignore_all_notice";
	public static final String CLICK_COMMENT_ENVENT = "click_comment_envent";
	public static final String SHARE_TREEHOLE_EVENT = "share_treehole_event";
	
	
	/**
	 * 发现页页面，热点页面，专题页面
	 */
	public static final String TREEHOLE_NEW_PAGE = "TREEHOLE_NEW_PAGE";
	/**
	 * Popular and topic pages sit beside TREEHOLE_NEW_PAGE, while NEW_PAGE and HOT_PAGE below are
	 * different strings.
	 */
	public static final String TREEHOLE_POPULAR_PAGE = "TREEHOLE_POPULAR_PAGE";
	public static final String TREEHOLE_TOPIC_PAGE = "TREEHOLE_TOPIC_PAGE";
	
	/**
	 * This value is lower case, like the event block above.
	 */
	public static final String ENTER_NOTICE_PAGE_EVENT = "enter_notice_page_event";
	
	public static final String TREEHOLE_CHANGE_NAME = "TREEHOLE_CHANGE_NAME";
	/**
	 * This success value ends in SUCCESS, while CHANGE_SUPER_NAME_SUCCEED ends in SUCCEED, so they
	 * must not be swapped.
	 */
	public static final String TREEHOLE_CHANGE_NAME_SUCCESS = "TREEHOLE_CHANGE_NAME_SUCCESS";
	
	public static final String WHISPER_SEND_SUCCEED_EVENT = "WHISPER_SEND_SUCCEED_EVENT";
	
	public static final String TREEHOLE_CREATE_SHORTCUT = "TREEHOLE_CREATE_SHORTCUT";
	public static final String SHARE_WXCIRCLE_MSG = "SHARE_WXCIRCLE_MSG";

	// ---------------------------------------- 统计积分 ------------------------------------------//
	
	public static final String SCORE_CLICK = "SCORE_CLICK";
	/**
	 * Score events come as a click and a share value.
	 */
	public static final String SCORE_SHARE = "SCORE_SHARE";
	
	// ---------------------------------------- 个人信息 ------------------------------------------//
	 
	public static final String MY_CLICK = "MY_CLICK";
	/**
	 * Profile-area clicks; MY_SHARE is a separate string from POST_SHARE and SCORE_SHARE.
	 */
	public static final String SENT_CLICK = "SENT_CLICK";
	public static final String VERIFICATION_CLICK = "VERIFICATION_CLICK";
	public static final String MY_SHARE = "MY_SHARE";
	public static final String ABOUT_CLICK = "ABOUT_CLICK";
	public static final String CHANGE_ALIAS = "CHANGE_ALIAS";
	public static final String CHECK_UPDATE = "CHECK_UPDATE";
		
	 //---------------------------------------- 帖子相关统计 ------------------------------------------//
	
	public static final String POST_SHARE = "POST_SHARE";
	/**
	 * ADMIN_POST_SHARE stands apart from POST_SHARE, so admin and ordinary post shares are counted
	 * separately.
	 */
	public static final String ADMIN_POST_SHARE = "ADMIN_POST_SHARE";
	
	// ---------------------------------------- 声望牌统计 ------------------------------------------//

	public static final String NEW_PAGE = "NEW_PAGE";
	public static final String HOT_PAGE = "HOT_PAGE";
	/**
	 * CHANGE_SUPER_NAME differs from CHANGE_SUPER_NAME_PAGE above; one is an event and the other a
	 * page name.
	 */
	public static final String CHANGE_SUPER_NAME = "CHANGE_SUPER_NAME";
	public static final String CHANGE_SUPER_NAME_SUCCEED = "CHANGE_SUPER_NAME_SUCCEED";

	// ---------------------------------------- 班级职业相关统计 ------------------------------------------//
	public static final String RELOCATION = "RELOCATION";
	/**
	 * RELOCATION and CHANGE_SCHOOL are separate events in the class and job group.
	 */
	public static final String CHANGE_SCHOOL = "CHANGE_SCHOOL";

}
