/*
 * Adds FeedbackViewModel to two Dagger multibindings. BindsModule puts it into the ViewModel map
 * keyed by String, and KeyModule adds the same class-name string to a set of strings.
 */
package com.evbetor.ugnix.ui.screens.feedback;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FeedbackViewModel_HiltModules {
  private FeedbackViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.feedback.FeedbackViewModel")
    public abstract ViewModel binds(FeedbackViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This text matches the map key on binds, so the set entry and the map entry refer to the
      // same view model.
      return "com.evbetor.ugnix.ui.screens.feedback.FeedbackViewModel";
    }
  }
}
