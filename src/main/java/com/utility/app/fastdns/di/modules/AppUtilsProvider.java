/*
 * Factory for AppUtils: each get calls provideAppUtils, which builds a new instance, and rejects a
 * null result; the component's DoubleCheck wrapper is what makes one instance shared.
 */
package com.utility.app.fastdns.di.modules;

import com.utility.app.fastdns.utils.AppUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppUtilsProvider implements Factory<AppUtils> {
  private final AppModule module;

  public AppUtilsProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public AppUtils get() {
    return Preconditions.checkNotNull(
        module.provideAppUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppUtils> create(AppModule module) {
    return new AppUtilsProvider(module);
  }
}
