/*
 * Robolectric tests run the sign-up screen end to end against the shared test server, whose state
 * they read to see what was stored. Before each test the bottom navigation's More tab is opened,
 * its register row tapped, and SignUpActivity built from the intent that tap started, which is
 * kept so a test can rebuild the screen with changed extras. Tests fill the form through fill and
 * type, press register, then idle until the activity finishes or a snackbar appears. They then
 * check the stored user, saved preferences, toasts and field errors. select is public and static
 * so other tests can pick spinner items the way a tap does.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import static com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivityTest.snackbarText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.utils.URLSpanNoUnderline;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up from the More tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends AppTestCase {

    /**
     * Kept so later tests can build a fresh SignUpActivity from the same extras, changed or not.
     */
    private Intent signUpIntent;
    private SignUpActivity signUp;

    @Before
    public void openSignUpFromTheMoreTab() {
        BottomNavActivity tabs = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        tabs.findViewById(R.id.navigation_more).performClick();
        // The More tab fills its rows only after the looper runs, so the register row may not
        // exist right after the click.
        idleUntil(() -> tabs.findViewById(R.id.registerRow) != null);
        tabs.findViewById(R.id.registerRow).performClick();
        // The intent the tap started is captured and turned into the activity here, because
        // starting it does not run the new screen.
        signUpIntent = nextStarted(tabs);
        signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
    }

    @Test
    public void createsTheUserAndSignsIn() {
        // The terms text is a Spanned, and its first URLSpanNoUnderline must carry the platform's
        // terms_url.
        Spanned terms = (Spanned) ((TextView) signUp.findViewById(R.id.tvUseTerms)).getText();
        URLSpanNoUnderline[] links = terms.getSpans(0, terms.length(), URLSpanNoUnderline.class);
        assertEquals(server.state.platform.get("terms_url").getAsString(), links[0].getURL());
        Spinner countries = signUp.findViewById(R.id.sp_country);
        assertEquals("España", countries.getSelectedItem());

        fill("luis", "luis@oblemex.example", "Luis", "Pérez", "luis1234", "luis1234");
        type(R.id.edit_age, "41");
        signUp.findViewById(R.id.select_man).performClick();
        // Index 1 turns out to be Portugal, which the stored country2 and the "pt" language below
        // confirm.
        select(countries, 1);
        signUp.findViewById(R.id.btn_register).performClick();

        // Waits for the screen to finish, which happens once registration and sign-in are done, so
        // the checks below see their results.
        idleUntil(signUp::isFinishing);
        // The typed username gains a prefix on the server: "luis" is stored as "oblemex_luis".
        JsonObject user = server.state.findUser("oblemex_luis");
        assertEquals("luis1234", user.get("password").getAsString());
        assertEquals("Pérez", user.get("last_name").getAsString());
        // The select_man choice is stored as gender "M".
        assertEquals("M", user.get("gender").getAsString());
        assertEquals(41, user.get("age").getAsInt());
        assertEquals("Portugal", user.getAsJsonObject("country2").get("country").getAsString());
        assertEquals(signUp.getString(R.string.message_login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isLogin());
        assertFalse(Utils.isDemoUser());
        assertEquals("oblemex_luis", Utils.getPreferencesString("USERNAME"));
        // The user's language follows the chosen country, so Portugal gives "pt".
        assertEquals("pt", Utils.getLanguageUser());
        // The saved access token must map back to the new user on the server.
        assertEquals("oblemex_luis", server.state.userForAccessToken(Utils.getPreferencesString("TOKENACCES")).get("username").getAsString());
    }

    @Test
    public void fieldChecksStopAtTheFirstBadField() {
        // Counted first so the end can show validation sent nothing and created no user.
        int users = server.state.users().size();
        // Each step fills one more field correctly, so the error moves in order: first name, last
        // name, email, username, empty password, then mismatched passwords.
        assertFieldError(R.id.regFirstName, R.string.message_name_error);
        fill("", "", "Luis", "", "", "");
        assertFieldError(R.id.regLastName, R.string.message_lastname_error);
        // "luis@" is not accepted as an email.
        fill("", "luis@", "Luis", "Pérez", "", "");
        assertFieldError(R.id.regEmail, R.string.message_email_error);
        fill("", "luis@oblemex.example", "Luis", "Pérez", "", "");
        assertFieldError(R.id.regUserName, R.string.message_username_error);
        fill("luis", "luis@oblemex.example", "Luis", "Pérez", "", "");
        assertFieldError(R.id.edit_pass, R.string.message_pass_empty);
        fill("luis", "luis@oblemex.example", "Luis", "Pérez", "luis1234", "luis4321");
        assertFieldError(R.id.edit_pass, R.string.message_pass_error);
        // After a mismatch both password fields are emptied.
        assertEquals("", text(R.id.edit_pass));
        assertEquals("", text(R.id.edit_repit_pass));

        idleFor(300);
        // No dialog is left showing, so validation stopped before any request.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(users, server.state.users().size());
    }

    @Test
    public void takenUsernameShowsTheServerMessage() {
        int users = server.state.users().size();
        // "ana" is already taken in the seed as oblemex_ana with password ana12345.
        fill("ana", "otra@oblemex.example", "Ana", "López", "ana54321", "ana54321");
        signUp.findViewById(R.id.btn_register).performClick();

        idleUntil(() -> snackbarText(signUp) != null);
        // The snackbar shows the server's message, which contains "existe".
        assertTrue(snackbarText(signUp).contains("existe"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(users, server.state.users().size());
        // The existing user's password is left unchanged by the refused sign-up.
        assertEquals("ana12345", server.state.findUser("oblemex_ana").get("password").getAsString());
    }

    @Test
    public void hiddenNameFieldsAreNotRequired() {
        // A subscriptions-only platform without shop makes the screen hide nameContainer.
        Platform subscriptionsOnly = (Platform) signUpIntent.getSerializableExtra("oblemex");
        subscriptionsOnly.setIs_subscriptions(true);
        subscriptionsOnly.setIs_shop(false);
        // The changed Platform is put back into the kept intent before the screen is rebuilt.
        signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent.putExtra("oblemex", subscriptionsOnly)).setup().get();
        assertEquals(View.GONE, signUp.findViewById(R.id.nameContainer).getVisibility());

        fill("marta", "marta@oblemex.example", "", "", "marta123", "marta123");
        signUp.findViewById(R.id.btn_register).performClick();

        idleUntil(signUp::isFinishing);
        // Hidden names are sent empty and stored as "".
        assertEquals("", server.state.findUser("oblemex_marta").get("first_name").getAsString());
        assertTrue(Utils.isLogin());
    }

    @Test
    public void theChosenCountryOutlivesARecreation() {
        // A controller of its own is needed, since recreate works on the controller and not on the
        // activity.
        ActivityController<SignUpActivity> screen = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup();
        select(screen.get().findViewById(R.id.sp_country), 1);
        // The restored spinner reports its selection before it has laid out a row view.
        screen.recreate();
        // Gives the restored spinner time to apply its saved position.
        idleFor(300);
        assertEquals("Portugal", ((Spinner) screen.get().findViewById(R.id.sp_country)).getSelectedItem());
    }

    /**
     * Arguments follow the order username, email, first name, last name, password, repeat, not the
     * on-screen order.
     */
    private void fill(String username, String email, String firstName, String lastName, String pass, String repeat) {
        type(R.id.regUserName, username);
        type(R.id.regEmail, email);
        type(R.id.regFirstName, firstName);
        type(R.id.regLastName, lastName);
        type(R.id.edit_pass, pass);
        type(R.id.edit_repit_pass, repeat);
    }

    private void assertFieldError(int field, int message) {
        signUp.findViewById(R.id.btn_register).performClick();
        EditText view = signUp.findViewById(field);
        // String.valueOf turns a missing error into "null", which fails the comparison instead of
        // throwing.
        assertEquals(signUp.getString(message), String.valueOf(view.getError()));
        // Clearing the error keeps a stale message from passing the next call's check.
        view.setError(null);
    }

    /** Picks a spinner item as a tap on it does: selected, laid out, then reported. */
    public static void select(Spinner spinner, int position) {
        // The property is set only for this one selection; finally clears it even when the wait
        // times out, so other code keeps the default spinner behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            spinner.setSelection(position);
            // Waits until the spinner has laid out the selected row and reports the requested
            // position.
            idleUntil(() -> spinner.getSelectedView() != null && spinner.getSelectedItemPosition() == position);
            // The extra idle lets the selection listener run before the caller continues.
            idleFor(100);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(int field, String value) {
        ((EditText) signUp.findViewById(field)).setText(value);
    }

    private String text(int field) {
        return ((EditText) signUp.findViewById(field)).getText().toString();
    }
}
