// Stands in for Bukkit's scheduler: runs repeating tasks as the stand-in server lets ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Runnable> tasks = new ArrayList<>();
    //Per task: ticks left until it runs, and its period
    private final List<long[]> times = new ArrayList<>();

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        times.add(new long[] {delay, period});
        return tasks.size();
    }

    public void tick(long n) {
        for (long t = 0; t < n; t++) {
            for (int i = 0; i < tasks.size(); i++) {
                long[] time = times.get(i);
                if (--time[0] <= 0) {
                    time[0] = time[1];
                    tasks.get(i).run();
                }
            }
        }
    }
}
