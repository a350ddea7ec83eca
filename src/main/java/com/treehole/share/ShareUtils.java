package com.treehole.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.g.di.DiManager;
import com.garsavel.treehole.account.SyncProvider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Glue to the Umeng share SDK: hands out the app's share service, sets what it shares (text, link,
 * image) and posts to the WeChat circle.
 */
public class ShareUtils {

    /**
     * Every share service here is fetched under this one descriptor.
     */
    private static final String DESCRIPTOR = "com.umeng.share";

    /** The app's share service, set up to share the app: its share text and link from the last sync. */
    public static UMSocialService createShareService(Activity activity) {
        SyncProvider syncProvider = DiManager.get().get(SyncProvider.class);
        return createShareService(activity, syncProvider.getShareUrl(), syncProvider.getShareText());
    }

    /** The share service set up to share text with a link. */
    public static UMSocialService createShareService(Activity activity, String url, String text) {
        UMSocialService service = UMServiceFactory.getUMSocialService(DESCRIPTOR);
        shareText(service, activity, url, text);
        return service;
    }

    /**
     * Like {@link #createShareService(Activity, String, String)}; title is the shared post's own
     * text, which the share content does not carry.
     */
    public static UMSocialService createShareService(Activity activity, String url, String text, String title) {
        return createShareService(activity, url, text);
    }

    /** Makes the bitmap the shared image. */
    public static void shareBitmap(UMSocialService service, Bitmap bitmap, Context context) {
        service.setShareMedia(new UMImage(context, bitmap));
    }

    /** Shares text with a link and no image. */
    public static void shareText(UMSocialService service, Context context, String url, String text) {
        service.setShareContent(text);
        service.setTargetUrl(url);
        // Clearing the media drops an image left on the service by an earlier share, so a text
        // share goes out without one.
        service.setShareMedia(null);
    }

    /** Posts the bitmap to the WeChat circle; imageName names the card (the SDK takes the bitmap itself). */
    public static void shareBitmapToCircle(UMSocialService service, Activity activity, Bitmap bitmap, String imageName) {
        // Only the media is replaced; the text and link stay as the service last had them.
        shareBitmap(service, bitmap, activity);
        // With no listener, the caller is not told how the post went.
        service.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    /**
     * Posts text with a link to the WeChat circle. The image is imageUrl, or the iconRes drawable
     * when imageUrl is blank. The listener hears how the post went.
     */
    public static void shareToCircle(UMSocialService service, Context context, String text, String url,
            String imageUrl, int iconRes, SocializeListeners.SnsPostListener listener) {
        service.setShareContent(text);
        service.setTargetUrl(url);
        // A whitespace-only URL counts as blank too and falls back to the icon resource.
        if (imageUrl == null || imageUrl.trim().length() == 0) {
            service.setShareMedia(new UMImage(context, iconRes));
        } else {
            service.setShareMedia(new UMImage(context, imageUrl));
        }
        service.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
    }

    /** As above; onDone runs once the post has completed. */
    public static void shareToCircle(UMSocialService service, Context context, String text, String url,
            String imageUrl, int iconRes, final Runnable onDone) {
        shareToCircle(service, context, text, url, imageUrl, iconRes, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
                // This runs on every completion whatever the status, so onDone cannot tell success
                // from failure.
                onDone.run();
            }
        });
    }
}
