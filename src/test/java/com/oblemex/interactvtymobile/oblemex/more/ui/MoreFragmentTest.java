/*
 * Checks the More tab of BottomNavActivity: which rows are shown when signed out and when signed
 * in, and which screen each row starts. openMoreTab builds the activity and switches to the tab.
 * open clicks a row and asserts the class of the next started intent, and assertVisibility
 * compares each row's visibility with an expected value. The second test takes the app through a
 * sign-in in LoginActivity, a platform build set through Globals.ISPLATAFORMA, and a logout
 * through Utils.saveLogin. After each change it pauses and resumes the activity before checking
 * the rows again.
 */
package com.oblemex.interactvtymobile.oblemex.more.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.view.MyInteractivitiesActivity;
import com.oblemex.interactvtymobile.oblemex.ui.link.view.LinkTvActivity;
import com.oblemex.interactvtymobile.oblemex.ui.listen.view.ListenActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivity;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.LegalTextsActivity;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.MyAccountActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The More tab: its rows by login state and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends AppTestCase {

    /**
     * Rows shown only while signed out, next to the rows shown only while signed in; each test
     * expects one group VISIBLE while the other is GONE.
     */
    private static final int[] LOGGED_OUT_ROWS = {R.id.loginRow, R.id.registerRow};
    private static final int[] LOGGED_IN_ROWS = {R.id.accountRow, R.id.interactivitiesRow, R.id.linkTvRow};

    @Test
    public void loggedOutRowsOpenSignInSignUpAndTheLegalTexts() {
        BottomNavActivity tabs = openMoreTab(Robolectric.buildActivity(BottomNavActivity.class, startApp()));

        assertVisibility(tabs, LOGGED_OUT_ROWS, View.VISIBLE);
        assertVisibility(tabs, LOGGED_IN_ROWS, View.GONE);
        // Outside a platform build the listen row stays hidden, even when signed out.
        assertVisibility(tabs, new int[]{R.id.acrRow}, View.GONE);
        // Both sign-in rows pass the current Platform as a serializable extra under the key
        // oblemex, here the platform named oblemex.
        assertEquals("oblemex", ((Platform) open(tabs, R.id.loginRow, LoginActivity.class).getSerializableExtra("oblemex")).getName());
        assertEquals("oblemex", ((Platform) open(tabs, R.id.registerRow, SignUpActivity.class).getSerializableExtra("oblemex")).getName());

        Intent legal = open(tabs, R.id.legalTextRow, LegalTextsActivity.class);
        // The intent the row started is fed to a real LegalTextsActivity, so the text it shows can
        // be compared with the legal_texts value the test server holds for the platform.
        LegalTextsActivity texts = Robolectric.buildActivity(LegalTextsActivity.class, legal).setup().get();
        assertEquals(server.state.platform.get("legal_texts").getAsString(),
                ((TextView) texts.findViewById(R.id.legal_texts)).getText().toString());
    }

    @Test
    public void signingInSwapsTheRowsForTheAccountOnes() {
        ActivityController<BottomNavActivity> controller = Robolectric.buildActivity(BottomNavActivity.class, startApp());
        BottomNavActivity tabs = openMoreTab(controller);
        // Building LoginActivity from the intent the row started gives it the same extras a real
        // tap would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open(tabs, R.id.loginRow, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText("ana");
        ((EditText) login.findViewById(R.id.edit_pass)).setText("ana12345");
        login.findViewById(R.id.btn_login).performClick();
        // LoginActivity finishing marks a successful sign-in; the resume that follows lets the tab
        // read the new login state.
        idleUntil(login::isFinishing);
        controller.pause().resume();

        assertVisibility(tabs, LOGGED_OUT_ROWS, View.GONE);
        assertVisibility(tabs, LOGGED_IN_ROWS, View.VISIBLE);
        assertEquals("oblemex", ((Platform) open(tabs, R.id.accountRow, MyAccountActivity.class).getSerializableExtra("oblemex")).getName());
        open(tabs, R.id.interactivitiesRow, MyInteractivitiesActivity.class);
        open(tabs, R.id.linkTvRow, LinkTvActivity.class);
        // In a normal build the listen and help rows stay hidden even when signed in.
        assertVisibility(tabs, new int[]{R.id.acrRow, R.id.helpTextRow}, View.GONE);

        // Platform builds add the listen row.
        Globals.ISPLATAFORMA = true;
        // Globals.ISPLATAFORMA is a static flag shared by every test in the JVM, so the finally
        // puts it back even when an assertion fails.
        try {
            controller.pause().resume();
            assertVisibility(tabs, new int[]{R.id.acrRow, R.id.legalTextRow}, View.VISIBLE);
            open(tabs, R.id.acrRow, ListenActivity.class);
        } finally {
            Globals.ISPLATAFORMA = false;
        }

        // A logout made in another screen takes the account rows away on the way back.
        Utils.saveLogin(false);
        // Only the saved login flag changed; the resume is what makes the tab hide the account
        // rows again.
        controller.pause().resume();
        assertVisibility(tabs, LOGGED_OUT_ROWS, View.VISIBLE);
        assertVisibility(tabs, LOGGED_IN_ROWS, View.GONE);
    }

    private static BottomNavActivity openMoreTab(ActivityController<BottomNavActivity> controller) {
        BottomNavActivity tabs = controller.setup().get();
        tabs.findViewById(R.id.navigation_more).performClick();
        // The rows exist only once the tab's fragment view is inflated, so this waits for one of
        // them instead of looking at once.
        idleUntil(() -> tabs.findViewById(R.id.legalTextRow) != null);
        return tabs;
    }

    /**
     * Clicks a row, takes the next intent the activity started and fails unless it targets screen;
     * the intent is returned so its extras can be checked.
     */
    private static Intent open(BottomNavActivity tabs, int row, Class<?> screen) {
        tabs.findViewById(row).performClick();
        Intent intent = nextStarted(tabs);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertVisibility(BottomNavActivity tabs, int[] rows, int visibility) {
        for (int row : rows) {
            // The resource entry name is the failure message, so a failed check names the row.
            assertEquals(tabs.getResources().getResourceEntryName(row), visibility, tabs.findViewById(row).getVisibility());
        }
    }
}
