package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng social share SDK's UMSsoHandler (not served by any registry): the handler an
 * activity hands its onActivityResult to. Nothing is authorised, so the result is dropped.
 */
public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
