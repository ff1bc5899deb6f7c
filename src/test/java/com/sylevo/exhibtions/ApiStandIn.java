package com.sylevo.exhibtions;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * Runs the web API stand-in (stubs/api/server.py) for one test, on a free port with its own copy
 * of a data file, and points the app's hosts at it through the JVM's proxy settings.
 */
public class ApiStandIn extends ExternalResource {
    private final String seed;
    private Process process;
    File data;

    public ApiStandIn() {
        this("stubs/api/data.json");
    }

    public ApiStandIn(String seed) {
        this.seed = seed;
    }

    @Override
    protected void before() throws Exception {
        data = File.createTempFile("api", ".json");
        Files.copy(new File(seed).toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("python3", "stubs/api/server.py", "--data", data.getPath(), "--port", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File(data.getPath() + ".log")).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
    }

    /** Lets the app's requests in flight end within this test (until the stand-in is quiet), so no answer reaches the next. */
    @Override
    protected void after() {
        File log = new File(data.getPath() + ".log");
        long size = -1;
        long quietSince = System.currentTimeMillis();
        try {
            while (System.currentTimeMillis() - quietSince < 300) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                if (log.length() != size) {
                    size = log.length();
                    quietSince = System.currentTimeMillis();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        process.destroy();
    }

    /** The stand-in's data file as it is now. */
    JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (answers and downloads arrive on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
