/*
 * Binds one chapter of a serialized post into a list row. createView inflates the row layout and
 * keeps its child views in the public fields, and refresh fills those fields from the Post
 * returned by getData, so createView must run first. The top padding view is shown only for the
 * row at position 0. The like icon reflects the state that LikeRepository reports for the post id.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;

public class SerialPostHolder extends BaseHolder<Post> {

	com.google.gson.Gson parser = new com.google.gson.Gson();
	
	public TextView titleView, contentView, likeNumView, topicView;
	public View likeButton, paddingView;
	public ImageView likeIcon; 
	
	DiManager serviceLocator = DiManager.get();
	LikeRepository likeService = serviceLocator.get(LikeRepository.class);
	
	public SerialPostHolder(Context context) {
		super(context);
	}

	@Override
	public void refresh() {
		final Post post = getData();
		if (position == 0) {
			paddingView.setVisibility(View.VISIBLE);
		} else {
			paddingView.setVisibility(View.GONE);
		}
		// The stored index is zero-based, so one is added for the title: index 0 shows 第1话 and
		// index 4 shows 第5话.
		int index = post.getIndividuation().getLiveParam().getIndex() + 1;
		PostContent content = post.getContentObject();
		titleView.setText("第" + index + "话");
		likeNumView.setText(String.valueOf(post.getLikeNum()));
		topicView.setText(post.getTopic());
		contentView.setText(content.getText());
		
		int likeState = likeService.getPostLikeState(post.getPostId());

		// The default icon is set before the switch so that a recycled row never keeps the
		// previous post's icon. Only state 1 swaps in the cantclick drawable, and every other
		// value keeps the default.
		likeIcon.setImageResource(R.drawable.liveserail_like_icon);
		switch (likeState) {
		case 1:
			likeIcon.setImageResource(R.drawable.treehole_like_cantclick);
			break;
		default:
			break;
		}
	}

	@Override
	public View createView() {
		View convertView = View.inflate(context, R.layout.serialize_item, null);

		titleView = (TextView) convertView.findViewById(R.id.tv_title);
		contentView = (TextView) convertView.findViewById(R.id.text);
		likeButton = (View) convertView.findViewById(R.id.like_btn);
		likeIcon = (ImageView) convertView.findViewById(R.id.like_iv);
		paddingView = (View) convertView.findViewById(R.id.padding_view);
		likeNumView = (TextView) convertView.findViewById(R.id.like_num_tv);
		topicView = (TextView) convertView.findViewById(R.id.tv_topic);
		
		return convertView;
		
	}

}
