// Stand-in for the Ocean Engine AppConvert SDK (com.bytedance.ads.convert.event.ConvertReportHelper):
// keeps the conversion events it is given, in order; it sends nothing anywhere.
package com.bytedance.ads.convert.event;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public final class ConvertReportHelper {
    private static final List<Object[]> EVENTS = new ArrayList<>();

    private ConvertReportHelper() {}

    public static synchronized void onEventRegister(String method, boolean success) {
        EVENTS.add(new Object[] {"register", method, success});
    }

    public static synchronized void onLoginEvent(String method, boolean success) {
        EVENTS.add(new Object[] {"login", method, success});
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        EVENTS.add(new Object[] {event, params});
    }

    /** The events kept so far, oldest first, each as {name, ...its values} (the read-back surface). */
    public static synchronized List<Object[]> getEvents() { return new ArrayList<>(EVENTS); }
}
