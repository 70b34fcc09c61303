/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** The meta of an ENCHANTED_BOOK: enchantments it stores for an anvil. */
public interface EnchantmentStorageMeta extends ItemMeta {
    boolean hasStoredEnchants();

    Map<Enchantment, Integer> getStoredEnchants();

    boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
}
