/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();
}
