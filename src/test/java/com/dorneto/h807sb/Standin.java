/*
 * Launches Controller.java through the java launcher with an address, folder, SSID and AP name,
 * and a daemon thread collects every line the process prints, stderr included. Tests wait for
 * those lines or read them with await, printed and since; close destroys the process and waits for
 * it to end.
 */
package com.dorneto.h807sb;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Runs stubs/controller/Controller.java as a process on its own loopback address. */
class Standin implements Closeable {
    final String address;
    final File folder;
    /**
     * Shared with the reader thread and guarded by its own lock. It only grows, so counts taken
     * earlier stay valid for since.
     */
    final List<String> lines = new ArrayList<>();
    final Process process;

    /** A stand-in whose folder holds the given files (name.dat each). */
    Standin(String address, String ssid, String ap, String... files) throws Exception {
        this(address, Files.createTempDirectory("standin").toFile(), ssid, ap, files);
    }

    Standin(String address, File folder, String ssid, String ap, String... files) throws Exception {
        this.address = address;
        this.folder = folder;
        for (String f : files)
            Files.write(new File(folder, f + ".dat").toPath(), ("effect " + f).getBytes());
        // The same JVM's java binary runs the single source file directly.
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "stubs/controller/Controller.java", address, folder.getPath(), ssid, ap)
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; )
                    synchronized (lines) {
                        lines.add(line);
                    }
            } catch (Exception e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Blocks until the controller prints its startup line, which it does after binding its
        // sockets.
        await("stand-in for the LED controller");
    }

    /** Waits (up to 30 s) for a printed line that starts with prefix, and returns it. */
    String await(String prefix) throws InterruptedException {
        // 300 rounds of 100 ms make the 30 s limit; each round rescans every line from the start.
        for (int i = 0; i < 300; i++) {
            synchronized (lines) {
                for (String line : lines)
                    if (line.startsWith(prefix))
                        return line;
            }
            Thread.sleep(100);
        }
        fail("the stand-in at " + address + " never printed \"" + prefix + "\"; it printed " + lines);
        return null;
    }

    boolean printed(String prefix) {
        synchronized (lines) {
            return lines.stream().anyMatch(l -> l.startsWith(prefix));
        }
    }

    /** The lines printed from the n-th on. */
    List<String> since(int n) {
        synchronized (lines) {
            // Copies the tail, so the caller's list does not change as the reader adds lines; an n
            // past the size throws.
            return new ArrayList<>(lines.subList(n, lines.size()));
        }
    }

    @Override
    public void close() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
        }
    }
}
