package com.garsavel.treehole;

import com.garsavel.treehole.account.AppInitializer;

/**
 * Registration or verification went through: the verify screen says so and opens the treehole.
 */
class LocationVerifyListener implements AppInitializer.ProceedCallback {
    final VerifyActivity activity;

    LocationVerifyListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void proceed() {
        // The text is set before leaving, so the success message is what shows during the move to
        // the treehole.
        activity.locationText.setText(VerifyActivity.LOCATION_SUCCESS_TEXT);
        activity.goToTreehole();
    }
}
