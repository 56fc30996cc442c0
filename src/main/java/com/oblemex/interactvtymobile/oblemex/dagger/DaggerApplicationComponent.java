/*
 * Implements ApplicationComponent over one ApplicationModule. The Builder takes the module, and
 * the constructor wires two cached providers. Only the StoreFirebaseTokenInterface provider
 * reaches injection targets: five inject methods (SplashActivity, LoginFragment, RegisterFragment,
 * LoginActivity, SignUpActivity) pass it to that type's members injector, while the other
 * thirty-five return without touching their argument. The providers are lazy, so no module method
 * runs until the first of those five injections. After that, every target of this component
 * receives the same StoreFirebaseTokenInterface, built over the same ApiService.
 */
package com.oblemex.interactvtymobile.oblemex.dagger;

import com.oblemex.interactvtymobile.oblemex.home.ui.HomeFragment;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.service.fmc.CoreFirebaseMessagingService;
import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.CartFragment;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.CreateCreditCardActivity;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.OldCartFragment;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailActivity;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.SelectCreditCardActivity;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.view.InteractivitiesFragment;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.view.MyInteractivitiesActivity;
import com.oblemex.interactvtymobile.oblemex.ui.link.view.LinkFragment;
import com.oblemex.interactvtymobile.oblemex.ui.link.view.LinkTvActivity;
import com.oblemex.interactvtymobile.oblemex.ui.listen.view.ListenActivity;
import com.oblemex.interactvtymobile.oblemex.ui.listen.view.ListenFragment;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.ForgotDialog;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivity_MembersInjector;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginFragment;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginFragment_MembersInjector;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.RegisterFragment;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.RegisterFragment_MembersInjector;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivity_MembersInjector;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity_MembersInjector;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ContentListActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ContentListAdapter;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentFragment;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.ChangePassActivity;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.EditAccountActivity;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.MyAccountActivity;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.MyAccountFragment;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.MyDevicesActivity;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.UseTermsActivity;
import com.oblemex.interactvtymobile.oblemex.ui.platforms.view.PlatformsActivity;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.OldShopFragment;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopCategoryListActivity;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopFragment;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopListAdapter;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopProductsAdapter;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopProductsListActivity;
import com.oblemex.interactvtymobile.oblemex.ui.subcriptions.ui.ShowSuscriptionFragment;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.SubscriptionCheckoutActivity;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.SubscriptionCheckoutFragment;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Res;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Cached provider for ApiService. Within this class it is read only by initialize, as the
   * dependency of the token factory.
   */
  private Provider<ApiService> providesApiServiceProvider;

  /**
   * Cached provider shared by all five member-injection helpers, so each of them hands out the
   * same instance.
   */
  private Provider<StoreFirebaseTokenInterface> providesStoreFirebaseTokenProvider;

  /**
   * Private: instances come only from Builder.build, which has already checked that the module is
   * set.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {
    initialize(applicationModuleParam);

  }

  /**
   * Usage is builder().applicationModule(module).build(); skipping applicationModule makes build
   * throw.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The ApiService provider must be assigned first, because the token factory captures the
   * provider reference passed here. Reversing the two lines would hand it null, and its get()
   * would later throw NullPointerException.
   */
  private void initialize(final ApplicationModule applicationModuleParam) {
    // DoubleCheck calls the factory at most once and returns the cached object afterwards. It uses
    // double-checked locking, so concurrent first calls still create a single ApiService.
    this.providesApiServiceProvider = DoubleCheck.provider(ApplicationModule_ProvidesApiServiceFactory.create(applicationModuleParam));
    // The token factory receives the cached ApiService provider rather than the raw factory, so it
    // shares the component's single ApiService.
    this.providesStoreFirebaseTokenProvider = DoubleCheck.provider(ApplicationModule_ProvidesStoreFirebaseTokenFactory.create(applicationModuleParam, providesApiServiceProvider));

  }

  /**
   * Like most inject overrides here, this body is empty: the instance is accepted and left
   * unchanged.
   */
  @Override
  public void inject(HomeFragment homeFragment) {

  }

  @Override
  public void inject(CoreFirebaseMessagingService coreFirebaseMessagingService) {

  }

  @Override
  public void inject(CartFragment cartFragment) {

  }

  @Override
  public void inject(CreateCreditCardActivity createCreditCardActivity) {

  }

  @Override
  public void inject(OldCartFragment oldCartFragment) {

  }

  @Override
  public void inject(ProductDetailActivity productDetailActivity) {

  }

  @Override
  public void inject(SelectCreditCardActivity selectCreditCardActivity) {

  }

  @Override
  public void inject(InteractivitiesFragment interactivitiesFragment) {

  }

  @Override
  public void inject(MyInteractivitiesActivity myInteractivitiesActivity) {

  }

  @Override
  public void inject(LinkFragment linkFragment) {

  }

  @Override
  public void inject(LinkTvActivity linkTvActivity) {

  }

  @Override
  public void inject(ListenActivity listenActivity) {

  }

  @Override
  public void inject(ListenFragment listenFragment) {

  }

  @Override
  public void inject(ForgotDialog forgotDialog) {

  }

  /**
   * Delegates to a private helper that sets the StoreFirebaseTokenInterface member; the four
   * similar overrides below follow the same pattern.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(MainActivity mainActivity) {

  }

  @Override
  public void inject(RegisterFragment registerFragment) {
    injectRegisterFragment(registerFragment);
  }

  @Override
  public void inject(SignUpActivity signUpActivity) {
    injectSignUpActivity(signUpActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(ContentListActivity contentListActivity) {

  }

  @Override
  public void inject(ContentListAdapter contentListAdapter) {

  }

  @Override
  public void inject(MediaContentFragment mediaContentFragment) {

  }

  @Override
  public void inject(ChangePassActivity changePassActivity) {

  }

  @Override
  public void inject(EditAccountActivity editAccountActivity) {

  }

  @Override
  public void inject(MyAccountActivity myAccountActivity) {

  }

  @Override
  public void inject(MyAccountFragment myAccountFragment) {

  }

  @Override
  public void inject(MyDevicesActivity myDevicesActivity) {

  }

  @Override
  public void inject(UseTermsActivity useTermsActivity) {

  }

  @Override
  public void inject(PlatformsActivity platformsActivity) {

  }

  @Override
  public void inject(OldShopFragment oldShopFragment) {

  }

  @Override
  public void inject(ShopCategoryListActivity shopCategoryListActivity) {

  }

  @Override
  public void inject(ShopFragment shopFragment) {

  }

  @Override
  public void inject(ShopListAdapter shopListAdapter) {

  }

  @Override
  public void inject(ShopProductsAdapter shopProductsAdapter) {

  }

  @Override
  public void inject(ShopProductsListActivity shopProductsListActivity) {

  }

  @Override
  public void inject(ShowSuscriptionFragment showSuscriptionFragment) {

  }

  @Override
  public void inject(SubscriptionCheckoutActivity subscriptionCheckoutActivity) {

  }

  @Override
  public void inject(SubscriptionCheckoutFragment subscriptionCheckoutFragment) {

  }

  @Override
  public void inject(Res res) {

  }

  /**
   * Each helper fetches from the cached provider, so the first such call in any helper builds
   * ApiService and the token object. For example, injecting LoginActivity and then SplashActivity
   * creates one token object and gives both the same reference. The value returned is the argument
   * itself.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectStoreFirebase(instance, providesStoreFirebaseTokenProvider.get());
    return instance;
  }

  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectStoreFirebase(instance, providesStoreFirebaseTokenProvider.get());
    return instance;
  }

  private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
    RegisterFragment_MembersInjector.injectStoreFirebase(instance, providesStoreFirebaseTokenProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectStoreFirebase(instance, providesStoreFirebaseTokenProvider.get());
    return instance;
  }

  private SignUpActivity injectSignUpActivity(SignUpActivity instance) {
    SignUpActivity_MembersInjector.injectStoreFirebase(instance, providesStoreFirebaseTokenProvider.get());
    return instance;
  }

  /**
   * Collects the single required module before building; builder() creates a fresh Builder each
   * time.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null at once with NullPointerException, so build never receives a null module
      // passed in here.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException naming ApplicationModule if applicationModule was never
      // called.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // Each build creates a new component with its own providers, so cached instances are not
      // shared across separately built components.
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
