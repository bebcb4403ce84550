/*
 * Registers XianwanViewModel with Hilt in two parts: BindsModule enters it into a ViewModel map
 * under its fully qualified class name, and KeyModule adds that string to a set of keys.
 */
package com.evbetor.ugnix.ui.screens.xianwan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class XianwanViewModel_HiltModules {
  private XianwanViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.xianwan.XianwanViewModel")
    public abstract ViewModel binds(XianwanViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the @StringKey on binds() above character for character.
      return "com.evbetor.ugnix.ui.screens.xianwan.XianwanViewModel";
    }
  }
}
