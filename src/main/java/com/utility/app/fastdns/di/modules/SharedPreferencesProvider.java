/*
 * Factory for the default SharedPreferences that depends on another provider: each get first pulls
 * the application from appProvider, then passes it to the module, rejecting a null result. Because
 * appProvider is passed in, the component decides whether that application comes from a cache.
 */
package com.utility.app.fastdns.di.modules;

import android.content.SharedPreferences;

import com.utility.app.fastdns.DNSChangerApp;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<DNSChangerApp> appProvider;

  public SharedPreferencesProvider(AppModule module, Provider<DNSChangerApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      AppModule module, Provider<DNSChangerApp> appProvider) {
    return new SharedPreferencesProvider(module, appProvider);
  }
}
