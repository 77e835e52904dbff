/*
 * Calls get on each of the three providers during every injectMembers call and writes the results
 * into DNSService's package-private fields. An instance therefore holds whatever the providers
 * return at that moment, and whether services share a Gson depends on the provider. create is only
 * a static shortcut for the constructor; the class has to live in DNSService's package to reach
 * those fields.
 */
package com.utility.app.fastdns.dnschanger;

import android.content.Context;

import com.google.gson.Gson;
import com.utility.app.fastdns.utils.AppUtils;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Sets DNSService's injected members from the providers on every injectMembers call.
 */
public final class DNSServiceMembersInjector implements MembersInjector<DNSService> {
  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public DNSServiceMembersInjector(
      Provider<AppUtils> appUtilsProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.appUtilsProvider = appUtilsProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DNSService> create(
      Provider<AppUtils> appUtilsProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new DNSServiceMembersInjector(appUtilsProvider, contextProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DNSService instance) {
    instance.appUtils = appUtilsProvider.get();
    instance.context = contextProvider.get();
    instance.gson = gsonProvider.get();
  }
}
