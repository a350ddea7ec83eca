/*
 * Runs after a post is sent. It sets the result to RESULT_CANCELED, shows a success toast, tracks
 * an event when actionType is 0, then finishes with a slide-to-bottom exit animation.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.widget.Toast;

import com.dalvilia.tracking.PageTracker;

class SendSuccessRunnable implements Runnable {
    final SendActivity activity;

    SendSuccessRunnable(SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_CANCELED);
        // Any exception from building or showing the toast is caught and printed, so the screen
        // still finishes.
        try {
            Toast.makeText(activity.getApplicationContext(), R.string.send_post_ok,
    				Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.actionType == 0) {
            PageTracker.track("直播帖升级完成");
        }
		activity.finish();
		// The transition is overridden right after finish so that this exit pair replaces the
		// default animation.
		activity.overridePendingTransition(R.anim.anim_y_no_move,
				R.anim.out_to_bottom);
    }
}
