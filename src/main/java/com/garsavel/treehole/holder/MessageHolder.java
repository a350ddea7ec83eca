/*
 * Binds one post to a message row in a list. createView fetches the background provider and like
 * repository from DiManager and finds the row's views; refresh runs after it and fills in the
 * type, author name, text, topic, like count, comment count and like state. The like state stored
 * for the post id decides which of the like and dislike icons shows as used.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;

public class MessageHolder extends BaseHolder<Post> {

    public LinearLayout contentLayout;

    public ImageView colorView;

    public TextView nameView;

    public TextView titleView;

    public TextView textView;

    public TextView likeNumView;

    public RelativeLayout likeButton;

    public ImageView likeIcon;

    public RelativeLayout dislikeButton;

    public ImageView dislikeIcon;

    public LinearLayout commentButton;

    public TextView commentNumView;

    private BackgroundProvider configStore;

    private LikeRepository likeRecord;

    private DiManager serviceLocator;

    public MessageHolder(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        Post post = getData();
        // Hands the post type to the inherited setPostType before any view is filled in.
        setPostType(post.getPostType());

        String name = post.getUserName();
        // Null or empty names use the fixed fallback name.
        if (name == null || name.equals("")) {
            name = "精神错乱的小丸子";
        }
        nameView.setText(name);

        PostContent contentObject = post.getContentObject();
        // Without a content object the body shows fixed placeholder text.
        if (contentObject != null) {
            textView.setText(contentObject.getText());
        } else {
            textView.setText("树洞君傲娇了，这条纸飞机不见了");
        }

        // INVISIBLE rather than GONE keeps the title's space, so rows with and without a topic
        // keep the same layout.
        if (post.getTopic() != null && post.getTopic().length() > 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(post.getTopic());
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }

        likeNumView.setText("" + post.getLikeNum());

        int comment = post.getCommentNum();
        // A count of zero or less hides the whole comment button, not just the number.
        if (comment > 0) {
            commentNumView.setText("" + comment);
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
        }

        int like = likeRecord.getPostLikeState(post.getPostId());
        // Both icons start clickable because a reused row may still show the last post's state.
        likeIcon.setImageResource(R.drawable.old_treehole_like_canclick);
        dislikeIcon.setImageResource(R.drawable.treehole_dislike_canclick);

        // Case order does not matter in a Java switch: 0 marks the dislike icon and 1 the like
        // icon, while any other value leaves both clickable.
        switch (like) {
            default:
                break;
            case 0:
                //点了叉
                dislikeIcon.setImageResource(R.drawable.treehole_dislike_cantclick);
                break;
            case 1:
                //点了赞
                likeIcon.setImageResource(R.drawable.old_treehole_like_cantclick);
                break;
        }
    }

    @Override
    public View createView() {
        serviceLocator = DiManager.get();
        configStore = serviceLocator.get(BackgroundProvider.class);
        likeRecord = serviceLocator.get(LikeRepository.class);

        View view = View.inflate(context, R.layout.old_treehole_message_item, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        colorView = (ImageView) view.findViewById(R.id.color_IV);
        nameView = (TextView) view.findViewById(R.id.treehole_name);
        titleView = (TextView) view.findViewById(R.id.title);
        textView = (TextView) view.findViewById(R.id.text);
        likeNumView = (TextView) view.findViewById(R.id.like_num_tv);
        likeButton = (RelativeLayout) view.findViewById(R.id.like_btn);
        likeIcon = (ImageView) view.findViewById(R.id.like_iv);
        dislikeButton = (RelativeLayout) view.findViewById(R.id.dislike_btn);
        dislikeIcon = (ImageView) view.findViewById(R.id.dislike_iv);
        commentButton = (LinearLayout) view.findViewById(R.id.comment_btn);
        commentNumView = (TextView) view.findViewById(R.id.comment_num);

        return view;
    }
}
