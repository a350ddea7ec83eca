/*
 * Runs the supplied runnable on a failed update request and discards the error text;
 * checkForUpdate passes its no-update runnable, so network errors end like an empty check.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class UpdateErrorCallback implements HttpConnection.ErrorCallback {
    final UpdateProvider provider;
    final Runnable onError;
    UpdateErrorCallback(UpdateProvider provider, Runnable onError) {
        super();
        this.provider = provider;
        this.onError = onError;
    }

    @Override public void onError(String errorText) {
        this.onError.run();
    }
}
