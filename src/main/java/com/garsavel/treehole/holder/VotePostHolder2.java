/*
 * Binds a Post to a vote-post card in a list: createView inflates the layout and caches its child
 * views, and refresh must run after it to fill those views from getData(). refresh decides from
 * the current user id and the VoteRecordCache whether the card shows option buttons or a result
 * bar, paints a position-based background, rebuilds one button per VoteOption and shows either a
 * hot-rank badge or star marks. Tapping an option submits that vote through MessageProvider,
 * tapping the card opens comments or pulses the option masks, and tapping the title opens the
 * topic screen.
 */
package com.garsavel.treehole.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.CommentActivity;
import com.garsavel.treehole.R;
import com.garsavel.treehole.TopicMsgActivity;
import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.config.VoteRecordCache;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.entity.VoteOption;
import com.garsavel.treehole.fragment.HotPostFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class VotePostHolder2 extends BaseHolder<Post> implements View.OnClickListener {

    public static final String TAG = "UserVotePostHolder";
    public ImageView topThreeBadge, star1, star2, star3;
    public View starHint;
    public ImageView badge;
    public ImageView startHintView;
    public TextView hotX;
    public TextView hotNum;
    public View startGroup;
    /**
     * Option buttons built by the latest refresh, in option order; cleared and refilled on each
     * refresh so onClick only animates the current post's buttons.
     */
    List<View> optionViews;

    TextView optionTextHintLeft;
    TextView optionTextHintRight;
    View votePercentageAll;
    View votePercentageCurrent;
    View votePercentageToFill;
    LinearLayout voteResultLayout;
    LinearLayout optionBtnGroup;
    TextView textView;
    TextView titleView;
    LinearLayout commentLayout;
    TextView treeholeNameView;
    TextView voteNumView;
    TextView commentNumView;
    View contentLayout;
    LinearLayout messageTileBackground;
    LinearLayout commonBackgroundLayout;
    /**
     * Sum of all option vote counts, recomputed in refresh and used by updateVoteResult as the
     * divisor for the bar width.
     */
    int totalVoteCount;
    Individuation individuation;
    /**
     * Never null after refresh, which falls back to an empty list when the post has no
     * individuation or no options.
     */
    List<VoteOption> voteOptions;
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * These services are resolved from DiManager once, when the holder is constructed, and shared
     * by refresh and the click handlers.
     */
    VoteRecordCache treeholeService = DiManager.get().get(VoteRecordCache.class);
    MessageProvider topicService = DiManager.get().get(MessageProvider.class);
    BackgroundProvider iconService = DiManager.get().get(BackgroundProvider.class);
    AccountManager userService = DiManager.get().get(AccountManager.class);
    SyncProvider starConfigService = DiManager.get().get(SyncProvider.class);

    public VotePostHolder2(Activity context) {
        super(context);
        this.optionViews = new LinkedList<View>();
    }

    /**
     * Rebinds every cached view to getData(), so createView must have run first; because the
     * holder is reused, each visibility and listener it touches is set again here.
     */
    @Override
    public void refresh() {
        Post item = getData();
        this.individuation = item.getIndividuation();
        if (this.individuation != null && this.individuation.getVoteOptions() != null) {
            this.voteOptions = this.individuation.getVoteOptions();
        } else {
            this.voteOptions = new LinkedList<VoteOption>();
        }

        this.setPostType(item.getPostType());

        /**
         * Judge which voteResultLayout be shown
         * 1.vote if the post is created by user
         * 2.vote if the voteRecordCest has record
         */
        boolean hasRecord = TextUtils.equals(userService.getUserId(), getData().getUserId())
                || treeholeService.hasRecord(item.getPostId());
        LinearLayout main;
        // The tile gets its shape back on every bind because a previous bind may have replaced it
        // with a LayerDrawable, while the cast below needs a GradientDrawable.
        messageTileBackground.setBackgroundResource(R.drawable.post_shape);
        // Voted or own posts show the result bar and color the inner vote background; the others
        // show the buttons and color the outer tile.
        if (hasRecord) {
            main = this.commonBackgroundLayout;
            commonBackgroundLayout.setBackgroundResource(R.drawable.vote_post_shape);
            optionBtnGroup.setVisibility(View.GONE);
            voteResultLayout.setVisibility(View.VISIBLE);
        } else {
            main = this.messageTileBackground;
            optionBtnGroup.setVisibility(View.VISIBLE);
            voteResultLayout.setVisibility(View.GONE);
        }

        // Color and texture both come from the list position, so the layered background depends on
        // where the card sits rather than on the post.
        GradientDrawable gd = (GradientDrawable) main.getBackground();
        gd.setColor(iconService.postColor(this.position, null));
        Bitmap texture = iconService.getTexture(this.position);
        Drawable[] drawables = new Drawable[2];
        drawables[0] = gd;
        drawables[1] = new BitmapDrawable(context.getResources(), texture);
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        main.setBackgroundDrawable(layerDrawable);

        titleView.setText(item.getTopic());
        titleView.setOnClickListener(this);
        textView.setText(item.getContentObject() == null ? "" : item.getContentObject().getText());
        treeholeNameView.setText(item.getUserName());
        // The author name is hidden, but keeps its layout space, whenever the switch strategy is
        // not 1.
        if(DiManager.get().get(SyncProvider.class).getSwitchs().strategy != 1){
            treeholeNameView.setVisibility(View.INVISIBLE);
        }
        // A count of zero or less leaves the label empty instead of showing 0.
        if (item.getCommentNum() > 0) {
            commentNumView.setText(String.valueOf(item.getCommentNum()));
        } else {
            commentNumView.setText("");
        }

        // clean up data before populating
        this.optionBtnGroup.removeAllViews();
        this.optionViews.clear();
        this.totalVoteCount = 0;
        // Each option's count is summed while its button is built; counts 3 and 5 give
        // totalVoteCount 8.
        for (int i = 0; voteOptions != null && i < voteOptions.size(); i++) {
            final VoteOption voteOption = voteOptions.get(i);
            View optionView = createOptionView(voteOption, i, voteOptions.size());
            optionBtnGroup.addView(optionView);
            optionViews.add(optionView);
            this.totalVoteCount = this.totalVoteCount + voteOption.getVoteCount();
        }
        voteNumView.setText(String.valueOf(this.totalVoteCount));
        // Called after the loop because the bar width needs the finished total.
        updateVoteResult(voteOptions);

        this.commonBackgroundLayout.setOnClickListener(this);
        // A new listener is made on each bind because it captures this bind's hasRecord and item.
        commentLayout.setOnClickListener(
                new PostQuickCommentClickListener(this, hasRecord, item));
        Fragment fragment = getFragment();

        // Every star and hot indicator is hidden first so a reused card never keeps the previous
        // post's marks.
        star1.setVisibility(View.GONE);
        star2.setVisibility(View.GONE);
        star3.setVisibility(View.GONE);
        hotNum.setVisibility(View.GONE);
        hotX.setVisibility(View.GONE);
        starHint.setVisibility(View.GONE);

        // Hot lists show a rank image only for positions 0 to 9; later positions hide both badges.
        if (fragment instanceof HotPostFragment) {
            if (this.position >= 0 && this.position < 10) {
                int id;
                try {
                    // rank drawables are named hotrank_1 .. hotrank_10
                    id = R.drawable.class.getDeclaredField("hotrank_" + String.valueOf(this.position + 1)).getInt(null);

                    ImageView rankView;
                    // Positions 0 to 2 use the top-three badge and 3 to 9 the regular one;
                    // position 4 loads hotrank_5 into badge and hides topThreeBadge.
                    if (this.position >= 0 && this.position < 3) {
                        rankView = topThreeBadge;
                        badge.setVisibility(View.GONE);
                    } else {
                        rankView = badge;
                        topThreeBadge.setVisibility(View.GONE);
                    }
                    rankView.setImageResource(id);
                    rankView.setVisibility(View.VISIBLE);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                badge.setVisibility(View.GONE);
                topThreeBadge.setVisibility(View.GONE);
            }
        } else {
            // Other lists load the configured star image into all three icons before choosing
            // which are visible.
            starConfigService.loadStarImage(star1);
            starConfigService.loadStarImage(star2);
            starConfigService.loadStarImage(star3);

            // Values up to 3 show that many icons, zero or less showing none; larger values show
            // one icon plus the hot label and the number, so a star value of 7 shows one star and
            // 7.
            if (item.getStar() <= 3) {
                if (item.getStar() >= 3) {
                    star3.setVisibility(View.VISIBLE);
                }
                if (item.getStar() >= 2) {
                    star2.setVisibility(View.VISIBLE);
                }
                if (item.getStar() >= 1) {
                    star1.setVisibility(View.VISIBLE);
                }
            } else {
                star1.setVisibility(View.VISIBLE);
                hotX.setVisibility(View.VISIBLE);
                hotNum.setText("" + item.getStar());
                hotNum.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the card and caches each child view that refresh and onClick use; the star group
     * and star hint get expand and collapse listeners that keep this holder.
     */
    @Override
    public View createView() {
        View convertView = View.inflate(context, R.layout.treehole_vote_message_item, null);
        optionBtnGroup = (LinearLayout) convertView
                .findViewById(R.id.option_btn_group);
        textView = (TextView) convertView.findViewById(R.id.text);
        titleView = (TextView) convertView.findViewById(R.id.title);
        commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
        treeholeNameView = (TextView) convertView.findViewById(R.id.treehole_name);
        voteNumView = (TextView) convertView.findViewById(R.id.vote_num_tv);
        commentNumView = (TextView) convertView.findViewById(R.id.comment_num);
        messageTileBackground = (LinearLayout) convertView.findViewById(R.id.message_tile_background);
        commonBackgroundLayout = (LinearLayout) convertView.findViewById(R.id.common_background_layout);

        optionTextHintLeft = (TextView) convertView.findViewById(R.id.option_text_hint_left);
        optionTextHintRight = (TextView) convertView.findViewById(R.id.option_text_hint_right);
        votePercentageAll = (View) convertView.findViewById(R.id.vote_percentage_all);
        votePercentageCurrent = (View) convertView.findViewById(R.id.vote_percentage_current);
        votePercentageToFill = (View) convertView.findViewById(R.id.vote_percentage_to_fill);

        voteResultLayout = (LinearLayout) convertView.findViewById(R.id.vote_result_layout);
        contentLayout = (View) convertView.findViewById(R.id.content_layout);

        badge = (ImageView) convertView.findViewById(R.id.badge);
        topThreeBadge = (ImageView) convertView.findViewById(R.id.top_three_badge);
        startGroup = (View) convertView.findViewById(R.id.ll_start_group);
        starHint = (View) convertView.findViewById(R.id.star_hint);
        startHintView = (ImageView) convertView.findViewById(R.id.iv_start_hint);
        star1 = (ImageView) convertView.findViewById(R.id.star1);
        star2 = (ImageView) convertView.findViewById(R.id.star2);
        star3 = (ImageView) convertView.findViewById(R.id.star3);
        hotX = (TextView) convertView.findViewById(R.id.hot_x);
        hotNum = (TextView) convertView.findViewById(R.id.hot_num);
        startGroup.setOnClickListener(new ExpandClickListener(this));
        starHint.setOnClickListener(new CollapseClickListener(this));
        return convertView;
    }

    /**
     * Builds one option button: every button but the last gets a right margin, its mask is set to
     * 30% alpha, and a null or empty vote id is replaced by the option index and written back into
     * the VoteOption, so the second option without an id votes with "1".
     */
    private View createOptionView(VoteOption voteOption, int index, int length) {
        View item = View.inflate(context, R.layout.treehole_vote_message_option, null);
        item.setBackgroundResource(R.drawable.rounded_white_border_btn);

        TextView optionName = (TextView) item.findViewById(R.id.option_text);
        optionName.setText(voteOption.getTitle());
        if (index < length - 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.vote_btn_margin_right), 0);
            item.setLayoutParams(layoutParams);
        }
        View mask = item.findViewById(R.id.option_btn_mask);
        setMaskAlpha(mask, 0.3f);
        final String voteId = (voteOption.getVoteId() == null || TextUtils.isEmpty(voteOption.getVoteId()))
                ? String.valueOf(index) : voteOption.getVoteId();
        voteOption.setVoteId(String.valueOf(voteId));
        item.setOnClickListener(new OptionClickListener(getData().getPostId(), voteId));
        return item;
    }

    /**
     * Stretches the full bar to the screen width minus twice both horizontal margins, then sizes
     * the current bar as the first option's share of that width, or half of it when totalVoteCount
     * is zero.
     */
    private void updateVoteResult(List<VoteOption> voteOptions) {
        int maxWidth = (int) (DiManager.get().get(DeviceInfo.class).getScreenWidth() - 2 * (context.getResources().getDimension(R.dimen.post_card_horizontal_margin) + context.getResources().getDimension(R.dimen.vote_result_bar_margin_horizontal)));
        ViewGroup.LayoutParams paramsToFill = votePercentageToFill.getLayoutParams();
        paramsToFill.width = maxWidth;
        votePercentageToFill.setLayoutParams(paramsToFill);

        int width;
        if (totalVoteCount != 0) {
            // Dividing by a Float keeps the fraction from truncating to zero; with maxWidth 600
            // and 2 of 8 votes the bar is 150 pixels wide.
            width = (int) ((voteOptions.get(0).getVoteCount() / new Float(totalVoteCount)) * maxWidth);
        } else {
            width = (int) (maxWidth * 0.5);
        }
        ViewGroup.LayoutParams params = votePercentageCurrent.getLayoutParams();
        params.width = width;
        votePercentageCurrent.setLayoutParams(params);
        // Reads options 0 and 1; with fewer than two entries the hints are cleared instead.
        if (voteOptions.size() < 2) {
            optionTextHintLeft.setText("");
            optionTextHintRight.setText("");
            return;
        }
        optionTextHintLeft.setText(context.getString(
                R.string.vote_result_text_hint,
                voteOptions.get(0).getTitle(),
                voteOptions.get(0).getVoteCount()));
        optionTextHintRight.setText(context.getString(
                R.string.vote_result_text_hint,
                voteOptions.get(1).getTitle(),
                voteOptions.get(1).getVoteCount()));
    }

    /**
     * A zero-length AlphaAnimation that fills after holds the view at a fixed alpha; a later
     * startAnimation on the same view, like the pulse in onClick, takes its place.
     */
    private void setMaskAlpha(View itemView, float alpha) {
        AlphaAnimation aa = new AlphaAnimation(alpha, alpha);
        aa.setDuration(0);
        aa.setFillAfter(true);
        itemView.startAnimation(aa);
    }

    /**
     * Handles taps on the title and on the inner card; the card's listener is set in refresh and
     * the title's too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                // An empty title is ignored; otherwise the post's topic becomes the current topic
                // before the topic screen is started.
                if (!TextUtils.isEmpty(titleView.getText())) {
                    MobclickAgent.onEvent(context, "TOPIC_CLICK");
                    Topic topic = new Topic(getData().getTopicId(), getData().getTopic());
                    topicService.setCurrentTopic(topic);
                    Intent intent = new Intent(context, TopicMsgActivity.class);
                    // The topic screen starts only when the host is a TreeholeActivity; in any
                    // other host the topic is still stored but nothing opens.
                    if (context instanceof TreeholeActivity) {
                        ((TreeholeActivity) context).startActivity(intent);
                    }
                }
                break;
            case R.id.common_background_layout:
                // hasRecord is computed again at tap time rather than taken from refresh, so a
                // vote recorded after binding already opens comments.
                boolean hasRecord = TextUtils.equals(userService.getUserId(), getData().getUserId())
                        || treeholeService.hasRecord(getData().getPostId());

                if (hasRecord) {
                    Intent intent = new Intent(context, CommentActivity.class);
                    // The comment screen gets the list position, starts only when setCurrentPost
                    // returns true, and any exception from starting it is logged rather than
                    // thrown.
                    intent.putExtra("position", position);
                    if (topicService.setCurrentPost(getData())) {
                        try {
                            fragment.startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                } else {
                    // Without an own post or vote record, a card tap plays one shared pulse
                    // animation on every option mask instead of opening comments.
                    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.vote_btn_alpha_animation);
                    for (int i = 0; optionViews != null && i < optionViews.size(); i++) {
                        View item = optionViews.get(i);
                        View mask = item.findViewById(R.id.option_btn_mask);
                        mask.startAnimation(loadAnimation);
                    }
                }

            default:
        }
    }

    /**
     * Submits a single-choice vote, the post id and vote id fixed when the button was built, as a
     * one-element array; the result goes to a VoteCallbackListener given this listener, which
     * reaches the holder through owner.
     */
    class OptionClickListener implements View.OnClickListener {
        final VotePostHolder2 owner = VotePostHolder2.this;

        String postId;
        String voteId;

        OptionClickListener(String postId, String voteId) {
            super();
            this.postId = postId;
            this.voteId = voteId;
        }

        @Override
        public void onClick(View v) {
            topicService.submitVote(this.postId, new String[]{this.voteId},
                    new VoteCallbackListener(OptionClickListener.this));
        }
    }
}
