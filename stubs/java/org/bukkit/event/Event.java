// Stand-in for the Bukkit server API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event;

/**
 * Something that happens on the server and is handed to the registered handlers.
 */
public abstract class Event {
}
