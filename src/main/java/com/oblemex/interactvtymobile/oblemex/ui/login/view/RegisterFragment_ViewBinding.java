/*
 * Connects each view field of RegisterFragment to its view in the inflated layout, then
 * disconnects them all. The constructor looks up every id as a required view of the declared type,
 * and ButterKnife's lookup throws an IllegalStateException if an id is missing or has another
 * type. unbind sets every field back to null and clears the target, so a second call throws. The
 * ids and types here must match the fragment's @BindView annotations and its layout.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.oblemex.interactvtymobile.oblemex.sorpresas.R;

public class RegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how a repeated unbind is
     * detected.
     */
    private RegisterFragment target;

    /**
     * The quoted field names are only used in the messages of failed lookups.
     */
    public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
        this.target = target;

        // Every field is bound with a required lookup, so a layout that lacks any of these ids
        // fails here instead of leaving a null field.
        target.llCepsaPrimeraCapa = Utils.findRequiredViewAsType(source, R.id.cepsaPrimeraCapa, "field 'llCepsaPrimeraCapa'", LinearLayout.class);
        target.txtCepsaTerm = Utils.findRequiredViewAsType(source, R.id.term_cepsa, "field 'txtCepsaTerm'", TextView.class);
        target.spCountry = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'spCountry'", Spinner.class);
        target.llCountry = Utils.findRequiredViewAsType(source, R.id.ll_country, "field 'llCountry'", LinearLayout.class);
        target.llCientifix = Utils.findRequiredViewAsType(source, R.id.camposCientifix, "field 'llCientifix'", LinearLayout.class);
        target.llAgeGender = Utils.findRequiredViewAsType(source, R.id.llAgeGender, "field 'llAgeGender'", LinearLayout.class);
        // Two ids, this one and txtFirstName, come from the base package's R class; all the other
        // ids come from the flavor's R class, as in the fragment's annotations.
        target.llprincipal = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.R.id.llprincipal, "field 'llprincipal'", LinearLayout.class);
        target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
        target.regUserName = Utils.findRequiredViewAsType(source, R.id.regUserName, "field 'regUserName'", EditText.class);
        target.regEmail = Utils.findRequiredViewAsType(source, R.id.regEmail, "field 'regEmail'", EditText.class);
        target.nameContainer = Utils.findRequiredViewAsType(source, R.id.nameContainer, "field 'nameContainer'", LinearLayout.class);
        target.regFirstName = Utils.findRequiredViewAsType(source, R.id.regFirstName, "field 'regFirstName'", EditText.class);
        target.regLastName = Utils.findRequiredViewAsType(source, R.id.regLastName, "field 'regLastName'", EditText.class);
        target.regPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'regPass'", EditText.class);
        target.regRepitPass = Utils.findRequiredViewAsType(source, R.id.edit_repit_pass, "field 'regRepitPass'", EditText.class);
        target.age = Utils.findRequiredViewAsType(source, R.id.edit_age, "field 'age'", EditText.class);
        target.province = Utils.findRequiredViewAsType(source, R.id.regProvince, "field 'province'", EditText.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.regcity, "field 'city'", EditText.class);
        target.postalCode = Utils.findRequiredViewAsType(source, R.id.regPostalcode, "field 'postalCode'", EditText.class);
        target.center = Utils.findRequiredViewAsType(source, R.id.regcenter, "field 'center'", EditText.class);
        target.especialidad = Utils.findRequiredViewAsType(source, R.id.regEspecialidad, "field 'especialidad'", EditText.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.regAddress, "field 'address'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.regPhone, "field 'phone'", EditText.class);
        target.textFirstName = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.R.id.txtFirstName, "field 'textFirstName'", TextInputLayout.class);
        target.woman = Utils.findRequiredViewAsType(source, R.id.select_woman, "field 'woman'", ImageView.class);
        target.man = Utils.findRequiredViewAsType(source, R.id.select_man, "field 'man'", ImageView.class);
        target.tvUseTerms = Utils.findRequiredViewAsType(source, R.id.tvUseTerms, "field 'tvUseTerms'", TextView.class);
        target.tiUserName = Utils.findRequiredViewAsType(source, R.id.tiUserName, "field 'tiUserName'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the fields can still be
        // nulled after the state check.
        RegisterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind call hit the exception above.
        this.target = null;

        // After this, fragment code that touches a bound field gets a NullPointerException, so
        // callbacks arriving after unbind must not use the views.
        target.llCepsaPrimeraCapa = null;
        target.txtCepsaTerm = null;
        target.spCountry = null;
        target.llCountry = null;
        target.llCientifix = null;
        target.llAgeGender = null;
        target.llprincipal = null;
        target.btnRegister = null;
        target.regUserName = null;
        target.regEmail = null;
        target.nameContainer = null;
        target.regFirstName = null;
        target.regLastName = null;
        target.regPass = null;
        target.regRepitPass = null;
        target.age = null;
        target.province = null;
        target.city = null;
        target.postalCode = null;
        target.center = null;
        target.especialidad = null;
        target.address = null;
        target.phone = null;
        target.textFirstName = null;
        target.woman = null;
        target.man = null;
        target.tvUseTerms = null;
        target.tiUserName = null;
    }
}
