/*
 * Collects location fixes from every enabled provider, keeps the best one under the object's lock
 * and passes each accepted fix to its Observers. register first offers each provider's last known
 * fix, then subscribes. onLocationChanged sends new fixes through the same updateLocation test,
 * and in one-shot mode it removes the subscription after the first callback.
 */
package com.fenvavik.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Observable;

/**
 * Keeps the best recent fix reported by the providers it is registered with and tells its
 * observers when that fix changes. A fix more than two minutes newer always wins; within two
 * minutes the more accurate one does.
 */
public class BestLocationListener extends Observable implements LocationListener {
    private static final long SIGNIFICANT_TIME = 2 * 60 * 1000;
    private static final long UPDATE_INTERVAL = 60 * 1000;

    private Location mLastLocation;
    private LocationManager mLocationManager;
    private boolean mOneShot;

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
        if (mOneShot && mLocationManager != null) {
            unregister(mLocationManager);
        }
    }

    synchronized void updateLocation(Location location) {
        // Null fixes, such as from a provider with no last known fix, are dropped. The first
        // non-null fix is always taken; later ones must pass isBetter.
        if (location == null || (mLastLocation != null && !isBetter(location, mLastLocation))) {
            return;
        }
        mLastLocation = location;
        setChanged();
        notifyObservers(location);
    }

    static boolean isBetter(Location location, Location current) {
        long delta = location.getTime() - current.getTime();
        if (Math.abs(delta) > SIGNIFICANT_TIME) {
            // For example, a fix three minutes newer wins even at 800 m against 10 m, and one ten
            // minutes older loses even at 1 m.
            return delta > 0;
        }
        // Within the window, ties go to the new fix. A fix 60 s older at 10 m replaces one at 500
        // m, and a later one at 100 m does not replace it.
        return accuracy(location) <= accuracy(current);
    }

    private static float accuracy(Location location) {
        // A fix without accuracy counts as the least accurate, so within the window any fix with
        // accuracy beats it.
        return location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE;
    }

    /**
     * Takes each enabled provider's last fix, then listens to it; a one-shot registration ends
     * with the first new fix.
     */
    public void register(LocationManager lm, boolean oneShot) {
        // Kept so that a one-shot listener can unregister itself from onLocationChanged.
        mLocationManager = lm;
        mOneShot = oneShot;
        for (String provider : lm.getProviders(true)) {
            updateLocation(lm.getLastKnownLocation(provider));
            // One-shot mode asks for updates with no minimum time; otherwise the minimum time is
            // one minute. There is no minimum distance either way.
            lm.requestLocationUpdates(provider, oneShot ? 0 : UPDATE_INTERVAL, 0, this);
        }
    }

    public void unregister(LocationManager lm) {
        // Removes this listener from all providers at once.
        lm.removeUpdates(this);
    }

    public synchronized Location getLastKnownLocation() {
        return mLastLocation;
    }

    public synchronized void clearLastKnownLocation() {
        mLastLocation = null;
    }
}
