// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerMessageEvent {

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player, message);
    }
}
