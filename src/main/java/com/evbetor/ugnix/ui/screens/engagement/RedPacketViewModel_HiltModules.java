/*
 * Adds RedPacketViewModel to Dagger multibindings. BindsModule puts it into the String-keyed
 * ViewModel map, and KeyModule adds the matching class-name string to a set of strings.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RedPacketViewModel_HiltModules {
  private RedPacketViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.engagement.RedPacketViewModel")
    public abstract ViewModel binds(RedPacketViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This text is the same as the map key on binds, so the set entry and the map entry name the
      // same view model.
      return "com.evbetor.ugnix.ui.screens.engagement.RedPacketViewModel";
    }
  }
}
