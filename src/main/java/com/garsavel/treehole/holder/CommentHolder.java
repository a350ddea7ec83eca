/*
 * Binds one comment of a post's thread to its row view. createView fetches the like repository
 * from DiManager and finds the child views, so it must run before refresh, which uses those
 * fields. setPostAndIndex supplies the list position and host post. refresh turns the position
 * into a floor badge or label, checks whether the commenter also wrote the post, and reads the
 * stored like state to choose the like and dislike icons.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;

public class CommentHolder extends BaseHolder<Comment> {

    public TextView nameView;

    public TextView contentView;

    public View likeButton;

    public ImageView likeIcon;

    public TextView likeNumView;

    public TextView floorNumView;

    public View replyLayout;

    public TextView replyToNameView;

    public ImageView shareIcon;

    public View dislikeButton;

    public ImageView dislikeIcon;

    public ImageView floorIcon;

    public View commentButton;

    /**
     * Compared by user name with the comment's author in refresh; if either is null, the author
     * badge is skipped and the plain floor number shows.
     */
    private Post hostPost;

    private DiManager serviceLocator;

    private LikeRepository likeRecord;

    /**
     * Call before refresh: the position picks the floor badge and whether the comment button
     * shows, and the post decides the author badge.
     */
    public void setPostAndIndex(Post post, int pos) {
        position = pos;
        hostPost = post;
    }

    public CommentHolder(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        Comment comment = getData();

        // Only the first row shows the comment button, and a reused holder must hide it again for
        // every other position.
        if (position == 0) {
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
        }

        // Positions are zero-based and floors one-based, so position 0 is floor 1 with the sofa
        // icon and position 1 is floor 2 with the chair icon.
        int floorNum = position + 1;
        if (floorNum == 1) {
            floorIcon.setImageResource(R.drawable.treehole_floor_sofa);
            floorIcon.setVisibility(View.VISIBLE);
            floorNumView.setVisibility(View.GONE);
        } else if (floorNum == 2) {
            floorIcon.setImageResource(R.drawable.treehole_floor_chair);
            floorIcon.setVisibility(View.VISIBLE);
            floorNumView.setVisibility(View.GONE);
        } else if (hostPost != null
                && comment != null
                && hostPost.getUserName() != null
                && comment.getUserName() != null
                && hostPost.getUserName().equals(comment.getUserName())) {
            // Reached only from floor 3 on, so an author commenting on the first two floors still
            // gets the sofa or chair icon instead of this one.
            floorIcon.setImageResource(R.drawable.treehole_floor_lz);
            floorIcon.setVisibility(View.VISIBLE);
            floorNumView.setVisibility(View.GONE);
        } else {
            floorIcon.setVisibility(View.GONE);
            floorNumView.setVisibility(View.VISIBLE);
        }

        // The text is written whichever branch ran above, but it is seen only when the number view
        // is visible; position 4 gives "5L" and position 11 gives "12".
        if (floorNum >= 10) {
            floorNumView.setText("" + floorNum);
        } else {
            floorNumView.setText(floorNum + "L");
        }

        // A reply target of only whitespace counts as absent and hides the reply line.
        if (comment.getReplyToName() != null && comment.getReplyToName().trim().length() > 0) {
            replyLayout.setVisibility(View.VISIBLE);
            replyToNameView.setText(comment.getReplyToName());
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        PostContent content = comment.getContent();
        if (content != null) {
            contentView.setText(content.getText());
        } else {
            contentView.setText("树洞君简直太傲娇了，把评论吃掉了");
        }

        String name = comment.getUserName();
        // Only null or empty names get the fixed fallback; a name of only spaces is shown as is.
        if (name == null || name.equals("")) {
            name = "精神错乱的小丸子";
        }
        nameView.setText(name);

        likeNumView.setText("" + comment.getLikes());

        // State 1 shows the like icon as used and state 0 the dislike icon; any other value leaves
        // both clickable.
        int likeState = likeRecord.getCommentLikeState(comment.getCommentId());

        // Both icons are reset first because the holder may be rebound from a comment with a
        // different state.
        likeIcon.setImageResource(R.drawable.old_treehole_like_canclick);
        if (likeState == 1) {
            likeIcon.setImageResource(R.drawable.old_treehole_like_cantclick);
        }
        dislikeIcon.setImageResource(R.drawable.treehole_dislike_canclick);
        if (likeState == 0) {
            dislikeIcon.setImageResource(R.drawable.treehole_dislike_cantclick);
        }
    }

    @Override
    public View createView() {
        serviceLocator = DiManager.get();
        likeRecord = serviceLocator.get(LikeRepository.class);

        View view = View.inflate(context, R.layout.old_treehole_comments_item, null);
        nameView = (TextView) view.findViewById(R.id.comments_user_name);
        contentView = (TextView) view.findViewById(R.id.comments_content);
        likeButton = view.findViewById(R.id.like_btn);
        likeIcon = (ImageView) view.findViewById(R.id.like_iv);
        likeNumView = (TextView) view.findViewById(R.id.like_num_tv);
        floorNumView = (TextView) view.findViewById(R.id.floor_num_tv);
        floorIcon = (ImageView) view.findViewById(R.id.floor_num_iv);
        replyLayout = view.findViewById(R.id.reply_to_layout);
        replyToNameView = (TextView) view.findViewById(R.id.reply_to_name);
        shareIcon = (ImageView) view.findViewById(R.id.share_iv);
        dislikeButton = view.findViewById(R.id.dislike_btn);
        dislikeIcon = (ImageView) view.findViewById(R.id.dislike_iv);
        commentButton = view.findViewById(R.id.comment_btn);
        return view;
    }
}
