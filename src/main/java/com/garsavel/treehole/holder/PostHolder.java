/*
 * Binds one post to a tile in the post list, with like state, a recommend marker, star ratings and
 * rank badges. createView finds views only in mode 1, fetches the like repository and sync
 * provider, preloads the star images and attaches click listeners that toggle and hide the star
 * hint. refresh fills the tile and hides every star view; callers then call showStarRating or
 * showRankBadge to reveal stars or a rank badge for the current position. toHalfWidth is a static
 * text helper that uses no holder state.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.log.core.ErrorLogger;
import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.account.TopicProvider;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;

import java.lang.reflect.Field;

public class PostHolder extends BaseHolder<Post> {

    private static final String TAG = "PostHolder";

    public View tileBackground;

    public View contentLayout;

    public ImageView colorView;

    public TextView nameView;

    public TextView titleView;

    public TextView textView;

    public TextView likeNumView;

    public View likeButton;

    public ImageView likeIcon;

    public View commentButton;

    public TextView commentNumView;

    public View startGroup;

    public View starHint;

    public ImageView star1View;

    public ImageView star2View;

    public ImageView star3View;

    public ImageView topThreeBadge;

    public TextView hotNumView;

    public TextView hotXView;

    public TextView recommendButton;

    public TextView recommendHint;

    public View recommendHintPlace;

    public ImageView treeholeVein;

    public View extraView;

    public ImageView startHintIcon;

    public ImageView badgeIcon;

    /**
     * All three are set in createView and read in refresh, so createView must run first.
     */
    DiManager serviceLocator;
    LikeRepository likeRecord;
    SyncProvider starManager;

    public PostHolder(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        Post post = getData();
        setPostType(post.getPostType());

        String name = post.getUserName();
        if (name == null || name.equals("")) {
            name = "精神错乱的小丸子";
        }
        nameView.setText(name);

        // The sync provider's switches decide whether names show: any strategy other than 1 makes
        // the name INVISIBLE, keeping its space in the tile.
        SyncProvider syncProvider = serviceLocator.get(SyncProvider.class);
        int startegy = syncProvider.getSwitchs().strategy;
        if (startegy != 1) {
            nameView.setVisibility(View.INVISIBLE);
        }

        PostContent contentObject = post.getContentObject();
        // Empty text is treated like missing content, so an empty string also gets the
        // placeholder.
        if (contentObject != null && !TextUtils.isEmpty(contentObject.getText())) {
            textView.setText(contentObject.getText());
        } else {
            textView.setText("树洞君傲娇了，这条纸飞机不见了");
        }

        // GONE here, unlike INVISIBLE elsewhere, lets the rest of the tile move up when a post has
        // no topic.
        if (post.getTopic() != null && post.getTopic().length() > 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(TopicProvider.shortenTitle(post.getTopic()));
        } else {
            titleView.setVisibility(View.GONE);
        }

        likeNumView.setText("" + post.getLikeNum());

        // A count of zero or less hides only the number; the comment button itself stays.
        int comment = post.getCommentNum();
        if (comment > 0) {
            commentNumView.setText("" + comment);
            commentNumView.setVisibility(View.VISIBLE);
        } else {
            commentNumView.setVisibility(View.GONE);
        }

        // This tile has no dislike icon, so only state 1 changes an image; every other state keeps
        // the clickable like icon.
        int like = likeRecord.getPostLikeState(post.getPostId());
        likeIcon.setImageResource(R.drawable.treehole_like_canclick);

        switch (like) {
            case 1:
                //点了赞
                likeIcon.setImageResource(R.drawable.treehole_like_cantclick);
                break;
            default:
                break;
        }

        // The hint is hidden on every bind, whatever the recommend flag says.
        recommendHint.setVisibility(View.GONE);
        // Only the value 1 marks a recommended post and shows the recommend button.
        if (post.getIsRecommend() == 1) {
            recommendButton.setVisibility(View.VISIBLE);
            recommendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            recommendButton.setVisibility(View.GONE);
        }

        // Resets all star and hot-count views so showStarRating starts from a clean tile; call
        // showStarRating after refresh, not before.
        hideStarViews();
    }

    @Override
    public View createView() {
        serviceLocator = DiManager.get();
        likeRecord = serviceLocator.get(LikeRepository.class);
        starManager = serviceLocator.get(SyncProvider.class);

        View view = null;
        // Views are found only in mode 1; the listeners below use startGroup and view, so they
        // rely on this branch having run.
        if (getMode() == 1) {
            view = View.inflate(context, R.layout.treehole_message_item, null);
            tileBackground = view.findViewById(R.id.message_tile_background);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            colorView = (ImageView) view.findViewById(R.id.color_IV);
            nameView = (TextView) view.findViewById(R.id.treehole_name);
            titleView = (TextView) view.findViewById(R.id.title);
            textView = (TextView) view.findViewById(R.id.text);
            likeNumView = (TextView) view.findViewById(R.id.like_num_tv);
            likeButton = view.findViewById(R.id.like_btn);
            likeIcon = (ImageView) view.findViewById(R.id.like_iv);
            commentButton = (LinearLayout) view.findViewById(R.id.comment_btn);
            commentNumView = (TextView) view.findViewById(R.id.comment_num);
            treeholeVein = (ImageView) view.findViewById(R.id.treehole_vein);
            startGroup = view.findViewById(R.id.ll_start_group);
            starHint = view.findViewById(R.id.star_hint);
            star1View = (ImageView) view.findViewById(R.id.star1);
            star2View = (ImageView) view.findViewById(R.id.star2);
            star3View = (ImageView) view.findViewById(R.id.star3);
            hotXView = (TextView) view.findViewById(R.id.hot_x);
            hotNumView = (TextView) view.findViewById(R.id.hot_num);
            // The three star images load once per created view; showStarRating later only toggles
            // their visibility.
            starManager.loadStarImage(star1View);
            starManager.loadStarImage(star2View);
            starManager.loadStarImage(star3View);
            startHintIcon = (ImageView) view.findViewById(R.id.iv_start_hint);
            badgeIcon = (ImageView) view.findViewById(R.id.badge);
            topThreeBadge = (ImageView) view.findViewById(R.id.top_three_badge);
            recommendButton = (TextView) view.findViewById(R.id.recommend_post);
            recommendHint = (TextView) view.findViewById(R.id.recommend_hint);
            recommendHintPlace = view.findViewById(R.id.recommend_hint_place);
        }

        // Tapping the stars toggles the hint, loading its icon each time the hint is opened.
        startGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (starHint.getVisibility() == View.GONE) {
                    starHint.setVisibility(View.VISIBLE);
                    PostHolder.this.starManager.loadStarImage(startHintIcon);

                } else {
                    starHint.setVisibility(View.GONE);
                }
            }
        });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps elsewhere on the tile hide the hint only when the "start_hint" preference
                // is true; the default false leaves it open.
                SharedPreferences sp = PostHolder.this.context
                        .getSharedPreferences("start_hint", Context.MODE_PRIVATE);
                if (sp.getBoolean("start_hint", false)) {
                    starHint.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    /**
     * Only the small badge is hidden before the range check, so positions outside 0 to 9 return
     * with the top-three badge untouched.
     */
    public void showRankBadge() {
        badgeIcon.setVisibility(View.GONE);
        if (position < 0 || position >= 10) {
            return;
        }
        try {
            // rank badges are looked up by name: hotrank_1 .. hotrank_10
            Class cls = R.drawable.class;
            // The name comes from the one-based rank: position 4 builds "hotrank_5", and
            // getInt(null) reads the static resource id from R.drawable.
            Field field = cls.getDeclaredField("hotrank_" + String.valueOf(position + 1));
            int drawableId = field.getInt(null);

            ImageView imageView = null;
            // Positions 0 to 2 use the larger top-three badge and hide the small one; positions 3
            // to 9 use the small badge and hide the top-three one.
            if (position >= 0 && position < 3) {
                imageView = topThreeBadge;
                badgeIcon.setVisibility(View.GONE);
            } else {
                imageView = badgeIcon;
                topThreeBadge.setVisibility(View.GONE);
            }
            imageView.setImageResource(drawableId);
            imageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorLogger.error(TAG, "SHOW BADGE FAIL", e);
        }
    }

    private void hideStarViews() {
        star1View.setVisibility(View.GONE);
        star2View.setVisibility(View.GONE);
        star3View.setVisibility(View.GONE);
        hotNumView.setVisibility(View.GONE);
        hotXView.setVisibility(View.GONE);
        starHint.setVisibility(View.GONE);
    }

    /**
     * Only reveals views; it relies on refresh having hidden them, so a lower star count after a
     * higher one is not left over.
     */
    public void showStarRating() {
        Post post = getData();
        // Up to three stars shows that many icons, e.g. 2 shows star1 and star2 and 0 shows none;
        // above three, e.g. 7, shows star1 plus the "x" view and the number 7.
        if (post.getStar() <= 3) {
            if (post.getStar() >= 3) {
                star3View.setVisibility(View.VISIBLE);
            }
            if (post.getStar() >= 2) {
                star2View.setVisibility(View.VISIBLE);
            }
            if (post.getStar() >= 1) {
                star1View.setVisibility(View.VISIBLE);
            }
        } else {
            // more than three stars: one star followed by "x N"
            star1View.setVisibility(View.VISIBLE);
            hotXView.setVisibility(View.VISIBLE);
            hotNumView.setText("" + post.getStar());
            hotNumView.setVisibility(View.VISIBLE);
        }
    }

    // Converts the full-width space and full-width ASCII variants to their half-width forms.
    public static String toHalfWidth(String text) {
        // Works on a copy of the characters; a null text throws before the loop.
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 0x3000) {
                c[i] = ' ';
            } else if (c[i] > 0xFF00 && c[i] < 0xFF5F) {
                c[i] = (char) (c[i] - 0xfee0);
            }
        }
        String returnString = new String(c);
        return returnString;
    }
}
