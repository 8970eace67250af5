/*
 * Keeps one StLocationManager per process, created by getInstance(app) and bound to the
 * Application, around one shared BestLocationListener. Request methods fetch the system
 * LocationManager and register that listener with it; the remove methods unregister it. Location
 * reads go to the listener's last known fix. getInstance(app) must run first, because before that
 * the no-argument getInstance, and so getMyLocation, get null.
 */
package com.fenvavik.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Observer;

public class StLocationManager {
    Application mApp;
    private BestLocationListener mBestLocationListener = new BestLocationListener();
    static StLocationManager myself = null;

    StLocationManager(Application app) {
        this.mApp = app;
    }

    /**
     * Reads the cached fix, and if there is none it waits one second and reads once more; an
     * interrupt during the wait is swallowed and only cuts the wait short.
     */
    public static Location getMyLocation() throws Exception {
        Location loc = getInstance().getLastKnownLocation();
        if (loc == null) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            loc = getInstance().getLastKnownLocation();
            if (loc == null) {
                throw new Exception("Your location could not be determined!");
            }
            return loc;
        }
        return loc;
    }

    /**
     * Lazy creation without synchronization: once an instance exists, later calls return it and
     * ignore their app argument.
     */
    public static StLocationManager getInstance(Application app) {
        if (myself == null) {
            myself = new StLocationManager(app);
        }
        return myself;
    }

    public static StLocationManager getInstance() {
        return myself;
    }

    public BestLocationListener requestLocationUpdates(boolean oneShot) {
        LocationManager lm = (LocationManager) this.mApp.getSystemService(Context.LOCATION_SERVICE);
        this.mBestLocationListener.register(lm, oneShot);
        return this.mBestLocationListener;
    }

    /**
     * Adds the observer before registering, so it is attached when updates start; always registers
     * in one-shot mode.
     */
    public BestLocationListener requestLocationUpdates(Observer o) {
        this.mBestLocationListener.addObserver(o);
        LocationManager lm = (LocationManager) this.mApp.getSystemService(Context.LOCATION_SERVICE);
        this.mBestLocationListener.register(lm, true);
        return this.mBestLocationListener;
    }

    public void removeLocationUpdates() {
        LocationManager lm = (LocationManager) this.mApp.getSystemService(Context.LOCATION_SERVICE);
        this.mBestLocationListener.unregister(lm);
    }

    /**
     * Drops the observer, then unregisters the shared listener altogether, which also stops
     * updates for any other observers.
     */
    public void removeLocationUpdates(Observer o) {
        this.mBestLocationListener.deleteObserver(o);
        removeLocationUpdates();
    }

    public Location getLastKnownLocation() {
        return this.mBestLocationListener.getLastKnownLocation();
    }

    public Location getLastKnownLocationOrThrow() throws Exception {
        Location location = this.mBestLocationListener.getLastKnownLocation();
        if (location == null) {
            throw new Exception("location");
        }
        return location;
    }

    public void clearLastKnownLocation() {
        this.mBestLocationListener.clearLastKnownLocation();
    }
}
