// Stand-in for the Taku/AnyThink SDK (com.anythink.core.api.ATShowConfig): options of one show.
package com.anythink.core.api;

public class ATShowConfig {
    private final String showCustomExt;

    private ATShowConfig(String showCustomExt) {
        this.showCustomExt = showCustomExt;
    }

    public static class Builder {
        private String showCustomExt;

        /** Custom data passed on to the server-side reward callback. */
        public Builder showCustomExt(String ext) {
            showCustomExt = ext;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(showCustomExt);
        }
    }
}
