/*
 * Binds an admin announcement Post into the older admin layout. createView caches the title, text
 * and button views, and refresh, run by setData, fills them from the post and records its type on
 * the base holder.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;

public class OldAdminMessageHolder extends BaseHolder<Post> {

	public ImageView colorIcon;
	public TextView titleText;
	public TextView textView;
	public TextView buttonText;
	private DiManager serviceLocator;
	private BackgroundProvider themeService;
    public OldAdminMessageHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {

		// Services are fetched in createView because the base constructor calls it before this
		// class's own constructor body.
		serviceLocator = DiManager.get();
		themeService = serviceLocator.get(BackgroundProvider.class);

		View view = View.inflate(context, R.layout.old_treehole_admin_message_item, null);
		colorIcon = (ImageView) view.findViewById(R.id.admin_color_IV);
		titleText = (TextView) view.findViewById(R.id.admin_title);
		textView = (TextView) view.findViewById(R.id.admin_text);
		buttonText = (TextView) view.findViewById(R.id.admin_msg_button);
		return view;
    }

    @Override
    public void refresh() {
		Post post = getData();
		// After this call, getPostType2 on this holder reports the bound post's type.
		setPostType(post.getPostType());
        titleText.setText(post.getTopic());
        PostContent postContent = post.getContentObject();

        // Null content leaves the text view unchanged, so it keeps any text from an earlier bind.
        if (postContent!=null){
            textView.setText(postContent.getText());
        }

        // An empty or null button text hides the button; a non-empty one shows it again for a later
        // post.
        if (post.getButtonText()!=null && !post.getButtonText().equals("")) {
            buttonText.setVisibility(View.VISIBLE);
            buttonText.setText(post.getButtonText());
        }else{
            buttonText.setVisibility(View.GONE);
        }
    }
}
