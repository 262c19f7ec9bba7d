// Stand-in for the Bukkit server API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public enum GameMode {
    ADVENTURE
}
