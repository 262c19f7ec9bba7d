// Stand-in for the Bukkit server API (no registry here serves it): only what the plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {

    /**
     * Returns false when the command was used wrongly; the server then sends its usage line.
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
