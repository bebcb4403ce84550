package cn.evvitra.ad.inland.base.util.init;

/**
 * Stand-in for the Evvitra ad SDK's privacy controller: the app answers which device data the
 * SDK may read. The stand-in reads no device data, so it only keeps the controller.
 */
public abstract class EvvitraPrivateController {
    public abstract String getOaid();

    public abstract boolean isCanUseMacAddress();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseGaid();

    public abstract boolean isCanUseImsi();

    public abstract boolean isCanReadAppList();

    public abstract boolean canUseStoragePermission();

    public abstract boolean isCanUsePermissionRecordAudio();

    public abstract boolean isCanUseWifiState();
}
