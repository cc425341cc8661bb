/*
 * Counts seconds online per local date with a self-rescheduling runnable on the main looper.
 * getInstance(Context) must be called first; runTimeThread starts counting, onStop and OnStart
 * pause and resume it, and interruptThread stops it. Each tick adds one second, saves it under the
 * date key and notifies step listeners.
 */
package com.caldavel.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 当天在线时长统计（秒）：登录后开始计时，游戏在前台时每秒累加一次，退到后台暂停，登出停止。
 * 当天累计值按日期存在 SharedPreferences 中。
 */
public class OnLineTimeUtil {
    private static final String TAG = OnLineTimeUtil.class.getSimpleName();
    private static final String SP_NAME = "gm_online_time";
    private static OnLineTimeUtil instance;

    private final SharedPreferences sp;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TimeThreadStepListener> listeners = new ArrayList<>();
    /**
     * Kept parallel to listeners: steps.get(i) is the step of listeners.get(i).
     */
    private final List<Integer> steps = new ArrayList<>();
    //当前统计的日期及当天累计在线秒数
    private String day;
    private int dayOnLineTime;
    //是否已开始统计（登录后）
    private boolean isRun = false;
    //游戏是否在前台
    private boolean isForeground = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            String today = today();
            // Crossing midnight switches to the new date's key and loads its saved count, usually
            // 0, so each day counts separately.
            if (!today.equals(day)) {
                day = today;
                dayOnLineTime = sp.getInt(day, 0);
            }
            dayOnLineTime++;
            // apply() saves asynchronously, so the count survives a restart without blocking the
            // main thread.
            sp.edit().putInt(day, dayOnLineTime).apply();
            for (int i = 0; i < listeners.size(); i++) {
                // With step 60, the listener fires at 60, 120, 180... seconds of today's total,
                // including time carried over from earlier sessions that day.
                if (dayOnLineTime % steps.get(i) == 0) {
                    listeners.get(i).run(dayOnLineTime);
                }
            }
            // Each tick schedules the next one, so it keeps running until its callbacks are
            // removed.
            handler.postDelayed(this, 1000);
        }
    };

    private OnLineTimeUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        day = today();
        dayOnLineTime = sp.getInt(day, 0);
    }

    public static synchronized OnLineTimeUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OnLineTimeUtil(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static OnLineTimeUtil getInstance() {
        return instance;
    }

    /**
     * 开始统计（登录成功后）
     */
    public void runTimeThread() {
        Log.e(TAG, "开始统计在线时长，今日已在线:" + dayOnLineTime);
        isRun = true;
        resume();
    }

    /**
     * 停止统计（登出）
     */
    public void interruptThread() {
        isRun = false;
        handler.removeCallbacks(tick);
    }

    /**
     * 游戏回到前台，继续统计
     */
    public void OnStart() {
        isForeground = true;
        resume();
    }

    /**
     * 游戏退到后台，暂停统计
     */
    public void onStop() {
        isForeground = false;
        handler.removeCallbacks(tick);
    }

    /**
     * 当天在线时长每达到 step 的整数倍时回调 listener
     */
    public void addTimeStepListener(TimeThreadStepListener listener, int step) {
        listeners.add(listener);
        steps.add(step);
    }

    private void resume() {
        // Both login and foreground are needed; removing before posting keeps a single pending
        // tick, so calling resume twice does not double the count.
        if (isRun && isForeground) {
            handler.removeCallbacks(tick);
            // A full second restarts after each resume, so a partial second before a pause is not
            // counted.
            handler.postDelayed(tick, 1000);
        }
    }

    private static String today() {
        return DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
    }
}
