/*
 * Answers the hshop command by finding the shop stored for the sign a player is looking at and
 * reporting its seller and stock. The sign's world name and coordinates form the shop file path
 * under plugins/HShop/Shops, the same key the buy listener uses, so both read one YAML file per
 * sign. Messages are Lang templates with placeholders filled from that file.
 */
package fr.belvotix.hcshop.infos;

import fr.belvotix.hcshop.HShopPlugin;
import fr.belvotix.hcshop.Lang;

import java.io.File;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class ShopInfoCommand implements Listener, CommandExecutor {

	HShopPlugin plugin;
	
	public ShopInfoCommand(HShopPlugin instance){
	plugin = instance;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if((cmd.getName().equalsIgnoreCase("hshop"))){
			// Only a player has a sign to look at.
			if(!(sender instanceof Player))
				return true;
			Player p = (Player)sender;
			// A null set makes only air transparent, so the ray stops at the first other block
			// within 200 blocks and the player must face the sign directly.
			Block b = p.getTargetBlock((Set<Material>) null, 200);
			if(b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST || b.getType() == Material.SIGN){
				// Example: a sign at 10, 64, -3 in world "world" maps to
				// plugins/HShop/Shops/world.10.64.-3.
				final File f = new File("plugins/HShop/Shops/" + b.getWorld().getName() + "." + b.getX() + "." + b.getY() + "." + b.getZ() );
				if(f.exists()){
					YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
					p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPCMD1.toString().replace("%player", yamlFile.getString("name")));
					// A shop with no item stored yet shows only the seller line.
					if(!yamlFile.contains("iteminfos.name")){
						return true;
					}
					// The two branches differ only in the %name text, which is either the stored
					// display name or the literal No Name; replace inserts the display name
					// literally, while replaceAll would treat $ and \ in a replacement specially.
					if(yamlFile.getString("iteminfos.displayname") != null){
						p.sendMessage(Lang.PREFIX.toString() +
								Lang.SHOPCMD2.toString()
								.replaceAll("%number", yamlFile.getString("iteminfos.amount"))
								.replaceAll("%item", yamlFile.getString("iteminfos.name"))
								.replaceAll("%data", yamlFile.getString("iteminfos.data"))
								.replaceAll("%durability", yamlFile.getString("iteminfos.durability"))
								.replaceAll("%enchants", yamlFile.getString("iteminfos.enchants"))
								.replace("%name", yamlFile.getString("iteminfos.displayname")));
					}
					if(yamlFile.getString("iteminfos.displayname") == null){
						p.sendMessage(Lang.PREFIX.toString() +
								Lang.SHOPCMD2.toString()
								.replaceAll("%number", yamlFile.getString("iteminfos.amount"))
								.replaceAll("%item", yamlFile.getString("iteminfos.name"))
								.replaceAll("%data", yamlFile.getString("iteminfos.data"))
								.replaceAll("%durability", yamlFile.getString("iteminfos.durability"))
								.replaceAll("%enchants", yamlFile.getString("iteminfos.enchants"))
								.replaceAll("%name", "No Name"));
					}
				}else{
					p.sendMessage(Lang.PREFIX.toString() + Lang.NOSHOP.toString());
					return true;
				}
			}else{
				p.sendMessage(Lang.PREFIX.toString() + Lang.NOSHOP.toString());
				return true;
			}
		}
		// Only reached for other command names; false makes Bukkit show that command's usage.
		return false;
	}

}
