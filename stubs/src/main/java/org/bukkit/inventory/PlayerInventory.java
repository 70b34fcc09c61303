/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    ItemStack getItemInHand();

    /** Adds the stacks; returns those that did not fit, by their index in items. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();
}
