package com.bririvan.sdk.service;

import android.content.Context;

import com.bririvan.sdk.common.config.PermissionConfig;

/**
 * Stand-in for the Domob ad SDK's services (privacy, device, core). Each keeps what init gives
 * it; the stand-in reads no device data and talks to no server.
 */
public final class ServiceManager {
    private static final PermissionService PERMISSION = new PermissionService();
    private static final DeviceService DEVICE = new DeviceService();
    private static final CoreService CORE = new CoreService();

    private ServiceManager() {
    }

    public static PermissionService getPermissionService() {
        return PERMISSION;
    }

    public static DeviceService getDeviceService() {
        return DEVICE;
    }

    public static CoreService getCoreService() {
        return CORE;
    }

    public static final class PermissionService {
        private Context context;
        private PermissionConfig config;

        public void init(Context context, PermissionConfig config) {
            this.context = context;
            this.config = config;
        }
    }

    public static final class DeviceService {
        private Context context;

        public void init(Context context) {
            this.context = context;
        }
    }

    public static final class CoreService {
        private Context context;
        private boolean started;

        public void init(Context context) {
            this.context = context;
        }

        public void start() {
            started = true;
        }
    }
}
