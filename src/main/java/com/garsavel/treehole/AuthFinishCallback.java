package com.garsavel.treehole;

import com.garsavel.treehole.account.MapAuthProvider;

class AuthFinishCallback implements MapAuthProvider.VerifyCallback {
	
	final AuthActivity activity;
	
	AuthFinishCallback(AuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onVerify() {
		// Location is refreshed before the auth UI is updated, so the UI shows the new location.
		activity.refreshLocation();
		activity.updateAuthUi();
	}
}
