/*
 * Runs the account screen. It shows the user's name and the app version, opens the edit,
 * subscription, payments, devices and terms screens, and logs the user out. onCreate reads the
 * platform from the arguments and creates an AccountPresenter with this fragment as its view.
 * onCreateView binds the views, shows or hides buttons from the platform flags, and then asks the
 * presenter for the user, whose answer comes back through getUserData or getUserDataError. The
 * usuario field is shared by those callbacks, onActivityResult and the launch methods. It stays
 * null until a user arrives, so any screen opened before then receives null. Logout runs from a
 * confirm dialog through the presenter to onSuccessLogout, which clears the stored login and
 * leaves the screen.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.iid.FirebaseInstanceId;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.sorpresas.R;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.SelectCreditCardActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivityInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.platforms.view.PlatformsActivity;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.SubscriptionCheckoutActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.Objects;

import ly.count.android.sdk.Countly;

public class MyAccountFragment extends Fragment implements MyAccountInterface{

    /**
     * The fully qualified class name of this fragment.
     */
    public static final String TAG = MyAccountFragment.class.getName();
    /**
     * Request code for the edit screen; onActivityResult only takes results that carry this code.
     */
    public static final int RESULT_SAVED_USER = 10220;

    /**
     * Unlike the other bound views, this id comes from the base R class.
     */
    @BindView(com.oblemex.interactvtymobile.oblemex.R.id.user_img)
    ImageView userImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.btn_suscription)
    LinearLayout btnSuscription;
    @BindView(R.id.btn_edit)
    LinearLayout btnEditor;
    @BindView(R.id.btn_logout)
    LinearLayout btnLogout;
    @BindView(R.id.btn_my_pays)
    LinearLayout btnCredits;
    @BindView(R.id.btn_my_devices)
    LinearLayout btnDevices;
    @BindView(R.id.btn_use_terms)
    LinearLayout btnUseTerms;
    @BindView(R.id.message_account)
    RelativeLayout messageAccount;
    @BindView(R.id.version)
    TextView version;

    /**
     * Set from the "plataforma" argument. It decides which buttons show and is passed on to the
     * edit, subscription and terms screens.
     */
    private Platform platform;
    /**
     * Filled by getUserData and replaced by onActivityResult; it is null until the first user
     * arrives.
     */
    private User usuario;
    private FragmentManager fm;
    private AccountPresenterInterface presenterInterface;
    public MyAccountFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // platform stays null when there are no arguments; onCreateView then hides the
            // subscription and payments buttons.
            this.platform = (Platform) getArguments().getSerializable("plataforma");
        }
        ((OblemexApp) getActivity().getApplicationContext()).getComponent().inject(this);
        // The presenter reports back through the MyAccountInterface methods of this fragment,
        // getUserData, getUserDataError, onSuccessLogout and onErrorLogout.
        presenterInterface = new AccountPresenter(this);
        fm = getFragmentManager();

        // Views are recorded only once the Countly SDK has been initialized elsewhere.
        if(Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().recordView(Globals.STATS_RootSettings);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.oblemex.interactvtymobile.oblemex.R.layout.fragment_my_account,
                container, false);
        // Binding must come before any of the bound fields is used below.
        ButterKnife.bind(this, rootView);
        // MyAccountActivity titles its own toolbar.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.action_account));

        // A null platform or subscription flag counts as off and hides the button.
        btnSuscription.setVisibility(platform != null && platform.getIs_subscriptions() != null && platform.getIs_subscriptions() ? View.VISIBLE : View.GONE);
        btnEditor.setOnClickListener(view -> showEditAccountActivity());
        btnSuscription.setOnClickListener(view -> showSubscriptionsActivity());
        btnDevices.setOnClickListener(view -> showDevicesActivity());
        btnUseTerms.setOnClickListener(view -> showUseTermsActivity());

        btnLogout.setOnClickListener(view -> showAlertLogout());

        // A null shop or subscription flag counts as off, as in the line above.
        if (platform != null && (Boolean.TRUE.equals(platform.getIs_subscriptions()) || Boolean.TRUE.equals(platform.getIs_shop()))){
            btnCredits.setVisibility(View.VISIBLE);
            btnCredits.setOnClickListener(view -> showCreditCardsActivity());

        } else
            btnCredits.setVisibility(View.GONE);

        // The request goes out last, after binding, because its callbacks write into userName,
        // messageAccount and version.
        presenterInterface.getUserData();
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("CART", "ON START");
        // Countly gets onStart and onStop from this fragment's own start and stop, each only when
        // the SDK is initialized.
        if(Countly.sharedInstance().isInitialized()){
            Countly.sharedInstance().onStart(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStop();
        }
    }

    @Override
    public void getUserData(User usuario) {
        // A result that arrives after the fragment is detached is dropped, since getString and
        // getActivity need an attached fragment. A null user leaves the screen as it is.
        if(usuario != null && getActivity() != null && isAdded()) {
            this.usuario = usuario;
            // INVISIBLE hides the error message but keeps its space in the layout.
            messageAccount.setVisibility(View.INVISIBLE);
            // First "Ana" and last "Ruiz" give "Ana Ruiz"; a null part is printed as "null" by
            // string concatenation.
            userName.setText(usuario.getFirst_name()+" "+usuario.getLast_name());
            PackageInfo pInfo = null;
            try {
                // Reads the package info for this app's own package, which holds the version name
                // shown below.
                pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName = pInfo.versionName;
            version.setText(getString(com.oblemex.interactvtymobile.oblemex.R.string.version) + " " + versionName);
        }
    }

    @Override
    public void getUserDataError() {
        // The error message only shows when no user has ever loaded, so a failed reload keeps a
        // name already on screen.
        if (this.usuario == null)
            messageAccount.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessLogout() {

        // Stored credentials, the login flag and the saved preferences are cleared before
        // navigating, so the next screen sees a logged-out state.
        Utils.saveUser("", "");
        Utils.saveLogin(false);
        Utils.removePreference("USERNAME");
        Utils.removePreference("TOKENACCES");
        if (OblemexApp.appPurchases!=null)
            OblemexApp.appPurchases.reset();

        // Firebase cleanup is asynchronous, and the navigation below does not wait for it.
        logoutFromFirebase();
        Activity activity = getActivity();
        if (activity!=null) {
            // The ISPLATAFORMA flag chooses between the platform picker and the splash screen as
            // the place to go after logout.
            if (Globals.ISPLATAFORMA) {
                activity.startActivity(new Intent(activity, PlatformsActivity.class));
            } else {
                // The tabs under a hosting activity go too, so no logged-in screen stays behind.
                activity.startActivity(new Intent(activity, SplashActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            // The hosting activity is closed after the next screen starts, in both branches.
            activity.finish();
        }
    }

    @Override
    public void onErrorLogout() {
        Utils.showToast(getContext(), com.oblemex.interactvtymobile.oblemex.R.string.error_logout, true);
    }

    private void showAlertLogout() {
        // requireNonNull throws if the fragment is no longer attached when the logout button is
        // pressed.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(Objects.requireNonNull(getContext()), com.oblemex.interactvtymobile.oblemex.R.style.AlertDialogTheme);
        // Yes sends the logout request with the device UID. Its result returns to onSuccessLogout
        // or onErrorLogout.
        builder.setPositiveButton(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.yes),
                (dialog, which) -> presenterInterface.logout(Utils.getUIDDevice(getActivity().getContentResolver())));
        // No only logs, and the dialog simply closes.
        builder.setNegativeButton(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.no),
                (dialog, which) -> Log.d("ALERT MODIFY", "CANCEL"));
        builder.setTitle(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.action_logout_message));
        builder.show();
    }

    private void logoutFromFirebase() {
        // Token deletion is blocking, so it runs on a background thread
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(
                instanceIdResult -> new Thread(() -> {
                    // The token is deleted for the "FCM" scope and then the instance id is
                    // removed. Any exception is logged and not rethrown, and nothing runs if
                    // getInstanceId itself fails.
                    try {
                        FirebaseInstanceId.getInstance().deleteToken(instanceIdResult.getToken(), "FCM");
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                    }catch (Exception e){
                        Utils.log("MyAccountActivity, error logout of Firebase", e);
                    }
                }).start()
        );
    }

    private void showDevicesActivity() {
        // The user is passed as a serializable extra and is null if no data has loaded yet.
        Bundle bundle = new Bundle();
        bundle.putSerializable("USUARIO", usuario);
        // Both transitions are cleared so the fragment does not animate while the new activity
        // opens.
        setExitTransition(null);
        setEnterTransition(null);
        Intent intent = new Intent(getActivity(), MyDevicesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showUseTermsActivity() {
        setExitTransition(null);
        setEnterTransition(null);
        Intent intent = new Intent(getActivity(), UseTermsActivity.class);
        // With no platform there is no terms page to load.
        intent.putExtra("url", platform != null ? platform.getTerms_url() : null);

        startActivity(intent);
    }

    private void showEditAccountActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("USUARIO", usuario);
        bundle.putSerializable("plataforma", platform);
        Intent intent = new Intent(getActivity(), EditAccountActivity.class);
        intent.putExtras(bundle);
        // The edit screen is started for a result, so a saved user comes back to onActivityResult
        // under RESULT_SAVED_USER.
        startActivityForResult(intent, RESULT_SAVED_USER);
    }

    private void showSubscriptionsActivity() {
        Bundle bundle = new Bundle();
        // Here the platform goes under the key "oblemex", while the edit screen receives it
        // under "plataforma".
        bundle.putSerializable("oblemex", platform);
        bundle.putSerializable("USUARIO", usuario);
        setExitTransition(null);
        setEnterTransition(null);
        Intent intent = new Intent(getActivity(), SubscriptionCheckoutActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void showCreditCardsActivity() {
        Intent intent = new Intent(getActivity(), SelectCreditCardActivity.class);
        // Until a user has loaded, the card screen falls back to the stored user id.
        if (usuario != null) intent.putExtra("id", usuario.getId());

        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass. A cancelled edit or a result without a "USUARIO" extra leaves
        // the current user untouched.
        if (requestCode == RESULT_SAVED_USER && resultCode == Activity.RESULT_OK && data!= null && data.hasExtra("USUARIO")){
            this.usuario = (User) data.getSerializableExtra("USUARIO");
            // The name is rebuilt the same way as in getUserData.
            userName.setText(usuario.getFirst_name()+" "+usuario.getLast_name());

            // A host that implements MainActivityInterface is handed the edited user so its own
            // display stays in step.
            if (getActivity() instanceof MainActivityInterface)
                ((MainActivityInterface) getActivity()).setUserData(usuario);


        }
    }
}
