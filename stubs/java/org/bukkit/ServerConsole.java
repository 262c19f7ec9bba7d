// Stand-in for the Bukkit server's console (no registry here serves Bukkit): the start of a run.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the server in the current folder with the worlds named as arguments, loads the plug-in,
 * and ticks 20 times a second while it reads lines from standard input:
 * {@code join <name> <ip> [permission ...]}, {@code quit <name>}, {@code chat <name> <message>},
 * {@code cmd <name> <command line>}, {@code load <world>}, {@code stop}; any other line is a
 * console command. The end of the input stops the server too.
 */
public final class ServerConsole {

    private static final long TICK_NANOS = 50_000_000L;

    private ServerConsole() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (String world : args) {
            server.loadWorld(world);
        }
        JavaPlugin plugin = JavaPlugin.load(server);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        long nextTick = System.nanoTime() + TICK_NANOS;
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == null) {
                server.tick();
                nextTick += TICK_NANOS;
            } else if (line.trim().equals("stop")) {
                break;
            } else if (!line.isBlank()) {
                try {
                    handle(server, line.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        plugin.onDisable();
    }

    private static void handle(Server server, String line) throws IOException {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> {
                String[] parts = line.split(" +");
                server.join(parts[1], parts[2], Arrays.copyOfRange(parts, 3, parts.length));
            }
            case "quit" -> server.quit(words[1]);
            case "chat" -> server.chat(words[1], words[2]);
            case "cmd" -> server.playerCommand(words[1], words[2]);
            case "load" -> server.loadWorld(words[1]);
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }
}
