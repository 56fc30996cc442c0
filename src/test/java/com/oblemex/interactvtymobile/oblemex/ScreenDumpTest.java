package com.oblemex.interactvtymobile.oblemex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Run by ScreenDump.main (README's start): starts the backend stand-in, launches the manifest's
 * launcher activity doing only the host's part (see AppTestCase), follows the splash to the screen
 * it hands over to, then prints that screen and writes a screenshot. Excluded from the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScreenDumpTest extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent next = startApp();
        // Builds the activity the splash named, with the splash's intent, so the extras arrive as
        // they would on a device.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // The host's clock runs with real time here, so that Picasso's delayed delivery of the
        // pictures and their fade-in happen before the screenshot.
        for (int i = 0; i < 300; i++) {
            // 300 rounds of 10 ms looper time plus 10 ms of sleep give about 3 s of each.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("=== screen of " + screen.getClass().getSimpleName() + " ===");
        print(root, 0);
        // The output directory can be set with -Dscreenshot.dir; it defaults to target/screens.
        File dir = new File(System.getProperty("screenshot.dir", "target/screens"));
        dir.mkdirs();
        File out = new File(dir, screen.getClass().getSimpleName() + ".png");
        // A root that was never laid out has size 0, which createBitmap rejects, so the size is at
        // least 1x1. With w360dp-h640dp at mdpi, the bitmap is 360x640 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, int depth) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only text views are printed, plus the top four levels to show the structure.
        if (!text.isEmpty() || depth < 4) {
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
