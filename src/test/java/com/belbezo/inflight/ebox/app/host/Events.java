package com.belbezo.inflight.ebox.app.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the SDK's local broadcasts of one action (the media player's or the shell app's events)
 * from register to unregister: each event's name and data, in order.
 */
public class Events extends BroadcastReceiver {

    /**
     * Copy-on-write, so only() can iterate while events are added. Both lists grow together:
     * data.get(i) is the bundle of names.get(i), or null if that event had none.
     */
    public final List<String> names = new CopyOnWriteArrayList<String>();
    public final List<Bundle> data = new CopyOnWriteArrayList<Bundle>();
    private Context context;

    /**
     * Returns this for chaining. The context is kept for unregister, so unregister must come after
     * register.
     */
    public Events register(Context context, String action) {
        this.context = context;
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(action));
        return this;
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An event without an eventName extra is recorded as null.
        names.add(intent.getStringExtra("eventName"));
        data.add(intent.getBundleExtra("data"));
    }

    /**
     * The events with these names, in order.
     */
    public List<String> only(String... kept) {
        List<String> found = new ArrayList<String>();
        for (String name : names) {
            // Duplicates and order are kept. With no names given, the result is empty.
            if (Arrays.asList(kept).contains(name)) {
                found.add(name);
            }
        }
        return found;
    }

    /**
     * Waits until the event has come count times.
     */
    public void await(final String name, final int count) throws Exception {
        try {
            // count includes events already received, so awaiting "X" x2 after one X has come
            // waits for one more. The wait is 20 s of wall time.
            Await.until(name + " x" + count, 20000, new Await.Condition() {
                @Override
                public boolean holds() {
                    return only(name).size() >= count;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + names);
        }
    }

    /**
     * Lets the playback time pass (Await.playUntil) until the event has come count times.
     */
    public void playUntil(final String name, final int count, View window) throws Exception {
        // This limit is 20 s of wall time; within it the playback clock moves on 0.5 s per step.
        if (!Await.playUntil(20000, window, new Await.Condition() {
            @Override
            public boolean holds() {
                return only(name).size() >= count;
            }
        })) {
            throw new AssertionError("timed out waiting for " + name + " x" + count + " in " + names);
        }
    }
}
