package com.garsavel.treehole;

import com.garsavel.treehole.account.MapAuthProvider;

class AuthFinishCallback implements MapAuthProvider.VerifyCallback {
	
	final AuthActivity activity;
	
	AuthFinishCallback(AuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onVerify() {
		// Location and auth state are refreshed before the auth UI is updated, so the UI shows the
		// outcome of this verification.
		activity.refreshLocation();
		activity.authState = activity.userService.getAuthState();
		activity.updateAuthUi();
	}
}
