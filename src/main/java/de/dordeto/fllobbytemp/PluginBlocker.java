/*
 * Intercepts typed commands before they run. For players without fl.admin, it replaces the plugin,
 * help and version commands with a fixed two-line reply. Players with that permission run them
 * normally.
 */
package de.dordeto.fllobbytemp;

import java.util.Arrays;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PluginBlocker implements Listener {

    /**
     * Entries include the leading slash and are lower case, because they are matched against the
     * lower-cased first word of the raw message.
     */
    private final List<String> blockedCommands = Arrays.asList("/plugins", "/pl", "/bukkit:plugins", "/help", "/?", "/bukkit:help", "/bukkit:?", "/version", "/ver");

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        String message = event.getMessage().toLowerCase();
        // Only the first space-separated word counts. So "/PL extra" becomes /pl and is blocked,
        // while any command spelling not in the list passes through.
        String baseCommand = message.split(" ")[0];

        if(blockedCommands.contains(baseCommand)) {
            if(!event.getPlayer().hasPermission("fl.admin")){
                event.setCancelled(true);
                event.getPlayer().sendMessage("§8Installierte Plugins:");
                event.getPlayer().sendMessage("§7NorthPeak-Core");
            }
        }
    }
}
