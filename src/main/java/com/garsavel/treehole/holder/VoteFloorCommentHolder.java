/*
 * Adds a vote badge to a comment row on a vote post. createView binds the badge views on top of
 * CommentItemHolder's layout. refresh first restores the plain floor number, lets the superclass
 * bind the comment, and then replaces the number with a badge when the vote has at least two
 * options and the commenter is the post author or has voted. The author gets the lz image. A voter
 * gets a color chosen by whether their first vote matches option 0, plus the floor number.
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

public class VoteFloorCommentHolder extends CommentItemHolder {
	RelativeLayout floorLayout;
	ImageView floorImage;
	TextView floorNumView;
	
	Individuation individuation;
	List<VoteOption> voteOptions;

	com.google.gson.Gson parser = new com.google.gson.Gson();

	public VoteFloorCommentHolder(Context context) {
		super(context);
	}

	@Override
	public void refresh() {
		// These defaults are set before super.refresh so that a recycled row that last showed a
		// vote badge goes back to the normal floor number.
		floorLayout.setVisibility(View.GONE);
		floorNumIcon.setVisibility(View.VISIBLE);
		floorNumText.setVisibility(View.VISIBLE);
		super.refresh();
		Comment comment = getData();
		
		// Comments with whisper equal to 1 keep the default floor number.
		if (comment.getWhisper() != 1) {
			List<String> voteId = comment.getVoteId();
			
			
			individuation = post.getIndividuation();
			
			
			// The commenter counts as the author only when both the user id and the user name
			// match the post's, and the post type is not 2.
			boolean        isPostAuthor = post != null && comment != null && 
					post.getUserId() != null && comment.getUserId() != null &&
					post.getUserId().equals(comment.getUserId()) &&
					post.getUserName() != null && comment.getUserName() != null &&
					post.getUserName().equals(comment.getUserName()) &&
					post.getPostType() != 2;
				
			if (individuation != null && individuation.getVoteOptions() != null && individuation.getVoteOptions().size() >= 2) {
				if(isPostAuthor || (voteId != null && voteId.size() != 0)){
					voteOptions = individuation.getVoteOptions();
					int floorNum = position + 1;

					// Options with an empty vote id get their list index as the id, for example
					// "0" and "1". This changes the option objects held by the post's
					// Individuation.
					for (int i=0; voteOptions!=null && i<voteOptions.size(); i++) {
						VoteOption option = voteOptions.get(i);
						if(TextUtils.isEmpty(option.getVoteId())){
							option.setVoteId(String.valueOf(i));
						}
					}
					
					floorNumIcon.setVisibility(View.GONE);
					floorNumText.setVisibility(View.GONE);
					floorLayout.setVisibility(View.VISIBLE);
					
					if(isPostAuthor){
						floorImage.setImageResource(R.drawable.treehole_floor_lz);
						floorNumView.setVisibility(View.GONE);
					}else{
						floorNumView.setVisibility(View.VISIBLE);
						if (voteId != null && voteId.size() > 0 ) {
							// Only the first entry of the commenter's vote ids is compared. A
							// match with option 0 shows icon_g and any other value shows icon_r.
							if(TextUtils.equals(voteOptions.get(0).getVoteId(), voteId.get(0))){
								floorImage.setImageResource(R.drawable.icon_g);
							}else {
								floorImage.setImageResource(R.drawable.icon_r);
							}
							floorImage.setVisibility(View.VISIBLE);
							
							// Floors below 10 get an L suffix: position 4 gives floor 5 and shows
							// 5L, while position 12 shows 13.
							if (floorNum >= 10) {
								floorNumView.setText(String.valueOf(floorNum));
							} else {
								floorNumView.setText(floorNum + "L");
							}
							floorLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	private void applyFloorNum(int floorNum) {
		
	}

	private void applyFloorImage(int floorNum) {
		
	}

	/**
	 * The badge views are looked up inside the view built by CommentItemHolder, so
	 * super.createView must come first.
	 */
	@Override
	public View createView() {
		View convertView = super.createView();
		floorLayout = (RelativeLayout) convertView.findViewById(R.id.vote_floor);
		floorImage = (ImageView) convertView.findViewById(R.id.vote_floor_num_iv);
		floorNumView = (TextView) convertView.findViewById(R.id.vote_floor_num_tv);
		return convertView;
	}
}
