// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event;

/**
 * Something that happens on the server and is handed to the registered handlers.
 */
public abstract class Event {
}
