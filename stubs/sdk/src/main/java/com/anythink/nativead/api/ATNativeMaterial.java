// Stand-in for the Taku/AnyThink SDK (com.anythink.nativead.api.ATNativeMaterial): the texts and image of a
// native ad that the app renders itself.
package com.anythink.nativead.api;

public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    String getMainImageUrl();
}
