/*
 * Shows a loaded drawable in the target ImageView, and falls back to the star resource both when
 * loading fails and when it succeeds with a null drawable.
 */
package com.garsavel.treehole.account;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garsavel.treehole.R;
import com.treehole.share.ImageLoader;

class StarImageCallback implements ImageLoader.LoadCallback {

	final SyncProvider owner;

	final ImageView imageView;

	StarImageCallback(SyncProvider owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onLoaded(Drawable drawable) {
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		} else {
			imageView.setImageResource(R.drawable.star);
		}
	}

	@Override
	public void onLoadFailed() {
		imageView.setImageResource(R.drawable.star);
	}
}
