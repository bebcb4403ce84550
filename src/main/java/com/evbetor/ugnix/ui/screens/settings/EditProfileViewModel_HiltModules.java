/*
 * Registers EditProfileViewModel with Hilt by its fully qualified name. BindsModule maps that
 * string to the injected view model in the ViewModel map, and KeyModule contributes the same
 * string to the key set.
 */
package com.evbetor.ugnix.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EditProfileViewModel_HiltModules {
  private EditProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.settings.EditProfileViewModel")
    public abstract ViewModel binds(EditProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Has to match the @StringKey in BindsModule exactly. If the two names differ, the key set
      // and the view model map no longer agree.
      return "com.evbetor.ugnix.ui.screens.settings.EditProfileViewModel";
    }
  }
}
