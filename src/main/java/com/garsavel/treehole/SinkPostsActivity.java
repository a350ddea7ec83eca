/*
 * Shows the sink-posts layout and wires its back button to a SinkPostsCloseListener given this
 * activity; initViews must run after setContentView because it looks up views in that layout.
 */
package com.garsavel.treehole;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SinkPostsActivity extends FragmentActivity {
	ImageView backIcon;
	RelativeLayout backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sink_post);

		initViews();
	}

	private void initViews() {
		backBtn = (RelativeLayout) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new SinkPostsCloseListener(this));
	}
}
