package com.evberen.testsupport;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Test helper (not a test): runs the server replacement (stubs/server/server.py) once per JVM on a free
 * loopback port and points the code at it through the system property evberen.server. Its console goes to
 * target/server-replacement-PORT.log (system property evberen.server.log), where OTPs are printed.
 */
public final class ServerReplacement {
    private ServerReplacement() {
    }

    /** Starts the server unless evberen.server is already set; returns its base URL. */
    public static synchronized String start() {
        // On a device Retrofit hands responses to the main thread (it knows Android by the VM name); under Robolectric
        // it would call back on OkHttp's threads. It decides once, when its Platform class initialises (which needs the
        // main looper, so not here in a @BeforeClass): whichever suite talks to the server first, it sees Android.
        System.setProperty("java.vm.name", "Dalvik");
        String running = System.getProperty("evberen.server");
        if (running != null) {
            return running;
        }
        try {
            int port;
            try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
            File log = new File("target", "server-replacement-" + port + ".log");
            log.getParentFile().mkdirs();
            Process server = new ProcessBuilder("python3", "-u", "stubs/server/server.py", "--port", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long deadline = System.currentTimeMillis() + 20000;
            while (!console(log).contains("listening on " + port)) {
                if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("server replacement did not start: " + console(log));
                }
                Thread.sleep(50);
            }
            String base = "http://127.0.0.1:" + port;
            System.setProperty("evberen.server.log", log.getPath());
            System.setProperty("evberen.server", base);
            return base;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** The last OTP the server printed for this mobile number or email, or null. */
    public static String otp(String mobileOrEmail) {
        String code = null;
        for (String line : console(new File(System.getProperty("evberen.server.log"))).split("\n")) {
            if (line.startsWith("OTP for " + mobileOrEmail + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1).trim();
            }
        }
        return code;
    }

    private static String console(File log) {
        try {
            List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
            return String.join("\n", lines);
        } catch (IOException e) {
            return "";
        }
    }
}
