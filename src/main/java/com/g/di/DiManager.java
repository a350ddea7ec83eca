/*
 * Process-wide holder of one Container. getInstance builds it from the given context on the first
 * call, and get throws until that has happened. The constructor registers the context as a value
 * and each listed class as a singleton under its own class key. A listed class is built with its
 * no-argument constructor only when first resolved, and its @Inject fields are then filled from
 * the same container. get(Class) passes straight to resolve, which throws for any class not
 * listed.
 */
package com.g.di;

import android.content.Context;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.AnimationSets;
import com.garsavel.treehole.account.AppInitializer;
import com.garsavel.treehole.account.BackgroundProvider;
import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.account.GuideManager;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.LocationProvider;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.account.PushProvider;
import com.garsavel.treehole.account.ReportProvider;
import com.garsavel.treehole.account.ScoreProvider;
import com.garsavel.treehole.account.ServerTimeManager;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.account.TopicProvider;
import com.garsavel.treehole.account.UpdateProvider;
import com.garsavel.treehole.config.AppSettings;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.config.FeatureToggle;
import com.garsavel.treehole.config.NoticeRepository;
import com.garsavel.treehole.config.OneTimeMessageStore;
import com.garsavel.treehole.config.PostCache;
import com.garsavel.treehole.config.VoteRecordCache;
import com.garsavel.treehole.request.NetHelper;
import com.garsavel.treehole.concurrent.BackgroundTaskRunner;
import com.dalvilia.core.CoreService;

public class DiManager {

    private Container container;
    /**
     * Set by the first getInstance call and never cleared.
     */
    private static DiManager mInstance;

    /**
     * Later calls return the first instance and ignore the context they pass.
     */
    public static DiManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DiManager(context);
        }
        return mInstance;
    }

    public static DiManager get() {
        if (mInstance == null) {
            throw new RuntimeException("INIT CONTEXT MANAGER FIRST");
        }
        return mInstance;
    }

    private DiManager(Context context) {
        container = new Container();
        // The context is stored as a value, so any singleton with an @Inject Context field
        // receives this exact object. Order among the registrations below does not matter, because
        // nothing is built until it is resolved.
        container.registerInstance(Context.class, context);

        registerClass(DeviceInfo.class);
        registerClass(AccountManager.class);
        registerClass(SyncProvider.class);
        registerClass(BackgroundProvider.class);
        registerClass(com.garsavel.treehole.account.NetworkChecker.class);
        registerClass(com.garsavel.treehole.account.CompatibilityChecker.class);
        registerClass(LikeRepository.class);
        registerClass(MapAuthProvider.class);
        registerClass(MessageProvider.class);
        registerClass(CommentRepository.class);
        registerClass(AppSettings.class);
        registerClass(NoticeProvider.class);
        registerClass(LocationProvider.class);
        registerClass(AppInitializer.class);
        registerClass(ServerTimeManager.class);
        registerClass(ReportProvider.class);
        registerClass(AnimationSets.class);
        registerClass(ScoreProvider.class);
        registerClass(UpdateProvider.class);
        registerClass(GuideManager.class);
        registerClass(OneTimeMessageStore.class);
        registerClass(PostCache.class);
        registerClass(FeatureToggle.class);
        registerClass(PushProvider.class);
        registerClass(NoticeRepository.class);
        registerClass(VoteRecordCache.class);
        registerClass(CoreService.class);
        registerClass(TopicProvider.class);
        registerClass(NetHelper.class);
        registerClass(BackgroundTaskRunner.class);
    }

    /**
     * The key and the implementation are the same class, so only that exact class resolves, not
     * its supertypes.
     */
    private <T> void registerClass(Class<T> sClass) {
        container.registerSingleton(sClass, sClass);
    }

    /**
     * Throws RuntimeException for a class not registered in the constructor.
     */
    public <T> T get(Class<T> sClass) {
        return container.resolve(sClass);
    }
}
