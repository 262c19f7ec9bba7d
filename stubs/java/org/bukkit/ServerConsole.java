// Stand-in for the Bukkit server's console, the start of a run here.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the server in the current folder with the worlds named as arguments and loads the
 * plug-in; then it ticks 20 times a second and acts on the lines of standard input (see README).
 */
public final class ServerConsole {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        Arrays.stream(args).forEach(server::loadWorld);
        JavaPlugin plugin = JavaPlugin.load(server);
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            synchronized (server) {
                server.tick();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" +", 3);
            synchronized (server) {
                try {
                    switch (words[0]) {
                        case "join" -> {
                            String[] parts = line.trim().split(" +");
                            server.join(parts[1], parts[2], Arrays.copyOfRange(parts, 3, parts.length));
                        }
                        case "quit" -> server.quit(words[1]);
                        case "chat" -> server.chat(words[1], words[2]);
                        case "cmd" -> server.playerCommand(words[1], words[2]);
                        case "load" -> server.loadWorld(words[1]);
                        case "" -> { }
                        default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ticker.shutdownNow();
        plugin.onDisable();
    }
}
