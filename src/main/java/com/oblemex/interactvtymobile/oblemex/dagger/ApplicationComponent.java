/*
 * Declares the application-wide Dagger graph built from ApplicationModule, and the classes that
 * may receive field injection from it. Each inject method takes an object that other code has
 * already created and fills its @Inject fields. DaggerApplicationComponent implements this
 * interface, and its Builder needs an ApplicationModule before build. Singleton bindings are
 * shared only among objects injected by the same component instance, so objects injected by two
 * separately built components get separate copies.
 */
package com.oblemex.interactvtymobile.oblemex.dagger;

import com.oblemex.interactvtymobile.oblemex.home.ui.HomeFragment;
import com.oblemex.interactvtymobile.oblemex.service.fmc.CoreFirebaseMessagingService;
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
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginFragment;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.RegisterFragment;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;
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

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    /**
     * Dagger matches these overloads by static parameter type. A subclass passed through a
     * supertype reference gets only the supertype's fields, and a class missing from this list
     * cannot be injected by this component.
     */
    void inject(HomeFragment homeFragment);
    /**
     * Field injection through these methods suits objects that Android constructs itself, such as
     * services and activities, where Dagger cannot supply constructor arguments.
     */
    void inject(CoreFirebaseMessagingService coreFirebaseMessagingService);
    void inject(CartFragment cartFragment);
    void inject(CreateCreditCardActivity createCreditCardActivity);
    void inject(OldCartFragment oldCartFragment);
    void inject(ProductDetailActivity productDetailActivity);
    void inject(SelectCreditCardActivity selectCreditCardActivity);
    void inject(InteractivitiesFragment interactivitiesFragment);
    void inject(MyInteractivitiesActivity myInteractivitiesActivity);
    void inject(LinkFragment linkFragment);
    void inject(LinkTvActivity linkTvActivity);
    void inject(ListenActivity listenActivity);
    void inject(ListenFragment listenFragment);
    void inject(ForgotDialog forgotDialog);
    /**
     * In the implementation, LoginActivity, LoginFragment, RegisterFragment, SignUpActivity and
     * SplashActivity receive the shared StoreFirebaseTokenInterface. Calls for the other listed
     * types change nothing in their argument.
     */
    void inject(LoginActivity loginActivity);
    void inject(LoginFragment loginFragment);
    void inject(MainActivity mainActivity);
    void inject(RegisterFragment registerFragment);
    void inject(SignUpActivity signUpActivity);
    void inject(SplashActivity splashActivity);
    void inject(ContentListActivity contentListActivity);
    /**
     * Adapters and the Res helper are listed the same way as screens; whatever they need must
     * arrive through this call, after construction.
     */
    void inject(ContentListAdapter contentListAdapter);
    void inject(MediaContentFragment mediaContentFragment);
    void inject(ChangePassActivity changePassActivity);
    void inject(EditAccountActivity editAccountActivity);
    void inject(MyAccountActivity myAccountActivity);
    void inject(MyAccountFragment myAccountFragment);
    void inject(MyDevicesActivity myDevicesActivity);
    void inject(UseTermsActivity useTermsActivity);
    void inject(PlatformsActivity platformsActivity);
    void inject(OldShopFragment oldShopFragment);
    void inject(ShopCategoryListActivity shopCategoryListActivity);
    void inject(ShopFragment shopFragment);
    void inject(ShopListAdapter shopListAdapter);
    void inject(ShopProductsAdapter shopProductsAdapter);
    void inject(ShopProductsListActivity shopProductsListActivity);
    void inject(ShowSuscriptionFragment showSuscriptionFragment);
    void inject(SubscriptionCheckoutActivity subscriptionCheckoutActivity);
    void inject(SubscriptionCheckoutFragment subscriptionCheckoutFragment);
    void inject(Res res);
}
