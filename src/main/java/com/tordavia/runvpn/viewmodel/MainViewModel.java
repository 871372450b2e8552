package com.tordavia.runvpn.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tordavia.runvpn.dto.ServerConfig;
import com.tordavia.runvpn.service.V2RayServiceManager;
import com.tordavia.runvpn.util.MmkvManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.LongConsumer;

import libv2ray.TunnelCore;

/**
 * State shared by the screens: the ad load status of each ad slot ("loading", "ready", "error"),
 * whether the tunnel runs, and the results of the delay tests.
 */
public class MainViewModel extends ViewModel {
    private static final int TEST_TIMEOUT_MILLIS = 3000;

    private final MutableLiveData<String> status_inter = new MutableLiveData<>();
    private final MutableLiveData<String> status_rewinter = new MutableLiveData<>();
    private final MutableLiveData<String> status_rew = new MutableLiveData<>();
    private final MutableLiveData<String> status_inter2 = new MutableLiveData<>();
    private final MutableLiveData<String> status_rewinter2 = new MutableLiveData<>();
    private final MutableLiveData<String> status_rew2 = new MutableLiveData<>();
    private final MutableLiveData<Integer> updateListAction = new MutableLiveData<>(-1);
    private final MutableLiveData<String> updateTestResultAction = new MutableLiveData<>();

    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "delay-test");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MutableLiveData<String> getStatus_inter() { return status_inter; }
    public MutableLiveData<String> getStatus_rewinter() { return status_rewinter; }
    public MutableLiveData<String> getStatus_rew() { return status_rew; }
    public MutableLiveData<String> getStatus_inter2() { return status_inter2; }
    public MutableLiveData<String> getStatus_rewinter2() { return status_rewinter2; }
    public MutableLiveData<String> getStatus_rew2() { return status_rew2; }

    public LiveData<Boolean> isRunning() { return V2RayServiceManager.INSTANCE.isRunning(); }

    /** The position, in the stored server order, of the server whose delay was just stored. */
    public LiveData<Integer> getUpdateListAction() { return updateListAction; }

    /** The text of the selected server's last delay test. */
    public LiveData<String> getUpdateTestResultAction() { return updateTestResultAction; }

    /** Tests every stored server; each delay is stored and its position posted as it arrives. */
    public void testAllRealPing() {
        List<String> tokens = MmkvManager.INSTANCE.decodeServerList();
        for (int i = 0; i < tokens.size(); i++) {
            final int position = i;
            testRealPing(tokens.get(i), delay -> updateListAction.setValue(position));
        }
    }

    /** Tests the selected server and posts its result as text. */
    public void testCurrentServerRealPing() {
        testRealPing(MmkvManager.INSTANCE.getSelectedServer(), delay -> updateTestResultAction.setValue(
                delay > 0 ? "Success: delay " + delay + "ms" : "Fail: the server does not answer"));
    }

    private void testRealPing(String token, LongConsumer onMainThread) {
        ServerConfig config = MmkvManager.INSTANCE.decodeServerConfig(token);
        executor.execute(() -> {
            long delay = config == null ? -1 : TunnelCore.measureDelay(config.getAddress(), config.getPort(), TEST_TIMEOUT_MILLIS);
            MmkvManager.INSTANCE.encodeServerTestDelayMillis(token, delay);
            mainHandler.post(() -> onMainThread.accept(delay));
        });
    }
}
