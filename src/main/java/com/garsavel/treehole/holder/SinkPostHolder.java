/*
 * Shows a fixed row layout for a sunk post; refresh only hands the post's type to the inherited
 * setPostType, so no other post field reaches the view.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.view.View;

import com.garsavel.treehole.R;
import com.garsavel.treehole.entity.Post;

public class SinkPostHolder extends BaseHolder<Post>{

    public SinkPostHolder(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        setPostType(getData().getPostType());
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.old_treehole_sink_post_item, null);
    }



}
