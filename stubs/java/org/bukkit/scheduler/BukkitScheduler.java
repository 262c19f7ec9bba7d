// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks when their tick comes; the server advances it one tick at a time. A task that throws
 * is printed and the others still run.
 */
public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private record Task(long due, Runnable runnable) {
    }

    public void runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        tasks.add(new Task(currentTick + delay, runnable));
    }

    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
        tasks.removeAll(due);
        for (Task task : due) {
            try {
                task.runnable().run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
