// Stand-in for Bukkit's scheduler (own code): tasks counted in ticks, run by the server thread on
// each tick (50 ms); tasks may be scheduled from any thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    public void runTaskTimer(Plugin plugin, Consumer<? super BukkitTask> task, long delay, long period) {
        BukkitTask[] self = new BukkitTask[1];
        self[0] = schedule(plugin, () -> task.accept(self[0]), delay, Math.max(1, period));
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Cancels every task of the plugin. */
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.stream().filter(task -> task.getOwner() == plugin).forEach(BukkitTask::cancel);
    }

    /** Advances one tick and runs the tasks due; called on the server thread. */
    public void tick() {
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(BukkitTask::isCancelled);
            for (BukkitTask task : tasks) if (task.nextRun <= currentTick) due.add(task);
        }
        for (BukkitTask task : due) {
            if (task.isCancelled()) continue;
            try {
                task.runnable.run();
            } catch (Throwable t) {
                Bukkit.getServer().print("Task of " + task.getOwner().getName() + " failed: " + t);
                t.printStackTrace();
            }
            if (task.period > 0) task.nextRun = currentTick + task.period;
            else task.cancel();
        }
    }
}
