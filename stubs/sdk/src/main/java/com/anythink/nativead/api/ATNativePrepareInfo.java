// Stand-in for the Taku/AnyThink SDK (com.anythink.nativead.api.ATNativePrepareInfo): which views of a
// self-rendered native ad show what, and which take clicks; the stand-in keeps them.
package com.anythink.nativead.api;

import android.view.View;
import java.util.List;

public class ATNativePrepareInfo {
    private View parentView;
    private View titleView;
    private View descView;
    private View mainImageView;
    private View ctaView;
    private List<View> clickViewList;

    public void setParentView(View view) {
        parentView = view;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescView(View view) {
        descView = view;
    }

    public void setMainImageView(View view) {
        mainImageView = view;
    }

    public void setCtaView(View view) {
        ctaView = view;
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }
}
