// Stand-in for the V2Ray tunnel core (native code, can't run on the JVM): tracks start/stop, times a real TCP connect.
package libv2ray;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TunnelCore {
    private volatile String address;
    private volatile int port;
    private volatile boolean running;

    public TunnelCore() {}

    public void start(String address, int port) {
        this.address = address;
        this.port = port;
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Milliseconds to open a TCP connection to address:port (at least 1), or -1 when that fails. */
    public static long measureDelay(String address, int port, int timeoutMillis) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), timeoutMillis);
            return Math.max(1, (System.nanoTime() - start) / 1_000_000);
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }
}
