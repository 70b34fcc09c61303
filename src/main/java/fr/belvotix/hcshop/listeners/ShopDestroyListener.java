/*
 * Removes a shop when its sign goes away, either because a player breaks it or because the block
 * holding it up is gone. Each shop is a YAML file under plugins/HShop/Shops, named after the
 * sign's world and coordinates. Both handlers load that file into memory, delete it, and then
 * rebuild the shop's stored item from the in-memory "iteminfos" keys and drop it at the sign. Only
 * the break handler checks the player, and it cancels the break for anyone who is not the recorded
 * owner.
 */
package fr.belvotix.hcshop.listeners;

import fr.belvotix.hcshop.HShopPlugin;
import fr.belvotix.hcshop.Lang;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.Sign;

/**
 * Listens for two Bukkit events and uses the same key scheme and item rebuild in both.
 */
public class ShopDestroyListener implements Listener {

	HShopPlugin plugin;
	public ShopDestroyListener(HShopPlugin instance)
	{
		plugin = instance;
	}
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) throws IOException
	{
		Block b = e.getBlock();
		// Any block that is not one of the three sign types is ignored before the disk is touched.
		if(!(b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST || b.getType() == Material.SIGN))
			return;

		// The path is relative to the server's working directory and has no extension, e.g. world
		// "world" at 10, 64, -5 gives "plugins/HShop/Shops/world.10.64.-5".
		File f = new File("plugins/HShop/Shops/" + b.getWorld().getName() + "." + b.getX() + "." + b.getY() + "." + b.getZ());
		if(!f.exists())
			return;
		Player p = e.getPlayer();

		// Cancelling keeps the sign in place, so a shop can only be removed by a player who holds
		// hshop.create.
		if(!p.hasPermission("hshop.create")) {
			e.setCancelled(true);
			return;
		}

		// The file is loaded before it is deleted, because every "iteminfos" value used below is
		// read from this in-memory copy after the file is gone.
		YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
		// The owner is stored as a UUID string, so a player with the permission who does not own
		// the shop still has the break cancelled.
		if(!yamlFile.getString("owner").equals(p.getUniqueId().toString())) {
			e.setCancelled(true);
			return;
		}


		try{

			// A failed delete is only logged: the message is still sent and the item still drops.
			if(f.delete()){
				System.out.println("[HShop] " + f.getName() + " is deleted!");
			}else{
				System.out.println("[HShop] Delete failed");
			}

		}catch(Exception e2){
		}

		// For a sign at 10, 64, -5 in "world", %x, %y, %z and %world become "10", "64", "-5" and
		// "world" in the SHOPDESTROY text.
		p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPDESTROY.toString()
				.replaceAll("%x", Integer.toString(b.getX()))
				.replaceAll("%y", Integer.toString(b.getY()))
				.replaceAll("%z", Integer.toString(b.getZ()))
				.replaceAll("%world", b.getWorld().getName()));
		// A shop with no "iteminfos" entry has no stock to return, so the work ends with the file
		// removal and the message.
		if(yamlFile.getString("iteminfos") == null)
			return;




		// The name must match a Material constant, and the amount is stored as text and parsed to
		// an int.
		ItemStack itemBuy = new ItemStack(Material.getMaterial(yamlFile.getString("iteminfos.name")), Integer.parseInt(yamlFile.getString("iteminfos.amount")));
		// This list is read for every shop but used only in the enchanted book branch.
		ArrayList<String> ens2 = (ArrayList<String>) yamlFile.getList("iteminfos.storedenchants");
		// The three branches differ only in the meta type: a book gets stored enchantments, a
		// skull gets an owner, and any other item gets plain meta.
		if(yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK"))
		{
			EnchantmentStorageMeta itemSellMeta2 = (EnchantmentStorageMeta) itemBuy.getItemMeta();
			itemBuy.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
			itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));

			// Each entry has the form "NAME:level", e.g. "DAMAGE_ALL:3" stores that enchantment at
			// level 3; the true flag lets levels past the normal maximum through.
			for(String enchant : ens2)
			{
				String[] split = enchant.split(":");
				itemSellMeta2.addStoredEnchant(Enchantment.getByName(split[0]), Integer.parseInt(split[1]), true);
			}

			itemBuy.setItemMeta(itemSellMeta2);
			// Durability is set after the meta is applied to the stack.
			itemBuy.setDurability((short) yamlFile.getInt("iteminfos.durability"));

			ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
			HashMap<Enchantment,Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
			// Regular enchantments use the same "NAME:level" format and are gathered into one map,
			// so a name listed twice keeps only its last level.
			for(String enchant : ens)
			{
				String[] split = enchant.split(":");
				enchantmentIntegerMap.put(Enchantment.getByName(split[0]), Integer.parseInt(split[1]));
			}
			itemBuy.addEnchantments(enchantmentIntegerMap);
			// The rebuilt stack drops at the sign's own block position.
			b.getWorld().dropItemNaturally(b.getLocation(), itemBuy);
		}
		else if(yamlFile.getString("iteminfos.name").equals("SKULL_ITEM"))
		{
			SkullMeta itemSellMeta2 = (SkullMeta) itemBuy.getItemMeta();
			itemBuy.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
			itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));
			// The skull's owner comes from the "iteminfos.skull" string.
			itemSellMeta2.setOwner(yamlFile.getString("iteminfos.skull"));

			itemBuy.setItemMeta(itemSellMeta2);
			itemBuy.setDurability((short) yamlFile.getInt("iteminfos.durability"));

			ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
			HashMap<Enchantment,Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
			for(String enchant : ens)
			{
				String[] split = enchant.split(":");
				enchantmentIntegerMap.put(Enchantment.getByName(split[0]), Integer.parseInt(split[1]));
			}
			itemBuy.addEnchantments(enchantmentIntegerMap);
			b.getWorld().dropItemNaturally(b.getLocation(), itemBuy);
		}
		else
		{
			ItemMeta itemSellMeta2 = itemBuy.getItemMeta();
			itemBuy.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
			itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));

			itemBuy.setItemMeta(itemSellMeta2);
			itemBuy.setDurability((short) yamlFile.getInt("iteminfos.durability"));


			ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
			HashMap<Enchantment,Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
			for(String enchant : ens)
			{
				String[] split = enchant.split(":");
				enchantmentIntegerMap.put(Enchantment.getByName(split[0]), Integer.parseInt(split[1]));
			}
			itemBuy.addEnchantments(enchantmentIntegerMap);
			b.getWorld().dropItemNaturally(b.getLocation(), itemBuy);
		}



	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onBlockPhysics(BlockPhysicsEvent e) throws IOException
	{
		Block b = e.getBlock();
		if(!(b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST || b.getType() == Material.SIGN))
			return;

		File f = new File("plugins/HShop/Shops/" + b.getWorld().getName() + "." + b.getX() + "." + b.getY() + "." + b.getZ());
		if(!f.exists())
			return;

		YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
		// Only act when the block the shop sign hangs on is gone
		Sign s = (Sign) b.getState().getData();
		// The attached face points at the supporting block: the wall behind a wall sign or the
		// block under a standing sign. The cast holds because the type check above passed.
		Block attachedBlock = b.getRelative(s.getAttachedFace());
		// Only AIR counts as "gone". Any other support, even a changed block, leaves the shop file
		// in place.
		if(attachedBlock.getType() != Material.AIR) return;
		try{

			// No player is involved here, so no ownership check runs and no chat message is sent.
			if(f.delete()){
				System.out.println("[HShop] " + f.getName() + " is deleted!");
			}else{
				System.out.println("[HShop] Delete failed");
			}

		}catch(Exception e2){

		}
		if(yamlFile.getString("iteminfos") == null)
			return;




		// From here the stock is rebuilt and dropped exactly as in onBlockBreak, reading the copy
		// loaded before the delete.
		ItemStack itemBuy = new ItemStack(Material.getMaterial(yamlFile.getString("iteminfos.name")), Integer.parseInt(yamlFile.getString("iteminfos.amount")));
		ArrayList<String> ens2 = (ArrayList<String>) yamlFile.getList("iteminfos.storedenchants");
		if(yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK"))
		{
			EnchantmentStorageMeta itemSellMeta2 = (EnchantmentStorageMeta) itemBuy.getItemMeta();
			itemBuy.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
			itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));

			for(String enchant : ens2)
			{
				String[] split = enchant.split(":");
				itemSellMeta2.addStoredEnchant(Enchantment.getByName(split[0]), Integer.parseInt(split[1]), true);
			}

			itemBuy.setItemMeta(itemSellMeta2);
			itemBuy.setDurability((short) yamlFile.getInt("iteminfos.durability"));

			ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
			HashMap<Enchantment,Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
			for(String enchant : ens)
			{
				String[] split = enchant.split(":");
				enchantmentIntegerMap.put(Enchantment.getByName(split[0]), Integer.parseInt(split[1]));
			}
			itemBuy.addEnchantments(enchantmentIntegerMap);
			b.getWorld().dropItemNaturally(b.getLocation(), itemBuy);
		}
		else if(yamlFile.getString("iteminfos.name").equals("SKULL_ITEM"))
		{
			SkullMeta itemSellMeta2 = (SkullMeta) itemBuy.getItemMeta();
			itemBuy.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
			itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));
			itemSellMeta2.setOwner(yamlFile.getString("iteminfos.skull"));

			itemBuy.setItemMeta(itemSellMeta2);
			itemBuy.setDurability((short) yamlFile.getInt("iteminfos.durability"));

			ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
			HashMap<Enchantment,Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
			for(String enchant : ens)
			{
				String[] split = enchant.split(":");
				enchantmentIntegerMap.put(Enchantment.getByName(split[0]), Integer.parseInt(split[1]));
			}
			itemBuy.addEnchantments(enchantmentIntegerMap);
			b.getWorld().dropItemNaturally(b.getLocation(), itemBuy);
		}
		else
		{
			ItemMeta itemSellMeta2 = itemBuy.getItemMeta();
			itemBuy.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
			itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));

			itemBuy.setItemMeta(itemSellMeta2);
			itemBuy.setDurability((short) yamlFile.getInt("iteminfos.durability"));


			ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
			HashMap<Enchantment,Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
			for(String enchant : ens)
			{
				String[] split = enchant.split(":");
				enchantmentIntegerMap.put(Enchantment.getByName(split[0]), Integer.parseInt(split[1]));
			}
			itemBuy.addEnchantments(enchantmentIntegerMap);
			b.getWorld().dropItemNaturally(b.getLocation(), itemBuy);
		}



	}

}
