package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (not served by any registry). Nothing is pushed: once
 * initialised it hands out a client id, a random UUID kept for the life of the process.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private volatile boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    /** The client id, or null while the push service has not been initialised. */
    public String getClientid(Context context) {
        return initialized ? clientId : null;
    }
}
