/*
 * Bridges LocationProvider to MapAuthProvider. A result of type 1 reports -5 to the error callback
 * captured at request time, and any other result goes to submitLocation for the server check.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.LocationResult;

class MapLocationCallback implements LocationProvider.LocationCallback {
    final MapAuthProvider owner;
    final MapAuthProvider.ErrorCallback callback;

    MapLocationCallback(MapAuthProvider instance, MapAuthProvider.ErrorCallback s) {
        owner = instance;
        callback = s;
    }

    @Override
    public void onLocation(LocationResult locResult) {
        if (locResult.getLocResultType() == 1) {
            callback.onError(-5, "没有获得定位数据，请打开GPS");
        } else {
            owner.submitLocation(locResult);
        }
    }
}
