/*
 * Shows a fixed tip row in the post list; refresh only hands the post's type to the inherited
 * setPostType, so the row's contents come from the layout alone.
 */
package com.garsavel.treehole.holder;

import android.content.Context;
import android.view.View;

import com.garsavel.treehole.R;
import com.garsavel.treehole.entity.Post;

public class SinkTipHolder extends BaseHolder<Post>{

    public SinkTipHolder(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        setPostType(getData().getPostType());
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.old_treehole_sink_tip_item, null);
    }



}
