/*
 * Shows and dismisses onboarding overlays: a like guide placed on one list row, a new-skill
 * overlay and a send-message guide, and it also stores two more guide flags in its own
 * preferences. The like guide view, its arrows, its content image and the container it sits in are
 * static, so every instance shares one overlay. resetLikeGuide picks the row the overlay will use,
 * and showLikeGuide attaches it when that row is bound. Whether each guide is still needed comes
 * from AppSettings, and the click listeners in this package update those settings when the user
 * dismisses a guide.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garsavel.treehole.R;
import com.garsavel.treehole.TreeholeApplication;
import com.garsavel.treehole.config.AppSettings;

import java.util.Random;

public class GuideManager {
    private static final String unlikeGuideTag = "UNLIKE_GUIDE";
    private static final String likeGuideTag = "LIKE_GUIDE";
    public static final String TAG = TreeholeApplication.class.getSimpleName();
    private static final String postGuideKey = "POST_GUIDE";
    private static final String nameGuideKey = "NAME_GUIDE";
    /**
     * Row index that gets the like guide; it is -1 until resetLikeGuide runs, so before then
     * showLikeGuide attaches nothing unless it is passed -1.
     */
    private static int likeGuidePosition = -1;
    private static View guideView;
    /**
     * Container that currently holds guideView, or null; removeLikeGuide acts only when it is set.
     */
    private static ViewGroup guideContainer;
    @com.g.di.Inject
    Context context;
    @com.g.di.Inject
    AppSettings guideState;
    static ImageView upArrowImage;
    static ImageView downArrowImage;
    // 点赞引导的内容图片，其标签记录当前引导阶段
    static ImageView guideContentImage;
    private static View pendingView;

    // 接收发送消息引导视图的回调
    public interface GuideViewConsumer {
        void accept(View view);
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(GuideManager.TAG, 0);
    }

    /**
     * Picks a row from 4 to 6 (nextInt(3) gives 0 to 2, then 4 is added), detaches the current
     * overlay and forgets its container, so a later showLikeGuide call for that row attaches it
     * again.
     */
    public void resetLikeGuide() {
        if (guideState.isLikeGuideNeeded()) {
            likeGuidePosition = new Random().nextInt(3) + 4;
            removeLikeGuide();
            guideContainer = null;
        }
    }

    public void showLikeGuide(int position, View listView) {
        if (guideState.isLikeGuideNeeded()) {
            if (guideView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                guideView = inflater.inflate(R.layout.treehole_like_guide, (ViewGroup) listView, false);
                guideContentImage = (ImageView) guideView.findViewById(R.id.guide_context);
                guideContentImage.setTag(likeGuideTag);
                guideView.invalidate();
                upArrowImage = (ImageView) guideView.findViewById(R.id.iv_like_guide_up);
                downArrowImage = (ImageView) guideView.findViewById(R.id.iv_like_guide_down);
            }
            // The view is removed from its old container first, because Android refuses to add a
            // view that still has a parent.
            if (position == likeGuidePosition) {
                removeLikeGuide();
                guideContainer = (ViewGroup) listView;
                guideContainer.addView(guideView);
                guideView.setOnClickListener(new LikeGuideClickListener(this));
            } else {
                // 同一容器显示其他位置时移除引导
                if (listView == guideContainer) {
                    removeLikeGuide();
                }
            }
        }
    }

    public void showNewSkillGuide(ViewGroup container) {
        if (guideState.isGetNewSkillViewNeeded() && container != null) {
            container.addView(createNewSkillView());
        }
    }

    private View createNewSkillView() {
        View newSkillView = View.inflate(context, R.layout.get_new_skill, null);
        ((Button) newSkillView.findViewById(R.id.bn_get_new_skill)).setOnClickListener(new NewSkillButtonListener(this, newSkillView));
        newSkillView.setOnTouchListener(new NewSkillTouchListener(this));
        // Alpha 216 on the 0 to 255 scale leaves the overlay partly see-through, while
        // NewSkillTouchListener consumes touches so views beneath do not react.
        newSkillView.getBackground().setAlpha(216);
        return newSkillView;
    }

    final void removeLikeGuide() {
        if (guideContainer != null) {
            guideContainer.removeView(guideView);
        }
    }

    public void showSendMessageGuide(GuideViewConsumer consumer) {
        if (guideState.isSendMessageGuideNeeded()) {
            // Showing this guide also turns off the new-skill overlay flag, the same value
            // NewSkillButtonListener writes.
            guideState.setGetNewSkillViewShown(false);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View guideView = inflater.inflate(R.layout.send_message_guide, null, false);
            guideView.setOnClickListener(new GuideDismissListener(this, guideView));
            consumer.accept(guideView);
        }
    }

    /**
     * The post and name flags both default to true when never stored, and live in preferences
     * named after TAG.
     */
    public boolean isPostGuideEnabled() {
        return getPrefs().getBoolean(postGuideKey, true);
    }

    public void setPostGuideEnabled(boolean enabled) {
        getPrefs().edit().putBoolean(postGuideKey, enabled).commit();
    }

    public boolean isNameGuideEnabled() {
        return getPrefs().getBoolean(nameGuideKey, true);
    }

    public void setNameGuideEnabled(boolean enabled) {
        getPrefs().edit().putBoolean(nameGuideKey, enabled).commit();
    }
}
