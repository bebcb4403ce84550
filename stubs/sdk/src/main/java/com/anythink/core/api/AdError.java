// Stand-in for the Taku/AnyThink SDK (com.anythink.core.api.AdError): the code and description of a failed load or show.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
