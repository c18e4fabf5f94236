package com.google.firebase.crashlytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Crashlytics: sends nothing; keeps the latest value of each custom key
 * in {@link #keys}.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public static final Map<String, Object> keys = new ConcurrentHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, int value) {
        // No cap on the number of keys, unlike Crashlytics, which keeps at most 64.
        keys.put(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        keys.put(key, value);
    }
}
