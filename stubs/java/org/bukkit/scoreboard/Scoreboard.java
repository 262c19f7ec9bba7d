// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.scoreboard;

/**
 * A scoreboard of its own, with no objectives or teams.
 */
public class Scoreboard {
}
