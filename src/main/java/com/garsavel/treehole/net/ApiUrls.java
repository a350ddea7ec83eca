/*
 * Collects the server endpoint addresses as string constants. Most endpoints are BASE_URL plus a
 * path, so they follow its debug-or-release choice, which is made once when the class is
 * initialized. The HTTPS base and the web pages for registration, about and sharing are fixed
 * absolute addresses that never switch to the debug host. FIND_ONE_URL and FIND_POST_URL resolve
 * to the same address.
 */
package com.garsavel.treehole.net;

import com.garsavel.treehole.TreeholeApplication;

/**
 * 连接后台的地址
 */
public class ApiUrls {

    // 服务器地址，调试模式下使用系统属性 treehole.debugHost 给出的地址
     public static final String BASE_URL = TreeholeApplication.isDebugMode() ? "http://" + System.getProperty("treehole.debugHost") + "/treehole" : "https://forum.example/m";
     /**
      * Same as the release value of BASE_URL, but never replaced by the debug host.
      */
     public static final String HTTPS_BASE_URL = "https://forum.example/m";
     /**
      * Web page address for registration, separate from the REGISTER_URL API endpoint below, which
      * depends on BASE_URL.
      */
     public static final String REGISTER_WEB_URL = "https://forum.example/m/user/register";
    // 官网上的“关于”界面的地址
    public static final String ABOUT_URL = "http://forum.example/m/share/about";
    /**
     * Prefix ending in a slash, so a post identifier is appended directly after it.
     */
    public static final String POST_SHARE_WEB_URL = "http://forum.example/wx/#post/";
    /**
     * Ends with the voteId query parameter name and its equals sign, so the vote's identifier is
     * appended as the value.
     */
    public static final String VOTE_SHARE_WEB_URL = "http://forum.example/m/share/vote?voteId=";

    // 注册
    public static final String REGISTER_URL = BASE_URL + "/user/register";

    // 获取和修改用户配置
    public static final String GET_CONFIG_URL = BASE_URL + "/user/getConfig";
    /**
     * Writes the configuration that GET_CONFIG_URL reads; both sit under the user path.
     */
    public static final String SET_CONFIG_URL = BASE_URL + "/user/setConfig";

    // 获取某个用户的详细信息
    public static final String USER_INFO_URL = BASE_URL + "/user/getUserInfo";
    // 检测该用户是否可以更换新名字
    public static final String MAY_CHANGE_URL = BASE_URL + "/user/mayChange";
    // 获取新名字
    public static final String NEW_NAME_URL = BASE_URL + "/user/getNewName";
    // 获取新昵称
    public static final String NEW_NICK_NAME_URL = BASE_URL + "/user/getNewNickName";
    // 消耗积分
    public static final String MINUS_SCORE_URL = BASE_URL + "/user/minusScore";
    // 更换新名字
    public static final String DO_CHANGE_URL = BASE_URL + "/user/doChange";
    // 成熟用户返回名字
    public static final String MATURE_NAME_URL = BASE_URL + "/user/matureName";
    /**
     * Topic and post administration endpoints; like the others, they switch to the debug host when
     * debug mode is on.
     */
    public static final String TOPIC_ADMIN_URL = BASE_URL + "/topic/admin";
    public static final String POST_ADMIN_URL = BASE_URL + "/post/admin";
    // 获取帖子的所有评论
    public static final String COMMENTS_IN_POST_URL = BASE_URL + "/post/commentsInPost";
    // 向帖子评论
    public static final String COMMENT_URL = BASE_URL + "/post/comment";
    // 帖子点赞
    public static final String POST_DO_LIKES_URL = BASE_URL + "/post/doLikes";
    // 评论点赞
    public static final String COMMENT_DO_LIKES_URL = BASE_URL + "/comment/doLikes";
    // 获取树下帖子
    public static final String REAL_TIME_URL = BASE_URL + "/post/realTime";
    /**
     * Marrow endpoint under the post path, beside realTime and hotPost.
     */
    public static final String MARROW_URL = BASE_URL + "/post/marrow";
    // 获取所有的热门
    public static final String HOT_POST_URL = BASE_URL + "/post/hotPost";
    // 获取所有的话题
    public static final String ALL_TOPICS_URL = BASE_URL + "/topic/all";
    // 获取某个话题下的所有帖子
    public static final String POSTS_IN_TOPIC_URL = BASE_URL + "/topic/postsInTopic";
    // 向别人的树种投树
    public static final String DRAG_POST_URL = BASE_URL + "/post/dragPost";
    // 获取用户所有的树种
    public static final String USER_POST_URL = BASE_URL + "/post/userPost";
    // 获取我的树种的详细情况
    public static final String FIND_ONE_URL = BASE_URL + "/post/findOne";
    // 保存帖子
    public static final String SAVE_POST_URL = BASE_URL + "/post/save";
    // 投票
    public static final String DO_VOTE_URL = BASE_URL + "/post/doVote";
    // 投票详情
    public static final String VOTE_DETAIL_URL = BASE_URL + "/post/voteDetail";
    // 实时消息接口
    public static final String MY_NOTICE_URL = BASE_URL + "/notice/myNotice";
    /**
     * Ignore endpoint under the notice path, paired with MY_NOTICE_URL above.
     */
    public static final String IGNORE_NOTICE_URL = BASE_URL + "/notice/ignore";
    // 获取实时消息列表接口
    public static final String MY_NOTICE_LIST_URL = BASE_URL + "/notice/myNoticeList";
    // 获取历史消息
    public static final String HISTORY_NOTICE_URL = BASE_URL + "/notice/historyNotice";
    // 同步
    public static final String SYNC_URL = BASE_URL + "/system/synch";
    // 认证
    public static final String VERIFY_URL = BASE_URL + "/user/verify";
    // 举报
    public static final String REPORT_POST_URL = BASE_URL + "/post/report";
    // 更新token
    public static final String REFRESH_TOKEN_URL = BASE_URL + "/user/accessToken/refresh";


    // 获取用户的树洞信息列表
    public static final String MY_TREEHOLE_URL = BASE_URL + "/user/myTreeHole";

    // 获取投票的评论
    public static final String COMMENTS_IN_VOTE_URL = BASE_URL + "/post/commentsInVote";

    // 检查更新
    public static final String CHECK_UPDATE_URL = BASE_URL + "/update/check";

    // 提交给服务器clientId
    public static final String UPDATE_CID_URL = BASE_URL + "/user/updateCid";

    // 获取某个帖子的信息
    public static final String FIND_POST_URL = BASE_URL + "/post/findOne";
    // 实时视图的实况列表
    public static final String LIVE_DETAIL_URL = BASE_URL + "/post/liveDetail";
    // 标记实时视图的帖子
    public static final String MARK_LIVE_POST_URL = BASE_URL + "/post/markLivePost";
    /**
     * Only-live endpoint under the post path, next to LIVE_DETAIL_URL and MARK_LIVE_POST_URL.
     */
    public static final String ONLY_LIVE_URL = BASE_URL + "/post/onlyLive";

}
