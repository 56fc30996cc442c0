/*
 * Finds each view of the account-editing screen inside a root view and stores it in the matching
 * field of EditAccountActivity, and unbind sets all those fields back to null. The one-argument
 * constructor passes the activity's window decor view on to the two-argument constructor, which
 * does every lookup. The activity may only read these fields after a constructor has run, and
 * unbind works once per binding. Most ids come from the base R class, but several come from the
 * sorpresas R class, so the inflated layout must hold ids from both.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.oblemex.interactvtymobile.oblemex.R;

public class EditAccountActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. Unbind sets it to null, which marks the binding as
   * already cleared.
   */
  private EditAccountActivity target;

  public EditAccountActivity_ViewBinding(EditAccountActivity target) {
    // The decor view is the root of the whole window, so the lookups below search every view the
    // activity has set as its content.
    this(target, target.getWindow().getDecorView());
  }

  public EditAccountActivity_ViewBinding(EditAccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.btnChangePass = Utils.findRequiredViewAsType(source, R.id.btn_change_pass, "field 'btnChangePass'", AppCompatButton.class);
    target.btnSaveUser = Utils.findRequiredViewAsType(source, R.id.btn_saver_user, "field 'btnSaveUser'", AppCompatButton.class);
    // This id, like age, woman, man and llAgeGender below, comes from the sorpresas R class rather
    // than the imported base R.
    target.spCountry = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.sp_country, "field 'spCountry'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'name'", EditText.class);
    target.lastname = Utils.findRequiredViewAsType(source, R.id.edit_lastname, "field 'lastname'", EditText.class);
    target.age = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.edit_age, "field 'age'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phone'", EditText.class);
    target.nif = Utils.findRequiredViewAsType(source, R.id.edit_nif, "field 'nif'", EditText.class);
    target.edNifContainer = Utils.findRequiredViewAsType(source, R.id.edit_nif_container, "field 'edNifContainer'", TextInputLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'address'", EditText.class);
    target.town = Utils.findRequiredViewAsType(source, R.id.edit_town, "field 'town'", EditText.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.edit_province, "field 'province'", EditText.class);
    target.cp = Utils.findRequiredViewAsType(source, R.id.edit_cp, "field 'cp'", EditText.class);
    target.woman = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.select_woman, "field 'woman'", ImageView.class);
    target.man = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.select_man, "field 'man'", ImageView.class);
    target.center = Utils.findRequiredViewAsType(source, R.id.edit_center, "field 'center'", EditText.class);
    target.especialidad = Utils.findRequiredViewAsType(source, R.id.edit_especialidad, "field 'especialidad'", EditText.class);
    target.centerContainer = Utils.findRequiredViewAsType(source, R.id.ll_centro, "field 'centerContainer'", LinearLayout.class);
    target.zonesContainer = Utils.findRequiredViewAsType(source, R.id.zones_container, "field 'zonesContainer'", LinearLayout.class);
    target.spZones = Utils.findRequiredViewAsType(source, R.id.sp_zones, "field 'spZones'", Spinner.class);
    target.llAgeGender = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.llAgeGender, "field 'llAgeGender'", LinearLayout.class);
    target.llCityProvince = Utils.findRequiredViewAsType(source, R.id.llCityProvince, "field 'llCityProvince'", LinearLayout.class);
    target.llCountryPostal = Utils.findRequiredViewAsType(source, R.id.llCountryPostal, "field 'llCountryPostal'", LinearLayout.class);
    target.llPhoneNif = Utils.findRequiredViewAsType(source, R.id.llPhoneNif, "field 'llPhoneNif'", LinearLayout.class);
    target.tilAddress = Utils.findRequiredViewAsType(source, R.id.tilAddress, "field 'tilAddress'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, because the field is nulled right away but the view
    // fields below still have to be cleared through it.
    EditAccountActivity target = this.target;
    // A second call to unbind reaches this with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to its views once the binding is
    // released.
    target.btnChangePass = null;
    target.btnSaveUser = null;
    target.spCountry = null;
    target.name = null;
    target.lastname = null;
    target.age = null;
    target.email = null;
    target.phone = null;
    target.nif = null;
    target.edNifContainer = null;
    target.address = null;
    target.town = null;
    target.province = null;
    target.cp = null;
    target.woman = null;
    target.man = null;
    target.center = null;
    target.especialidad = null;
    target.centerContainer = null;
    target.zonesContainer = null;
    target.spZones = null;
    target.llAgeGender = null;
    target.llCityProvince = null;
    target.llCountryPostal = null;
    target.llPhoneNif = null;
    target.tilAddress = null;
  }
}
