// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A connected player. Each thing done to the player is printed as one line.
 */
public class Player implements CommandSender {

    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private boolean online = true;

    public Player(String name, UUID uuid, InetSocketAddress address, Set<String> permissions, Location location) {
        this.name = name;
        this.uuid = uuid;
        this.address = address;
        this.permissions = permissions;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only names given at join count, with no operator status or permission defaults, unlike
        // Bukkit, where a permission not set falls back to its default, often operator-only.
        return permissions.contains(permission);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public PlayerInventory getInventory() {
        return new PlayerInventory(this);
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        print("message: " + message);
    }

    /**
     * Like the server, refuses a location whose world is not loaded.
     */
    public boolean teleport(Location target) {
        if (target.getWorld() == null) {
            throw new IllegalArgumentException("location.world");
        }
        location = target;
        print("teleport: " + target);
        return true;
    }

    public void setGameMode(GameMode mode) {
        print("game mode: " + mode);
    }

    public void setHealth(double health) {
        print("health: " + health);
    }

    public void setSaturation(float saturation) {
        print("saturation: " + saturation);
    }

    public void setScoreboard(Scoreboard scoreboard) {
        print("new scoreboard");
    }

    public void print(String line) {
        System.out.println("[" + name + "] " + line);
    }
}
