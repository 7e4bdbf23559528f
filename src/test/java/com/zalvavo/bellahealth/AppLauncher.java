/*
 * Runs the app once under Robolectric to show it rather than to check it. It lets startup settle,
 * navigates to the destination named by system properties if one is given, then prints the visible
 * texts and saves a PNG of the window. Native graphics mode and the fixed screen qualifiers make
 * the drawn bitmap hold real pixels at a known size.
 */
package com.zalvavo.bellahealth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvavo.bellahealth.presentation.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the replacement server and the app, opens the destination
 * given as -Dapp.destination (an id name of the navigation graph, with -Dapp.args="key=value,...")
 * if any, prints the texts on screen and writes target/screenshots/&lt;screen&gt;.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        // Two seconds of looper time let the start screen finish its posted work before anything
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String destination = System.getProperty("app.destination", "");
        if (!destination.isEmpty()) {
            Bundle args = new Bundle();
            // Pairs are split on commas and each pair at its first "=", so "scope=pretest,a=b=c"
            // gives scope=pretest and a="b=c". A pair without "=" is skipped, and every value is
            // stored as a string.
            for (String pair : System.getProperty("app.args", "").split(",")) {
                if (pair.contains("=")) {
                    String[] kv = pair.split("=", 2);
                    args.putString(kv[0], kv[1]);
                }
            }
            // getIdentifier gives 0 for an unknown name, and navigating to id 0 throws, which ends
            // the run.
            int id = activity.getResources().getIdentifier(destination, "id", activity.getPackageName());
            navController().navigate(id, args);
            // Two seconds of real time with the looper running, so answers of the replacement server arrive.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getResources().getResourceEntryName(
                navController().getCurrentDestination().getId()));
        printTexts(root);
        // The bitmap takes the size the window's root view already has, so the activity must be
        // laid out and visible.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + (destination.isEmpty() ? "start" : destination) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and skips whole hidden or gone branches. It prints every
     * non-empty TextView, buttons included, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
