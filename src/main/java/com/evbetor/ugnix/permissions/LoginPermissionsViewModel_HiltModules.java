/*
 * Registers LoginPermissionsViewModel with the dependency graph in two parts: BindsModule puts it
 * into a map of ViewModel values keyed by its class name, and KeyModule adds that same name to a
 * set of strings.
 */
package com.evbetor.ugnix.permissions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginPermissionsViewModel_HiltModules {
  private LoginPermissionsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * This key string must stay identical to the one KeyModule returns, since the map entry and
     * the set entry are matched by equal text.
     */
    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.permissions.LoginPermissionsViewModel")
    public abstract ViewModel binds(LoginPermissionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evbetor.ugnix.permissions.LoginPermissionsViewModel";
    }
  }
}
