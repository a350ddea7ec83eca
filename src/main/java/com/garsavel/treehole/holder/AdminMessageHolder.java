/*
 * Binds an admin announcement Post into an inflated item layout. createView inflates the layout
 * and caches its child views once. refresh, called through setData, fills the title, the body and
 * an optional button, then picks a rounded background by post type. Both steps do work only when
 * the mode is TYPE_B.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavel.treehole.R;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;

public class AdminMessageHolder extends BaseHolder<Post> {

	public TextView titleText;
	public TextView bodyText;
	public TextView buttonText;
	public View adminBgView;
	public View contentLayout;
	public View tileBackground;
	public ImageView ribbonIcon;

    public AdminMessageHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = null;
		// The base constructor calls this before setMode can run, and mode starts as TYPE_B, so
		// the layout is inflated whenever the holder is built.
		if (getMode()==BaseHolder.TYPE_B){
			view = View.inflate(context, R.layout.treehole_admin_message_item, null);
			adminBgView = view.findViewById(R.id.admin_bg_iv);
			contentLayout = view.findViewById(R.id.content_layout);
			tileBackground = view.findViewById(R.id.message_tile_background);
			ribbonIcon = (ImageView)view.findViewById(R.id.admin_msg_ribbon_iv);
			titleText = (TextView)view.findViewById(R.id.title);
			bodyText = (TextView)view.findViewById(R.id.text);
			buttonText = (TextView)view.findViewById(R.id.admin_msg_button);
		}
        return view;
    }

    @Override
    public void refresh() {
		Post post = getData();
		// Records the type on the base holder, so getPostType2 reports the type of the post
		// currently bound.
		setPostType(post.getPostType());
		if (getMode()==BaseHolder.TYPE_B){
			titleText.setText(post.getTopic());
			PostContent postContent = post.getContentObject();

			if (postContent!=null){
				bodyText.setText(postContent.getText());
			}

			// An empty or null button text hides the button; a later post with text makes it
			// visible again.
			if (post.getButtonText()!=null&&!post.getButtonText().equals("")) {
				buttonText.setText(post.getButtonText());
				buttonText.setVisibility(View.VISIBLE);
			}else{
				buttonText.setVisibility(View.GONE);
			}
			
			// Types 1, 3 and 4 get the blue background and type 2 the yellow one; any other type
			// keeps whatever background the view already had.
			switch (post.getPostType()){
				case 1:
                    tileBackground.setBackgroundResource(R.drawable.v4_treehole_round_message_blue);
                    break;
				case 2:
                    tileBackground.setBackgroundResource(R.drawable.v4_treehole_round_message_yellow);
                    break;
				case 3:
				case 4:
                    tileBackground.setBackgroundResource(R.drawable.v4_treehole_round_message_blue);
                    break;
			}
		}
    }
}
