/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms:play-services-analytics),
 * which no registry here serves. An EventBuilder collects an event's fields into the map that
 * Tracker.send takes.
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> mFields = new TreeMap<String, String>();

        public EventBuilder setCategory(String category) {
            mFields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mFields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mFields.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new TreeMap<String, String>(mFields);
        }
    }
}
