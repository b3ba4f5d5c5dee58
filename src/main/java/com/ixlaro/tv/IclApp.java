/*
 * Application object that builds one ContentRepository per process in onCreate and hands it, plus
 * two pieces of UI state, to the rest of the app through a static instance. Callers must not use
 * getInstance before onCreate has run, because it returns null until then.
 */
package com.ixlaro.tv;

import android.app.Application;

import com.ixlaro.tv.data.remote.RetrofitClient;
import com.ixlaro.tv.data.repository.ContentRepository;

public class IclApp extends Application {
    private static IclApp instance;
    private ContentRepository repository;
    private String lastAutoPlayedSlot = "";
    /** True while the player is in the foreground. */
    private boolean playerInForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is published before the repository is built, so during this call
        // getRepository can still return null.
        instance = this;
        repository = new ContentRepository(RetrofitClient.create());
    }

    public static IclApp getInstance() {
        return instance;
    }

    public ContentRepository getRepository() {
        return repository;
    }

    public String getLastAutoPlayedSlot() {
        return lastAutoPlayedSlot != null ? lastAutoPlayedSlot : "";
    }

    /**
     * Null is stored as "", so the getter and setter never hand back null and callers can compare
     * with equals directly.
     */
    public void setLastAutoPlayedSlot(String slotKey) {
        this.lastAutoPlayedSlot = slotKey != null ? slotKey : "";
    }

    public boolean isPlayerInForeground() {
        return playerInForeground;
    }

    public void setPlayerInForeground(boolean inForeground) {
        this.playerInForeground = inForeground;
    }
}
