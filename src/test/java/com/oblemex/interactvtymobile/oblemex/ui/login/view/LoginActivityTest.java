/*
 * Checks the sign-in screen, opened from the More tab of a signed-out app through the intent its
 * login row starts. A good sign-in shows progress, finishes the screen, saves the user's data and
 * tokens, and binds this device and its push token to the user on the server. A wrong password
 * shows a snackbar and clears the password, and empty fields send nothing. The eye icon toggles
 * masking. The forgotten-password dialog refuses an empty name and then has the server record one
 * reminder. snackbarText is public and static so other tests can read a snackbar the same way.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in from the More tab, and the forgotten-password dialog it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestCase {

    private LoginActivity login;

    @Before
    public void openLoginFromTheMoreTab() {
        // No tokens are saved first, so the More tab shows the login row.
        BottomNavActivity tabs = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        tabs.findViewById(R.id.navigation_more).performClick();
        idleUntil(() -> tabs.findViewById(R.id.loginRow) != null);
        tabs.findViewById(R.id.loginRow).performClick();
        login = Robolectric.buildActivity(LoginActivity.class, nextStarted(tabs)).setup().get();
    }

    @Test
    public void signsInWithThePlatformPrefixAndSavesTheUser() {
        // The name is typed without a prefix; the saved and server user names carry the platform's
        // name before it.
        type("ana", "ana12345");
        login.findViewById(R.id.btn_login).performClick();
        // The latest dialog right after the tap is the progress shown while the request is out,
        // which must close once it ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The screen finishes itself on success, so finishing marks the end of the sign-in.
        idleUntil(login::isFinishing);
        assertFalse(progress.isShowing());
        assertEquals(login.getString(R.string.message_login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isLogin());
        assertFalse(Utils.isDemoUser());
        assertEquals("oblemex_ana", Utils.getPreferencesString("USERNAME"));
        assertEquals("Ana", Utils.getPreferencesString("FIRSTNAME"));
        assertEquals("es", Utils.getLanguageUser());
        assertEquals(2, Utils.getPreferenceInt("userid"));
        // The saved access token must resolve on the server to the same user, which proves the
        // saved tokens are the issued ones.
        assertEquals("oblemex_ana", server.state.userForAccessToken(Utils.getPreferencesString("TOKENACCES")).get("username").getAsString());
        String pushToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        JsonObject device = server.state.devices.get(DEVICE_ID);
        // The device record may be updated after the screen finishes, so the test waits until it
        // holds user 2 and the same push token.
        idleUntil(() -> device.get("user").getAsInt() == 2 && device.has("registration_id")
                && pushToken.equals(device.get("registration_id").getAsString()));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndClearsThePassword() {
        type("ana", "wrong-password");
        login.findViewById(R.id.btn_login).performClick();

        idleUntil(() -> snackbarText(login) != null);
        assertEquals(login.getString(R.string.invalid_pass), snackbarText(login));
        assertEquals("", ((EditText) login.findViewById(R.id.edit_pass)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(Utils.isLogin());
    }

    @Test
    public void emptyFieldsAreRefused() {
        // The token count taken first shows that neither refused try reached the server.
        int tokens = server.state.accessTokens.size();
        type("", "ana12345");
        login.findViewById(R.id.btn_login).performClick();
        type("ana", "");
        login.findViewById(R.id.btn_login).performClick();
        // Some time is given for any request or dialog that a refused try might still start.
        idleFor(300);

        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever made, or the last one is closed.
        assertTrue(latest == null || !latest.isShowing());
        assertEquals(tokens, server.state.accessTokens.size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theEyeIconShowsAndHidesThePassword() {
        EditText pass = login.findViewById(R.id.edit_pass);
        // The first tap shows the password by removing the masking, and the second puts the
        // password masking back.
        tapEndIcon(pass);
        assertNull(pass.getTransformationMethod());
        tapEndIcon(pass);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordRefusesAnEmptyNameThenSendsTheReminder() {
        login.findViewById(R.id.forgotPass).performClick();
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("PASS") != null);
        ForgotDialog dialog = (ForgotDialog) login.getSupportFragmentManager().findFragmentByTag("PASS");
        EditText username = dialog.getView().findViewById(R.id.edit_username);

        // An empty name sets an error on the field and the dialog stays open.
        dialog.getView().findViewById(R.id.sendPass).performClick();
        assertEquals(login.getString(R.string.empty_name), username.getError().toString());

        username.setText("ana");
        dialog.getView().findViewById(R.id.sendPass).performClick();
        // The dialog removes itself once the server accepts the reminder, which is then stored
        // with the user's email.
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("PASS") == null);
        assertEquals(login.getString(R.string.message_ok_forgotpass), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.seed.getAsJsonArray("password_reminders").size());
        assertEquals("ana@oblemex.example", server.state.seed.getAsJsonArray("password_reminders")
                .get(0).getAsJsonObject().get("email").getAsString());
    }

    private void type(String username, String password) {
        ((EditText) login.findViewById(R.id.edit_username)).setText(username);
        ((EditText) login.findViewById(R.id.edit_pass)).setText(password);
    }

    private static void tapEndIcon(EditText field) {
        long now = SystemClock.uptimeMillis();
        // Only an up event is sent, at the right end of the field's width and near its top, where
        // the end icon sits.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 1, 1, 0);
        field.dispatchTouchEvent(up);
        up.recycle();
    }

    /** The text of the snackbar on screen, or null. */
    public static String snackbarText(Activity activity) {
        // Looking in the decor view finds the snackbar wherever in the window it is attached.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
