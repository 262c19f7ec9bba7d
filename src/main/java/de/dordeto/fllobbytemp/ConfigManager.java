package de.dordeto.fllobbytemp;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Holds the plugin's own config.yml. The shipped file is written to the data folder on first
 * enable, and save writes the current values back to it.
 */
public class ConfigManager {

    private final FLLobbyTemp plugin;

    public ConfigManager(FLLobbyTemp plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    public FileConfiguration getConfig() {
        return plugin.getConfig();
    }

    public void save() {
        plugin.saveConfig();
    }
}
