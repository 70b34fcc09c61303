/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs this task once, after delay ticks. */
    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return Bukkit.getScheduler().runTaskLater(plugin, this, delay);
    }
}
