/*
 * Renders a Post as a placeholder card. refresh ignores the post content, paints a themed
 * background keyed by the holder's position and shows one fixed string resource, with the comment
 * and like buttons hidden.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.entity.Post;

public class MessageItemHolder extends BaseHolder<Post> {
	 
    private TextView textView;
    private LinearLayout contentLayout;
    private View likeButton;
    private View commentButton;

    BackgroundProvider themeService;

    public MessageItemHolder(Context context) {
        super(context);
        // Assigned after super, so createView cannot use it; only refresh does.
        themeService = DiManager.get().get(BackgroundProvider.class);
    }
 
    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.treehole_message_item, null);
        contentLayout = (LinearLayout) view
                .findViewById(R.id.message_tile_background);
        textView = (TextView) view.findViewById(R.id.text);
        commentButton = view.findViewById(R.id.comment_btn);
        likeButton = view.findViewById(R.id.like_btn);
        return view;
    }
 
    @Override
    public void refresh() {
        setPostType(getData().getPostType());

        contentLayout.setBackgroundResource(R.drawable.post_shape);
        // The cast requires post_shape to inflate as a GradientDrawable; any other drawable type
        // there would throw ClassCastException.
        GradientDrawable gradient = (GradientDrawable) contentLayout.getBackground();
        gradient.setColor(themeService.postColor(position, null));

        // Both the color and the texture come from position, which stays -1 unless setPosition was
        // called.
        Bitmap bitmap = themeService.getTexture(position);
        // The colored shape sits under the texture bitmap, and the layered drawable then replaces
        // the plain background set above.
        Drawable[] background =  { gradient, new BitmapDrawable(context.getResources(), bitmap) };
        LayerDrawable out = new LayerDrawable(background);
        contentLayout.setBackgroundDrawable(out);

        textView.setText(R.string.unsupported_message_type);
        commentButton.setVisibility(View.GONE);
        likeButton.setVisibility(View.GONE);
    }
}
