/*
 * Holds, as string constants, the addresses the app requests or shares. Most endpoints append a
 * path to BASE_URL. BASE_URL is chosen once, when the interface is first initialised. In debug
 * mode it is plain http to the host named by the treehole.debugHost system property, followed by
 * /treehole. Otherwise it is the fixed https host. The share, about and web addresses are literals
 * and stay the same in debug mode.
 */
package com.garsavel.treehole.request;

import com.garsavel.treehole.TreeholeApplication;

/**
 * Every field of an interface is implicitly public, static and final, so the explicit modifiers
 * change nothing. Callers read the values as ApiUrls.NAME.
 */
public interface ApiUrls {


    /**
     * 关于页面地址
     */
    public static final String ABOUT_URL = "http://service-host.example/m/share/about";


    /**
     * 当前分享帖子地址
     */
    public static final String POST_SHARE_URL = "http://service-host.example/wx/#post/";


    /**
     * Uses the same /wx/ page as POST_SHARE_URL, but its fragment route is #/live/ instead of
     * #post/. The trailing slash lets an identifier be concatenated directly.
     */
    public static final String LIVE_SHARE_URL = "http://service-host.example/wx/#/live/";


    /**
     * Ends with the voteId query key, so whatever is concatenated after it becomes that
     * parameter's value. For example, appending 42 gives a query of voteId=42.
     */
    public static final String VOTE_SHARE_URL = "http://service-host.example/m/share/vote?voteId=";


    /**
     * 官方网站地址
     */
    public static final String WEB_BASE_URL = "https://service-host.example/m";


    /**
     * 官网注册地址
     */
    public static final String WEB_REGISTER_URL = ApiUrls.WEB_BASE_URL + "/user/register";


    /**
     * API 地址
     */
    public static final String BASE_URL = TreeholeApplication.isDebugMode() ?
            "http://" + System.getProperty("treehole.debugHost") + "/treehole" : "https://service-host.example/m";


    /**
     * 注册地址
     */
    public static final String REGISTER_URL = ApiUrls.BASE_URL + "/user/register";


    /**
     * 获取用户配置信息地址
     */
    public static final String GET_CONFIG_URL = ApiUrls.BASE_URL + "/user/getConfig";;


    /**
     * 修改用户配置信息地址
     */
    public static final String SET_CONFIG_URL = ApiUrls.BASE_URL + "/user/setConfig";


    /**
     * 获取用户信息地址
     */
    public static final String GET_USER_INFO_URL = ApiUrls.BASE_URL + "/user/getUserInfo";


    /**
     * BASE_URL comes from a method call, so it and every value built on it are not compile-time
     * constants. They are computed at class initialisation and not inlined into callers. Changing
     * debug mode after ApiUrls has loaded does not move any of them.
     */
    public static final String MAY_CHANGE_URL = ApiUrls.BASE_URL + "/user/mayChange";


    /**
     * 获取新推荐账号名字地址
     */
    public static final String GET_NEW_NAME_URL = ApiUrls.BASE_URL + "/user/getNewName";


    /**
     * 获取新昵称地址
     */
    public static final String GET_NEW_NICK_NAME_URL = ApiUrls.BASE_URL + "/user/getNewNickName";


    /**
     * 扣除积分地址
     */
    public static final String MINUS_SCORE_URL = ApiUrls.BASE_URL + "/user/minusScore";


    /**
     * 确定更改昵称地址
     */
    public static final String DO_CHANGE_URL = ApiUrls.BASE_URL + "/user/doChange";;


    /**
     * Like the other /user endpoints, this resolves against BASE_URL, so in debug mode it targets
     * the debug host.
     */
    public static final String MATURE_NAME_URL = ApiUrls.BASE_URL + "/user/matureName";


    /**
     * 获取话题列表地址
     */
    public static final String TOPIC_ADMIN_URL = ApiUrls.BASE_URL + "/topic/admin";


    /**
     * 帖子列表的请求地址
     */
    public static final String POST_ADMIN_URL = ApiUrls.BASE_URL + "/post/admin";


    /**
     * 指定帖子的评论列表
     */
    public static final String COMMENTS_IN_POST_URL = ApiUrls.BASE_URL + "/post/commentsInPost";


    /**
     * 评论地址
     */
    public static final String COMMENT_URL = ApiUrls.BASE_URL + "/post/comment";


    /**
     * 点赞地址
     */
    public static final String DO_POST_LIKES_URL = ApiUrls.BASE_URL + "/post/doLikes";


    /**
     * 评论点赞地址
     */
    public static final String DO_COMMENT_LIKES_URL = ApiUrls.BASE_URL + "/comment/doLikes";


    /**
     * 申请实时帖子的地址
     */
    public static final String REAL_TIME_POST_URL = ApiUrls.BASE_URL + "/post/realTime";


    /**
     * 获取精华帖子的地址
     */
    public static final String MARROW_POST_URL = ApiUrls.BASE_URL + "/post/marrow";


    /**
     * 热门帖子列表的请求地址
     */
    public static final String HOT_POST_URL = ApiUrls.BASE_URL + "/post/hotPost";;


    /**
     * 申请全部话题列表的地址
     */
    public static final String ALL_TOPICS_URL =ApiUrls.BASE_URL + "/topic/all";


    /**
     * 获取指定话题下的帖子列表地址
     */
    public static final String POSTS_IN_TOPIC_URL = ApiUrls.BASE_URL + "/topic/postsInTopic";


    /**
     * 创建话题的地址
     */
    public static final String CREATE_TOPIC_URL = ApiUrls.BASE_URL + "/topic/create";


    /**
     * 获取话题详细信息的地址
     */
    public static final String TOPIC_INFO_URL = ApiUrls.BASE_URL + "/topic/getInfo";


    /**
     * 拖拽帖子的地址
     */
    public static final String DRAG_POST_URL = ApiUrls.BASE_URL + "/post/dragPost";


    /**
     * 个人帖子列表地址
     */
    public static final String USER_POST_URL = ApiUrls.BASE_URL + "/post/userPost";


    /**
     * 获取单个帖子的地址
     */
    public static final String FIND_POST_URL = ApiUrls.BASE_URL + "/post/findOne";


    /**
     * 保存帖子的网络请求地址
     */
    public static final String SAVE_POST_URL = ApiUrls.BASE_URL + "/post/save";


    /**
     * 发起投票请求的地址
     */
    public static final String DO_VOTE_URL = ApiUrls.BASE_URL + "/post/doVote";


    /**
     * 投票的帖子, 对应的帖子内容与投票结果地址
     */
    public static final String VOTE_DETAIL_URL = ApiUrls.BASE_URL + "/post/voteDetail";


    /**
     * 获取当前用户未读通知地址
     */
    public static final String MY_NOTICE_URL = ApiUrls.BASE_URL + "/notice/myNotice";


    /**
     * 忽略通知的地址
     */
    public static final String IGNORE_NOTICE_URL = ApiUrls.BASE_URL + "/notice/ignore";


    /**
     * 获取当前用户的通知列表地址
     */
    public static final String MY_NOTICE_LIST_URL = ApiUrls.BASE_URL + "/notice/myNoticeList";


    /**
     * 获取当前用户的历史通知数据地址
     */
    public static final String HISTORY_NOTICE_URL = ApiUrls.BASE_URL + "/notice/historyNotice";


    /**
     * 同步地址
     */
    public static final String SYNC_URL = ApiUrls.BASE_URL + "/system/synch";


    /**
     * 验证地址
     */
    public static final String VERIFY_URL = ApiUrls.BASE_URL + "/user/verify";


    /**
     * 举报的地址
     */
    public static final String REPORT_POST_URL = ApiUrls.BASE_URL + "/post/report";


    /**
     * 刷新 Token 地址
     */
    public static final String REFRESH_TOKEN_URL = ApiUrls.BASE_URL + "/user/accessToken/refresh";


    /**
     * 我的树洞页面的请求地址
     */ public static final String MY_TREEHOLE_URL = ApiUrls.BASE_URL + "/user/myTreeHole";


    /**
     * Sits under the /post prefix next to COMMENTS_IN_POST_URL and differs only in its last path
     * segment.
     */
    public static final String COMMENTS_IN_VOTE_URL = ApiUrls.BASE_URL + "/post/commentsInVote";;


    /**
     * The only constant here under the /update prefix.
     */
    public static final String CHECK_UPDATE_URL = ApiUrls.BASE_URL + "/update/check";


    /**
     * 更新 CID 地址
     */
    public static final String UPDATE_CID_URL = ApiUrls.BASE_URL + "/user/updateCid";


    /**
     * Resolves to exactly the same string as FIND_POST_URL, so requests sent to either go to the
     * same address.
     */
    public static final String FIND_POST_ALT_URL = ApiUrls.BASE_URL + "/post/findOne";


    /**
     * The only constant under the /stat prefix. Like the rest, it follows BASE_URL into debug
     * mode.
     */
    public static final String STAT_DATA_URL = ApiUrls.BASE_URL + "/stat/data";


}
