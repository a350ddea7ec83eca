package com.garsavel.treehole;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that sets RESULT_OK and then finishes the sink posts screen, so the caller's
 * onActivityResult receives that code.
 */
class SinkPostsCloseListener implements View.OnClickListener {
    final SinkPostsActivity activity;

    SinkPostsCloseListener(SinkPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
    }
}
