/*
 * Stand-in for WeChat's content provider (authority com.tencent.mm.sdk.comm.provider), through which the WeChat
 * OpenSDK hands mini-program launches and business views to WeChat: each such query is kept as the SDK's request
 * for WechatAppStandIn.answerPending.
 */
package wechat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;

public final class WechatProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    /** The SDK passes the app id first, then the request's fields, as selection arguments. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if ("launchWXMiniprogram".equals(uri.getLastPathSegment())) {
            WXLaunchMiniProgram.Req mini = new WXLaunchMiniProgram.Req();
            mini.userName = args[1];
            mini.path = args[2];
            mini.extData = args[4];
            WechatAppStandIn.received.add(mini);
        } else if ("openBusinessView".equals(uri.getLastPathSegment())) {
            WXOpenBusinessView.Req view = new WXOpenBusinessView.Req();
            view.businessType = args[1];
            view.query = args[2];
            view.extInfo = args[3];
            view.transaction = args[4];
            view.openId = args[5];
            WechatAppStandIn.received.add(view);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
