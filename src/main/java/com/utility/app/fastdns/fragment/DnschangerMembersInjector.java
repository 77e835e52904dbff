/*
 * Calls both providers on every injectMembers call and stores the results in Dnschanger's
 * package-private fields. VpnComponent.inject supplies a provider that keeps its first controller,
 * so repeated injections through one component share one VpnController while Gson comes fresh from
 * the app component.
 */
package com.utility.app.fastdns.fragment;

import com.google.gson.Gson;
import com.utility.app.fastdns.dnschanger.VpnController;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Sets Dnschanger's vpnController and gson. It lives beside Dnschanger because those fields are
 * package-private.
 */
public final class DnschangerMembersInjector implements MembersInjector<Dnschanger> {
  private final Provider<VpnController> vpnControllerProvider;

  private final Provider<Gson> gsonProvider;

  public DnschangerMembersInjector(
      Provider<VpnController> vpnControllerProvider, Provider<Gson> gsonProvider) {
    this.vpnControllerProvider = vpnControllerProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<Dnschanger> create(
      Provider<VpnController> vpnControllerProvider, Provider<Gson> gsonProvider) {
    return new DnschangerMembersInjector(vpnControllerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(Dnschanger instance) {
    instance.vpnController = vpnControllerProvider.get();
    instance.gson = gsonProvider.get();
  }
}
