/*
 * Runs a username/password login screen inside MainActivity or SubscriptionCheckoutActivity and
 * hands the result to the host. Clicking login sends the credentials to the login Presenter. On
 * success, onSuccessLogin stores tokens and asks AccountPresenter for the user, and
 * onSuccessGetUser saves profile preferences and calls ShowSucces. The other callbacks show errors
 * on the fields or in a Snackbar. The fragment also opens ForgotDialog, replaces itself with
 * RegisterFragment and toggles password visibility when the field's icon is tapped.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;
import com.oblemex.interactvtymobile.oblemex.sorpresas.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.Presenter;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.PresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.SubscriptionCheckoutActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

@Deprecated
public class LoginFragment extends Fragment implements LoginFragmentInterface, GoogleApiClient.OnConnectionFailedListener {

    // argument key for the platform
    private static final String ARG_PARAM1 = "plataforma";
    /**
     * Fully qualified class name; nothing in this class reads it.
     */
    public static final String TAG = LoginFragment.class.getName();

    /**
     * Supplied by the application component's inject(this) call in onCreate and null until then.
     */
    @Inject
    protected StoreFirebaseTokenInterface storeFirebase;
    @BindView(R.id.forgotPass)
    TextView forgotPass;
    @BindView(R.id.edit_pass)
    EditText edit_pass;
    @BindView(R.id.txt_register)
    TextView txt_register;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.edit_username)
    EditText edit_username;
    @BindView(R.id.background)
    ImageView background;

    /**
     * Raw password text, captured on each login click.
     */
    private String pass;
    /**
     * Username after Utils.formatUsername, captured together with pass.
     */
    private String name;
    /**
     * Read from the arguments in onCreate and left null if the fragment was made without
     * newInstance; used for the background image and passed on to RegisterFragment.
     */
    private Platform platform;
    /**
     * Set by onSuccessGetUser before ShowSucces runs, because ShowSucces hands it to the listener.
     */
    private User user;

    private FragmentManager fragmentManager;

    private PresenterInterface presenterInterface;
    private AccountPresenterInterface accountPresenterInterface;

    /**
     * The host activity, cast in onAttach and reset to null in onDetach.
     */
    private OnLoginInteractionListener mListener;

    /**
     * The platform is stored as a Serializable argument, so it survives the system recreating the
     * fragment.
     */
    public static LoginFragment newInstance(Platform platform) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, platform);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OblemexApp) Objects.requireNonNull(getActivity()).getApplicationContext()).getComponent().inject(this);
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM1)) {
            platform = (Platform) getArguments().getSerializable(ARG_PARAM1);
        }
        presenterInterface = new Presenter(this);
        accountPresenterInterface = new AccountPresenter(this);
        fragmentManager = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.oblemex.interactvtymobile.oblemex.R.layout.fragment_login, container, false);

        // Only MainActivity gets its action bar title changed here; other hosts keep theirs.
        if(getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setActionBarTitle(getResources()
                .getString(com.oblemex.interactvtymobile.oblemex.R.string.action_login));
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //flavourBackground:

        if(Utils.isPinkoFlavor() && !TextUtils.isEmpty(platform.getBackground_admin())) {
            // Runs only in that flavor and only when the platform has a non-empty background
            // value; Picasso loads it asynchronously into the ImageView.
            Picasso.get()
                    .load(platform.getBackground_admin())
                    .into(background);
        }

        //HIDE PASS:

        edit_pass.setOnTouchListener((View v, MotionEvent event) -> {

            // Only finger-up events are checked, so one tap toggles once rather than on both down
            // and up.
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // && binds tighter than ||, so the test reads as (tap at or beyond the end icon in
                // a left-to-right locale) or (tap within the start icon width plus 35 pixels of
                // the left edge in a right-to-left locale). Example: with getRight() 1000 and an
                // icon 60 wide, any LTR tap with raw x of 940 or more toggles.
                if (event.getRawX() >= (edit_pass.getRight() - edit_pass.getCompoundDrawables()[2].getBounds().width())
                        && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR
                        || event.getRawX() <= (edit_pass.getLeft() + 35 + edit_pass.getCompoundDrawables()[0].getBounds().width()) // depends on controls of ur actual layout
                        && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                        ) {
                    // A non-null transformation means the text is masked, so this branch reveals
                    // it and shows the hide icon; the else branch masks it again and restores the
                    // view icon.
                    if (edit_pass.getTransformationMethod() != null) {
                        edit_pass.setCompoundDrawablesRelativeWithIntrinsicBounds(com.oblemex.interactvtymobile.oblemex.R.drawable.ic_password_black, 0, com.oblemex.interactvtymobile.oblemex.R.drawable.ic_hide_pass, 0);
                        edit_pass.setTransformationMethod(null);
                    } else {
                        edit_pass.setCompoundDrawablesRelativeWithIntrinsicBounds(com.oblemex.interactvtymobile.oblemex.R.drawable.ic_password_black, 0, com.oblemex.interactvtymobile.oblemex.R.drawable.ic_view_pass, 0);
                        edit_pass.setTransformationMethod(new PasswordTransformationMethod());
                    }


                    // Consuming the tap keeps the EditText from also handling it; every other
                    // touch returns false, so typing and cursor placement work normally.
                    return true;
                }
            }
            return false;
        });


        txt_register.setOnClickListener(view -> onClickRegister());

        btn_login.setOnClickListener(view -> {
            pass = edit_pass.getText().toString();
            name = Utils.formatUsername(edit_username.getText().toString());
            // If either value is empty the click does nothing and shows no error; the name is
            // checked after formatting, so input that formatUsername turns into an empty string is
            // ignored too.
            if(!pass.isEmpty() && !name.isEmpty()){
                presenterInterface.checkCredentials(Globals.CLIENT_ID_DATA, name, pass);
            }
        });

        forgotPass.setOnClickListener(view -> {
            // Uses the activity's manager, so the dialog belongs to the host activity under the
            // tag "PASS".
            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            ForgotDialog forgotDialog = new ForgotDialog();
            forgotDialog.show(fm, "PASS");
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Sets the action bar title, then replaces whatever is in content_frame with a
     * RegisterFragment for the same platform. The back stack entry "REGISTER" lets Back return
     * here, with the same slide animations both ways.
     */
    private void onClickRegister(){
        String title = getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.title_register);

        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(title);
        RegisterFragment fragmentRegister = RegisterFragment.newInstance(platform);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(com.oblemex.interactvtymobile.oblemex.R.anim.right_fragment,
                com.oblemex.interactvtymobile.oblemex.R.anim.right_exit,
                com.oblemex.interactvtymobile.oblemex.R.anim.right_fragment,
                com.oblemex.interactvtymobile.oblemex.R.anim.right_exit);
        transaction.replace(com.oblemex.interactvtymobile.oblemex.R.id.content_frame, fragmentRegister)
                .addToBackStack("REGISTER").commit();
    }

    @Override
    public void showErrorMessage(String message){
        showError(message);
        // The password is cleared after the message is shown, so the user has to type it again.
        edit_pass.setText("");
    }

    @Override
    public void onSuccessLogin(LoginResponse response) {
        //save token:
        Utils.saveTokens(response, true);
        Utils.setUserDemo(false);
        //get user:
        accountPresenterInterface.getUserData();

        Utils.log("LoginFragment, storeFirebaseToken");
        storeFirebase.storeFirebaseToken(Utils.getUIDDevice(Objects.requireNonNull(getActivity()).getContentResolver()));
    }

    @Override
    public void showSuccessRegister(String response) {
        Log.d("REGISTERFRAGMENT", "SUCCESS REGISTER");
    }

    @Override
    public void showErrorCheckUsername() {
        // Shows the error on the username field and moves focus there.
        String error = getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.message_username_error);
        edit_username.setError(error);
        edit_username.requestFocus();
    }

    @Override
    public void showErrorCheckPassword() {
        // Shows the length error on the password field and moves focus there.
        String error = getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.message_pass_lenght_error);
        edit_pass.setError(error);
        edit_pass.requestFocus();
    }

    @Override
    public void onSuccessGetUser(User user) {
        this.user = user;
        Utils.setUserId(user.getId());
        Utils.saveUser(user.getFirst_name(), user.getLast_name());
        Utils.saveUserLanguage(user.getCountry2().getLanguage().getLocale());
        Utils.setPreferenceString(user.getUsername(), "USERNAME");

        // appPurchases is a static that can be null, in which case identification is skipped.
        if(OblemexApp.appPurchases != null){
            OblemexApp.appPurchases.identify(user.getUsername());
        }

        ShowSucces();
    }

    public void showError(String message){
        // An answer that comes after the user has left this screen finds no view to show it on.
        if (getView() == null)
            return;
        Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * In MainActivity the activity finishes and restarts after saveLogin(true) has been stored. In
     * SubscriptionCheckoutActivity the host gets the loaded user through the listener. Any other
     * host gets only the toast and the saved flag.
     */
    public void ShowSucces(){
        String message =  getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.message_login_success);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        Utils.saveLogin(true);
        Log.d("MAINACTIVITY", "ON RESTART");
        if(getActivity() instanceof MainActivity) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().finish();
            startActivity(intent);
        }else if(getActivity() instanceof SubscriptionCheckoutActivity) {
            mListener.onSuccessLogin(user);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Checking at attach time makes a host without the listener fail as soon as the fragment
        // is added, not at the end of a login.
        if(!(context instanceof OnLoginInteractionListener))
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener");
        else
            mListener = (OnLoginInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Host callback that ShowSucces invokes only when the host is SubscriptionCheckoutActivity.
     */
    public interface OnLoginInteractionListener {
        void onSuccessLogin(User user);
    }
}
