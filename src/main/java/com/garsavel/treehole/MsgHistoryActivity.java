/*
 * Screen listing the user's own posts, where picking a post opens a comment panel for it. The list
 * fragment reports a selection through onPostSelected, which stores the post and adds the comment
 * fragment to the bottom area. That fragment reads the post back through getPost, and after a
 * comment is posted the list is refreshed. The control layout becomes visible with the panel and
 * carries a clear listener.
 */
package com.garsavel.treehole;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.treehole.share.BitmapUtils;
import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.fragment.CommentPostFragment;
import com.garsavel.treehole.fragment.PostListFragment;
import com.dalvilia.tracking.PageTracker;

public class MsgHistoryActivity extends FragmentActivity implements CommentPostFragment.CommentPostListener,
        PostListFragment.PostSelectedListener {

    CommentPostFragment postFragment;
    PostListFragment historyFragment;
    RelativeLayout backButton;
    ImageView background;
    ImageView historyBack;
    Post post;
    RelativeLayout controlLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_msg_history);
        initViews();
    }

    @Override
    protected void onResume() {
        try {
            // The background bitmap is reloaded on every resume; a load failure is only printed,
            // so the screen still resumes.
            historyBack.setImageBitmap(BitmapUtils.loadBitmap(R.drawable.treehole_me_background));
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.umeng.analytics.MobclickAgent.onResume(this);
        PageTracker.onPageStart("我发过的");
        super.onResume();
    }

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostSelected(Post post) {
        // Stored before the fragment is added, so getPost returns this post when the comment
        // fragment asks for it.
        this.post = post;
        // add fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.bottom_layout, postFragment)
                .commit();
        controlLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCommentPosted(Comment comment) {
        historyFragment.refreshList();
    }

    @Override
    public Post getPost() {
        return this.post;
    }

    public void initViews() {
        background = (ImageView) findViewById(R.id.background);
        backButton = (RelativeLayout) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new MsgHistoryBackListener(this));
        historyBack = (ImageView) findViewById(R.id.history_back);
        controlLayout = (RelativeLayout) findViewById(R.id.control_layout);
        controlLayout.setOnClickListener(new MsgHistoryClearListener(this));
        postFragment = new CommentPostFragment();
        // The history list is declared in the layout, so it is looked up by id rather than created
        // like the comment fragment.
        historyFragment = (PostListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.treehole_history_fragment);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onNeedLogin() {
    }

}
