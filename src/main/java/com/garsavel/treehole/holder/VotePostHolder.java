/*
 * Header for a vote post. bindStars sums the option counts into voteTotal before it hands off to
 * the superclass. refresh reads that total and the option list kept by the last bindStars call.
 * For post type 12, refresh shows the vote group in place of the like views, rebuilds the themed
 * background, and, when there are at least two options, sizes a two-part result bar and labels the
 * first two options.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.VoteOption;

import java.util.List;

public class VotePostHolder extends CommentHeaderHolder {
	View voteGroup;
	TextView voteNumView;
	int voteTotal;
	View resultLayout;
	private View percentageCurrent;
	private View percentageToFill;
	private TextView optionLeftHint;
	private TextView optionRightHint;
	private List<VoteOption> voteOptions;
	private com.google.gson.Gson parser = new com.google.gson.Gson();
	
	public VotePostHolder(Context context, boolean isCommentAvailable) {
		super(context, isCommentAvailable);
	}

	@Override
	public void bindStars(Post data) {
		Individuation indi = data.getIndividuation();
    	// With no Individuation, the post type is changed to 0 and voteOptions is not reassigned.
    	if (indi == null) {
			data.setPostType(0);
		} else {
			voteOptions = indi.getVoteOptions();
		}
		// The total is reset before summing so that rebinding never adds to the old count: counts
		// 3 and 5 give 8.
		voteTotal = 0;
		for (int i=0; voteOptions != null && i<voteOptions.size(); i++) {
			voteTotal += voteOptions.get(i).getVoteCount();
		}
		super.bindStars(data);
	}
	
	@Override
	public View createView() {
		View convertView = super.createView();
		voteGroup = convertView.findViewById(R.id.vote_group);
		voteNumView = (TextView) convertView.findViewById(R.id.vote_num_tv);
		optionLeftHint = (TextView) convertView.findViewById(R.id.option_text_hint_left);
		optionRightHint = (TextView) convertView.findViewById(R.id.option_text_hint_right);

		percentageCurrent = convertView.findViewById(R.id.vote_percentage_current);
		percentageToFill = convertView.findViewById(R.id.vote_percentage_to_fill);
		resultLayout = convertView.findViewById(R.id.vote_result_layout);
		return convertView;
	}

	@Override
	public void refresh() {
		super.refresh();
    	if (getData().getPostType() == 12) {
    		voteGroup.setVisibility(View.VISIBLE);
    		likeIcon.setVisibility(View.GONE);
    		likeNumText.setVisibility(View.GONE);

			//背景轮换
			Bitmap texture = themeService.getTexture(position);
			BitmapDrawable bd = new BitmapDrawable(context.getResources(), texture);
			// A new GradientDrawable is used here, so the tile shows the position's color under
			// its texture with no shape resource involved.
			GradientDrawable colorDrawable = new GradientDrawable();
			colorDrawable.setColor(themeService.postColor(position, null));
			Drawable[] drawables = { colorDrawable, bd};
			LayerDrawable layerDrawable = new LayerDrawable(drawables);
			tileBackgroundThree.setBackgroundDrawable(layerDrawable);
			
			
    		voteNumView.setText(String.valueOf(voteTotal));
			if (voteOptions != null && voteOptions.size() >= 2) {
				resultLayout.setVisibility(View.VISIBLE);
				layoutVoteBars(voteOptions);
			} else {
				resultLayout.setVisibility(View.GONE);
			}
    	}
	}

	/**
	 * Callers must pass at least two options, because indexes 0 and 1 are read. Only those two are
	 * labelled.
	 */
	private void layoutVoteBars(List<VoteOption> voteOptions) {
		int w = DiManager.get().get(DeviceInfo.class).getScreenWidth();
		// The full bar is the screen width minus the horizontal margin on each side: a 1080 px
		// screen with a 32 px margin gives 1016.
		w = (int) (w - context.getResources().getDimension(R.dimen.vote_result_bar_margin_horizontal)*2);
		ViewGroup.LayoutParams lp = percentageToFill.getLayoutParams();
		lp.width = w;
		percentageToFill.setLayoutParams(lp);
		
		// With no votes the bar is split in half. Otherwise option 0's share sets the width: 3 of
		// 8 votes on a 1016 px bar gives 381.
		int currentBarWidth = (int) (w*0.5);
		if (voteTotal != 0) {
			int proportion0 = voteOptions.get(0).getVoteCount();
			float propotion = proportion0 / new Float(voteTotal).floatValue();
			currentBarWidth = (int) (w * propotion);
		}
		lp = percentageCurrent.getLayoutParams();
		lp.width = currentBarWidth;
		percentageCurrent.setLayoutParams(lp);
		optionLeftHint.setText(context.getString(R.string.vote_result_text_hint,
				voteOptions.get(0).getTitle(), voteOptions.get(0).getVoteCount()));
		optionRightHint.setText(context.getString(R.string.vote_result_text_hint,
				voteOptions.get(1).getTitle(), voteOptions.get(1).getVoteCount()));
	}
	
}
