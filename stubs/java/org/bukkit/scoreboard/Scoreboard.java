// Stand-in for the Bukkit server API (no registry here serves it): only what the plug-in calls.
package org.bukkit.scoreboard;

/**
 * A scoreboard of its own, with no objectives or teams.
 */
public class Scoreboard {
}
