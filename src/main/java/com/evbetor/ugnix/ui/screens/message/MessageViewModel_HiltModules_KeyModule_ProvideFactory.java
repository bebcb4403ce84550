/*
 * Exposes MessageViewModel's key string as a Dagger Factory. Both get and the static provide
 * delegate to KeyModule.provide with a non-null check. The static create returns one shared
 * instance.
 */
package com.evbetor.ugnix.ui.screens.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {

    @Override
    public String get() {
        return provide();
    }

    public static MessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        // checkNotNullFromProvides throws if the provided key is null.
        return Preconditions.checkNotNullFromProvides(MessageViewModel_HiltModules.KeyModule.provide());
    }

    /**
     * The holder defers creating the instance until create first reads it.
     */
    private static final class InstanceHolder {
        private static final MessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE =
                new MessageViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
