// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's console: it holds every permission and prints what it is sent.
 */
public class ConsoleCommandSender implements CommandSender {

    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    public List<String> getMessages() {
        return messages;
    }
}
