/*
 * Adds a vote badge to a reply row built by HotCommentHolder. It uses the same rules as the
 * comment version: the default floor number is restored before super.refresh, and a badge replaces
 * it only when the vote has two or more options and the replier is the post author or has voted.
 * The author gets the lz image, and a voter gets a color chosen by whether their first vote id
 * equals option 0's id. Here the floor number is always shown as a plain number.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavel.treehole.R;
import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.VoteOption;

import java.util.List;

public class VoteFloorReplyHolder extends HotCommentHolder {
	RelativeLayout floorLayout;
	ImageView floorImage;
	TextView floorNumView;

	Individuation individuation;
	List<VoteOption> voteOptions;

	com.google.gson.Gson parser = new com.google.gson.Gson();

	public VoteFloorReplyHolder(Context context) {
		super(context);
	}

	@Override
	public void refresh() {
		// The defaults are reset first, so a recycled row that showed a badge before shows the
		// floor number again.
		floorLayout.setVisibility(View.GONE);
		floorNumIcon.setVisibility(View.VISIBLE);
		floorNumText.setVisibility(View.VISIBLE);
		super.refresh();
		Comment comment = getData();
		
		if (comment.getWhisper() != 1) {
			List<String> voteId = comment.getVoteId();
			
			individuation = post.getIndividuation();
			
			// The author check needs a matching user id and a matching user name, and it is false
			// for post type 2.
			boolean        isPostAuthor = post != null && comment != null && 
					post.getUserId() != null && comment.getUserId() != null &&
					post.getUserId().equals(comment.getUserId()) &&
					post.getUserName() != null && comment.getUserName() != null &&
					post.getUserName().equals(comment.getUserName()) &&
					post.getPostType() != 2;

			if (individuation != null && individuation.getVoteOptions() != null && individuation.getVoteOptions().size() >= 2) {
				if (isPostAuthor || (voteId != null && voteId.size() != 0)) {
					voteOptions = individuation.getVoteOptions();
					int floorNum = position + 1;

					// A missing vote id is filled with the option's index as text, which changes
					// the shared option objects that the comparison below reads.
					for (int i=0; voteOptions!=null && i<voteOptions.size(); i++) {
						VoteOption option = voteOptions.get(i);
						if (TextUtils.isEmpty(option.getVoteId())) {
							option.setVoteId(String.valueOf(i));
						}
					}
					
					floorNumIcon.setVisibility(View.GONE);
					floorNumText.setVisibility(View.GONE);
					floorLayout.setVisibility(View.VISIBLE);
					
					if (isPostAuthor) {
						floorImage.setImageResource(R.drawable.treehole_floor_lz);
						floorNumView.setVisibility(View.GONE);
					} else {
						floorNumView.setVisibility(View.VISIBLE);
						if (voteId != null && voteId.size() > 0) {
							// Option 0's id is compared with the reply's first vote id, giving
							// icon_g on a match and icon_r otherwise.
							if(TextUtils.equals(voteOptions.get(0).getVoteId(), voteId.get(0))){
								floorImage.setImageResource(R.drawable.icon_g);
							}else {
								floorImage.setImageResource(R.drawable.icon_r);
							}
							floorImage.setVisibility(View.VISIBLE);
							// position 0 shows 1, with no L suffix.
							floorNumView.setText(String.valueOf(floorNum));
							floorLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	

	@Override
	public View createView() {
		View convertView = super.createView();
		floorLayout = (RelativeLayout) convertView.findViewById(R.id.vote_floor);
		floorImage = (ImageView) convertView.findViewById(R.id.vote_floor_num_iv);
		floorNumView = (TextView) convertView.findViewById(R.id.vote_floor_num_tv);
		return convertView;
	}

}
