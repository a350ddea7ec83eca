package com.garsavel.treehole;

import android.content.Intent;
import android.view.View;

/**
 * The back button of the auth screen does what its BACK key does: back to the user screen with a
 * slide to the right.
 */
class AuthBackListener implements View.OnClickListener {
    final AuthActivity activity;

    AuthBackListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new user screen is started rather than popping back, and this one is finished so it
        // leaves the stack.
        activity.startActivity(new Intent(activity, UserActivity.class));
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        activity.finish();
    }
}
