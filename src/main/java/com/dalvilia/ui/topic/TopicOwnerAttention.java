/*
 * Shows a fixed notice screen of six text paragraphs for topic owners, filled from string
 * resources parsed as HTML. It has a back button and an OK button, and both close the screen.
 * onCreate sets the layout, binds the annotated views, attaches the two listeners and then fills
 * the paragraphs, and each step uses the views bound before it.
 */
package com.dalvilia.ui.topic;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.g.di.BaseViewHolder;
import com.g.di.ViewId;
import com.garsavel.treehole.R;

public class TopicOwnerAttention extends Activity {

    AttentionViews views = new AttentionViews();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_topic_owner_attention);
        // The layout must already be set so bindViews can find the ids named by @ViewId;
        // bindListeners and fillParagraphs both use the fields bound here.
        views.bindViews(this);
        views.bindListeners();
        views.fillParagraphs();
    }

    class AttentionViews extends BaseViewHolder {

        // the activity these views belong to, used by the click listeners
        final TopicOwnerAttention activity = TopicOwnerAttention.this;

        @ViewId(viewId = R.id.back_btn)
        View backButton;

        @ViewId(viewId = R.id.attention_ok_btn)
        View okButton;

        @ViewId(viewId = R.id.topic_owner_attention_p1)
        TextView paragraph1;

        @ViewId(viewId = R.id.topic_owner_attention_p2)
        TextView paragraph2;

        @ViewId(viewId = R.id.topic_owner_attention_p3)
        TextView paragraph3;

        @ViewId(viewId = R.id.topic_owner_attention_p4)
        TextView paragraph4;

        @ViewId(viewId = R.id.topic_owner_attention_p5)
        TextView paragraph5;

        @ViewId(viewId = R.id.topic_owner_attention_p6)
        TextView paragraph6;

        public void fillParagraphs() {
            // Html.fromHtml turns markup in each string into styled text; each paragraph view gets
            // the resource with the matching number.
            paragraph1.setText(Html.fromHtml(getString(R.string.topic_owner_attention_p1)));
            paragraph2.setText(Html.fromHtml(getString(R.string.topic_owner_attention_p2)));
            paragraph3.setText(Html.fromHtml(getString(R.string.topic_owner_attention_p3)));
            paragraph4.setText(Html.fromHtml(getString(R.string.topic_owner_attention_p4)));
            paragraph5.setText(Html.fromHtml(getString(R.string.topic_owner_attention_p5)));
            paragraph6.setText(Html.fromHtml(getString(R.string.topic_owner_attention_p6)));
        }

        public void bindListeners() {
            // Back and OK both close the activity, each through its own listener that holds this
            // holder.
            backButton.setOnClickListener(new AttentionBackListener(this));
            okButton.setOnClickListener(new AttentionOkListener(this));
        }
    }
}
