// Bukkit stand-in.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	/**
	 * Returns nothing, where Bukkit returns a BukkitTask.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.timers.put(this, new long[] { delay, period });
	}
}
