package cn.evvitra.ad.inland.core.config;

/**
 * Stand-in for the Evvitra ad SDK's error: a numeric code as text and a description.
 */
public final class EvvitraAdError {
    private final String code;
    private final String desc;

    public EvvitraAdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return code + ": " + desc;
    }
}
