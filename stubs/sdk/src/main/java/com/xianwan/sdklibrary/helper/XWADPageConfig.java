// Stand-in for the Xianwan offer-wall SDK's XWADPageConfig: holds the page settings the app builds.
package com.xianwan.sdklibrary.helper;

public final class XWADPageConfig {
    public String appSign;
    public int pageType;
    public String homeListUrl;
    public boolean noBottomTab;
    public boolean showFloatMenu;
    public boolean showTitle;
    public boolean needPaddingTitle;
    private String msaOAID = "";
    private String cnOAID = "";

    private XWADPageConfig() {}

    public String getMsaOAID() { return msaOAID; }

    public String getCnOAID() { return cnOAID; }

    public static final class Builder {
        private final XWADPageConfig config = new XWADPageConfig();

        public Builder(String appSign) { config.appSign = appSign; }

        public Builder pageType(int value) { config.pageType = value; return this; }

        public Builder setHomeListUrl(String value) { config.homeListUrl = value; return this; }

        public Builder setNoBottomTab(boolean value) { config.noBottomTab = value; return this; }

        public Builder setShowFloatMenu(boolean value) { config.showFloatMenu = value; return this; }

        public Builder showTitle(boolean value) { config.showTitle = value; return this; }

        public Builder needPaddingTitle(boolean value) { config.needPaddingTitle = value; return this; }

        public Builder msaOAID(String value) { config.msaOAID = value; return this; }

        public Builder cnOAID(String value) { config.cnOAID = value; return this; }

        public XWADPageConfig build() { return config; }
    }
}
