// Stand-in of the server API: repeating tasks run on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {
    private final Map<Integer, long[]> timings = new LinkedHashMap<Integer, long[]>();
    private final Map<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();
    private int lastId;
    private long currentTick;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, task);
        timings.put(lastId, new long[] {currentTick + delay, period});
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.remove(id);
        timings.remove(id);
    }

    public void tick() {
        currentTick++;
        for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
            long[] timing = timings.get(id);
            if (timing != null && timing[0] < currentTick) {
                timing[0] += Math.max(timing[1], 1);
                tasks.get(id).run();
            }
        }
    }
}
