// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * A plain server in a folder, not a rebuild of one: worlds, online players, plug-in commands,
 * events and ticks. Joins, quits, chat, commands and world loads come in through its public calls.
 */
public class Server {

    public final File folder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return new ScoreboardManager();
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void register(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public void loadWorld(String name) {
        worlds.put(name, new World(name));
        pluginManager.callEvent(new WorldLoadEvent(worlds.get(name)));
    }

    /**
     * The address keeps the given text as its host name, so no reverse lookup is made. The player
     * starts in the first loaded world.
     */
    public Player join(String name, String ip, String... permissions) throws UnknownHostException {
        InetAddress address = InetAddress.getByAddress(ip, InetAddress.getByName(ip).getAddress());
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(name, uuid, new InetSocketAddress(address, 25565), Set.of(permissions),
                new Location(worlds.values().stream().findFirst().orElse(null), 0, 64, 0, 0, 0));
        players.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        pluginManager.callEvent(event);
        broadcast(event.getJoinMessage());
        return player;
    }

    public void quit(String name) {
        PlayerQuitEvent event = new PlayerQuitEvent(player(name), "§e" + name + " left the game");
        pluginManager.callEvent(event);
        players.remove(name).setOnline(false);
        broadcast(event.getQuitMessage());
    }

    public void chat(String name, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(name), message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // The line is built from the name and the original text, ignoring any format or
            // message a listener set, unlike Bukkit, which uses the event's format, message and
            // recipients.
            broadcast("<" + name + "> " + message);
        }
    }

    /**
     * A player's command line (without the slash) runs only if no listener of the preprocess
     * event cancelled it.
     */
    public void playerCommand(String name, String line) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player(name), "/" + line);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // The original line is dispatched even if a listener changed the event's message,
            // unlike Bukkit, which dispatches the event's message with the slash removed.
            dispatchCommand(event.getPlayer(), line);
        }
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // Only a command registered under the lowercased first word is found, with no aliases or
        // plugin-name prefixes, unlike Bukkit's command map, which resolves both.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick() {
        scheduler.tick();
    }

    private Player player(String name) {
        return Objects.requireNonNull(players.get(name), name + " is not online");
    }

    private void broadcast(String message) {
        if (message != null) {
            players.values().forEach(player -> player.sendMessage(message));
            console.sendMessage(message);
        }
    }
}
