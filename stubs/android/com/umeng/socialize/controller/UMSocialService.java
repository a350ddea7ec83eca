package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng social share SDK's UMSocialService (not served by any registry). It keeps the
 * content set on it and sends nothing anywhere: a post completes at once, shows the result toast
 * the SDK shows ("分享成功") and tells its listener so (onStart, then onComplete with status 200).
 */
public class UMSocialService {

    /** Status a post listener gets for a share that went through. */
    public static final int STATUS_OK = 200;

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private String targetUrl;
    private UMImage shareMedia;

    UMSocialService(String descriptor) {
        this.entity = new SocializeEntity(descriptor);
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setTargetUrl(String url) {
        this.targetUrl = url;
    }

    public void setShareMedia(UMImage media) {
        this.shareMedia = media;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** The real SDK shows its platform board here; the stand-in has no board to show. */
    public void openShare(Activity activity, boolean fromSsoLogin) {
    }

    /**
     * Every platform succeeds here, without login or network; the SDK can instead report a failure
     * status.
     */
    public void postShare(Context context, SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onComplete(platform, STATUS_OK, entity);
        }
    }
}
