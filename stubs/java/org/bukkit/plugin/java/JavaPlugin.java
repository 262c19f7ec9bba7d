// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in's main class, and the host's loader of it.
 */
public abstract class JavaPlugin {

    private Server server;
    private File configFile;
    private FileConfiguration config;

    /**
     * Reads plugin.yml from the classpath, creates its main class with the data folder
     * plugins/&lt;name&gt;/ and its commands, and enables it.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server) throws ReflectiveOperationException, IOException {
        Map<String, Object> description;
        try (InputStream in = JavaPlugin.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.server = server;
        plugin.configFile = new File(server.folder, "plugins/" + description.get("name") + "/config.yml");
        ((Map<String, Object>) description.get("commands")).keySet().forEach(name -> server.register(new PluginCommand(name)));
        plugin.onEnable();
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public File getDataFolder() {
        return configFile.getParentFile();
    }

    /**
     * Writes the shipped config.yml into the data folder, unless one is there.
     */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream in = JavaPlugin.class.getResourceAsStream("/config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(configFile);
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
