/*
 * Startup routing task for the init screen. Until the static alreadyInitialized flag is set, it
 * asks the user store for a compatibility check; the two callbacks both set that flag. Once the
 * flag is set, it either leaves for another screen or refreshes the account through initAccount.
 */
package com.garsavel.treehole;

import android.content.Intent;

class InitRunnable implements Runnable {
    final InitActivity activity;

    InitRunnable(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!InitActivity.alreadyInitialized) {
            activity.userStore
                    .checkCompatibility(activity,
                            new UserNameUpdateListener(this),
                            new UserNameErrorListener(this));
        }

        // The flag is read again instead of using an else. If checkCompatibility called its
        // callback synchronously, routing happens in this same run.
        if (InitActivity.alreadyInitialized) {
            // Order matters: the intro first, then verification, then the treehole.
            if (activity.appSettings.shouldShowIntro()) {
                Intent intent = new Intent(activity,
                        EntryActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else if (activity.configService
                    .isLoginRequired() == true
                    || activity.verifiedHoleService
                            .isVerifyExpired() == true) {
                Intent intent = new Intent(activity,
                        VerifyActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else
                // 进入树洞
                if (activity.treeholeService.needsRefresh() == true) {
                    activity.initAccount();
                } else if (!activity.loadingShown) {
                    Intent intent = new Intent(activity,
                            TreeholeActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
        }
    }
}
