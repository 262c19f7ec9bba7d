// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.command;

public interface CommandExecutor {

    /**
     * Returns false when the command was used wrongly; the server then sends its usage line.
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
