// Stand-in for the Bukkit API, which no registry here serves.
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
