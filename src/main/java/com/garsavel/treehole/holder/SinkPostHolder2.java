/*
 * Draws an admin sink post tile. In mode 1, createView inflates the sink post layout and keeps the
 * admin background image and the tile background view. refresh then rebuilds the tile background
 * as the skin bitmap placed under a rounded shape tinted with the sink entry color. setPostType is
 * applied before getMode is read in refresh.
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

public class SinkPostHolder2 extends BaseHolder<Post>{

    public ImageView adminBgView;		//管理员留言背景
    public View tileBackground;

    public SinkPostHolder2(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        Post post = getData();
        this.setPostType(post.getPostType());
        if (this.getMode() == 1) {
            Drawable skinBg = new SkinDrawable(BitmapUtils.loadBitmap(R.drawable.skin_post_bg));
            // mutate gives this row its own copy of the shape, so the setColor below does not
            // recolor other views that share post_shape.
            Drawable shape = context.getResources().getDrawable(R.drawable.post_shape).mutate();
            tileBackground.setBackgroundDrawable(shape);
            GradientDrawable drawable = (GradientDrawable)tileBackground.getBackground();
            drawable.setColor(context.getResources().getColor(R.color.sink_entry_color));
            // The layer order puts the skin bitmap at the bottom and the tinted shape on top of
            // it.
            Drawable[] drawables = {skinBg, drawable};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            tileBackground.setBackgroundDrawable(layerDrawable);
        }
    }

    @Override
    public View createView() {
        View convertView = null;
        if (this.getMode() == 1) {
            convertView = View.inflate(context, R.layout.v4_treehole_sink_post_item, null);

            adminBgView = (ImageView)convertView.findViewById(R.id.admin_bg_iv);
            tileBackground = convertView.findViewById(R.id.message_tile_background);
        }
        return convertView;
    }
}
