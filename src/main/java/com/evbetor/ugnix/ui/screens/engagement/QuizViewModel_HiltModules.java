/*
 * Adds QuizViewModel to Dagger multibindings. BindsModule puts it into the ViewModel map keyed by
 * String, and KeyModule adds its fully qualified class name to a set of strings.
 */
package com.evbetor.ugnix.ui.screens.engagement;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class QuizViewModel_HiltModules {
  private QuizViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evbetor.ugnix.ui.screens.engagement.QuizViewModel")
    public abstract ViewModel binds(QuizViewModel vm);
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
      return "com.evbetor.ugnix.ui.screens.engagement.QuizViewModel";
    }
  }
}
