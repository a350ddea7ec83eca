/*
 * A TypeToken subclass that gives Gson the String[] type read by VoteRecordCache.getRecords.
 */
package com.garsavel.treehole.config;

import com.google.gson.reflect.TypeToken;

class StringArrayTypeToken extends
		TypeToken<String[]> {
	final VoteRecordCache outer;

	StringArrayTypeToken(VoteRecordCache paramTokenResponseHandler) {

		outer = paramTokenResponseHandler;
	}
}
