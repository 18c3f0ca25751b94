package com.jalsaren.applocklib.config.remote;

import a.a.a.a.a.umeng.MyUmengConfigDataUtils;

import com.jalsaren.applocklib.base.AppContext;

/**
 * The switches of the online config that the lock service reads.
 */
public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The extra ad is the lock-app ad of the online config. */
    public boolean isExtraAdEnabled() {
        return MyUmengConfigDataUtils.Config.LockAppAd.isOpen(AppContext.getContext());
    }
}
