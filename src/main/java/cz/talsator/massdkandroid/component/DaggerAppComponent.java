/*
 * Wires the module's provide methods into a graph, keeping one provider per dependency; every
 * provider except the token is wrapped so its object is built on first get() and reused by all
 * consumers of this component. Nothing is constructed during build(): the first injection or
 * accessor call triggers the chain. For example, picasso() builds the context, Gson, session store
 * and HTTP client along the way. Presenters are not cached; each inject call makes a new one from
 * the shared repository and store and hands it to the target through its binder or injector
 * helper.
 */
package cz.talsator.massdkandroid.component;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import cz.talsator.massdkandroid.about.AboutActivity;
import cz.talsator.massdkandroid.about.AboutActivityInjector;
import cz.talsator.massdkandroid.about.AboutPresenter;
import cz.talsator.massdkandroid.account.AccountActivity;
import cz.talsator.massdkandroid.account.AccountActivityBinder;
import cz.talsator.massdkandroid.account.AccountPresenter;
import cz.talsator.massdkandroid.account.LoginPresenter;
import cz.talsator.massdkandroid.account.UpdateAccountActivity;
import cz.talsator.massdkandroid.account.UpdateAccountActivityBinder;
import cz.talsator.massdkandroid.core.AccountRepository;
import cz.talsator.massdkandroid.core.SdkInitializer;
import cz.talsator.massdkandroid.core.SessionStore;
import cz.talsator.massdkandroid.drawer.DrawerMenu;
import cz.talsator.massdkandroid.drawer.DrawerMenuInjector;
import cz.talsator.massdkandroid.drawer.DrawerPresenter;
import cz.talsator.massdkandroid.rate.RateDialog;
import cz.talsator.massdkandroid.rate.RateDialogBinder;
import cz.talsator.massdkandroid.rate.RatePresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<OkHttpClient> okHttpProvider;

  private Provider<String> baseUrlProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<AccountRepository> repositoryProvider;

  private Provider<Context> contextProvider;

  private Provider<Gson> gsonProvider;

  private Provider<SessionStore> storageProvider;

  private Provider<SdkInitializer> sdkInitializerProvider;

  private Provider<Picasso> picassoProvider;

  private ProvideTokenFactory tokenProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each factory captures the provider fields it receives. A dependency must
   * be assigned before its dependents are created, or a dependent would hold null and fail on
   * first use. DoubleCheck builds each shared object at most once even under concurrent calls, and
   * only per component instance, so two components built from two modules get separate clients and
   * stores.
   */
  private void initialize(final Builder builder) {
    this.contextProvider = DoubleCheck.provider(ProvideContextFactory.create(builder.appModule));
    this.gsonProvider = DoubleCheck.provider(ProvideGsonFactory.create(builder.appModule));
    this.storageProvider = DoubleCheck.provider(ProvideStorageFactory.create(builder.appModule, contextProvider, gsonProvider));
    this.okHttpProvider = DoubleCheck.provider(ProvideOkHttpClientFactory.create(builder.appModule, storageProvider));
    this.baseUrlProvider = DoubleCheck.provider(ProvideBaseUrlFactory.create());
    this.retrofitProvider =
        DoubleCheck.provider(
            ProvideRetrofitFactory.create(builder.appModule, okHttpProvider, baseUrlProvider));
    this.repositoryProvider =
        DoubleCheck.provider(
            ProvideRepositoryFactory.create(
                builder.appModule, contextProvider, retrofitProvider, gsonProvider, storageProvider));
    this.picassoProvider =
        DoubleCheck.provider(
            ProvidePicassoFactory.create(builder.appModule, okHttpProvider, contextProvider));
    // Left unwrapped, so each get() calls the module again; the module's token field is only set
    // in its constructor, so the value stays the same.
    this.tokenProvider =
        ProvideTokenFactory.create(builder.appModule);
    this.sdkInitializerProvider =
        DoubleCheck.provider(
            ProvideSdkInitializerFactory.create(
                builder.appModule,
                contextProvider,
                tokenProvider,
                repositoryProvider,
                storageProvider,
                gsonProvider));
  }

  @Override
  public void injectRateDialog(RateDialog rateDialog) {
    fillRateDialog(rateDialog);
  }

  /**
   * Built anew per injection; only its context and store arguments are shared.
   */
  private RatePresenter ratePresenter() {
    return new RatePresenter(contextProvider.get(), storageProvider.get());
  }

  private DrawerPresenter drawerPresenter() {
    return new DrawerPresenter(repositoryProvider.get(), storageProvider.get());
  }

  @Override
  public void injectDrawerMenu(DrawerMenu drawerMenu) {
    fillDrawerMenu(drawerMenu);
  }

  private AboutPresenter aboutPresenter() {
    return new AboutPresenter(repositoryProvider.get());
  }

  @Override
  public void injectAbout(AboutActivity aboutActivity) {
    fillAbout(aboutActivity);
  }

  private LoginPresenter loginPresenter() {
    return new LoginPresenter(repositoryProvider.get(), storageProvider.get());
  }

  @Override
  public void injectAccount(AccountActivity accountActivity) {
    fillAccount(accountActivity);
  }

  @Override
  public void injectUpdateAccount(UpdateAccountActivity updateAccountActivity) {
  fillUpdateAccount(updateAccountActivity);
  }

  private AccountPresenter accountPresenter() {
    return new AccountPresenter(repositoryProvider.get(), storageProvider.get());
  }

  /**
   * Returns the same loader on every call and to every AboutActivity, since the provider caches
   * it.
   */
  @Override
  public Picasso picasso() {
    return picassoProvider.get();
  }

  @Override
  public AccountRepository repository() {
    return repositoryProvider.get();
  }

  @Override
  public SessionStore storage() {
    return storageProvider.get();
  }

  /**
   * Returns the dialog so fill calls can be chained, though the inject methods ignore the result.
   */
  private RateDialog fillRateDialog(RateDialog instance) {
    RateDialogBinder.bindPresenter(instance, ratePresenter());
    return instance;
  }

  private DrawerMenu fillDrawerMenu(DrawerMenu instance) {
    DrawerMenuInjector.injectPresenter(instance, drawerPresenter());
    return instance;
  }

  /**
   * The image loader is the component-wide cached instance, while the presenter is new for each
   * activity injected.
   */
  private AboutActivity fillAbout(AboutActivity instance) {
    AboutActivityInjector.injectImageLoader(instance, picassoProvider.get());
    AboutActivityInjector.injectPresenter(instance, aboutPresenter());
    return instance;
  }

  private AccountActivity fillAccount(AccountActivity instance) {
    AccountActivityBinder.attachPresenter(instance, loginPresenter());
    return instance;
  }

  private UpdateAccountActivity fillUpdateAccount(UpdateAccountActivity instance) {
    UpdateAccountActivityBinder.bindPresenter(instance, accountPresenter());
    return instance;
  }

  /**
   * Collects the single required module, so call setAppModule before build. Setting null throws
   * NullPointerException at once, and building without a module throws IllegalStateException
   * naming the module class.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
