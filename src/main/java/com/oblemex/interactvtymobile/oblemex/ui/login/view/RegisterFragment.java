/*
 * A registration screen that collects account details, has the presenter check and submit them,
 * and then signs the new user in. onCreate reads a Platform from the arguments, injects the
 * Firebase token store and creates a Presenter that calls back into this fragment. onCreateView
 * binds the views and hides whole sections according to the build flavor and the platform's flags.
 * The register button runs checkFields and then attemptRegister; showSuccesMessage saves the name
 * and language and calls tryToLogin, and onSuccessLogin stores the session and notifies the host.
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.data.model.Country;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;
import com.oblemex.interactvtymobile.oblemex.sorpresas.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.Presenter;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.PresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.URLSpanNoUnderline;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

public class RegisterFragment extends Fragment implements RegisterInterface {

    /**
     * Host activity, set in onAttach and cleared in onDetach; every use below checks it for null.
     */
    private OnFragmentInteractionListener mListener;
    private PresenterInterface presenterInterface;
    /**
     * Null until the user taps a gender image, then "F" or "M"; it is passed unchanged to
     * attemptRegister, so an untouched choice is sent as null.
     */
    private String gender;
    private FragmentManager fm;

    @BindView(R.id.cepsaPrimeraCapa)
    LinearLayout llCepsaPrimeraCapa;

    @BindView(R.id.term_cepsa)
    TextView txtCepsaTerm;

    @BindView(R.id.sp_country)
    Spinner spCountry;

    @BindView(R.id.ll_country)
    LinearLayout llCountry;

    @BindView(R.id.camposCientifix)
    LinearLayout llCientifix;

    @BindView(R.id.llAgeGender)
    LinearLayout llAgeGender;

    @BindView(com.oblemex.interactvtymobile.oblemex.R.id.llprincipal)
    LinearLayout llprincipal;

    @BindView(R.id.btn_register)
    Button btnRegister;

    @BindView(R.id.regUserName)
    EditText regUserName;

    @BindView(R.id.regEmail)
    EditText regEmail;

    @BindView(R.id.nameContainer)
    LinearLayout nameContainer;

    @BindView(R.id.regFirstName)
    EditText regFirstName;

    @BindView(R.id.regLastName)
    EditText regLastName;

    @BindView(R.id.edit_pass)
    EditText regPass;

    @BindView(R.id.edit_repit_pass)
    EditText regRepitPass;

    @BindView(R.id.edit_age)
    EditText age;

    @BindView(R.id.regProvince)
    EditText province;

    @BindView(R.id.regcity)
    EditText city;

    @BindView(R.id.regPostalcode)
    EditText postalCode;

    @BindView(R.id.regcenter)
    EditText center;

    @BindView(R.id.regEspecialidad)
    EditText especialidad;

    @BindView(R.id.regAddress)
    EditText address;

    @BindView(R.id.regPhone)
    EditText phone;

    @BindView(com.oblemex.interactvtymobile.oblemex.R.id.txtFirstName)
    TextInputLayout textFirstName;

    @BindView(R.id.select_woman)
    ImageView woman;

    @BindView(R.id.select_man)
    ImageView man;

    @BindView(R.id.tvUseTerms)
    TextView tvUseTerms;

    @BindView(R.id.tiUserName)
    TextInputLayout tiUserName;

    /**
     * Read from the arguments in onCreate; it stays null when the fragment was created without the
     * "plataforma" key.
     */
    private Platform plataforma;
    /**
     * Starts as the platform's first country in onCreateView and then follows the spinner
     * selection.
     */
    private Country selectedCountry;

    /**
     * Filled by the application component's inject call in onCreate; only onSuccessLogin uses it.
     */
    @Inject
    protected StoreFirebaseTokenInterface storeFirebase;


    public RegisterFragment() {
    }


    /**
     * Stores the platform as a Serializable under "plataforma", the same key onCreate reads back.
     */
    public static RegisterFragment newInstance(Platform param1) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putSerializable("plataforma", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("plataforma")) {
            plataforma = (Platform) getArguments().getSerializable("plataforma");
        }

        ((OblemexApp) Objects.requireNonNull(getActivity()).getApplicationContext()).getComponent().inject(this);
        // The presenter gets this fragment as its view, so its results come back through
        // showErrorMessage, showSuccesMessage and onSuccessLogin.
        presenterInterface = new Presenter(this);
        fm = getFragmentManager();
    }

    /**
     * Builds the names in the same order as the platform's country list, so a spinner position
     * indexes that list directly.
     */
    private void setCountrySpinner() {
        List<String> countries = new ArrayList<>();

        for (Country c : plataforma.getCountries()) {
            countries.add(c.getCountry());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getContext()),
                com.oblemex.interactvtymobile.oblemex.R.layout.spinner_item, countries);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(adapter);
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking the third entry (position 2) selects getCountries().get(2).
                selectedCountry = plataforma.getCountries().get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(com.oblemex.interactvtymobile.oblemex.R.layout.fragment_register,
                container, false);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setActionBarTitle(getResources()
                    .getString(com.oblemex.interactvtymobile.oblemex.R.string.title_register));
        }
        // Binding has to happen before any bound view field is touched; every visibility change
        // below relies on it.
        ButterKnife.bind(this, view);


        if (!Utils.isCientifixFlavor()) {
            llCientifix.setVisibility(View.GONE);
        }

        // The Cepsa flavor shows its own terms block and hides the age, gender and user name rows;
        // the register click later copies the email into the hidden user name field.
        if (Utils.isCepsaFlavor()) {
            llCepsaPrimeraCapa.setVisibility(View.VISIBLE);
            String htmlTermCepsa = String.format(Locale.getDefault(),
                    getString(com.oblemex.interactvtymobile.oblemex.R.string.signup_use_terms_cepsa),
                    this.plataforma.getTerms_url());
            // The formatted string still holds raw HTML, so reading it back with toString gives
            // fromHtml the markup to parse. Underlines are kept on these links because false is
            // passed.
            txtCepsaTerm.setText(htmlTermCepsa);
            fromHtml(txtCepsaTerm, txtCepsaTerm.getText().toString(),
                    com.oblemex.interactvtymobile.oblemex.R.color.black, false);

            llAgeGender.setVisibility(View.GONE);

            tiUserName.setVisibility(View.GONE);

        }

        if (plataforma != null && plataforma.getCountries() != null && plataforma.getCountries().size() > 0) {
            selectedCountry = plataforma.getCountries().get(0);
            setCountrySpinner();
        } else {
            // With no countries, selectedCountry stays null. The value passed to attemptRegister
            // is then null, and showSuccesMessage saves the device's language instead.
            llCountry.setVisibility(View.GONE);
        }

        // Without subscriptions or a shop, the name fields are hidden, and the register click then
        // replaces both name field references with null.
        if (plataforma != null && !plataforma.getIs_subscriptions() && !plataforma.getIs_shop()) {
            nameContainer.setVisibility(View.GONE);
        }

        // Each tap records the code and tints the chosen image with the accent color and the other
        // one black.
        woman.setOnClickListener(v -> {
            gender = "F";
            setGenderWoman();
        });
        man.setOnClickListener(v -> {
            gender = "M";
            setGenderMan();
        });
        // The general terms text gets the platform's terms URL, and its links are shown without
        // underlines because true is passed.
        String htmlTerm = String.format(Locale.getDefault(),
                getString(com.oblemex.interactvtymobile.oblemex.R.string.signup_use_terms),
                this.plataforma.getTerms_url());
        tvUseTerms.setText(htmlTerm);
        fromHtml(tvUseTerms, tvUseTerms.getText().toString(),
                com.oblemex.interactvtymobile.oblemex.R.color.black, true);

        return view;
    }

    /**
     * The order matters here. Html parsing must come first, then the underline removal, and
     * Linkify last. Linkify.addLinks also turns any plain URLs, emails or phone numbers in the
     * text into links; as it drops the links the text already has, the HTML's are put back.
     */
    private void fromHtml(TextView txt, String html, int color, boolean stripUnderlines) {
        // From API 24 on, the flag-taking overload is used; the legacy mode matches the behaviour
        // of the single-argument call used on older versions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txt.setText(Html.fromHtml(html));
        }
        if (stripUnderlines == true) {
            stripUnderlines(txt);
        }
        // The parsed anchors are copied out before Linkify runs, so their spans and offsets can be
        // applied again afterwards.
        Spanned anchors = new SpannedString(txt.getText());
        Linkify.addLinks(txt, Linkify.ALL);
        txt.setLinkTextColor(ContextCompat.getColor(getContext(), color));
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        // Each saved span goes back over its original start and end offsets, with flags 0.
        for (URLSpan span : anchors.getSpans(0, anchors.length(), URLSpan.class)) {
            ((Spannable) txt.getText()).setSpan(span, anchors.getSpanStart(span), anchors.getSpanEnd(span), 0);
        }
    }

    /**
     * Strip underline from all URLSpans in a TextView.
     */
    private void stripUnderlines(TextView textView) {
        // A URLSpan's styling cannot be changed in place, so each span is removed and replaced by
        // a URLSpanNoUnderline with the same URL over the same range.
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * The accent color comes from the application's resources, not from the fragment's context.
     */
    private void setGenderWoman() {
        woman.setColorFilter(OblemexApp.getInstance().getResources()
                .getColor(com.oblemex.interactvtymobile.oblemex.R.color.colorAccent));
        man.setColorFilter(Color.BLACK);
    }

    private void setGenderMan() {
        woman.setColorFilter(Color.BLACK);
        man.setColorFilter(OblemexApp.getInstance().getResources()
                .getColor(com.oblemex.interactvtymobile.oblemex.R.color.colorAccent));
    }

    /**
     * Forwards the URI to the host only while attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click handler is set here, after onCreateView has bound btnRegister and the form
        // fields.
        btnRegister.setOnClickListener(v -> {
            String email = regEmail.getText().toString();

            // In the Cepsa flavor the user name row is hidden, so the email is copied into it;
            // formatUsername and checkFields then work on the email.
            if (Utils.isCepsaFlavor()) {
                regUserName.setText(regEmail.getText());
            }

            String username = Utils.formatUsername(regUserName.getText().toString());

            // When the platform is null or has neither flag, both name references become null.
            // checkFields then receives nulls, attemptRegister receives empty strings, and the
            // fields stay null for later clicks and for showSuccesMessage.
            regFirstName = plataforma != null &&
                    (plataforma.getIs_subscriptions() || plataforma.getIs_shop()) ? regFirstName : null;
            regLastName = plataforma != null &&
                    (plataforma.getIs_subscriptions() || plataforma.getIs_shop()) ? regLastName : null;

            String pass = regPass.getText().toString();
            String _age = age.getText().toString();
            // Flavors other than Cientifix send these six values as empty strings.
            String _province = "";
            String _city = "";
            String _postalCode = "";
            String _center = "";
            String _address = "";
            String _phone = "";

            if (Utils.isCientifixFlavor()) {
                _province = province.getText().toString();
                _city = city.getText().toString();
                _postalCode = postalCode.getText().toString();
                // The center and the specialty travel in one value joined by "|"; for example
                // "Hospital" and "Cardio" become "Hospital|Cardio".
                _center = center.getText().toString() + "|" + especialidad.getText().toString();
                _address = address.getText().toString();
                _phone = phone.getText().toString();
            }

            // Nothing is sent to the presenter unless checkFields returns true.
            if (presenterInterface.checkFields(regUserName, regEmail, regFirstName, regLastName, regPass, regRepitPass)) {
                Log.d("REGISTER", "CAMPOS CORRECTAMENTE RELLENADOS");

                // The UID is read from preferences under the key "UID" and passed along with the
                // form values.
                String uid = Utils.getPreferencesString("UID");
                presenterInterface.attemptRegister(username,
                        email,
                        regFirstName != null ? regFirstName.getText().toString() : "",
                        regLastName != null ? regLastName.getText().toString() : "",
                        pass,
                        _age, uid,
                        selectedCountry,
                        gender,
                        _province,
                        _city,
                        _postalCode,
                        _center,
                        _address,
                        _phone);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails fast here with a RuntimeException
        // naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void showErrorMessage(String message) {
        // mListener is null after onDetach; a presenter callback arriving then shows nothing.
        if (mListener != null)
            mListener.showError(message);
    }

    @Override
    public void showSuccesMessage(String message) {
        Log.d("REGISTERFRAGMENT", "SUCCESS REGISTER");
        // The same null checks as in the register click apply, so platforms without name fields
        // save empty names.
        String firstName = regFirstName != null ? regFirstName.getText().toString() : "";
        String lastName = regLastName != null ? regLastName.getText().toString() : "";
        Utils.saveUser(firstName, lastName);
        // The selected country's locale becomes the user language.
        Utils.saveUserLanguage(selectedCountry != null ? selectedCountry.getLanguage().getLocale() : null);

        // The login reuses the same formatted user name and the password still in the form, so the
        // fields must not be cleared between register and login.
        String username = Utils.formatUsername(regUserName.getText().toString());
        presenterInterface.tryToLogin(Globals.CLIENT_ID_DATA, username,
                regPass.getText().toString());
    }

    /**
     * A callback arriving after the fragment has detached, when getActivity() and mListener are
     * null, still keeps the sign-in but restarts no screen.
     */
    @Override
    public void onSuccessLogin(LoginResponse data) {
        try {
            Utils.saveTokens(data, true);
            Utils.setUserDemo(false);
            // The formatted user name is stored in preferences under the key "USERNAME".
            Utils.setPreferenceString(Utils.formatUsername(regUserName.getText().toString()), "USERNAME");
            // The purchases client is only told about the user when the application has created
            // it.
            if (OblemexApp.appPurchases != null) {
                OblemexApp.appPurchases.identify(Utils.formatUsername(regUserName.getText().toString()));
            }
            Utils.log("RegisterFRagment, storeFirebaseToken");
            // The Firebase token is stored for this device's UID, read from the application's
            // content resolver.
            storeFirebase.storeFirebaseToken(Utils.getUIDDevice(
                    OblemexApp.getInstance().getContentResolver()));
            if (mListener != null)
                mListener.ShowSuccess();
        } catch (IllegalStateException ese) {
            // An IllegalStateException in any step above skips the remaining steps, including
            // ShowSuccess, and is only printed.
            ese.printStackTrace();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from onSuccessLogin once the tokens and user name have been saved.
         */
        void ShowSuccess();

        void onFragmentInteraction(Uri uri);

        /**
         * Receives the presenter's error text through showErrorMessage.
         */
        void showError(String s);
    }
}
