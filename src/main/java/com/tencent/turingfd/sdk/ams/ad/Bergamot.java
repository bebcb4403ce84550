/*
 * Listens for location updates, keeping the latest fix in c and copying each mock-provider fix
 * into the three-slot ring buffer a. onLocationChanged always stamps the time but fills the other
 * fields only while e is set, and d records that full details have been stored. a() formats the
 * latest fix as nine comma-separated values, and b() lists the buffered entries newest first. c
 * and a double as locks, taken in the order c then a when both are needed.
 */
package com.tencent.turingfd.sdk.ams.ad;

import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;

public final class Bergamot implements LocationListener {

    public static final Banana f = new Banana();

    // ring buffer of locations reported by a mock provider
    public final Bennet[] a = new Bennet[3];
    // next slot to write in the ring buffer
    public volatile int b = 0;

    // last fixed location
    public final Bennet c = new Bennet();
    // set once the last location holds full details
    public volatile boolean d = false;
    // whether full location details are recorded
    public volatile boolean e = false;

    /**
     * Returns null until d is set. Missing optional values, and a time of zero or less, become
     * empty fields. A fix with only time, position and provider therefore has five empty fields
     * between longitude and provider.
     */
    public final String a() {
        if (!d) {
            return null;
        }
        String ret;
        synchronized (c) {
            String time = c.a > 0 ? String.valueOf(c.a) : "";
            String latitude = Teazle.a(c.c);
            String longitude = Teazle.a(c.d);
            String altitude = c.e != null ? Teazle.a(c.e) : "";
            String accuracy = c.f != null ? Teazle.a(c.f) : "";
            String verticalAccuracy = c.g != null ? Teazle.a(c.g) : "";
            String bearing = c.h != null ? Teazle.a(c.h) : "";
            String speed = c.i != null ? Teazle.a(c.i) : "";
            String provider = c.b != null ? c.b : "";
            ret = time + "," + latitude + "," + longitude + "," + altitude + "," + accuracy + ","
                    + verticalAccuracy + "," + bearing + "," + speed + "," + provider;
        }
        return ret;
    }

    /**
     * Reads the ring buffer starting at the most recently written slot and joins the entries as
     * "time:provider". It stops at the first empty slot, so it returns null while no slot has been
     * written.
     */
    public final String b() {
        StringBuilder ret = new StringBuilder();
        synchronized (a) {
            // The slot before the write index holds the newest entry: with b=0 the start is 2, and
            // with b=1 the start is 0.
            int start = (b + a.length - 1) % a.length;
            for (int i = start;;) {
                Bennet loc = a[i];
                // Slots fill in order and are never cleared, so an empty slot means no older
                // entries remain. For example, after two writes b=2 and start=1, so a[1] and a[0]
                // are read and the walk stops at the empty a[2].
                if (loc == null) {
                    break;
                }

                if (ret.length() > 0) {
                    ret.append(",");
                }

                ret.append(loc.a).append(":").append(loc.b);

                if (--i < 0) {
                    i = a.length - 1;
                }
                // Returning to the start slot means all three entries have been read.
                if (i == start) {
                    break;
                }
            }
        }
        return ret.length() > 0 ? ret.toString() : null;
    }

    @Override
    public final void onLocationChanged(Location location) {

        if (location == null) {
            return;
        }

        synchronized (c) {
            // The time is updated on every fix even when e is false; d is then left as it was.
            c.a = System.currentTimeMillis();
            if (e) {
                c.b = location.getProvider();
                c.c = location.getLatitude();
                c.d = location.getLongitude();
                c.e = location.hasAltitude() ? location.getAltitude() : null;
                c.f = location.hasAccuracy() ? location.getAccuracy() : null;
                c.g = Build.VERSION.SDK_INT >= 26 && location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters() : null;
                c.h = location.hasBearing() ? location.getBearing() : null;
                c.i = location.hasSpeed() ? location.getSpeed() : null;
                d = true;
            }
        }

        if (location.isFromMockProvider()) {
            // if mock location detected, save it
            synchronized (c) {
                synchronized (a) {
                    // The slot object is reused, and b advances before the copy. All of this
                    // happens under lock a, which b() also holds, so b() never reads a
                    // half-written entry.
                    Bennet mockLocation = a[b];
                    if (mockLocation == null) {
                        mockLocation = new Bennet();
                        a[b] = mockLocation;
                    }
                    b = (b + 1) % a.length;

                    mockLocation.a = c.a;
                    // Without full details only the time is copied, and the slot's other fields
                    // keep the values from an earlier write.
                    if (d) {
                        mockLocation.b = c.b;
                        mockLocation.c = c.c;
                        mockLocation.d = c.d;
                        mockLocation.e = c.e;
                        mockLocation.f = c.f;
                        mockLocation.g = c.g;
                        mockLocation.h = c.h;
                        mockLocation.i = c.i;
                    }
                }
            }
        }
    }

    /**
     * Provider and status changes are ignored; only onLocationChanged updates state.
     */
    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
