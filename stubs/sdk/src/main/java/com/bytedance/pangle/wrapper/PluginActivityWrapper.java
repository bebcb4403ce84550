// Stand-in for the CSJ SDK's plugin framework (com.bytedance.pangle.wrapper.PluginActivityWrapper):
// the Activity a plugin sees, wrapping the host's real one.
package com.bytedance.pangle.wrapper;

import android.app.Activity;

public class PluginActivityWrapper extends Activity {
    public Activity mOriginActivity;
}
