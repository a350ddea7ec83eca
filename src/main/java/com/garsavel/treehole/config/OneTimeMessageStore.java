/*
 * Records which messages have been read, keyed by message id in one preferences file, and keeps a
 * separate show flag for a default message in a second file named after this class. Each file is
 * opened lazily from the injected Context and cached in its own field.
 */
package com.garsavel.treehole.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Used to present messages to the user only once.
 */
public class OneTimeMessageStore {
  
  public static final String TAG = OneTimeMessageStore.class.getSimpleName();
  
  private final String messagePrefsName = "IS_READ_ADMIN_MESSAGE";
  private final String defaultMessageKey = "IS_NEED_APPEAR_DEFAULT_MESSAGE";
  
  @com.g.di.Inject
  Context context;

  private SharedPreferences messagePrefs;
  private SharedPreferences defaultPrefs;
  
  private SharedPreferences getMessagePrefs() {
    if (messagePrefs == null) {
      messagePrefs = context.getSharedPreferences(messagePrefsName, Context.MODE_PRIVATE);
    }
    return messagePrefs;
  }
  
  private SharedPreferences getDefaultPrefs() {
    if (defaultPrefs == null) {
      defaultPrefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
    return defaultPrefs;
  }
  
  public boolean isRead(String id) {
    // An id never marked reads false, meaning unread; each id is stored directly as a preference
    // key.
    return getMessagePrefs().getBoolean(id, false);
  }
  
  public void markRead(String id) {
    getMessagePrefs().edit().putBoolean(id, true).commit();
  }
  
  public boolean shouldShowDefaultMessage() {
    // Defaults to true until setShouldShowDefaultMessage stores false.
    return getDefaultPrefs().getBoolean(defaultMessageKey, true);
  }
  
  public void setShouldShowDefaultMessage(boolean value) {
    getDefaultPrefs().edit().putBoolean(defaultMessageKey, value).commit();
  }
}
