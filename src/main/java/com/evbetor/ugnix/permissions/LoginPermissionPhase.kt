/*
 * Phases of one login's permission flow, from start to a consumed outcome.
 */
package com.evbetor.ugnix.permissions

enum class LoginPermissionPhase {
    INITIAL,
    SYSTEM,
    DENIED,
    COMPLETE,
    CANCELLED,
    FINISHED,
}
