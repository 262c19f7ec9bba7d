// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * A line that a player sends; when cancelled the server does nothing more with it.
 */
public abstract class PlayerMessageEvent extends PlayerEvent {

    private final String message;
    private boolean cancelled;

    protected PlayerMessageEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
