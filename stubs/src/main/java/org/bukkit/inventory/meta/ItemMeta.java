/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable {
    /** The display name, or null when there is none. */
    String getDisplayName();

    void setDisplayName(String name);

    boolean hasEnchants();

    Map<Enchantment, Integer> getEnchants();

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    ItemMeta clone();
}
