/* Stand-in for an economy plug-in behind Vault, not a real one: balances by player name, in memory. */
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

/**
 * The OfflinePlayer overloads pass on to the name overloads, and a name never set counts as a
 * balance of 0, so a first deposit starts from 0.
 */
public class StandInEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public void setBalance(String playerName, double amount) {
        balances.put(playerName, amount);
    }

    public double getBalance(String playerName) {
        Double balance = balances.get(playerName);
        return balance == null ? 0 : balance;
    }

    /** Fails, changing nothing, when the amount is larger than the balance. */
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        double balance = getBalance(playerName);
        if (amount > balance) {
            return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
        }
        setBalance(playerName, balance - amount);
        return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        return withdrawPlayer(player.getName(), amount);
    }

    public EconomyResponse depositPlayer(String playerName, double amount) {
        setBalance(playerName, getBalance(playerName) + amount);
        return new EconomyResponse(amount, getBalance(playerName), ResponseType.SUCCESS, null);
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return depositPlayer(player.getName(), amount);
    }
}
