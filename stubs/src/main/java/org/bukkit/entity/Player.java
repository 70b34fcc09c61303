/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends OfflinePlayer, CommandSender {
    PlayerInventory getInventory();

    /** The stack in the hand; an empty hand is an AIR stack. */
    ItemStack getItemInHand();

    /** null empties the hand. */
    void setItemInHand(ItemStack item);

    boolean isSneaking();

    Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
