/*
 * Builds what Dnschanger gets injected from an AppComponent and a VpnCallbacks, both handed to
 * VpnBuilder. Gson is fetched from the app component on every get. The VpnController is created on
 * first use with the app's context, that Gson and the builder's callbacks. inject passes a
 * Dnschanger on to DnschangerMembersInjector, which pulls from both providers.
 */
package com.utility.app.fastdns.dnschanger;

import com.google.gson.Gson;
import com.utility.app.fastdns.di.AppComponent;
import com.utility.app.fastdns.fragment.Dnschanger;
import com.utility.app.fastdns.fragment.DnschangerMembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * The home screen's graph: one VpnController that reports to the given callbacks, and the app's
 * Gson. Each build makes a new controller.
 */
public final class VpnComponent {
  private Provider<Gson> gsonProvider;

  private Provider<VpnController> vpnControllerProvider;

  private MembersInjector<Dnschanger> dnschangerMembersInjector;

  private VpnComponent(VpnBuilder builder) {
    initialize(builder);
  }

  public static VpnBuilder builder() {
    return new VpnBuilder();
  }

  private void initialize(final VpnBuilder builder) {

    // A method reference, not a stored value: every get asks the app component again.
    this.gsonProvider = builder.appComponent::getGson;

    // DoubleCheck keeps the first controller it makes, so every inject through one component gets
    // the same one; a fresh build makes a new one.
    this.vpnControllerProvider =
        DoubleCheck.provider(
            () ->
                new VpnController(
                    builder.appComponent.getContext(), gsonProvider.get(), builder.vpnCallbacks));

    this.dnschangerMembersInjector =
        DnschangerMembersInjector.create(vpnControllerProvider, gsonProvider);
  }

  public void inject(Dnschanger dnschanger) {
    dnschangerMembersInjector.injectMembers(dnschanger);
  }

  public static final class VpnBuilder {
    private AppComponent appComponent;

    private VpnCallbacks vpnCallbacks;

    private VpnBuilder() {}

    public VpnBuilder appComponent(AppComponent appComponent) {
      // checkNotNull rejects a null here and now, rather than when the controller is first built.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public VpnBuilder vpnCallbacks(VpnCallbacks vpnCallbacks) {
      this.vpnCallbacks = Preconditions.checkNotNull(vpnCallbacks);
      return this;
    }

    /**
     * Both setters must have run before the providers are used. build checks nothing, and the
     * lambdas read the builder's fields only when first asked.
     */
    public VpnComponent build() {
      return new VpnComponent(this);
    }
  }
}
