// Stand-in for com.mixpanel.android.mpmetrics.MixpanelAPI (mixpanel-android 5.x; the served 7.x has another getInstance): nothing is sent, events go to the debug log.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MixpanelAPI {

    private static final String LOGTAG = "MixpanelAPI";
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private volatile String distinctId = UUID.randomUUID().toString();
    private final People people = new PeopleImpl();

    private MixpanelAPI() {
    }

    /** One instance per project token, as the real library keeps. */
    public static MixpanelAPI getInstance(Context context, String token) {
        if (token == null || context == null) {
            return null;
        }
        synchronized (instances) {
            MixpanelAPI instance = instances.get(token);
            if (instance == null) {
                instance = new MixpanelAPI();
                instances.put(token, instance);
            }
            return instance;
        }
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        // Only logs in this stub; the library queues the event to be sent to Mixpanel.
        Log.d(LOGTAG, "track " + eventName + " " + properties);
    }

    /**
     * Empty in this stub; the library sends the queued events and people updates to Mixpanel here.
     */
    public void flush() {
    }

    public void identify(String distinctId) {
        if (distinctId != null) {
            this.distinctId = distinctId;
        }
    }

    public String getDistinctId() {
        return distinctId;
    }

    public People getPeople() {
        return people;
    }

    public interface People {
        void identify(String distinctId);

        void set(String propertyName, Object value);

        void increment(String name, double increment);
    }

    private class PeopleImpl implements People {
        @Override
        public void identify(String distinctId) {
            MixpanelAPI.this.identify(distinctId);
        }

        @Override
        public void set(String propertyName, Object value) {
            Log.d(LOGTAG, "people set " + propertyName + "=" + value);
        }

        @Override
        public void increment(String name, double increment) {
            Log.d(LOGTAG, "people increment " + name + " by " + increment);
        }
    }
}
