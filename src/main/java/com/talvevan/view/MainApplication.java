/*
 * Keeps a static reference to the application object, set by its constructor, plus a boolean flag
 * held in memory. getInstance returns that reference and builds a plain instance with new only
 * when none exists yet.
 */
package com.talvevan.view;

import android.app.Application;

public class MainApplication extends Application {

    /**
     * Each construction overwrites this reference.
     */
    public static MainApplication INSTANCE;
    /**
     * Starts false on each new instance.
     */
    private boolean flag = false;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public MainApplication() {

        INSTANCE = this;
    }

    public static MainApplication getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MainApplication();
        }

        return INSTANCE;
    }
}
