/*
 * Wires AppModule's provider methods into a dependency graph. The builder takes the module,
 * build() creates the component, and initialize wraps each factory in DoubleCheck so each type is
 * created at most once per component and then reused. The getters and DNSService injection draw
 * from the same cached providers, so a service and any getter caller receive the same instances.
 */
package com.utility.app.fastdns.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.utility.app.fastdns.DNSChangerApp;
import com.utility.app.fastdns.dnschanger.DNSService;
import com.utility.app.fastdns.dnschanger.DNSServiceMembersInjector;
import com.utility.app.fastdns.di.modules.AppModule;
import com.utility.app.fastdns.di.modules.AppProvider;
import com.utility.app.fastdns.di.modules.AppUtilsProvider;
import com.utility.app.fastdns.di.modules.ContextProvider;
import com.utility.app.fastdns.di.modules.GsonProvider;
import com.utility.app.fastdns.di.modules.SharedPreferencesProvider;
import com.utility.app.fastdns.utils.AppUtils;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class AppComponentImpl implements AppComponent {
  private Provider<DNSChangerApp> appProvider;

  private Provider<AppUtils> appUtilsProvider;

  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<Gson> gsonProvider;

  private MembersInjector<DNSService> dNSServiceMembersInjector;

  private AppComponentImpl(AppComponentBuilder builder) {
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  private void initialize(final AppComponentBuilder builder) {

    this.appProvider = DoubleCheck.provider(AppProvider.create(builder.appModule));

    this.appUtilsProvider = DoubleCheck.provider(AppUtilsProvider.create(builder.appModule));

    this.contextProvider = DoubleCheck.provider(ContextProvider.create(builder.appModule));

    // Uses appProvider as its input, so appProvider must be assigned first; the cached application
    // is passed to the module on the first get.
    this.preferencesProvider =
        DoubleCheck.provider(
            SharedPreferencesProvider.create(builder.appModule, this.appProvider));

    this.gsonProvider = DoubleCheck.provider(GsonProvider.create(builder.appModule));

    // Built last because it captures the three cached providers above; injecting a DNSService
    // fills its fields from them.
    this.dNSServiceMembersInjector =
        DNSServiceMembersInjector.create(
            appUtilsProvider,
            contextProvider,
            gsonProvider);
  }

  @Override
  public void inject(DNSService dnsService) {
    dNSServiceMembersInjector.injectMembers(dnsService);
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public AppUtils getAppUtils() {
    return appUtilsProvider.get();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  public static final class AppComponentBuilder {
    private AppModule appModule;

    private AppComponentBuilder() {}

    public AppComponentBuilder setAppModule(AppModule appModule) {
      // A null module is rejected here, so build only fails when setAppModule was never called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Checked at build time so a missing module fails at once rather than on the first get.
      if (appModule == null) {
        throw new IllegalStateException(
            AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }
  }
}
