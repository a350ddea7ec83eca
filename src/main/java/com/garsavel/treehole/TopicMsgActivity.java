/*
 * Shows one topic's messages above a bottom input area, which holds the topic post fragment or,
 * once a message is chosen, the comment fragment. The current topic comes from the injected
 * MessageProvider, and its shortened content becomes the title. Fragment callbacks drive the list:
 * sending clears it, a sent post reloads it, and a posted comment refreshes it. control_layout is
 * a tap-to-dismiss overlay, shown while input is focused or a post is selected. getPost hands out
 * the selected post, which is null until one is chosen.
 */
package com.garsavel.treehole;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.a.a.c;
import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.TopicProvider;
import com.garsavel.treehole.likeicon.LikeIcons;
import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.fragment.AbstractPostFragment;
import com.garsavel.treehole.fragment.CommentPostFragment;
import com.garsavel.treehole.fragment.PostListFragment;
import com.garsavel.treehole.fragment.TopicMsgsFragment;
import com.garsavel.treehole.fragment.TopicPostFragment;

public class TopicMsgActivity extends FragmentActivity implements View.OnClickListener,
        CommentPostFragment.CommentPostListener, AbstractPostFragment.PostFragmentListener,
        PostListFragment.PostSelectedListener {
    private static final String TAG = TopicMsgActivity.class.getName();

    TopicMsgsFragment topicMsgsFragment;
    /**
     * Holds either the fragment restored under the AbstractPostFragment class-name tag or a new
     * TopicPostFragment; onNeedLogin swaps it back into bottom_layout.
     */
    AbstractPostFragment bottomFragment;

    /**
     * Created once per activity instance and swapped into bottom_layout each time a post is
     * selected.
     */
    CommentPostFragment commentFragment;

    RelativeLayout backBtn;
    TextView titleName;

    RelativeLayout controlLayout;
    ImageView planeAnimation;
    Topic topic;

    MessageProvider topicService;
    DiManager injector;

    /**
     * Written only by onPostSelected and read through getPost.
     */
    Post currentPost = null;

    ImageView topicMsgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_msgs);
        initViews();
    }

    @Override
    public void onDismiss() {

    }

    public void initViews() {
        injector = DiManager.get();
        topicService = injector.get(MessageProvider.class);
        // topic must be non-null, since its content is used for the title below.
        topic = topicService.getCurrentTopic();
        topicMsgsFragment = (TopicMsgsFragment) this.getSupportFragmentManager().findFragmentById(
                R.id.topic_messages);

        // Make sure bottomfragment only initialized once
        bottomFragment = (AbstractPostFragment) this.getSupportFragmentManager().findFragmentByTag(
                AbstractPostFragment.class.getName());

        // After recreation the fragment manager restores the tagged fragment itself, so a new one
        // is added only when the lookup finds none; otherwise a second fragment would be stacked
        // in bottom_layout.
        if (bottomFragment == null) {
            bottomFragment = new TopicPostFragment();
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.bottom_layout, bottomFragment,
                            AbstractPostFragment.class.getName()).commit();
        }

        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(TopicProvider.shortenTitle(topic.getContent()));

        controlLayout = (RelativeLayout) findViewById(R.id.control_layout);
        controlLayout.setOnClickListener(this);

        commentFragment = new CommentPostFragment();

        planeAnimation = (ImageView) findViewById(R.id.plane_animation);

        topicMsgBack = (ImageView) findViewById(R.id.topic_msg_back);


    }

    @Override
    protected void onResume() {
        try {
            // topicType 0 decodes a bitmap and 1 sets a plain colour; any other value leaves the
            // background untouched. A decode or resource failure is printed rather than stopping
            // the resume.
            if (LikeIcons.topicType==0){
                topicMsgBack.setImageBitmap(BitmapUtils.decodeResource(R.drawable.treehole_me_background));
            }
            if(LikeIcons.topicType==1){
                topicMsgBack.setBackgroundColor(getResources().getColor(R.color.yikyak_bg_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.umeng.analytics.MobclickAgent.onResume(this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // Treats a tap on the overlay as finishing input: the list reloads by the same path as
            // a sent post, then the keyboard and the overlay go away.
            case R.id.control_layout:
                this.onPostSent();
                bottomFragment.hideKeyboard();
                controlLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onInputFocused() {
        controlLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostSent() {
        topicMsgsFragment.reloadList();
    }

    @Override
    public void onPostSending() {
        topicMsgsFragment.clearMessages();
    }

    @Override
    public void onKeyboardHidden() {
        // Moves the plane image up by seven times its own height over 1000 ms. It also fades from
        // opaque to clear during the second half (starting at 500 ms and lasting 500 ms). Passing
        // true makes both parts share one interpolator.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -7);
        translateAnimation.setDuration(1000);
        set.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(500);
        set.addAnimation(alphaAnimation);
        planeAnimation.startAnimation(set);
    }

    @Override
    public void onCommentPosted(Comment comment) {
        topicMsgsFragment.refreshList();
    }

    @Override
    public Post getPost() {
        return currentPost;
    }

    @Override
    public void onNeedLogin() {
        // Puts the post fragment back in bottom_layout. A commit made after the activity state is
        // saved throws, so failures are caught instead of crashing.
        try {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.bottom_layout, bottomFragment);
            transaction.commit();
        } catch (Exception e) {
            c.e(TAG, "DESTORYED ACTIVITIY", e);
        }

    }

    @Override
    public void onPostSelected(Post post) {
        // Stored before the swap, so getPost already returns this post by the time the comment
        // fragment is attached, because the commit runs later.
        currentPost = post;
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.bottom_layout, commentFragment);
        transaction.commit();
        // Shows the overlay so a tap on it returns to a reloaded list.
        controlLayout.setVisibility(View.VISIBLE);
    }
}
