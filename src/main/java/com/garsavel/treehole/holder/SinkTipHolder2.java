/*
 * Draws an admin sink tip tile, using the same steps as the sink post holder but with the tip
 * layout. In mode 1, createView inflates the layout and keeps the admin background image and the
 * tile background. Each refresh then replaces the tile background with a new layer stack made of a
 * skin bitmap and a tinted rounded shape.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import com.treehole.share.BitmapUtils;
import com.garsavel.treehole.R;
import com.garsavel.treehole.drawable.SkinDrawable;
import com.garsavel.treehole.entity.Post;

public class SinkTipHolder2 extends BaseHolder<Post>{

    public ImageView adminBgView;		//管理员留言背景
    public View tileBackground;

    public SinkTipHolder2(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        Post post = getData();
        this.setPostType(post.getPostType());
        if (this.getMode() == 1) {
            Drawable skinBg = new SkinDrawable(BitmapUtils.loadBitmap(R.drawable.skin_post_bg));
            // Without mutate, setting the color would change the shared constant state of
            // post_shape for every other tile that uses it.
            Drawable shape = context.getResources().getDrawable(R.drawable.post_shape).mutate();
            tileBackground.setBackgroundDrawable(shape);
            GradientDrawable drawable = (GradientDrawable)tileBackground.getBackground();
            drawable.setColor(context.getResources().getColor(R.color.sink_entry_color));
            // The skin bitmap is the first layer and is drawn beneath the tinted shape.
            Drawable[] drawables = {skinBg, drawable};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            tileBackground.setBackgroundDrawable(layerDrawable);
        }
    }

    @Override
    public View createView() {
        View convertView = null;
        if (this.getMode() == 1) {
            convertView = View.inflate(context, R.layout.v4_treehole_sink_tip_item, null);

            adminBgView = (ImageView)convertView.findViewById(R.id.admin_bg_iv);
            tileBackground = convertView.findViewById(R.id.message_tile_background);
        }
        return convertView;
    }
}
