/*
 * Checks the dialog the splash shows when the update platform announces version 2: its title and
 * message, and that either button lets the app go on to the tab host. Choosing to update also
 * leaves the downloaded package as app.apk in the app's external files folder, and the test reads
 * its content back.
 */
package com.oblemex.interactvtymobile.oblemex.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The update check that the splash makes when the platform names a newer version of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends AppTestCase {

    @Override
    protected String platformName() {
        return "update";
    }

    @Test
    public void aNewerVersionIsOfferedAndCancelGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertEquals(splash.getString(R.string.update_available), dialogText(dialog, androidx.appcompat.R.id.alertTitle));
        // The message is the app's own string filled in with the announced version number.
        assertEquals(splash.getString(R.string.update_available_message, "2"), dialogText(dialog, android.R.id.message));

        // Cancel skips the update, and the splash goes straight on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(BottomNavActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void theDownloadIsNotInstalledWhenItIsNotThisAppSignedTheSame() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Even after the download, the splash still continues to the tab host.
        Intent next = nextStarted(splash);
        assertEquals(BottomNavActivity.class.getName(), next.getComponent().getClassName());
        File apk = new File(splash.getExternalFilesDir(null), "app.apk");
        // Only the start of the file is compared, read as UTF-8 text.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("Oblemex 2"));
    }

    /**
     * Casts the found view to TextView; a missing id gives null and fails the test.
     */
    public static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Takes the latest dialog Robolectric recorded once one exists, checks that it is showing and
     * casts it to the AppCompat AlertDialog, so a framework dialog would fail the cast.
     */
    private static AlertDialog updateDialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }
}
