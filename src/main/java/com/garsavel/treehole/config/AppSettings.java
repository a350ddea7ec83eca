/*
 * Stores one-off UI prompt flags as booleans in a private SharedPreferences file fetched from the
 * injected Context on every call. Stored flags default to true, so a fresh install sees each
 * prompt. The intro and shortcut getters write false straight after reading, so only their first
 * call returns true. The new-skill, like and send-message getters return a fixed false without
 * reading storage. clearAll removes every key, so the stored flags fall back to their defaults.
 */
package com.garsavel.treehole.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
	
	/**
	 * Every flag lives in this one file, so renaming it makes all getters read their defaults
	 * again, because old values stay behind under the old name.
	 */
	private static final String PREFS_NAME = "TreeholeUiReposiotry";
	
	private static final String SHOULD_SHOW_INTRO_KEY = "key_should_show_intro";
	private static final String NEED_SHOW_SHORTCUT_KEY = "key_need_show_shortcut";
	private static final String SHOULD_CLEAN_DIALOG_KEY = "key_should_clean_dialog";
	
	private static final String GET_NEW_SKILL_VIEW_KEY = "IS_NEED_SHOW_GET_NEW_SKILL_VIEW";
	private static final String READ_INDEX_GUIDE_KEY = "IS_NEED_SHOW_READ_INDEX_GUIDE";
	private static final String NEXT_PAGE_GUIDE_KEY = "IS_NEED_SHOW_NEXT_PAGE_GUIDE";
	private static final String UPGRADE_SERIALIZE_GUIDE_KEY = "IS_NEED_SHOW_UPDRADE_SERIALIZE_GUIDE";
	private static final String LIKE_GUIDE_KEY = "IS_NEED_APPEAR_LIKE_GUIDE";
	private static final String SEND_MESSAGE_GUIDE_KEY = "IS_NEED_SHOW_SEND_MESSAGE_GUIDE";
	
	@com.g.di.Inject
	Context context;
	
	private SharedPreferences getPrefs() {
		// Nothing is cached here, so the injected Context must be set before any public method
		// runs.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getEditor() {
		return getPrefs().edit();
	}
	
	public boolean shouldShowIntro() {
		
		boolean show = getPrefs().getBoolean(SHOULD_SHOW_INTRO_KEY, true);
		// Once the intro has been shown, we want to disable it.
		getEditor().putBoolean(SHOULD_SHOW_INTRO_KEY, false).commit();
		return show;
	}
	
	public boolean shouldShowShortcut() {
		
		boolean show = getPrefs().getBoolean(NEED_SHOW_SHORTCUT_KEY, true);
		// This uses the same read-then-clear pattern as the intro flag: the first call returns
		// true and later calls return false until clearAll runs.
		getEditor().putBoolean(NEED_SHOW_SHORTCUT_KEY, false).commit();
		return show;
	}
	
	public boolean shouldCleanDialog() {
		// Reading does not reset this flag; it stays true until clearCleanDialogFlag is called.
		return getPrefs().getBoolean(SHOULD_CLEAN_DIALOG_KEY, true);
	}
	
	public void clearCleanDialogFlag() {
		getEditor().putBoolean(SHOULD_CLEAN_DIALOG_KEY, false).commit();
	}

	public void clearAll() {
		// Empties the whole preferences file, so intro, shortcut, clean-dialog and guide flags all
		// read true again.
		getEditor().clear().commit();
	}
	
	public boolean isGetNewSkillViewNeeded() {
	  //新技能隐藏掉
		return false;
	}
	
	public void setGetNewSkillViewShown(boolean isNeeded) {
		getPrefs().edit().putBoolean(GET_NEW_SKILL_VIEW_KEY, false).commit();
	}
	
	public boolean isReadIndexGuideNeeded() {
		// The guide flags below change only through their setters, and their stored values default
		// to true.
		return getPrefs().getBoolean(READ_INDEX_GUIDE_KEY, true);
	}
	
	public void setReadIndexGuideNeeded(boolean isNeeded) {
		getPrefs().edit().putBoolean(READ_INDEX_GUIDE_KEY, isNeeded).commit();
	}

	public boolean isNextPageGuideNeeded() {
		return getPrefs().getBoolean(NEXT_PAGE_GUIDE_KEY, true);
	}
	
	public void setNextPageGuideNeeded(boolean isNeeded) {
		getPrefs().edit().putBoolean(NEXT_PAGE_GUIDE_KEY, isNeeded).commit();
	}
	
	public boolean isSerializeUpgradeGuideNeeded() {
		return getPrefs().getBoolean(UPGRADE_SERIALIZE_GUIDE_KEY, true);
	}
	
	public void setSerializeUpgradeGuideNeeded(boolean isNeeded) {
		getPrefs().edit().putBoolean(UPGRADE_SERIALIZE_GUIDE_KEY, isNeeded).commit();
	}
	
	public boolean isLikeGuideNeeded() {
	  //点赞不再弹出了
		return false;
	}
	
	public void setLikeGuideShown(boolean isShown) {
		getPrefs().edit().putBoolean(LIKE_GUIDE_KEY, false).commit();
	}
	
	public boolean isSendMessageGuideNeeded() {
		return false;
	}
	
	public void setSendMessageGuideNeeded(boolean isNeeded) {
		getPrefs().edit().putBoolean(SEND_MESSAGE_GUIDE_KEY, isNeeded).commit();
	}
}
