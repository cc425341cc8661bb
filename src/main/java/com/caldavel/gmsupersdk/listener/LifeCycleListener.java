/*
 * Seven no-argument callbacks, one for each lifecycle event of the game's activity; implementers
 * get no Bundle or activity.
 */
package com.caldavel.gmsupersdk.listener;

/**
 * 游戏Activity的生命周期，由LifeCycleFragment转发
 */
public interface LifeCycleListener {
    void onActivityCreated();

    void onActivityStarted();

    void onActivityResumed();

    void onActivityPaused();

    void onActivityStopped();

    void onActivitySaveInstanceState();

    void onActivityDestroyed();
}
