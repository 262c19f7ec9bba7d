// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

/**
 * A place in a world; the world is null when it is not loaded.
 */
public class Location {

    private final World world;
    private final String place;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.place = x + " " + y + " " + z + " " + yaw + " " + pitch;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public String toString() {
        return (world == null ? "null" : world.getName()) + " " + place;
    }
}
