package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng social share SDK's UMServiceFactory (not served by any registry): hands out
 * one share service per descriptor.
 */
public class UMServiceFactory {

    private static final java.util.Map<String, UMSocialService> SERVICES =
            new java.util.HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
