/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    Player getPlayer();
}
