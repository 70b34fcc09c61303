/*
 * Sells one batch of a shop's item to a player who right-clicks its sign. The sign's world and
 * coordinates name a YAML file holding the seller (owner UUID and name), the price "buy", the
 * batch size "by", the stock and the item details under iteminfos. A click checks permission,
 * ignores the owner, checks stock and withdraws the price through Vault. It then rebuilds and
 * gives the item, notifies the seller, lowers the stock, saves, pays the seller and tells the
 * buyer. A refusal leaves both money and file unchanged.
 */
package fr.belvotix.hcshop.listeners;

import fr.belvotix.hcshop.HShopPlugin;
import fr.belvotix.hcshop.Lang;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ShopBuyListener implements Listener{

	HShopPlugin plugin;
	
	public ShopBuyListener(HShopPlugin instance) {
		plugin = instance;	
	}
	
	@EventHandler
	public void OnBuy(PlayerInteractEvent e) throws IOException{
		// Left-clicks and clicks on air fall through to the final return.
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
			if(e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN_POST || e.getClickedBlock().getType() == Material.SIGN){
				Player p = e.getPlayer();
				// Players without hshop.buy get no message and the click does nothing.
				if(!p.hasPermission("hshop.buy")){
					return;
				}
				Block b = e.getClickedBlock();
				// Same path scheme as the info command, so a sign with no file is not a shop and
				// is ignored.
				File f = new File("plugins/HShop/Shops/" + b.getWorld().getName() + "." + b.getX() + "." + b.getY() + "." + b.getZ() );
				if(f.exists()){
					YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
				
					// The owner is matched by UUID string, so clicks on one's own sign neither buy
					// nor send a message.
					if(yamlFile.getString("owner").equals(p.getUniqueId().toString())){
						return;
					}
					// "by" is the batch size sold per click and "iteminfos.amount" is the stock. A
					// sale needs at least one batch in stock: 5 in stock with batch 5 sells, 4 is
					// refused.
					if(yamlFile.getInt("iteminfos.amount") < yamlFile.getInt("by")){
						p.sendMessage(Lang.PREFIX.toString() + Lang.NOMITEM.toString());
						return;
					}
					// The seller is looked up by the stored name only to send a sale notice, and
					// is null when that player is offline.
					Player o = Bukkit.getPlayer(yamlFile.getString("name"));
					// The buyer is charged first; the item is built and the stock changed only if
					// Vault reports success.
					EconomyResponse r = HShopPlugin.econ.withdrawPlayer(p.getPlayer(), yamlFile.getDouble("buy"));
					if(r.transactionSuccess()){
					// The stack size is the batch size, e.g. by 5 gives a stack of 5 of the
					// material named in iteminfos.name.
					ItemStack itemBuy = new ItemStack(Material.getMaterial(yamlFile.getString("iteminfos.name")), Integer.parseInt(yamlFile.getString("by")));
					// Stored enchantments are used only in the enchanted book branch below.
					ArrayList<String> ens2 = (ArrayList<String>) yamlFile.getList("iteminfos.storedenchants");
					if(yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK")){
						EnchantmentStorageMeta itemSellMeta = (EnchantmentStorageMeta) itemBuy.getItemMeta();
						// Data and durability are copied from the file so the bought item matches
						// the stored variant.
						itemBuy.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
						itemSellMeta.setDisplayName(yamlFile.getString("iteminfos.displayname"));
						// Each entry has the form NAME:level, e.g. NAME:3 is split into the name
						// and 3 and added with level limits ignored (the true flag).
						for(String s : ens2){
							String[] ss = s.split(":");
							itemSellMeta.addStoredEnchant(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]), true);
						}
						// getItemMeta gives a copy, so the edited meta takes effect only once set
						// back on the stack.
						itemBuy.setItemMeta(itemSellMeta);
						itemBuy.setDurability((short) yamlFile.getInt("iteminfos.durability"));
						ArrayList<String> enchants = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
						HashMap<Enchantment, Integer> enchantmentIntegerMap = new HashMap<>();
						for (String s : enchants){
							String[] ss = s.split(":");
							enchantmentIntegerMap.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
						}
						itemBuy.addEnchantments(enchantmentIntegerMap);
						// addItem returns the stacks that did not fit, and these drop at the sign
						// so nothing paid for is lost.
						for(ItemStack left : p.getInventory().addItem(itemBuy).values()) b.getWorld().dropItemNaturally(b.getLocation(), left);
					}else
						if(yamlFile.getString("iteminfos.name").equals("SKULL_ITEM")){
							SkullMeta itemSellMeta = (SkullMeta) itemBuy.getItemMeta();
							itemBuy.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
							itemSellMeta.setDisplayName(yamlFile.getString("iteminfos.displayname"));
							itemSellMeta.setOwner(yamlFile.getString("iteminfos.skull"));
							itemBuy.setItemMeta(itemSellMeta);
							itemBuy.setDurability((short)  yamlFile.getInt("iteminfos.durability"));
							ArrayList<String> enchants = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
							HashMap<Enchantment, Integer> enchantmentIntegerMap = new HashMap<>();
							for (String s : enchants){
								String[] ss = s.split(":");
								enchantmentIntegerMap.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
							}
							itemBuy.addEnchantments(enchantmentIntegerMap);
							for(ItemStack left : p.getInventory().addItem(itemBuy).values()) b.getWorld().dropItemNaturally(b.getLocation(), left);
						}else
							if(!yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK") || !yamlFile.getString("iteminfos.name").equals("SKULL_ITEM")){
								ItemMeta itemSellMeta = itemBuy.getItemMeta();
								itemBuy.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
								itemSellMeta.setDisplayName(yamlFile.getString("iteminfos.displayname"));
								itemBuy.setItemMeta(itemSellMeta);
								itemBuy.setDurability((short) yamlFile.getInt("iteminfos.durability"));
								ArrayList<String> enchants = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
								HashMap<Enchantment, Integer> enchantmentIntegerMap = new HashMap<>();
								for (String s : enchants){
									String[] ss = s.split(":");
									enchantmentIntegerMap.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
								}
								itemBuy.addEnchantments(enchantmentIntegerMap);
								for(ItemStack left : p.getInventory().addItem(itemBuy).values()) b.getWorld().dropItemNaturally(b.getLocation(), left);
							}
					// An offline seller gets no notice, but the stock change and payment below
					// still happen.
					if(o != null){
						if(yamlFile.getString("iteminfos.displayname") != null){
							o.sendMessage(Lang.PREFIX.toString() + Lang.SHOPBUYCREATOR.toString()
									.replaceAll("%number", yamlFile.getString("by"))
									.replaceAll("%item", yamlFile.getString("iteminfos.name"))
									.replaceAll("%data", yamlFile.getString("iteminfos.data"))
									.replaceAll("%durability", yamlFile.getString("iteminfos.durability"))
									.replaceAll("%enchants", yamlFile.getString("iteminfos.enchants"))
									.replace("%name", yamlFile.getString("iteminfos.displayname"))
									.replaceAll("%buyer", p.getName()));
						}
						if(yamlFile.getString("iteminfos.displayname") == null){
							o.sendMessage(Lang.PREFIX.toString() + Lang.SHOPBUYCREATOR.toString()
									.replaceAll("%number", yamlFile.getString("by"))
									.replaceAll("%item", yamlFile.getString("iteminfos.name"))
									.replaceAll("%data", yamlFile.getString("iteminfos.data"))
									.replaceAll("%durability", yamlFile.getString("iteminfos.durability"))
									.replaceAll("%enchants", yamlFile.getString("iteminfos.enchants"))
									.replaceAll("%buyer", p.getName())
									.replaceAll("%name", "No Name"));
						}
					}
					// Stock drops by one batch, e.g. 12 with by 5 leaves 7, and the file is saved
					// before the seller is paid.
					yamlFile.set("iteminfos.amount", yamlFile.getInt("iteminfos.amount") - yamlFile.getInt("by"));
					yamlFile.save(f);
					// The seller's account is found by the stored name and receives the full price
					// charged to the buyer.
					HShopPlugin.econ.depositPlayer(yamlFile.getString("name"), yamlFile.getDouble("buy"));
					if(yamlFile.getString("iteminfos.displayname") != null){
						p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPBUY.toString()
								.replaceAll("%number", yamlFile.getString("by"))
								.replaceAll("%item", yamlFile.getString("iteminfos.name"))
								.replaceAll("%data", yamlFile.getString("iteminfos.data"))
								.replaceAll("%durability", yamlFile.getString("iteminfos.durability"))
								.replaceAll("%enchants", yamlFile.getString("iteminfos.enchants"))
								.replace("%name", yamlFile.getString("iteminfos.displayname")));
					}
					if(yamlFile.getString("iteminfos.displayname") == null){
						p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPBUY.toString()
								.replaceAll("%number", yamlFile.getString("by"))
								.replaceAll("%item", yamlFile.getString("iteminfos.name"))
								.replaceAll("%data", yamlFile.getString("iteminfos.data"))
								.replaceAll("%durability", yamlFile.getString("iteminfos.durability"))
								.replaceAll("%enchants", yamlFile.getString("iteminfos.enchants"))
								.replaceAll("%name", "No Name"));
					}
					}else{
						// Reached when the withdrawal fails, e.g. for lack of funds, so no item is
						// given and the stock stays.
						p.sendMessage(String.format(Lang.PREFIX.toString() + Lang.NOMONEY.toString()));				
					}
				}else{
					return;
				}
			}else{
				return;
			}
		}else{
			return;
		}
	}
}
