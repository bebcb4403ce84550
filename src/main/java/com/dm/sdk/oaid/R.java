package com.dm.sdk.oaid;

public final class R {
    private R() {
    }
}
