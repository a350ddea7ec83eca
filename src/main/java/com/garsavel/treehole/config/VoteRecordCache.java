/*
 * Keeps lists of string ids in a private preferences file, one Gson-encoded JSON array per key. A
 * key never saved reads as the default "[]", so getRecords gives an empty array and hasRecord
 * gives false. Saving under an existing key replaces the whole list. The injected context must be
 * set before any call.
 */
package com.garsavel.treehole.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.g.di.Inject;

import java.lang.reflect.Type;

public class VoteRecordCache {

    private static final String TAG = "TreeholeVoteProvider";

    @Inject Context context;

    private Gson gson = new Gson();

    private String emptyJson = "[]";

    private static final String PREF_NAME = "VOTE_RECORD_CACHE";

	public VoteRecordCache() {

    }
	
	public boolean hasRecord(String key){
		
		boolean result = false;
		
		String[] ids = getRecords(key);
		
		// True only when the stored array holds at least one id. A stored "[]" counts as no
		// record.
		if(ids.length > 0){
			
			result = true;
		}
		
		return result;
	}

    public String[] getRecords(String key) {

    	SharedPreferences prefs = getPrefs();

        String json = prefs.getString(key, emptyJson);

        Type type = new StringArrayTypeToken(this).getType();

        String[] result = (String[]) gson.fromJson(json, type);

        return result;
    }

    public void saveRecords(String postID, String[] data) {

        String json = gson.toJson(data);

        // commit writes synchronously, so a getRecords call right after sees the new list.
        getPrefs().edit().putString(postID, json).commit();

    }

    SharedPreferences getPrefs() {

        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
