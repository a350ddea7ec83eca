/*
 * Chooses drawable resource ids for the enabled and disabled like icons according to topicType.
 * topicType is read once from the switch flags when the class loads, through the dependency
 * locator. Fields initialise in the order written: topicType gets TYPE_NEW, the locator and
 * provider are fetched, and then the static block overwrites topicType.
 */
package com.garsavel.treehole.likeicon;

import com.g.di.DiManager;
import com.garsavel.treehole.R;
import com.garsavel.treehole.account.SyncProvider;

public class LikeIcons {

    public static final int TYPE_OLD = 1;
    public static final int TYPE_NEW = 0;
    /**
     * Public and not final, so other code can change it later. The next icon lookup then uses the
     * new value.
     */
    public static int topicType = TYPE_NEW;
    static DiManager serviceLocator = DiManager.get();
    static SyncProvider switchProvider = serviceLocator.get(SyncProvider.class);
    static {
        // getSwitchs() must return an object when this class first loads. An exception here fails
        // the class's initialisation, and every later use of the class fails too.
        topicType = switchProvider.getSwitchs().topicType;
    }
    /**
     * These hold the last icon chosen, so a lookup returns the earlier value when neither branch
     * below matches.
     */
    private static int cantClickIcon;
    private static int canClickIcon;

    /**
     * All members are static, so an instance adds nothing.
     */
    public LikeIcons() {
    }

    public static int getLikeDisabledIcon() {
        // With a topicType other than 0 or 1, neither branch runs, and the method returns the
        // previous choice, or 0 if no choice has been made yet.
        if (topicType == TYPE_OLD) {
            cantClickIcon = R.drawable.old_treehole_like_cantclick;
        }
        if (topicType == TYPE_NEW) {
            cantClickIcon = R.drawable.treehole_like_cantclick;
        }
        return cantClickIcon;
    }

    public static int getLikeEnabledIcon() {
        // Same selection as getLikeDisabledIcon, but it sets and returns the enabled-state icon.
        if (topicType == TYPE_OLD) {
            canClickIcon = R.drawable.old_treehole_like_canclick;
        }
        if (topicType == TYPE_NEW) {
            canClickIcon = R.drawable.treehole_like_canclick;
        }
        return canClickIcon;
    }
}
