/*
 * Exercises the account screen and the screens it opens under Robolectric, signed in as the seed
 * user Ana. Setup saves a server-issued token, opens the tab screen, goes through the More tab to
 * the account row, and keeps both the account intent and the loaded activity. Tests reopen the
 * account from copies of that intent with an edited platform extra to check which buttons appear,
 * and follow buttons with click(), which asserts the class of the next started screen. Results are
 * checked both on screen and in the test server's state, such as saved users, tokens and devices.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import static com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivityTest.snackbarText;
import static com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivityTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.SelectCreditCardActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.SubscriptionCheckoutActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/**
 * The account screen reached from the More tab by a signed-in user, and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends AppTestCase {

    /**
     * Kept so tests can rebuild the account screen from a copy carrying a different "oblemex"
     * platform extra.
     */
    private Intent accountIntent;
    private MyAccountActivity account;

    @Before
    public void openTheAccountAsAna() {
        // The same saved-login pattern as a real login response, so the splash and account screens
        // see Ana as signed in.
        State.Token token = server.state.issueToken("oblemex_ana", Globals.CLIENT_ID_DATA);
        Utils.saveTokens(new Gson().fromJson("{\"access_token\":\"" + token.access + "\",\"refresh_token\":\""
                + token.refresh + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}", LoginResponse.class), true);
        BottomNavActivity tabs = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        tabs.findViewById(R.id.navigation_more).performClick();
        // The More tab's rows appear only after the tab is shown, so the test waits for the
        // account row before tapping it.
        idleUntil(() -> tabs.findViewById(R.id.accountRow) != null);
        tabs.findViewById(R.id.accountRow).performClick();
        accountIntent = nextStarted(tabs);
        account = openAccount(accountIntent);
    }

    @Test
    public void showsTheUserAndTheButtonsThePlatformAllows() {
        // The version label is the localized prefix followed by a version starting with 1.0.
        assertTrue(text(account, R.id.version).startsWith(account.getString(R.string.version) + " 1.0"));
        assertEquals(View.GONE, account.findViewById(R.id.btn_suscription).getVisibility());
        // With the platform as opened, payments goes to the card screen with the loaded user's id,
        // 2.
        Intent payments = click(account, R.id.btn_my_pays, SelectCreditCardActivity.class);
        assertEquals(2, payments.getIntExtra("id", 0));

        Platform platform = (Platform) accountIntent.getSerializableExtra("oblemex");
        platform.setIs_subscriptions(true);
        platform.setIs_shop(false);
        // Subscriptions on and shop off: the subscription button appears and payments stays
        // visible.
        MyAccountActivity subscriber = openAccount(new Intent(accountIntent).putExtra("oblemex", platform));
        Intent subscription = click(subscriber, R.id.btn_suscription, SubscriptionCheckoutActivity.class);
        assertEquals("oblemex_ana", ((User) subscription.getSerializableExtra("USUARIO")).getUsername());
        assertEquals(View.VISIBLE, subscriber.findViewById(R.id.btn_my_pays).getVisibility());
        // Payments tapped before the user has come use the stored user id.
        synchronized (server.state) {
            MyAccountActivity early = Robolectric.buildActivity(MyAccountActivity.class,
                    new Intent(accountIntent).putExtra("oblemex", platform)).setup().get();
            assertFalse(click(early, R.id.btn_my_pays, SelectCreditCardActivity.class).hasExtra("id"));
        }

        // With both flags off, both buttons are hidden.
        platform.setIs_subscriptions(false);
        MyAccountActivity plain = openAccount(new Intent(accountIntent).putExtra("oblemex", platform));
        assertEquals(View.GONE, plain.findViewById(R.id.btn_suscription).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.btn_my_pays).getVisibility());

        // Unset flags, or no platform at all, count as off.
        platform.setIs_subscriptions(null);
        platform.setIs_shop(null);
        Intent noPlatform = new Intent(accountIntent);
        noPlatform.removeExtra("oblemex");
        // Checks both the platform with null flags and the intent with no platform at all.
        for (Intent unset : new Intent[]{new Intent(accountIntent).putExtra("oblemex", platform), noPlatform}) {
            MyAccountActivity shown = openAccount(unset);
            assertEquals(View.GONE, shown.findViewById(R.id.btn_suscription).getVisibility());
            assertEquals(View.GONE, shown.findViewById(R.id.btn_my_pays).getVisibility());
        }
    }

    @Test
    public void editSavesTheProfileAndTheAccountShowsTheNewName() {
        Intent editIntent = click(account, R.id.btn_edit, EditAccountActivity.class);
        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class, editIntent).setup().get();
        assertEquals("Ana", text(edit, R.id.edit_name));
        assertEquals("12345678Z", text(edit, R.id.edit_nif));
        Spinner zones = edit.findViewById(R.id.sp_zones);
        // The zone list comes from the server after the screen opens; the test waits for all three
        // entries before choosing one.
        idleUntil(() -> zones.getAdapter() != null && zones.getAdapter().getCount() == 3);

        ((EditText) edit.findViewById(R.id.edit_name)).setText("Ana María");
        // Index 1 of each spinner becomes delivery zone 2 and the country Portugal on the server.
        select(zones, 1);
        select(edit.findViewById(R.id.sp_country), 1);
        edit.findViewById(R.id.btn_saver_user).performClick();

        // The editor finishes once the server has saved; passing its result back makes the account
        // show the new first name with the unchanged last name.
        idleUntil(edit::isFinishing);
        JsonObject saved = server.state.findUser("oblemex_ana");
        assertEquals("Ana María", saved.get("first_name").getAsString());
        assertEquals(2, saved.get("delivery_zone").getAsInt());
        assertEquals("Portugal", saved.getAsJsonObject("country2").get("country").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(account).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Ana María García", text(account, R.id.user_name));
    }

    @Test
    public void editFieldChecksStopAtTheFirstBadField() {
        Intent editIntent = click(account, R.id.btn_edit, EditAccountActivity.class);
        // Enabling invoicing turns on the NIF checks, which come first in the order tested below.
        Platform invoicing = (Platform) editIntent.getSerializableExtra("plataforma");
        invoicing.setIs_invoice(true);
        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class,
                editIntent.putExtra("plataforma", invoicing)).setup().get();

        // Each bad value must raise its own error while every earlier field holds a good value,
        // e.g. an empty NIF, then a ten-digit one, before the name is checked at all.
        assertFieldError(edit, R.id.edit_nif, "", R.string.message_nif_error);
        assertFieldError(edit, R.id.edit_nif, "1234567890", R.string.message_nif_max_error);
        type(edit, R.id.edit_nif, "12345678Z");
        assertFieldError(edit, R.id.edit_name, "", R.string.message_username_error);
        type(edit, R.id.edit_name, "Ana");
        assertFieldError(edit, R.id.edit_lastname, "", R.string.message_lastname_error);
        type(edit, R.id.edit_lastname, "García");
        assertFieldError(edit, R.id.edit_email, "", R.string.message_email_error_required);
        assertFieldError(edit, R.id.edit_email, "ana@", R.string.message_email_error);
        type(edit, R.id.edit_email, "ana@oblemex.example");
        assertFieldError(edit, R.id.edit_phone, "sin teléfono", R.string.message_phone_error);

        // A bad phone stops the save: the editor stays open and the server keeps the seed's phone.
        idleFor(300);
        assertFalse(edit.isFinishing());
        assertEquals("600123123", server.state.findUser("oblemex_ana").get("phone").getAsString());
    }

    @Test
    public void changePasswordChecksBothEntriesThenReplacesThePassword() {
        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class,
                click(account, R.id.btn_edit, EditAccountActivity.class)).setup().get();
        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class,
                click(edit, R.id.btn_change_pass, ChangePassActivity.class)).setup().get();

        // A mismatch is reported on the repeat field; a matching but four-letter password is
        // reported as too short on the new field.
        type(change, R.id.edit_new_pass, "nueva123");
        assertFieldError(change, R.id.edit_repeat_new_pass, "nueva124", R.string.message_pass_error);
        type(change, R.id.edit_new_pass, "abcd");
        type(change, R.id.edit_repeat_new_pass, "abcd");
        assertFieldError(change, R.id.edit_new_pass, "abcd", R.string.message_pass_short);
        type(change, R.id.edit_new_pass, "nueva123");
        type(change, R.id.edit_repeat_new_pass, "nueva123");
        change.findViewById(R.id.btn_save_pass).performClick();

        idleUntil(change::isFinishing);
        assertEquals(change.getString(R.string.pass_changed), ShadowToast.getTextOfLatestToast());
        // A fresh login with the old password must fail with the invalid-password message, and the
        // new password must succeed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, "ana");
        type(login, R.id.edit_pass, "ana12345");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> login.getString(R.string.invalid_pass).equals(snackbarText(login)));
        type(login, R.id.edit_pass, "nueva123");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);
    }

    @Test
    public void myDevicesLogsOutEveryOtherDevice() {
        // A second token and a push registration under key "tablet" stand for another of Ana's
        // devices.
        State.Token tablet = server.state.issueToken("oblemex_ana", Globals.CLIENT_ID_DATA);
        JsonObject tabletDevice = new JsonObject();
        tabletDevice.addProperty("user", 2);
        tabletDevice.addProperty("registration_id", "tablet-push");
        server.state.devices.put("tablet", tabletDevice);
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                click(account, R.id.btn_my_devices, MyDevicesActivity.class)).setup().get();

        devices.findViewById(R.id.btn_logout_devices).performClick();

        // After the toast, only the other device has lost its token and push registration; this
        // device's saved token and registration remain.
        idleUntil(() -> devices.getString(R.string.devices_logged_out).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.state.accessTokens.containsKey(tablet.access));
        assertFalse(tabletDevice.has("registration_id"));
        assertTrue(server.state.accessTokens.containsKey(Utils.getPreferencesString("TOKENACCES")));
        assertTrue(server.state.devices.get(DEVICE_ID).has("registration_id"));
    }

    @Test
    public void useTermsShowsThePlatformsTermsPage() {
        Intent terms = click(account, R.id.btn_use_terms, UseTermsActivity.class);
        // The terms page URL comes from the server's platform record and must be the one the web
        // view loads.
        assertEquals(server.state.platform.get("terms_url").getAsString(), terms.getStringExtra("url"));

        UseTermsActivity page = Robolectric.buildActivity(UseTermsActivity.class, terms).setup().get();
        assertEquals(terms.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_terms)).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheSessionAndStartsAgainAsTheDemoUser() {
        // Captured before logout so the test can check that the token is revoked and the push
        // token replaced.
        String access = Utils.getPreferencesString("TOKENACCES");
        String pushToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        account.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent splash = nextStarted(account);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash restarts with a cleared task, the session and username are emptied, and the
        // server drops the token and this device's registration.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(account.isFinishing());
        assertFalse(Utils.isLogin());
        assertEquals("", Utils.getPreferencesString("USERNAME"));
        assertFalse(server.state.accessTokens.containsKey(access));
        assertFalse(server.state.devices.get(DEVICE_ID).has("registration_id"));
        // The push token changes only after the logout finishes, hence the wait.
        idleUntil(() -> !pushToken.equals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken()));

        // With no saved login, the splash continues as the demo user.
        Intent tabs = nextStarted(Robolectric.buildActivity(SplashActivity.class, splash).setup().get());
        assertEquals("oblemex_demo", ((User) tabs.getSerializableExtra("USUARIO")).getUsername());
    }

    private static MyAccountActivity openAccount(Intent intent) {
        MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        // Returns only once the user has loaded and the name reads "Ana García", so callers never
        // see the empty screen.
        idleUntil(() -> "Ana García".equals(text(activity, R.id.user_name)));
        return activity;
    }

    private static Intent click(Activity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertFieldError(Activity activity, int field, String value, int message) {
        EditText view = activity.findViewById(field);
        view.setText(value);
        view.setError(null);
        // Password fields are submitted with the password screen's save button; every other field
        // uses the profile save button.
        activity.findViewById(field == R.id.edit_new_pass || field == R.id.edit_repeat_new_pass
                ? R.id.btn_save_pass : R.id.btn_saver_user).performClick();
        // The error is cleared before the tap, so a match proves this tap set it; String.valueOf
        // turns a missing error into "null", which fails the comparison.
        assertEquals(activity.getString(message), String.valueOf(view.getError()));
    }

    /**
     * Sets a field without submitting, used to make earlier checks pass before the next one is
     * tested.
     */
    private static void type(Activity activity, int field, String value) {
        ((EditText) activity.findViewById(field)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
