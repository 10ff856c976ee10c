package com.lib.commonlib;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Holds the application context and a background looper shared by the library.
 */
public class CommonLib {
    private static final CommonLib instance = new CommonLib();
    private Context context;
    private HandlerThread backThread;

    private CommonLib() {
    }

    public static CommonLib getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The looper of one background HandlerThread, started on first use (again if it has ended).
     */
    public synchronized Looper getBackLooper() {
        if (backThread == null || !backThread.isAlive()) {
            backThread = new HandlerThread("CommonLib-back");
            backThread.start();
        }
        return backThread.getLooper();
    }
}
