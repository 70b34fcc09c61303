/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** An item lying in the world. */
public interface Item {
    ItemStack getItemStack();
}
