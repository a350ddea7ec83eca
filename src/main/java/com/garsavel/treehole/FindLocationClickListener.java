package com.garsavel.treehole;

import android.content.Intent;
import android.view.View;

/**
 * "重新定位" on the auth screen: opens the verify screen with fromLocation set, which forces a
 * new location and verification.
 */
class FindLocationClickListener implements View.OnClickListener {
    final AuthActivity activity;

    FindLocationClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VerifyActivity.class);
        intent.putExtra("fromLocation", true);
        activity.startActivity(intent);
        // This screen is finished, so going back from the verify screen does not return here.
        activity.finish();
    }
}
