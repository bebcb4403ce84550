// Stand-in for the Duoyou offer-wall SDK's DyAdApi: keeps what it is given, and opening the list shows a plain
// placeholder dialog (solid colour and the page title) over the activity instead of the SDK's web task list.
package com.duoyou.task.openapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    private String mediaId;
    private String appSecret;
    private String channel;
    private boolean noOaid;
    private boolean debug;
    private String oaid = "";
    private String userId;
    private String title = "";
    /** One line per opened task list, with the settings it was opened with (the read-back surface). */
    private final List<String> openedLists = new ArrayList<>();

    private DyAdApi() {}

    public static DyAdApi getDyAdApi() { return INSTANCE; }

    /** noOaid is true when the app passes no OAID of its own. */
    public void init(Context context, String mediaId, String appSecret, String channel, boolean noOaid) {
        this.mediaId = mediaId;
        this.appSecret = appSecret;
        this.channel = channel;
        this.noOaid = noOaid;
    }

    public void setDebug(boolean debug) { this.debug = debug; }

    public void putOAID(Context context, String oaid) { this.oaid = oaid; }

    public void setUserId(String userId) { this.userId = userId; }

    public void setTitle(String title) { this.title = title; }

    public void jumpAdList(Activity activity, String userId, int advertType) {
        openedLists.add("media=" + mediaId + " channel=" + channel + " oaid=" + oaid + " user=" + userId + " type=" + advertType);
        TextView page = new TextView(activity);
        page.setText(title);
        page.setTextSize(28);
        page.setTextColor(Color.WHITE);
        page.setBackgroundColor(0xFF1E88E5);
        page.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(page);
        dialog.show();
    }

    public List<String> getOpenedLists() { return openedLists; }
}
