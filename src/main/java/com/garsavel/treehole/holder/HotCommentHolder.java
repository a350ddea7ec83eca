/*
 * Binds a Comment into a hot-comment row, ranking it by list position. setPostAndPosition must run
 * before setData, since refresh derives the floor from position and reads the post type. refresh
 * then sets the rank badge or floor number, reply target, text, author name and like icon.
 * createView caches the views and fetches the like repository from DiManager.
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

public class HotCommentHolder extends BaseHolder<Comment> {

    public TextView nameText;
    public TextView contentText;
    public View likeButton;
    public ImageView likeIcon;
    public TextView likeNumText;
    public TextView floorNumText;
    public View replyToLayout;
    public TextView replyToName;
    public ImageView floorNumIcon;
    Post post;
    private DiManager serviceLocator;
    private LikeRepository likeService;
    public View commentButton;

    /**
     * Position is zero-based here; refresh shows floor position + 1, and position 0 also shows the
     * comment button.
     */
    public void setPostAndPosition(Post post, int position) {
        this.position = position;
        this.post = post;
    }

    public HotCommentHolder(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        Comment comment = getData();

        if (position == 0) {
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
        }

        // Position 0 gives floor 1 and the first-place badge, while position 6 gives floor 7 and
        // the text 7L.
        int floor = position + 1;

        // Floors 1 to 5 get ranked icons unless the post is type 2; otherwise the floor text is shown
        // and the icon hidden.
        if (floor == 1 && post.getPostType() != 2) {
            floorNumIcon.setImageResource(R.drawable.comment_1st);
            floorNumIcon.setVisibility(View.VISIBLE);
            floorNumText.setVisibility(View.GONE);
        } else if (floor == 2 && post.getPostType() != 2) {
            floorNumIcon.setImageResource(R.drawable.comment_2nd);
            floorNumIcon.setVisibility(View.VISIBLE);
            floorNumText.setVisibility(View.GONE);
        } else if (floor == 3 && post.getPostType() != 2) {
            floorNumIcon.setImageResource(R.drawable.comment_3rd);
            floorNumIcon.setVisibility(View.VISIBLE);
            floorNumText.setVisibility(View.GONE);
        } else if (floor == 4 && post.getPostType() != 2) {
            floorNumIcon.setImageResource(R.drawable.comment_4th);
            floorNumIcon.setVisibility(View.VISIBLE);
            floorNumText.setVisibility(View.GONE);
        } else if (floor == 5 && post.getPostType() != 2) {
            floorNumIcon.setImageResource(R.drawable.comment_5th);
            floorNumIcon.setVisibility(View.VISIBLE);
            floorNumText.setVisibility(View.GONE);
        } else {
            // Floor 6 and beyond, and every floor of a type 2 post, fall back to the plain floor
            // number.
            floorNumIcon.setVisibility(View.GONE);
            floorNumText.setVisibility(View.VISIBLE);
        }

        // 显示楼的楼层信息
        if (floor >= 10) {
            floorNumText.setText("" + floor);
        } else {
            floorNumText.setText(floor + "L");
        }
        // Names that are empty after trimming hide the reply block.
        if (comment.getReplyToName() != null && comment.getReplyToName().trim().length() > 0) {
            replyToLayout.setVisibility(View.VISIBLE);
            replyToName.setText(comment.getReplyToName());
        } else {
            replyToLayout.setVisibility(View.GONE);
        }

        PostContent content = comment.getContent();

        if (content != null) {
            contentText.setText(content.getText());
        } else {
            // Missing content, like a missing or empty author name below, falls back to a string
            // resource rather than fixed text.
            contentText.setText(context.getString(R.string.no_comment));
        }

        String name = comment.getUserName();
        if (name == null || name.equals("")) {
            name = context.getString(R.string.alias);
        }

        // Type 2 posts blank the name, even after the fallback alias was chosen.
        if (post.getPostType() == 2) {
            name = "";
        }
        nameText.setText(name);
        likeNumText.setText("" + comment.getLikes());
        int temp = likeService.getCommentLikeState(comment.getCommentId());
        // The icon is reset to grey before the state check, so rebinding the holder for another
        // comment drops an earlier cannot-click icon; a state of 1 then shows cannot-click.
        likeIcon.setImageResource(R.drawable.treehole_like_grey);

        if (temp == 1) likeIcon.setImageResource(R.drawable.treehole_like_cantclick);
    }

    @Override
    public View createView() {

        serviceLocator = DiManager.get();
        // Fetched in createView because the base constructor calls it before this class's
        // constructor body runs, and refresh needs it.
        likeService = serviceLocator.get(LikeRepository.class);
        View view = View.inflate(context, R.layout.treehole_hot_comment_item, null);
        nameText = (TextView) view.findViewById(R.id.comments_user_name);
        contentText = (TextView) view.findViewById(R.id.comments_content);
        likeButton = view.findViewById(R.id.like_btn);
        likeIcon = (ImageView) view.findViewById(R.id.like_iv);
        likeNumText = (TextView) view.findViewById(R.id.like_num_tv);
        floorNumText = (TextView) view.findViewById(R.id.floor_num_tv);
        floorNumIcon = (ImageView) view.findViewById(R.id.floor_num_iv);
        replyToLayout = view.findViewById(R.id.reply_to_layout);
        replyToName = (TextView) view.findViewById(R.id.reply_to_name);
        commentButton = view.findViewById(R.id.comment_btn);
        return view;
    }
}
