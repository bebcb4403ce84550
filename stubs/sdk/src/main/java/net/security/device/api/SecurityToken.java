// Stand-in for the Aliyun device-risk SDK's token result: a result code and the token when it succeeded.
package net.security.device.api;

public final class SecurityToken {
    public final int code;
    public final String token;

    public SecurityToken(int code, String token) {
        this.code = code;
        this.token = token;
    }
}
