/*
 * Binds the Post shown at the top of the comment screen. createView fetches the like, star and
 * theme services from DiManager and caches the header views. refresh, run by setData, then sets
 * visibility, text, background, like state and stars according to the post type. Type 11 shows the
 * live page hint; type 2 shows the squirrel image, hides the like count and uses a yellow
 * background. The hosting Context must be a CommentActivity, which supplies the share and like
 * click listeners.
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
import android.widget.TextView;

import com.common.util.log.core.ErrorLogger;
import com.google.gson.Gson;
import com.g.di.DiManager;
import com.garsavel.treehole.CommentActivity;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.account.TopicProvider;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.LivePostParam;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;

public class CommentHeaderHolder extends BaseHolder<Post> {

    private static final String TAG = "CommentHeaderHolder";
    public TextView treeholeName;
    public View shareButton;
    public TextView linkText;
    public TextView extraText;
    public TextView likeNumText;
    public View likeButton;
    public ImageView likeIcon;
    public View tileBackgroundTwo;
    public ImageView treeholeVein;
    public View tileBackgroundThree;
    public TextView sharedText;
    public TextView pageHintText;
    public View liveLayout;

    View paddingLayout;
    private DiManager serviceLocator;
    boolean likeClickable;
    public TextView titleText;
    public TextView contentText;
    public ImageView starOne;
    public ImageView starTwo;
    public ImageView starThree;
    public TextView hotX;
    public TextView hotNum;
    public View shareBtn;

    LikeRepository likeService;
    SyncProvider starStyler;
    BackgroundProvider themeService;
    Gson gson;

    /**
     * The flag is stored after super returns, so it cannot steer createView; it only affects later
     * refresh calls.
     */
    public CommentHeaderHolder(Context context, boolean likeClickable) {
        super(context);
        this.likeClickable = likeClickable;
    }

    public void setLikeClickable(boolean likeClickable) {
        this.likeClickable = likeClickable;
    }

    @Override
    public void refresh() {
        Post post = getData();

        // Type 11 shows the padding block and, further down, the live page hint; every other type
        // hides both.
        if (post.getPostType() == 11) {
            paddingLayout.setVisibility(View.VISIBLE);
        } else {
            paddingLayout.setVisibility(View.GONE);
        }

        // Casts the context, so refresh fails unless the holder was built with a CommentActivity.
        shareBtn.setOnClickListener((CommentActivity) context);

        // When likeClickable is false, this call sets no listener, and any listener set by an
        // earlier refresh stays in place.
        if (likeClickable) likeButton.setOnClickListener(((CommentActivity) context).createLikeListener(post, likeNumText, likeIcon));

        if (post.getPostType() == 11) {
            bindLive(post);
        } else {
            liveLayout.setVisibility(View.GONE);
        }

        if (post.getPostType() != 2) {
            // Texture and color are keyed by position, which stays -1 unless setPosition was
            // called before setData; the color gradient is layered beneath the texture bitmap.
            Bitmap textureBitmap = themeService.getTexture(position);
            BitmapDrawable textureDrawable = new BitmapDrawable(context.getResources(), textureBitmap);
            GradientDrawable gradient = new GradientDrawable();
            gradient.setColor(themeService.postColor(position, null));
            Drawable[] background = { gradient, textureDrawable };
            LayerDrawable out = new LayerDrawable(background);
            tileBackgroundThree.setBackgroundDrawable(out);
        } else {
            tileBackgroundThree.setBackgroundResource(R.drawable.v4_treehole_round_message_yellow);
        }

        if (post.getPostType() == 2) {
            PostContent content = post.getContentObject();

            if (content != null) contentText.setText(content.getText());

            titleText.setText(TopicProvider.shortenTitle(post.getTopic()));
            // Type 2 hides the name, like icon and like count with INVISIBLE, which keeps their
            // space in the layout.
            treeholeName.setVisibility(View.INVISIBLE);
            likeIcon.setVisibility(View.INVISIBLE);
            likeNumText.setVisibility(View.INVISIBLE);
            treeholeVein.setImageResource(R.drawable.treehole_card_squirrel);
        } else {

            if ((post.getTopic() != null) && (post.getTopic().length() > 0)) {
                titleText.setText(TopicProvider.shortenTitle(post.getTopic()));

            } else {
                titleText.setVisibility(View.INVISIBLE);
            }

            if (post.getContentObject() != null && !TextUtils.isEmpty(post.getContentObject().getText())) {
                contentText.setText(post.getContentObject().getText());
                // White here pairs with showLoading, which switches the text to black; the
                // fallback message keeps whatever color the view already had.
                contentText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                contentText.setText("树洞君傲娇了，这条纸飞机不见了");
            }

            String name = post.getUserName();
            if (name == null || name.equals("")) name = "精神错乱的小丸子";
            treeholeName.setText(name);

            // A like state of 1 swaps in the cannot-click icon; other states leave the icon as it
            // already is.
            int temp = likeService.getPostLikeState(post.getPostId());
            likeNumText.setText("" + post.getLikeNum());

            // 1: already liked
            if (temp == 1) likeIcon.setImageResource(R.drawable.treehole_like_cantclick);

            // This branch already excludes type 2, and type 11 is skipped here, so stars are bound
            // for every other type.
            if (post.getPostType() != 11) bindStars(post);

        }
    }

    public void showLoading() {
        contentText.setText("正在加载直播帖！");
        contentText.setTextColor(context.getResources().getColor(R.color.black));
    }

    void bindStars(Post post) {

        // A star of 5 shows one star plus the x mark and the number 5; a star of 2 shows the
        // second and first stars; 0 or less shows none from here.
        int star = post.getStar();

        if (star > 3) {

            starOne.setVisibility(View.VISIBLE);
            hotX.setVisibility(View.VISIBLE);
            hotNum.setText("" + post.getStar());
            hotNum.setVisibility(View.VISIBLE);

        } else {

            if (post.getStar() >= 3) {
                starThree.setVisibility(View.VISIBLE);
            }

            if (post.getStar() >= 2) {
                starTwo.setVisibility(View.VISIBLE);
            }

            if (post.getStar() >= 1) {
                starOne.setVisibility(View.VISIBLE);
            }
        }

    }

    private void bindLive(Post post) {

        liveLayout.setVisibility(View.VISIBLE);

        Individuation individuation = post.getIndividuation();
        ErrorLogger.log(TAG, "REFRESH MESSAGE HEADER, INDIVIDUATION: " + gson.toJson(individuation));

        // Individuation and its live parameter are read without null checks, so type 11 posts must
        // carry both.
        LivePostParam param = individuation.getLiveParam();

        // Addition runs left to right, so the zero-based index is incremented before joining:
        // index 0 of total 3 shows 1/3.
        pageHintText.setText(param.getIndex() + 1 + "/" + param.getTotal());
    }


    @Override
    public View createView() {

        // Services are looked up here, not in the constructor, because the base constructor calls
        // createView and refresh relies on them.
        gson = new Gson();

        serviceLocator = DiManager.get();
        likeService = serviceLocator.get(LikeRepository.class);
        starStyler = serviceLocator.get(SyncProvider.class);
        themeService = serviceLocator.get(BackgroundProvider.class);

        View view = View.inflate(context, R.layout.treehole_comment_header, null);
        titleText = (TextView) view.findViewById(R.id.title);
        contentText = (TextView) view.findViewById(R.id.text);
        treeholeName = (TextView) view.findViewById(R.id.treehole_name);
        shareBtn = view.findViewById(R.id.share_btn);
        likeNumText = (TextView) view.findViewById(R.id.like_num_tv);
        likeButton = view.findViewById(R.id.like_btn);
        likeIcon = (ImageView) view.findViewById(R.id.like_iv);
        tileBackgroundTwo = view.findViewById(R.id.message_tile_background);
        treeholeVein = (ImageView) view.findViewById(R.id.treehole_vein);
        // Uses the same id as tileBackgroundTwo, so both fields point at one view.
        tileBackgroundThree = view.findViewById(R.id.message_tile_background);

        sharedText = (TextView) view.findViewById(R.id.shared_text);
        // The shared label joins a fixed prefix with the account's school alias and is set once,
        // when the view is built.
        sharedText.setText("树洞-" + serviceLocator.get(AccountManager.class).getSchoolAlias());

        starOne = (ImageView) view.findViewById(R.id.star1);
        starTwo = (ImageView) view.findViewById(R.id.star2);
        starThree = (ImageView) view.findViewById(R.id.star3);
        hotX = (TextView) view.findViewById(R.id.hot_x);
        hotNum = (TextView) view.findViewById(R.id.hot_num);

        // The three star views get their image from the star styler once; bindStars later only
        // changes their visibility.
        starStyler.loadStarImage(starOne);
        starStyler.loadStarImage(starTwo);
        starStyler.loadStarImage(starThree);

        pageHintText = (TextView) view.findViewById(R.id.series_page_hint_text);
        liveLayout = view.findViewById(R.id.ll_live);

        paddingLayout = view.findViewById(R.id.rl_padding);


        return view;
    }

}
