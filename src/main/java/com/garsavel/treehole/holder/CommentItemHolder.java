/*
 * Binds one Comment into a comment list row. setPostAndFloor must run before setData, because
 * refresh reads the post and floor it stores. refresh then chooses a floor badge or number,
 * whisper styling, reply target, text, author and like icon. createView caches the views and
 * fetches the like repository from DiManager.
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

public class CommentItemHolder extends BaseHolder<Comment> {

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
	public TextView hintText;
	int floor;

	/**
	 * Sets position, post and floor together; position 0 later shows the comment button.
	 */
	public void setPostAndFloor(Post post, int position, int floor) {
		this.position = position;
		this.post = post;
		this.floor = floor;
	}
	
	public CommentItemHolder(Context context) {
		super(context);
	}

	@Override
	public void refresh() {
		Comment comment = getData();
		
		if (position==0){
			commentButton.setVisibility(View.VISIBLE);
		}else{
			commentButton.setVisibility(View.GONE);
		}

		// Only type 2 changes the hint label; other types keep whatever hint text the view already
		// has.
		if (post.getPostType() == 2) {
			hintText.setText("选项：");
		}

        int temp;

        // A whisper value of 1 replaces the floor with the whisper icon and hides the like icon
        // and count; any other value shows the likes and a floor marker.
        if (comment.getWhisper()!=1) {

            likeIcon.setVisibility(View.VISIBLE);
            likeNumText.setVisibility(View.VISIBLE);

            // Badges are tried in order: floor 1 gets the sofa, floor 2 the chair, then the author
            // mark when both user id and user name match the post's. Type 2 posts skip all three
            // and show the floor number.
            if (floor == 1 && post.getPostType() != 2) {
                floorNumIcon.setImageResource(R.drawable.treehole_floor_sofa);
                floorNumIcon.setVisibility(View.VISIBLE);
                floorNumText.setVisibility(View.GONE);
            } else if (floor == 2 && post.getPostType() != 2) {
                floorNumIcon.setImageResource(R.drawable.treehole_floor_chair);
                floorNumIcon.setVisibility(View.VISIBLE);
                floorNumText.setVisibility(View.GONE);
            } else if (post!=null&&comment!=null&&
                    post.getUserId()!=null&&comment.getUserId()!=null&&post.getUserId().equals(comment.getUserId())&&
                    post.getUserName()!=null&&comment.getUserName()!=null&&post.getUserName().equals(comment.getUserName())&&
                    post.getPostType() != 2) {
                floorNumIcon.setImageResource(R.drawable.treehole_floor_lz);
                floorNumIcon.setVisibility(View.VISIBLE);
                floorNumText.setVisibility(View.GONE);
            }
            else {
                floorNumIcon.setVisibility(View.GONE);
                floorNumText.setVisibility(View.VISIBLE);
            }

            // 显示楼的楼层信息
            if (floor >= 10) {
                floorNumText.setText("" + floor);
            } else {
                floorNumText.setText(floor + "L");
            }
        }
		else{

			floorNumIcon.setImageResource(R.drawable.whisper_floor_icon);
			floorNumIcon.setVisibility(View.VISIBLE);
			floorNumText.setVisibility(View.GONE);
			likeIcon.setVisibility(View.GONE);
			likeNumText.setVisibility(View.GONE);
		}

		// A reply name made only of spaces counts as empty and hides the reply block.
		if (comment.getReplyToName()!=null && comment.getReplyToName().trim().length() > 0){
			replyToLayout.setVisibility(View.VISIBLE);
			replyToName.setText(comment.getReplyToName());
		}else{
			replyToLayout.setVisibility(View.GONE);
		}

		PostContent content = comment.getContent();

		if (content!=null){
			contentText.setText(content.getText());
		} else {
			contentText.setText("树洞娘君简直太傲娇了，把评论吃掉了");
		}

		String name = comment.getUserName();
		if (name == null || name.equals("")) name = "精神错乱的小丸子";

		nameText.setText(name);
		likeNumText.setText("" + comment.getLikes());
		temp = likeService.getCommentLikeState(comment.getCommentId());
		// Resetting to grey first means a holder bound again for another comment does not keep the
		// cannot-click icon from the last one.
		likeIcon.setImageResource(R.drawable.treehole_like_grey);

		if(temp == 1) likeIcon.setImageResource(R.drawable.treehole_like_cantclick);
	}

    @Override
    public View createView() {

		serviceLocator = DiManager.get();
        // Fetched here because createView runs inside the base constructor, before this class's
        // constructor body.
        likeService = serviceLocator.get(LikeRepository.class);

		View view = View.inflate(context,R.layout.treehole_comments_item, null);
    	nameText = (TextView)view.findViewById(R.id.comments_user_name);
		contentText = (TextView)view.findViewById(R.id.comments_content);
        likeButton = view.findViewById(R.id.like_btn);
        likeIcon = (ImageView)view.findViewById(R.id.like_iv);
        likeNumText = (TextView)view.findViewById(R.id.like_num_tv);
        floorNumText = (TextView)view.findViewById(R.id.floor_num_tv);
        floorNumIcon = (ImageView) view.findViewById(R.id.floor_num_iv);
        replyToLayout = view.findViewById(R.id.reply_to_layout);
        replyToName = (TextView)view.findViewById(R.id.reply_to_name);
		commentButton = view.findViewById(R.id.comment_btn);
		hintText = (TextView)view.findViewById(R.id.hint_tv);
		return view;
    }

}
