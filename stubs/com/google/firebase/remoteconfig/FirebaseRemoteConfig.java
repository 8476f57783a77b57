package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase:firebase-config 19.x (FirebaseRemoteConfig), which the registry
 * does not serve. It keeps the defaults the app sets; the values that stand for the console are
 * only those set by a test's or the start command's own setConsoleValue call (none otherwise).
 * fetch() copies them on a completed play-services Task, activateFetched() makes them current,
 * getters read current-then-default.
 */
public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> console = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    /**
     * No FirebaseApp is needed, whereas the library's getInstance throws IllegalStateException
     * when the default app is not initialized.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Stands for a value published in the console; only tests and the start command call it. */
    public synchronized void setConsoleValue(String key, String value) {
        console.put(key, value);
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // The settings are stored but never read, so they change nothing, while the library
        // applies them to later fetches.
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public synchronized Task<Void> fetch() {
        fetched = new HashMap<>(console);
        return Tasks.forResult(null);
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return DEFAULT_VALUE_FOR_STRING;
    }
}
