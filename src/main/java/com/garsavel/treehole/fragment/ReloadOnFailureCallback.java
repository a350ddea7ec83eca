/*
 * Error handler for ChangeAliasFragment: it passes status and message to ErrorHandler first. Only
 * when ErrorHandler returns false, meaning it did not handle the error, does it call disableShare
 * on the owner.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.error.ErrorHandler;

class ReloadOnFailureCallback implements AccountManager.ErrorCallback {
    final ChangeAliasFragment owner;

    ReloadOnFailureCallback(ChangeAliasFragment changeAliasfragment) {
        super();
        this.owner = changeAliasfragment;
    }

    @Override
    public void onError(int status, String msg) {
        if(!ErrorHandler.handleErrorCode(owner.activityContext, status, msg))
          owner.disableShare();
    }
    
}
