package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social share SDK's SocializeConfig (not served by any registry). The stand-in
 * signs in nowhere, so no single-sign-on handler is ever registered for a request code.
 */
public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
