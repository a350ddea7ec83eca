/*
 * Binds the post shown above its comments. createView fetches the like repository, finds the views
 * and sets the share label once from the account's school alias. refresh has two paths: for post
 * type 2 it hides the like controls and the author name and shows only the topic and text, and for
 * any other type it shows a shortened topic, the text with a fallback, the author name, the like
 * count and the stored like state.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.TopicProvider;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;

public class PostHeaderHolder extends BaseHolder<Post> {

    public TextView titleView;

    public TextView contentView;

    public TextView nameView;

    public View shareButton;

    public View likeButton;

    public ImageView likeIcon;

    public TextView likeNumView;

    public View dislikeButton;

    public ImageView dislikeIcon;

    public View likeLayout;

    TextView sharedTextView;

    private DiManager serviceLocator;

    private LikeRepository likeRecord;

    public PostHeaderHolder(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        Post post = getData();

        // Type 2 shows the full topic unshortened, and only when the post has a content object;
        // without one the title and text are left as they were.
        if (post.getPostType() == 2) {
            likeLayout.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            PostContent contentObject = post.getContentObject();
            if (contentObject != null) {
                contentView.setText(contentObject.getText());
                titleView.setText(post.getTopic());
            }
        } else {
            // An empty or null topic makes the title INVISIBLE, keeping its space in the header.
            if (post.getTopic() != null && post.getTopic().length() > 0) {
                titleView.setText(TopicProvider.shortenTitle(post.getTopic()));
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
            if (post.getContentObject() != null) {
                contentView.setText(post.getContentObject().getText());
            } else {
                contentView.setText("树洞君傲娇了，这条纸飞机不见了");
            }

            String name = post.getUserName();
            if (name == null || name.equals("")) {
                name = "精神错乱的小丸子";
            }
            nameView.setText(name);

            // State 1 marks the like icon as used and state 0 the dislike icon; icons are not
            // reset to clickable images here.
            int like = likeRecord.getPostLikeState(post.getPostId());
            likeNumView.setText("" + post.getLikeNum());
            if (like == 1) {
                //点了赞
                likeIcon.setImageResource(R.drawable.old_treehole_like_cantclick);
            } else if (like == 0) {
                //点了叉
                dislikeIcon.setImageResource(R.drawable.treehole_dislike_cantclick);
            }
        }
    }

    @Override
    public View createView() {
        serviceLocator = DiManager.get();
        likeRecord = serviceLocator.get(LikeRepository.class);

        View view = View.inflate(context, R.layout.old_treehole_comment_header, null);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.text);
        nameView = (TextView) view.findViewById(R.id.treehole_name);
        shareButton = view.findViewById(R.id.share_btn);
        likeButton = view.findViewById(R.id.like_btn);
        likeNumView = (TextView) view.findViewById(R.id.like_num_tv);
        dislikeButton = view.findViewById(R.id.dislike_btn);
        likeIcon = (ImageView) view.findViewById(R.id.like_iv);
        dislikeIcon = (ImageView) view.findViewById(R.id.dislike_iv);
        likeLayout = view.findViewById(R.id.like_layout);

        // Set once at creation, so this label does not follow later changes to the account's
        // school alias.
        sharedTextView = (TextView) view.findViewById(R.id.shared_text);
        sharedTextView.setText("树洞-" + serviceLocator
                .get(AccountManager.class)
                .getSchoolAlias());

        return view;
    }
}
