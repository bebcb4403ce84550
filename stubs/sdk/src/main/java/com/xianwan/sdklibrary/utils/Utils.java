// Stand-in for the Xianwan offer-wall SDK's Utils: keeps the Application it is initialized with.
package com.xianwan.sdklibrary.utils;

import android.app.Application;

public final class Utils {
    private static Application application;

    private Utils() {}

    public static void init(Application app) { application = app; }

    public static Application getApplication() { return application; }
}
