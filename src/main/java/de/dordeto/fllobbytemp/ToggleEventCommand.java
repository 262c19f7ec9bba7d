/*
 * Flips the event.aktiv flag for senders with fl.admin and saves the config. FutureListener reads
 * that same key on each join and /spawn.
 */
package de.dordeto.fllobbytemp;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class ToggleEventCommand implements CommandExecutor {

    private final FLLobbyTemp plugin;

    public ToggleEventCommand(FLLobbyTemp plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning true after the denial keeps Bukkit from also showing the usage text.
        if (!sender.hasPermission("fl.admin")) {
            sender.sendMessage(ChatColor.RED + "Du hast keine Berechtigung für diesen Befehl.");
            return true;
        }

        FileConfiguration config = plugin.getConfigManager().getConfig();
        // A missing key reads as false, so the first toggle turns the event on.
        boolean current = config.getBoolean("event.aktiv");
        boolean updated = !current;
        config.set("event.aktiv", updated);
        plugin.getConfigManager().save();  // Update and persist config changes
        sender.sendMessage(ChatColor.GREEN + "Event wurde " + (updated ? "aktiviert" : "deaktiviert") + ".");
        return true;
    }
}
