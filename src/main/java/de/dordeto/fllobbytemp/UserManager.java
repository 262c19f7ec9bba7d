/*
 * Keeps one YAML file per player at Playerdata/<uuid>/playerdata.yml in the plugin's data folder.
 * Each file holds the name, a region string and recent IP addresses. Every member is static and
 * relies on init having stored the plugin; calls before init fail on the null reference. Nothing
 * is cached: each getter loads from disk and each setter saves the whole file, so changes made
 * between one load and its save are overwritten.
 */
package de.dordeto.fllobbytemp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class UserManager {

    private static FLLobbyTemp plugin;

    public static void init(FLLobbyTemp pluginInstance) {
        plugin = pluginInstance;
    }

    public static File getDataFolder() {
        return new File(plugin.getDataFolder(),"Playerdata");
    }

    public static File getPlayerFile(UUID uuid) {
        return new File(getDataFolder(), uuid.toString() + "/playerdata.yml");
    }

    /**
     * IO errors are printed and swallowed, so callers get no signal that the save failed.
     */
    public static void savePlayerConfig(UUID uuid, FileConfiguration config) {
        try {
            config.save(getPlayerFile(uuid));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setupPlayerData(Player player) {
        UUID uuid = player.getUniqueId();
        File dataFolder = new File(getDataFolder(), uuid.toString());

        if (!dataFolder.exists()){
            dataFolder.mkdirs();
        }

        try {
            File playerFile = getPlayerFile(uuid);

            // Defaults are written only when the file is new, so returning players keep their
            // stored values. The default region here differs from the placeholder FutureListener
            // stores when its lookup fails.
            if (!playerFile.exists()) {
                playerFile.createNewFile();

                FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
                config.set("Username", player.getName());
                config.set("lastKnownIPs", new ArrayList<String>());
                config.set("region", "Unknown");
                config.save(playerFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setRegion(UUID uuid, String region) {
        FileConfiguration config = getPlayerConfig(uuid);
        config.set("region", region);
        savePlayerConfig(uuid, config);
    }

    public static FileConfiguration getPlayerConfig(UUID uuid) {
        return YamlConfiguration.loadConfiguration(getPlayerFile(uuid));
    }

    public static void updateData(Player player) {
        UUID uuid = player.getUniqueId();
        FileConfiguration config = getPlayerConfig(uuid);

        List<String> knownIPs = config.getStringList("lastKnownIPs");
        // This stores the numeric address, while the region lookup in FutureListener uses the host
        // name.
        String ip = player.getAddress().getAddress().getHostAddress();

        // The list is kept newest first and capped at ten. An eleventh new address goes in at
        // index 0 and the oldest falls off the end. An address already in the list is not moved.
        if (!knownIPs.contains(ip)) {
            knownIPs.add(0, ip);
            if (knownIPs.size() > 10) {
                knownIPs = knownIPs.subList(0, 10);
            }
        }
        config.set("lastKnownIPs", knownIPs);
        savePlayerConfig(uuid, config);
    }

}
