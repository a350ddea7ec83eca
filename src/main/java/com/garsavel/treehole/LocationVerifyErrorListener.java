package com.garsavel.treehole;

import com.garsavel.treehole.account.AppInitializer;

/**
 * Location could not verify the user: the verify screen says so and offers the invite code
 * screen.
 */
class LocationVerifyErrorListener implements AppInitializer.InitCallback {
    final VerifyActivity activity;

    LocationVerifyErrorListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        // The failure text is set first, so it is already showing when the invite code screen
        // opens.
        activity.locationText.setText(VerifyActivity.LOCATION_FAIL_TEXT);
        activity.goToVerifyByCode();
    }
}
