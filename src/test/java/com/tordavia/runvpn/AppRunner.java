/*
 * Plays the Android host for the whole app, starting from SplashScreen. run polls for at most 60 s
 * of wall time. Each pass moves the main looper 250 ms forward and then handles what the app asked
 * for: a started service is built and handed its intent, a bare activity intent is answered as the
 * VPN consent, and an intent naming a component becomes the new current activity. A new dialog is
 * printed once, and connect is tapped once on Main. The loop stops when Connected shows its
 * connected text or when time runs out. main runs only this test and turns the result into an exit
 * code.
 */
package com.tordavia.runvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordavia.runvpn.service.V2RayVpnService;
import com.tordavia.runvpn.ui.Connected;
import com.tordavia.runvpn.ui.Main;
import com.tordavia.runvpn.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher activity with Robolectric as the host, against the API server
 * that api_base_url names. It does the host's part only: runs the clock, starts the activities and
 * the service that the app asks for, answers the system's VPN consent with OK and taps connect
 * once; it prints each screen's texts and saves a PNG of it in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    /**
     * Counts saved screenshots and gives each file a two-digit prefix, so the files sort in the
     * order the screens were seen, e.g. 01-SplashScreen.png then 02-Main.png.
     */
    private int screens = 0;

    public static void main(String[] args) {
        // Set before the JUnit run begins, so that Robolectric reads it when it sets up this test.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.method(AppRunner.class, "run"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Gives exit code 0 only when the run passed and 1 on any failure, after printing each
        // failure's trace.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The emulated device gets an ANDROID_ID before the first activity is created.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Activity current = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show(current);
        boolean tapped = false;
        // The deadline is wall time, not looper time. The 20 ms sleep in each pass gives work on
        // other threads real time to progress between looper advances.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
            // getNextStartedService removes the intent it returns, so each start request is served
            // only once.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                System.out.println("== host starts the service " + service.getComponent().getShortClassName());
                Robolectric.buildService(V2RayVpnService.class, service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // Robolectric's VPN consent intent is a bare one; the notification permission request is left unanswered.
            if (next != null && next.getComponent() == null && next.getAction() == null) {
                System.out.println("== the user answers the system's VPN consent with OK");
                // With a null prepare result, VpnService.prepare reports that consent is already
                // given, so the app's later check passes.
                ShadowVpnService.setPrepareResult(null);
                shadowOf(current).receiveResult(next, Activity.RESULT_OK, null);
            } else if (next != null && next.getComponent() != null) {
                // The started intent goes to the new activity so it sees its extras. Because
                // current changes, the next pass reads started activities from the new screen.
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                show(current);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The decor view's tag marks a dialog as already printed; without it the same dialog
            // would be printed again on every 250 ms pass.
            if (dialog != null && dialog.isShowing() && !Boolean.TRUE.equals(dialog.getWindow().getDecorView().getTag())) {
                dialog.getWindow().getDecorView().setTag(true);
                print("dialog", dialog.getWindow().getDecorView());
            }
            // tapped keeps the click to one, even if a later intent builds Main again.
            if (current instanceof Main && !tapped) {
                tapped = true;
                System.out.println("== the user taps connect");
                current.findViewById(R.id.connectBtn).performClick();
            }
            // Reaching this text counts as the end state: the screen is captured once more and the
            // run returns without waiting out the deadline.
            if (current instanceof Connected && text(current.getWindow().getDecorView()).contains("You Are Connect")) {
                show(current);
                return;
            }
        }
        // On timeout the last screen is still printed and saved, and the test fails only if an
        // exception was thrown.
        show(current);
    }

    private void show(Activity activity) throws Exception {
        // Running pending main-looper work first means layout and posted updates are done before
        // texts are read and the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(activity.getClass().getSimpleName(), root);
        // A decor view with no size is printed but not saved, because Bitmap.createBitmap rejects
        // a zero width or height.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // ++screens comes before formatting, so numbering starts at 01. mkdirs below creates
            // target/screens on the first save.
            File file = new File("target/screens", String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + file);
        }
    }

    private static void print(String name, View root) {
        System.out.println("== " + name + ": " + text(root));
    }

    /** The texts of the visible views, in layout order. */
    private static String text(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so its children's texts are left out
        // too.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews, including buttons with no label, add nothing, so the output lists only
        // texts the user can read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
