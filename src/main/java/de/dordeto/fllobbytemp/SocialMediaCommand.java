/*
 * Answers the social media command with a fixed block of links. It sends the same lines to any
 * sender, including the console.
 */
package de.dordeto.fllobbytemp;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SocialMediaCommand implements CommandExecutor {

    private final FLLobbyTemp plugin;

    public SocialMediaCommand(FLLobbyTemp plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("§2<><><>§a NorthPeak §2<><><>");
        sender.sendMessage("");
        sender.sendMessage("§6[Discord]");
        sender.sendMessage("§ehttps://www.northpeak.example/discord/");
        sender.sendMessage("");
        sender.sendMessage("§6[Website]");
        sender.sendMessage("§ehttps://www.northpeak.example/");
        sender.sendMessage("");
        sender.sendMessage("§2<><><><><><><><><><><><>");
        // Returning true tells Bukkit the command was handled, so the usage text from the plugin
        // description is never shown.
        return true;
    }
}
