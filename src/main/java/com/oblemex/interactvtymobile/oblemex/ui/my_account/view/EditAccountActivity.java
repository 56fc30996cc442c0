/*
 * Fills a form from the User extra and, on Save, asks AccountPresenter.checkFields to accept the
 * views before copying their values back into that same User object and calling
 * saveAccountChanges. The presenter answers through EditAccountInterface: onSuccessModify hands
 * the user back to the caller, and onErrorModify only shows a toast. Delivery zones load
 * asynchronously and arrive in onSuccessDeliveryZones or onErrorDeliveryZones. The fields
 * selectedCountry, selectedZone and gender carry what the spinner and icon listeners choose until
 * saveUser reads them.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Country;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.data.model.Zone;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the profile of the user in the "USUARIO" extra, with the platform of the "plataforma" extra
 * deciding the country list, whether the NIF is asked (invoicing platforms) and whether a delivery
 * zone is (shop platforms). A saved profile comes back as RESULT_OK with the user under "USUARIO".
 */
public class EditAccountActivity extends AppCompatActivity implements EditAccountInterface {

    @BindView(R.id.btn_change_pass)
    AppCompatButton btnChangePass;
    @BindView(R.id.btn_saver_user)
    AppCompatButton btnSaveUser;
    /**
     * This id, like the other sorpresas ids here, is resolved from that package's R class rather
     * than this module's.
     */
    @BindView(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.sp_country)
    Spinner spCountry;
    @BindView(R.id.edit_name)
    EditText name;
    @BindView(R.id.edit_lastname)
    EditText lastname;
    @BindView(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.edit_age)
    EditText age;
    @BindView(R.id.edit_email)
    EditText email;
    @BindView(R.id.edit_phone)
    EditText phone;
    @BindView(R.id.edit_nif)
    EditText nif;
    @BindView(R.id.edit_nif_container)
    TextInputLayout edNifContainer;
    @BindView(R.id.edit_address)
    EditText address;
    @BindView(R.id.edit_town)
    EditText town;
    @BindView(R.id.edit_province)
    EditText province;
    @BindView(R.id.edit_cp)
    EditText cp;
    @BindView(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.select_woman)
    ImageView woman;
    @BindView(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.select_man)
    ImageView man;
    @BindView(R.id.edit_center)
    EditText center;
    @BindView(R.id.edit_especialidad)
    EditText especialidad;
    @BindView(R.id.ll_centro)
    LinearLayout centerContainer;
    @BindView(R.id.zones_container)
    LinearLayout zonesContainer;
    @BindView(R.id.sp_zones)
    Spinner spZones;
    @BindView(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.llAgeGender)
    LinearLayout llAgeGender;
    @BindView(R.id.llCityProvince)
    LinearLayout llCityProvince;
    @BindView(R.id.llCountryPostal)
    LinearLayout llCountryPostal;
    @BindView(R.id.llPhoneNif)
    LinearLayout llPhoneNif;
    @BindView(R.id.tilAddress)
    TextInputLayout tilAddress;

    /**
     * Edited in place: saveUser writes the form into this object, and onSuccessModify returns it
     * to the caller.
     */
    private User user;
    private Platform platform;
    /**
     * Set by setCountrySpinner and by the spinner listener; saveUser stores its id as the user's
     * country.
     */
    private Country selectedCountry;
    /**
     * Stays null while no zones are loaded, and in that case saveUser leaves the user's delivery
     * zone untouched.
     */
    private Zone selectedZone;
    /**
     * Holds "F", "M" or whatever value the user already had; only setGender changes it.
     */
    private String gender;
    private AccountPresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        user = (User) getIntent().getSerializableExtra("USUARIO");
        platform = (Platform) getIntent().getSerializableExtra("plataforma");
        // The presenter gets this activity as its view, so its replies come back to the callbacks
        // below.
        presenterInterface = new AccountPresenter(this);

        // The study centre and speciality belong to one flavour only.
        centerContainer.setVisibility(Utils.isCientifixFlavor() ? View.VISIBLE : View.GONE);
        // The same isNifRequired flag is passed to checkFields in saveUser.
        edNifContainer.setVisibility(isNifRequired() ? View.VISIBLE : View.GONE);
        // Delivery zones matter only where the platform sells; the list comes from the server.
        if (platform != null && Boolean.TRUE.equals(platform.getIs_shop())) {
            // The zone row stays visible until the reply arrives in one of the two zone callbacks.
            presenterInterface.getDeliveryZones();
        } else {
            zonesContainer.setVisibility(View.GONE);
        }

        name.setText(user.getFirst_name());
        lastname.setText(user.getLast_name());
        email.setText(user.getEmail());
        phone.setText(user.getPhone());
        nif.setText(user.getNif());
        address.setText(user.getAddress());
        town.setText(user.getCity());
        province.setText(user.getProvince());
        cp.setText(user.getPostal_code());
        // A missing age shows as an empty field rather than the text "null".
        age.setText(user.getAge() != null ? String.valueOf(user.getAge()) : "");
        // A gender other than "F" or "M", including null, leaves both icons black.
        setGender(user.getGender());
        setCountrySpinner();

        woman.setOnClickListener(view -> setGender("F"));
        man.setOnClickListener(view -> setGender("M"));
        btnSaveUser.setOnClickListener(view -> saveUser());
        btnChangePass.setOnClickListener(view -> {
            Intent intent = new Intent(this, ChangePassActivity.class);
            // The password screen uses only this user's id, so the profile form is left as it is.
            intent.putExtra("USUARIO", user);
            startActivity(intent);
        });
    }

    private boolean isNifRequired() {
        // Without a platform the NIF is neither shown nor required.
        return platform != null && platform.isIs_invoice();
    }

    /**
     * Lists the platform's countries in order, so a position is an index into the list, and
     * selects the user's country (the first one when the user has none).
     */
    private void setCountrySpinner() {
        // With no platform or no countries the list is empty, so the spinner has no items and
        // selectedCountry stays null.
        List<Country> countries = platform != null && platform.getCountries() != null
                ? platform.getCountries() : new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Country country : countries) {
            names.add(country.getCountry());
            // Ids are compared after unboxing the user's country; with duplicate ids the later
            // match wins, since the loop does not stop.
            if (user.getCountry() != null && country.getId() == user.getCountry()) {
                selectedCountry = country;
            }
        }
        if (selectedCountry == null && !countries.isEmpty()) {
            selectedCountry = countries.get(0);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(adapter);
        if (selectedCountry != null) {
            // Example: for country ids [1, 3, 5] and a user country of 3, selectedCountry is the
            // second entry and the selection is index 1.
            spCountry.setSelection(countries.indexOf(selectedCountry));
        }
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into countries because names was built from it in the
                // same order.
                selectedCountry = countries.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Marks the chosen gender: the selected icon gets the accent colour, the other one black.
     */
    private void setGender(String gender) {
        this.gender = gender;
        int accent = ContextCompat.getColor(this, R.color.colorAccent);
        int black = Color.BLACK;
        // Each icon is recoloured on every call, so choosing one gender always resets the other
        // icon to black.
        woman.setColorFilter("F".equals(gender) ? accent : black);
        man.setColorFilter("M".equals(gender) ? accent : black);
    }

    /**
     * Copies the form into the user and sends it once the presenter accepts the fields. The
     * e-mail stands in for its confirmation, which this form does not ask for.
     */
    private void saveUser() {
        // Nothing is copied into user unless checkFields returns true, so a rejected form leaves
        // the object as it was.
        if (presenterInterface.checkFields(name, lastname, email, email, null, phone, cp, town, address, nif,
                spCountry, selectedCountry, isNifRequired())) {
            user.setFirst_name(name.getText().toString());
            user.setLast_name(lastname.getText().toString());
            user.setEmail(email.getText().toString());
            user.setGender(gender);
            // An empty age becomes null instead of a number.
            user.setAge(age.length() > 0 ? Integer.valueOf(age.getText().toString()) : null);
            user.setPhone(phone.getText().toString());
            user.setAddress(address.getText().toString());
            user.setCity(town.getText().toString());
            user.setProvince(province.getText().toString());
            user.setPostal_code(cp.getText().toString());
            user.setCountry(selectedCountry.getId());
            // An empty NIF is stored as null rather than an empty string.
            user.setNif(nif.length() > 0 ? nif.getText().toString() : null);
            // With no zone chosen, the user's previous delivery zone is kept.
            if (selectedZone != null) {
                user.setDelivery_zone(selectedZone.getId());
            }
            if (Utils.isCientifixFlavor()) {
                // Centre and speciality are joined with a pipe, so "Lab" and "Biology" become
                // "Lab|Biology".
                user.setDescription(center.getText() + "|" + especialidad.getText());
            }
            // The user is already changed at this point, so after onErrorModify it still holds the
            // unsaved edits; only onSuccessModify hands it back.
            presenterInterface.saveAccountChanges(user);
        }
    }

    @Override
    public void onSuccessModify() {
        // Utils.saveUser receives only the new first and last name.
        Utils.saveUser(user.getFirst_name(), user.getLast_name());
        Utils.showToast(this, R.string.account_saved, false);
        Intent data = new Intent();
        // The caller reads the edited user back from the result intent under "USUARIO".
        data.putExtra("USUARIO", user);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onErrorModify() {
        // The form stays open with its edits, so Save can be tried again.
        Utils.showToast(this, R.string.error_modify, true);
    }

    /**
     * Fills the zone spinner and selects the user's zone; no zones hides the row.
     */
    @Override
    public void onSuccessDeliveryZones(List<Zone> zoneList) {
        // A null or empty list is handled like a failed request, which hides the row.
        if (zoneList == null || zoneList.isEmpty()) {
            onErrorDeliveryZones();
            return;
        }
        List<String> names = new ArrayList<>();
        // Stays 0 when the user has no zone or no zone matches, so the first zone is chosen.
        int selected = 0;
        for (Zone zone : zoneList) {
            if (user.getDelivery_zone() != null && zone.getId() == user.getDelivery_zone()) {
                // names.size() before the add is this zone's index; for zone ids [7, 9, 4] and a
                // user zone of 9, selected becomes 1.
                selected = names.size();
            }
            names.add(zone.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spZones.setAdapter(adapter);
        // Set directly so that saveUser sees a zone even if the spinner listener has not fired
        // yet.
        selectedZone = zoneList.get(selected);
        spZones.setSelection(selected);
        spZones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedZone = zoneList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onErrorDeliveryZones() {
        // Hiding the row leaves selectedZone as it was, which is null if no zones ever loaded.
        zonesContainer.setVisibility(View.GONE);
    }
}
