package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social share SDK's SHARE_MEDIA (not served by any registry): the share
 * platforms the app posts to.
 */
public enum SHARE_MEDIA {
    /**
     * Only three of the SDK's many platforms.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    QZONE
}
