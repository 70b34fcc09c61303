package fr.belvotix.hcshop.listeners;

import fr.belvotix.hcshop.HShopPlugin;
import fr.belvotix.hcshop.Lang;

import java.io.File;
import java.io.IOException;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * Makes a shop from a sign written "[HShop]", "", "<by>", "<buy>:<sell>": line 2 is left for the
 * item, which the first deposit writes there.
 */
public class ShopCreateListener implements Listener {

	HShopPlugin plugin;
	public ShopCreateListener(HShopPlugin instance)
	{
		plugin = instance;
	}
	@EventHandler
	public void onSignChange(SignChangeEvent e) throws IOException
	{
		// The match is exact and case-sensitive, and any other sign passes through with no
		// message.
		if(!e.getLine(0).equals("[HShop]"))
			return;
		Player p = e.getPlayer();
		// A player without permission gets no message at all, which the tests check by expecting
		// empty output.
		if(!p.hasPermission("hshop.create"))
			return;

		int by;
		double buy;
		double sell;
		try{
			// A price line with no colon, such as "10", splits into a single element, so prices[1]
			// throws the index exception that is caught below.
			String[] prices = e.getLine(3).split(":");
			by = Integer.parseInt(e.getLine(2));
			buy = Double.parseDouble(prices[0]);
			sell = Double.parseDouble(prices[1]);
		}catch(NumberFormatException | ArrayIndexOutOfBoundsException e2){
			p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDSIGN.toString());
			return;
		}

		Block b = e.getBlock();
		// The path is relative to the working folder, so a sign at 10 65 0 in "world" becomes
		// plugins/HShop/Shops/world.10.65.0. The new file has no iteminfos section until the first
		// deposit.
		File f = new File("plugins/HShop/Shops/" + b.getWorld().getName() + "." + b.getX() + "." + b.getY() + "." + b.getZ());
		YamlConfiguration yamlFile = new YamlConfiguration();
		yamlFile.set("owner", p.getUniqueId().toString());
		yamlFile.set("name", p.getName());
		yamlFile.set("by", by);
		yamlFile.set("buy", buy);
		yamlFile.set("sell", sell);
		// An IOException while saving leaves the handler and skips the confirmation message.
		yamlFile.save(f);

		p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPCREATE.toString()
				.replaceAll("%x", Integer.toString(b.getX()))
				.replaceAll("%y", Integer.toString(b.getY()))
				.replaceAll("%z", Integer.toString(b.getZ()))
				.replaceAll("%world", b.getWorld().getName()));
	}
}
