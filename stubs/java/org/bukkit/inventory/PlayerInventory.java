// Stand-in for the Bukkit server API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory {

    private final Player owner;

    public PlayerInventory(Player owner) {
        this.owner = owner;
    }

    public void clear() {
        owner.print("inventory cleared");
    }
}
