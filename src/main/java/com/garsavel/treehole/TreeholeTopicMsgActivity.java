/*
 * Shows the messages of the topic currently held in the MessageRepository, using a list fragment
 * and a posting fragment declared in the layout. The activity serves as the posting fragment's
 * MessagePostListener, so that fragment can call back to show the control bar, reset or reload the
 * message list, and play the plane animation. Tapping the control bar resets the list, activates
 * the posting fragment and hides the bar until showControls is called.
 */
package com.garsavel.treehole;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.garsavel.treehole.manager.MessageRepository;
import com.garsavel.treehole.entity.TreeholeTopic;
import com.garsavel.treehole.fragment.HintBaseFragment;
import com.garsavel.treehole.fragment.TreeholeTopicMsgsFragment;
import com.umeng.analytics.MobclickAgent;

public class TreeholeTopicMsgActivity extends FragmentActivity implements
        View.OnClickListener, HintBaseFragment.MessagePostListener {

    DiManager locator;
    MessageRepository topicStore;
    TreeholeTopic topic;
    TreeholeTopicMsgsFragment messagesFragment;
    HintBaseFragment postFragment;
    TextView titleText;
    RelativeLayout backBtn;
    RelativeLayout controlLayout;
    ImageView planeView;
    ImageView background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_msgs);
        initViews();
    }

    public void initViews() {
        locator = DiManager.get();
        topicStore = locator.get(MessageRepository.class);
        // A current topic must be set in the repository before this screen opens, because its
        // content becomes the title.
        topic = topicStore.getCurrentTopic();

        // Both fragments are found by id in the layout, so this only works after setContentView
        // has run.
        messagesFragment = (TreeholeTopicMsgsFragment) getSupportFragmentManager().findFragmentById(R.id.topic_messages);
        postFragment = (HintBaseFragment) getSupportFragmentManager().findFragmentById(R.id.message_post);
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_name);
        titleText.setText(topic.getContent());
        controlLayout = (RelativeLayout) findViewById(R.id.control_layout);
        controlLayout.setOnClickListener(this);
        planeView = (ImageView) findViewById(R.id.plane_animation);
        background = (ImageView) findViewById(R.id.topic_msg_back);
    }

    @Override
    protected void onResume() {
        try {
            background.setImageBitmap(BitmapUtils.loadBitmap(R.drawable.treehole_me_background));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.control_layout:
                // The list is reset before the posting fragment is activated, and the bar is then
                // hidden until the fragment calls showControls.
                resetMessages();
                postFragment.activate();
                controlLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showControls() {
        controlLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetMessages() {
        messagesFragment.resetList();
    }

    @Override
    public void reloadMessages() {
        messagesFragment.refreshMessages();
    }

    @Override
    public void playPlaneAnimation() {
        // Moves the plane up by seven times its own height over one second while it fades out in
        // the second half: the fade starts at 500 ms and lasts 500 ms. The true argument makes
        // both animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -7);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(500);
        animationSet.addAnimation(alphaAnimation);
        planeView.startAnimation(animationSet);
    }
}
