/*
 * Sets the plugin up on enable. It creates the config manager, registers the lobby listener and
 * the command blocker, and binds three commands. It then turns off advancement announcements in
 * every loaded world and gives UserManager the plugin instance. getSpawnLocation returns one fixed
 * point in the Hub2 world.
 */
package de.dordeto.fllobbytemp;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public final class FLLobbyTemp extends JavaPlugin {

    private FutureListener futureListener;
    private ConfigManager configManager;

    @Override
    public void onEnable() {

        // Created first, because the listener and the toggle command read the config through
        // getConfigManager.
        configManager = new ConfigManager(this);

        this.futureListener = new FutureListener(this);

        getServer().getPluginManager().registerEvents(futureListener,this);
        getServer().getPluginManager().registerEvents(new PluginBlocker(),this);

        // Each of these names must be declared in the plugin description; otherwise getCommand
        // returns null and enabling stops here.
        this.getCommand("toggleevent").setExecutor(new ToggleEventCommand(this));
        this.getCommand("socialmedia").setExecutor(new SocialMediaCommand(this));
        this.getCommand("spawn").setExecutor(new SpawnCommand(this, futureListener));

        // This reaches only worlds loaded at enable time; FutureListener.onWorldLoad covers worlds
        // loaded later.
        for (World world : Bukkit.getWorlds()) {
            world.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
        }

        // UserManager reads this static plugin reference on every call, so it must be set before
        // the first player joins.
        UserManager.init(this);

    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public Location getSpawnLocation() {
        World world = Bukkit.getWorld("Hub2");
        return new Location(world, 127.5, 57, -13.5, 0, 0);
    }

    @Override
    public void onDisable() {
    }
}
