// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        System.out.println("[" + name + "] game rule " + rule.getName() + ": " + value);
        return true;
    }
}
