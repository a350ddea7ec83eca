/*
 * Maps a result code to user feedback: a toast, a dialog, or nothing, as the code's case decides.
 */
package com.garsavel.treehole.error;

import android.content.Context;
import android.widget.Toast;

import com.garsavel.treehole.account.DialogHelper;

public class ErrorHandler {
	/**
	 * Returns true only for the three codes that open a dialog (needs auth, not registered, 401);
	 * toast, silent and unknown codes return false. A null context suppresses all UI but keeps the
	 * same return value.
	 */
	public static boolean handleErrorCode(Context context, int code,
			String msg) {
		switch (code) {
		case ErrorCodes.CODE_NO_LOCATION:
			if (context != null)
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return false;
		case ErrorCodes.CODE_NETWORK_ERROR:
			if (context != null)
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return false;
		case ErrorCodes.CODE_SILENT_FAILURE:
			return false;
		case ErrorCodes.CODE_NEEDS_AUTH:
			if (context != null)
				DialogHelper.showNotVerifiedDialog(context);
			break;
		case ErrorCodes.CODE_NOT_REGISTERED :
			if (context != null)
				DialogHelper.showAccountErrorDialog(context);
			break;	
		case ErrorCodes.CODE_UNAUTHORIZED:
			if (context != null)
				DialogHelper.showTipDialog(context);
			break;	
		default:
			// Codes from 100 to 200 inclusive show msg as a toast. For example, 150 toasts while
			// 404 and 0 do not, and all three return false.
			if(code<=200&&code>=100){
				if (context != null)
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		return true;
	}
}
