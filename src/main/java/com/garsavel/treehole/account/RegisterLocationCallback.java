/*
 * Bridges a location lookup into registration. It holds the code, callbacks and payload given at
 * creation. When the location provider reports a result, it passes that result and these values to
 * the owner's registerWithCode, so registration starts only after a location arrives.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.LocationResult;

class RegisterLocationCallback implements LocationProvider.LocationCallback {

    final AccountManager owner;
    final String code;
    final AccountManager.SuccessCallback successCallback;
    final AccountManager.ErrorCallback errorCallback;
    final String payload;

    RegisterLocationCallback(AccountManager owner, String code, AccountManager.SuccessCallback successCallback, AccountManager.ErrorCallback errorCallback, String payload) {
        this.owner = owner;
        this.code = code;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.payload = payload;
    }

    @Override
    public void onLocation(LocationResult locationResult) {
        owner.registerWithCode(locationResult, code, successCallback, errorCallback , payload);
    }

}
