package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import androidx.appcompat.app.AppCompatActivity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Edits the user's profile.
 */
public class EditAccountActivity extends AppCompatActivity {

    AppCompatButton btnChangePass;
    AppCompatButton btnSaveUser;
    Spinner spCountry;
    EditText name;
    EditText lastname;
    EditText age;
    EditText email;
    EditText phone;
    EditText nif;
    TextInputLayout edNifContainer;
    EditText address;
    EditText town;
    EditText province;
    EditText cp;
    ImageView woman;
    ImageView man;
    EditText center;
    EditText especialidad;
    LinearLayout centerContainer;
    LinearLayout zonesContainer;
    Spinner spZones;
    LinearLayout llAgeGender;
    LinearLayout llCityProvince;
    LinearLayout llCountryPostal;
    LinearLayout llPhoneNif;
    TextInputLayout tilAddress;
}
