/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
