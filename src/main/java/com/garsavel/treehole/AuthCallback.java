/*
 * Prepare callback for the auth screen. It keeps the activity, but onPrepare does nothing.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.MapAuthProvider;

class AuthCallback implements MapAuthProvider.PrepareCallback {
    final AuthActivity activity;

    AuthCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
    }
}
