/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.inventory.meta;

/** The meta of a SKULL_ITEM: the player whose head it is. */
public interface SkullMeta extends ItemMeta {
    String getOwner();

    boolean setOwner(String owner);
}
