/*
 * Renders a series post tile. createView first runs the PostHolder setup, then resolves the like
 * and sync services, and in mode 1 inflates the series layout and binds the many view fields.
 * refresh depends on both steps having happened. It fills the read progress, the themed background
 * and the two shadow layers, the name, the text and topic, and the like and comment counts. When
 * the row is used as a ranking entry, showRankBadge also swaps the large series marker and the
 * page hint for the small in-ranking marker.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.account.TopicProvider;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.LivePostParam;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;

public class SeriesPostHolder extends PostHolder implements View.OnClickListener {
	
	com.google.gson.Gson parser = new com.google.gson.Gson();

	public View backgroundView;

	public View contentLayout2; 
	public TextView titleView2, contentView, likeNumView2, hotNumView2, hotXView2, commentNumView2; 
	public ImageView likeIcon2, veinImage, shadowOne, shadowTwo, colorImage;
	public ImageView star1, star2, star3, startHintIcon2;
	public View likeButton2, commentButton2, starHint2, startGroup2, liveView, seriesIconInHot,seriesIcon, liveDoneView;
	public TextView nameView2, seriesPageHint;
	/**
	 * Null until createView assigns it; refresh reads a provider through it, so refresh must not
	 * run before createView.
	 */
	DiManager serviceLocator2;
	LikeRepository likeService; 
	SyncProvider settingsService; 
	/**
	 * Unlike the two services above, these two are looked up when the holder is constructed rather
	 * than in createView.
	 */
	BackgroundProvider themeService = DiManager.get().get(BackgroundProvider.class);
	MessageProvider readService = DiManager.get().get(MessageProvider.class);
	
	public SeriesPostHolder(Context context) {
		super(context);
	}

	@Override
	public void refresh() {
		final Post post = getData();
		this.setPostType(post.getPostType());
		String name = post.getUserName();
		Individuation individuation = post.getIndividuation();
		LivePostParam livePostParam = individuation.getLiveParam();
		
		// getIndex returns -1 when nothing of the series has been read. Otherwise it returns a
		// zero-based position that is shown one higher: an index of 2 with a total of 10 shows
		// 读至3/共10话.
		int index = readService.getIndex(livePostParam.getFirstPostId());
		if (index == -1) {
			seriesPageHint.setText("未读/共" + livePostParam.getTotal() + "话");
		} else {
			seriesPageHint.setText("读至" + ++index + "/共" + livePostParam.getTotal() + "话");
		}
		
		// The shape resource is set again on every refresh so that the cast below gets a
		// GradientDrawable and not the LayerDrawable from the previous bind. The color layer is
		// drawn first and the texture for this position is drawn over it.
		backgroundView.setBackgroundResource(R.drawable.post_shape);
		//背景
		GradientDrawable colorDrawable = (GradientDrawable) backgroundView.getBackground();
		colorDrawable.setColor(themeService.postColor(position, null));
		Bitmap texture = themeService.getTexture(position);
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), texture);
		Drawable[] drawables = { colorDrawable, bd };
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		backgroundView.setBackgroundDrawable(layerDrawable);

		// Both shadows take the tile color at reduced opacity, 127 of 255 (about half) for the
		// first and 63 (about a quarter) for the second.
		final GradientDrawable drawable = (GradientDrawable) shadowOne.getDrawable();
		drawable.setColor(themeService.postColor(position, null));
		drawable.setAlpha(127);
		shadowOne.setImageDrawable(drawable);

		final GradientDrawable drawable2 = (GradientDrawable) shadowTwo.getDrawable();
		drawable2.setColor(themeService.postColor(position, null));
		drawable2.setAlpha(63);
		shadowTwo.setImageDrawable(drawable2);

		// name
		if (name == null || name.equals("")) {
			name = "精神错乱的小丸子";
		}
		
		nameView2.setText(name);
		
		
		// The name is hidden unless the strategy switch from SyncProvider equals 1.
		if (serviceLocator2.get(com.garsavel.treehole.account.SyncProvider.class).getSwitchs().strategy != 1) {
			nameView2.setVisibility(View.INVISIBLE);
		}
		
		PostContent contents = post.getContentObject();
		// A missing content object or empty text shows a fixed placeholder message instead of a
		// blank tile.
		if (contents != null && !TextUtils.isEmpty(contents.getText())) {
			contentView.setText(contents.getText());
		} else {
			contentView.setText("树洞君傲娇了，这条纸飞机不见了");
		}

		// The topic text is passed through TopicProvider.shortenTitle before it is shown.
		// INVISIBLE keeps the title's space in the layout, so the other views do not shift.
		if (post.getTopic() != null && post.getTopic().length() > 0) {
			titleView2.setVisibility(View.VISIBLE);
			titleView2.setText(TopicProvider.shortenTitle(post.getTopic()));
		} else {
			titleView2.setText("");
			titleView2.setVisibility(View.INVISIBLE);
		}

		likeNumView2.setText("" + post.getLikeNum());

		int commentNum = post.getCommentNum();
		// A count of zero or below removes the comment count view completely with GONE.
		if (commentNum > 0) {
			commentNumView2.setText("" + commentNum);
			commentNumView2.setVisibility(View.VISIBLE);
		} else {
			commentNumView2.setVisibility(View.GONE);
		}
		
		int likeState = likeService.getPostLikeState(post.getPostId());

		// The icon is reset before the check so that only like state 1 shows the cantclick
		// drawable.
		likeIcon2.setImageResource(R.drawable.treehole_like_canclick);
		switch (likeState) {
		case 1:
			likeIcon2.setImageResource(R.drawable.treehole_like_cantclick);
			break;
		default:
			break;
		}
	}

	@Override
	public View createView() {
		// The view returned by PostHolder.createView is not used. The call is made only for its
		// setup, and the badge fields bound below belong to that superclass.
		super.createView();
		serviceLocator2 = DiManager.get();
		likeService = serviceLocator2.get(LikeRepository.class);
		settingsService = serviceLocator2.get(SyncProvider.class);
		
		View convertView = null;

		// The view fields are bound only in mode 1.
		if (this.getMode() == 1) {
			convertView = View.inflate(context, R.layout.treehole_series_post_item, null);

			backgroundView = convertView.findViewById(R.id.message_tile_background);
			contentLayout2 = (RelativeLayout) convertView.findViewById(R.id.content_layout);
			
			colorImage = (ImageView) convertView.findViewById(R.id.color_IV);
			nameView2 = (TextView) convertView.findViewById(R.id.treehole_name);
			titleView2 = (TextView) convertView.findViewById(R.id.title);
			contentView = (TextView) convertView.findViewById(R.id.text);
			likeNumView2 = (TextView) convertView.findViewById(R.id.like_num_tv);
			likeButton2 = (View) convertView.findViewById(R.id.like_btn);
			likeIcon2 = (ImageView) convertView.findViewById(R.id.like_iv);
			commentButton2 = (LinearLayout) convertView.findViewById(R.id.comment_btn);
			commentNumView2 = (TextView) convertView.findViewById(R.id.comment_num);
			veinImage = (ImageView) convertView.findViewById(R.id.treehole_vein);

			startGroup2 = (View) convertView.findViewById(R.id.ll_start_group);

			starHint2 = (View) convertView.findViewById(R.id.star_hint);

			star1 = (ImageView) convertView.findViewById(R.id.star1);
			star2 = (ImageView) convertView.findViewById(R.id.star2);
			star3 = (ImageView) convertView.findViewById(R.id.star3);
			hotXView2 = (TextView) convertView.findViewById(R.id.hot_x);
			hotNumView2 = (TextView) convertView.findViewById(R.id.hot_num);

			settingsService.loadStarImage(star1);
			settingsService.loadStarImage(star2);
			settingsService.loadStarImage(star3);

			startHintIcon2 = (ImageView) convertView.findViewById(R.id.iv_start_hint);
			
			liveView = convertView.findViewById(R.id.rl_live);
			
			seriesIconInHot = convertView.findViewById(R.id.series_icon_in_hot);
			seriesIcon = convertView.findViewById(R.id.series_icon);
			seriesPageHint = (TextView) convertView.findViewById(R.id.series_page_hint_text);
			shadowOne = (ImageView) convertView.findViewById(R.id.shadow_one);
			shadowTwo = (ImageView) convertView.findViewById(R.id.shadow_two);

			badgeIcon = (ImageView) convertView.findViewById(R.id.badge); //排名
			topThreeBadge = (ImageView) convertView.findViewById(R.id.top_three_badge); //前三排名
		}
		
		convertView.setOnClickListener(this);
		
		return convertView;
		
	}

	@Override
	public void onClick(View view) {
		
	}
	
	/**
	 * Ranking entries show the superclass rank badge and then call hideStarViews. That method
	 * relies on seriesIcon, seriesPageHint and seriesIconInHot, which are bound only in the mode 1
	 * branch of createView.
	 */
	@Override
	public void showRankBadge() {
		super.showRankBadge();
		hideStarViews();
	}
	//隐藏连载页面相关的View(排行榜专用)
	public void hideStarViews(){
		seriesIcon.setVisibility(View.GONE); //连载标志一大
		seriesPageHint.setVisibility(View.GONE); //连载第几话的那一行
		seriesIconInHot.setVisibility(View.VISIBLE); //排行榜连载标志一小
	}
	
	
}
