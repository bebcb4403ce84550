/*
 * An IllegalStateException subtype that carries one fixed, user-facing message and holds no other
 * state.
 */
package com.evbetor.ugnix.data.auth

class LoginDeviceUnavailableException : IllegalStateException(
    "未能获取登录设备标识，请检查系统隐私设置后再登录"
)
