// Stand-in for the Bukkit API, not the real thing (see README.md).
// Time passes in ticks, 20 a second, only when the server is told to let them pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long now;
	private int lastId;

	private static class Task {
		Plugin plugin;
		Runnable runnable;
		long next;
		long period;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.next = now + delay;
		task.period = period;
		tasks.add(task);
		return ++lastId;
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			now++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.next <= now && tasks.contains(task)) {
					task.next += task.period;
					task.runnable.run();
				}
			}
		}
	}
}
