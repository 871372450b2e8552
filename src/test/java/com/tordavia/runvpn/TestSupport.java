package com.tordavia.runvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tordavia.runvpn.api.models.Init;
import com.tordavia.runvpn.service.V2RayServiceManager;
import com.tordavia.runvpn.ui.Util;
import com.tordavia.runvpn.util.MmkvManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.ApiServer;

/** What the tests share: the stub API server on the app's configured address, its data, and the host's clock. */
public final class TestSupport {
    public static final Path DATA = Paths.get("stubs/data/api-data.json");

    private TestSupport() {}

    /** The stub API server's data file, changed by {@code edit}, in a temp folder. */
    public static Path data(Consumer<JsonObject> edit) throws IOException {
        JsonObject json = new Gson().fromJson(Files.readString(DATA), JsonObject.class);
        edit.accept(json);
        Path file = Files.createTempDirectory("api").resolve("api-data.json");
        Files.writeString(file, json.toString());
        return file;
    }

    /** Starts the stub API server on the port of the app's api_base_url setting. */
    public static HttpServer startApi(Path data) throws IOException {
        int port = URI.create(Util.getInstance(null).application.getString(R.string.api_base_url)).getPort();
        return ApiServer.start(data, port);
    }

    /** The data file's start-up data, as the splash screen would have kept it, with its servers stored. */
    public static Init useInit(Path data) throws IOException {
        JsonObject json = new Gson().fromJson(Files.readString(data), JsonObject.class);
        Init init = new Gson().fromJson(json.get("init"), Init.class);
        Util.getInstance(null).api_init = init;
        MmkvManager.INSTANCE.storeServers(init.getServers());
        return init;
    }

    /** The host's part: runs the main looper and its clock until {@code done} holds or 20 s have passed. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric keeps static state between tests: the next test's application starts with a new
     * Util, no ads and no tunnel.
     */
    public static void reset() throws ReflectiveOperationException {
        Field instance = Util.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        V2RayServiceManager.INSTANCE.isRunning().setValue(false);
        MobileAds.setFillForTests(false);
    }

    /** The next activity that {@code activity} started, or null. */
    public static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
