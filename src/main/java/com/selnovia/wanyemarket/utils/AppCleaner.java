/*
 * Keeps one process-wide instance that, while started, broadcasts a stop signal to count-down
 * screens. start() stores the application context, and clean() broadcasts only while that context
 * is set. release() sends one last broadcast before clearing the context, and clear() also
 * discards the instance.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 清理倒计时: screens that run a count-down (e.g. KillingFragment) register a receiver for the
 * action AppCleaner.class.getName(); clean() sends that broadcast so every such count-down stops.
 * Main starts the cleaner when it opens and releases it when the user leaves the app.
 */
public class AppCleaner {

    /** The broadcast action the count-down screens listen for. */
    private static final String ACTION = AppCleaner.class.getName();

    private static AppCleaner instance;

    /** Application context, set by start(); null while the cleaner is not running. */
    private Context context;

    private AppCleaner() {
    }

    /**
     * Being static synchronized, this locks AppCleaner.class, the same lock clear() takes when it
     * drops the instance.
     */
    public static synchronized AppCleaner getInstance() {
        if (instance == null) {
            instance = new AppCleaner();
        }
        return instance;
    }

    /**
     * Main calls this when it opens; from then on clean() reaches the registered count-downs.
     */
    public void start() {
        // It keeps the application context rather than an activity, so the stored reference holds
        // no screen.
        context = org.cj.MyApplication.getInstance().getApplicationContext();
    }

    /**
     * Stops every registered count-down (e.g. after the seckill time slots were reloaded, the old
     * slots' count-downs). Does nothing before start() or after release().
     */
    public void clean() {
        if (context != null) {
            // An implicit broadcast with only the action set reaches every receiver registered for
            // that action.
            context.sendBroadcast(new Intent(ACTION));
        }
    }

    /**
     * Main calls this when the user leaves the app: the count-downs still running are stopped and
     * later clean() calls do nothing until start() runs again.
     */
    public void release() {
        clean();
        context = null;
    }

    /**
     * Called as the application exits: releases the cleaner and drops the shared instance, so the
     * next launch in the same process starts with a new one.
     */
    public void clear() {
        release();
        synchronized (AppCleaner.class) {
            instance = null;
        }
    }
}
