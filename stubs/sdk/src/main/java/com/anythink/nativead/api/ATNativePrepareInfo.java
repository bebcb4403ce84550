// Stand-in for the Taku/AnyThink SDK (com.anythink.nativead.api.ATNativePrepareInfo): how a self-rendered
// native ad's views are wired; the stand-in makes the whole container clickable.
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
}
