package fr.belvotix.hcshop;

import fr.belvotix.hcshop.infos.ShopInfoCommand;
import fr.belvotix.hcshop.listeners.ShopBuyListener;
import fr.belvotix.hcshop.listeners.ShopCreateListener;
import fr.belvotix.hcshop.listeners.ShopDestroyListener;
import fr.belvotix.hcshop.listeners.ShopManagerListener;
import fr.belvotix.hcshop.listeners.ShopSellListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Takes Vault's economy, then registers the shop listeners and the /hshop command.
 */
public class HShopPlugin extends JavaPlugin {

	public static Economy econ;

	@Override
	public void onEnable() {
		econ = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
		getServer().getPluginManager().registerEvents(new ShopBuyListener(this), this);
		getServer().getPluginManager().registerEvents(new ShopSellListener(this), this);
		getServer().getPluginManager().registerEvents(new ShopManagerListener(this), this);
		getServer().getPluginManager().registerEvents(new ShopDestroyListener(this), this);
		getServer().getPluginManager().registerEvents(new ShopCreateListener(this), this);
		getCommand("hshop").setExecutor(new ShopInfoCommand(this));
	}

	/**
	 * True when both lists hold the same entries in any order: the enchantment lists come from a
	 * map, whose order is not fixed.
	 */
	public static boolean compareList(List<String> l1, List<String> l2) {
		List<String> sorted1 = new ArrayList<>(l1);
		List<String> sorted2 = new ArrayList<>(l2);
		Collections.sort(sorted1);
		Collections.sort(sorted2);
		return sorted1.equals(sorted2);
	}
}
