// Stand-in of the server API: repeating tasks run on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {
    private static final class Task {
        final Runnable work;
        final long period;
        long next;

        Task(Runnable work, long next, long period) {
            this.work = work;
            this.next = next;
            this.period = Math.max(period, 1);
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    private int lastId;
    private long currentTick;

    /**
     * Ignores the plug-in, unlike Bukkit, which rejects a null one.
     */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, new Task(task, currentTick + delay, period));
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public void tick() {
        currentTick++;
        for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
            Task task = tasks.get(id);
            if (task != null && task.next < currentTick) {
                task.next += task.period;
                task.work.run();
            }
        }
    }
}
