package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Analytics: sends nothing; keeps every logged event, in order, in
 * {@link #events}.
 */
public final class FirebaseAnalytics {
    /** One logged event: its name and the parameters it was given. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    public static final List<Event> events = new CopyOnWriteArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // Keeps every name as given, whereas Firebase drops events whose names are invalid or
        // reserved.
        events.add(new Event(name, params));
    }
}
