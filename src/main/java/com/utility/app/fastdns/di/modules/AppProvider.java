/*
 * Factory that asks AppModule for the application on each get and throws NullPointerException with
 * the given message if the module returns null; create is the entry point the component wraps.
 */
package com.utility.app.fastdns.di.modules;

import com.utility.app.fastdns.DNSChangerApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppProvider implements Factory<DNSChangerApp> {
  private final AppModule module;

  public AppProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public DNSChangerApp get() {
    return Preconditions.checkNotNull(
        module.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DNSChangerApp> create(AppModule module) {
    return new AppProvider(module);
  }
}
