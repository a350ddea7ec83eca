/*
 * Decides whether the push client id has to be reported again, using a flag and the last stored id
 * kept in a SharedPreferences file named after this class. The file is opened once and cached. An
 * update is needed while the flag is still unset or true, or whenever the stored id differs from
 * the id PushManager gives now.
 */
package com.garsavel.treehole.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.PushManager;

public class FeatureToggle {
  public static final String TAG = FeatureToggle.class.getSimpleName();
  
  private final String updateClientIdKey = "IS_UPDATE_CLIENT_ID";
  private final String pushClientIdKey = "PUSH_CLIENT_ID";
  
  @com.g.di.Inject
  Context context;
  
  private SharedPreferences prefs;
  
  private SharedPreferences getPrefs() {
    if (prefs == null) {
      // Cached after the first call; the injected Context must be set before then.
      prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
    return prefs;
  }
  
  /**
   * 是否需要报告新的ClientId，在应用初次打开的时候为true。
   * 
   * 若当前{@link PushManager#getClientid(android.content.Context)}与上次取到的不一致，也表示需要更新clientId
   */
  public boolean needsClientIdUpdate() {
    // If the flag has been set false but the stored id no longer matches, this still returns true.
    // If getClientid yields null, equals returns false, so the result is true.
    return getPrefs().getBoolean(updateClientIdKey, true) || !getPushClientId().equals(PushManager.getInstance().getClientid(context));
  }
  
  public void setNeedsClientIdUpdate(boolean value) {
    getPrefs().edit().putBoolean(updateClientIdKey, value).commit();
  }

  
  public void setPushClientId(String clientId) {
    getPrefs().edit().putString(pushClientIdKey, clientId).commit();
  }
  
  public String getPushClientId() {
    return getPrefs().getString(pushClientIdKey, "");
  }

}
