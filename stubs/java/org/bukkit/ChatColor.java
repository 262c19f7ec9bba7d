// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit;

/**
 * Colour codes; each one reads as its § code when put into a text.
 */
public enum ChatColor {
    GREEN('a'),
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
