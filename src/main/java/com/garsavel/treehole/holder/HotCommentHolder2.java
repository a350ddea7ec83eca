/*
 * Binds one comment in the hot comments list to its row view. createView fetches the like
 * repository from DiManager and finds the child views, and refresh must run after it because it
 * uses those fields. setPostAndIndex supplies the rank position and host post before binding.
 * refresh gives the top three positions medal-style icons, shows a floor label for later rows, and
 * sets the like and dislike icons from the stored state for the comment's id.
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

public class HotCommentHolder2 extends BaseHolder<Comment> {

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

    private Post hostPost;

    private DiManager serviceLocator;

    private LikeRepository likeRecord;

    /**
     * Call before refresh: refresh reads the inherited position to choose the rank icon and
     * whether the comment button shows.
     */
    public void setPostAndIndex(Post post, int pos) {
        position = pos;
        hostPost = post;
    }

    public HotCommentHolder2(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        Comment comment = getData();

        // The comment button appears only on position 0 and is hidden again on every other row
        // when the holder is reused.
        if (position == 0) {
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
        }

        // Unlike the ordinary comment row, this one checks no authorship: positions 0, 1 and 2
        // always get the first, second and third icons, and position 3 shows "4L".
        int floorNum = position + 1;
        if (floorNum == 1) {
            floorIcon.setImageResource(R.drawable.comment_1st);
            floorIcon.setVisibility(View.VISIBLE);
            floorNumView.setVisibility(View.GONE);
        } else if (floorNum == 2) {
            floorIcon.setImageResource(R.drawable.comment_2nd);
            floorIcon.setVisibility(View.VISIBLE);
            floorNumView.setVisibility(View.GONE);
        } else if (floorNum == 3) {
            floorIcon.setImageResource(R.drawable.comment_3rd);
            floorIcon.setVisibility(View.VISIBLE);
            floorNumView.setVisibility(View.GONE);
        } else {
            floorIcon.setVisibility(View.GONE);
            floorNumView.setVisibility(View.VISIBLE);
        }

        // Ten or more drops the L suffix: position 9 shows "10" and position 8 shows "9L".
        if (floorNum >= 10) {
            floorNumView.setText("" + floorNum);
        } else {
            floorNumView.setText(floorNum + "L");
        }

        // A blank or whitespace-only reply target hides the whole reply line.
        if (comment.getReplyToName() != null && comment.getReplyToName().trim().length() > 0) {
            replyLayout.setVisibility(View.VISIBLE);
            replyToNameView.setText(comment.getReplyToName());
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        PostContent content = comment.getContent();
        // A missing content object shows fixed placeholder text instead of an empty body.
        if (content != null) {
            contentView.setText(content.getText());
        } else {
            contentView.setText("树洞君简直太傲娇了，把评论吃掉了");
        }

        String name = comment.getUserName();
        if (name == null || name.equals("")) {
            name = "精神错乱的小丸子";
        }
        nameView.setText(name);

        likeNumView.setText("" + comment.getLikes());

        // The repository returns 1 for a liked comment and 0 for a disliked one; other values
        // leave both icons clickable.
        int likeState = likeRecord.getCommentLikeState(comment.getCommentId());

        // Both icons are reset to their clickable images before the state check, so a reused row
        // does not keep the last comment's state.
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

        View view = View.inflate(context, R.layout.old_treehole_hot_comment_item, null);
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
