/*
 * Registers InviteViewModel with Dagger under its fully qualified class name. KeyModule adds that
 * name to a multibound string set, and BindsModule maps the same string to the InviteViewModel as
 * a ViewModel binding.
 */
package com.evbetor.ugnix.ui.screens.invite;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class InviteViewModel_HiltModules {

    private InviteViewModel_HiltModules() {
    }

    @dagger.Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "com.evbetor.ugnix.ui.screens.invite.InviteViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * The StringKey text equals KeyModule.provide's return value, so both must change together
         * if the class moves.
         */
        @Binds
        @IntoMap
        @StringKey("com.evbetor.ugnix.ui.screens.invite.InviteViewModel")
        public abstract ViewModel binds(InviteViewModel vm);
    }
}
