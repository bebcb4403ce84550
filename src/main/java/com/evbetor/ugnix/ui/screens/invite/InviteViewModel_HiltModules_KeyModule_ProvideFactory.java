/*
 * Exposes InviteViewModel's key string as a Dagger Factory. Both get and the static provide
 * delegate to KeyModule.provide and wrap it in a non-null check. The static create hands back a
 * single shared instance.
 */
package com.evbetor.ugnix.ui.screens.invite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InviteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {

    @Override
    public String get() {
        return provide();
    }

    public static InviteViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        // checkNotNullFromProvides throws if KeyModule.provide ever returns null.
        return Preconditions.checkNotNullFromProvides(InviteViewModel_HiltModules.KeyModule.provide());
    }

    /**
     * The holder class is initialized only when create first reads INSTANCE.
     */
    private static final class InstanceHolder {
        private static final InviteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE =
                new InviteViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
