/*
 * Forwards the host activity's lifecycle to a single LifeCycleListener, since a fragment added to
 * an activity receives onActivityCreated, onStart, onResume, onPause, onStop, onSaveInstanceState
 * and onDestroy in step with it. Each override calls the framework method first, then the matching
 * listener method. Until setLifeCycleListener is called, or after null is passed, the events are
 * dropped.
 */
package com.caldavel.gmsupersdk.view;

import android.app.Fragment;
import android.os.Bundle;

import com.caldavel.gmsupersdk.listener.LifeCycleListener;

/**
 * 无界面的Fragment，挂在游戏Activity上，把Activity的生命周期转发给LifeCycleListener
 */
public class LifeCycleFragment extends Fragment {

    /**
     * Only one receiver is kept, so a later setLifeCycleListener replaces the earlier one instead
     * of adding to it.
     */
    private LifeCycleListener lifeCycleListener;

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (lifeCycleListener != null) lifeCycleListener.onActivityCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifeCycleListener != null) lifeCycleListener.onActivityStarted();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifeCycleListener != null) lifeCycleListener.onActivityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifeCycleListener != null) lifeCycleListener.onActivityPaused();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifeCycleListener != null) lifeCycleListener.onActivityStopped();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lifeCycleListener != null) lifeCycleListener.onActivitySaveInstanceState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifeCycleListener != null) lifeCycleListener.onActivityDestroyed();
    }
}
