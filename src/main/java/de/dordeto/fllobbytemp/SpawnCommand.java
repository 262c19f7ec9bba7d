package de.dordeto.fllobbytemp;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /spawn sends a player to a random preview spawn while the event is active and one is loaded, and
 * otherwise to the date-based hub spawn.
 */
public class SpawnCommand implements CommandExecutor {

    FutureListener futureListener;
    FLLobbyTemp flLobbyTemp;

    public SpawnCommand(FLLobbyTemp plugin, FutureListener futureListener) {
        flLobbyTemp = plugin;
        this.futureListener = futureListener;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders are ignored silently; returning true suppresses the usage text.
        if (!(sender instanceof Player)){
            return true;
        }

        Location randomLoc = futureListener.isEventActive() ? futureListener.getRandomLocation("event") : null;
        if (randomLoc != null) {
            ((Player) sender).teleport(randomLoc);
        } else {
            ((Player) sender).teleport(futureListener.getRandomLocation(""));
        }
        return true;
    }
}
