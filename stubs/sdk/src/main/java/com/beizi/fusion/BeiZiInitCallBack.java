package com.beizi.fusion;

/**
 * Stand-in for the BeiZi ad SDK's init result callback.
 */
public interface BeiZiInitCallBack {
    void success();

    void fail(int code, String message);
}
