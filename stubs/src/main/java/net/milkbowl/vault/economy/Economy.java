/* Stand-in for Vault 1.7 economy API, not Vault: only the members HShop and the stand-in server call. */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    EconomyResponse withdrawPlayer(String playerName, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(String playerName, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
