/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, SAND, GLASS, WOOL, CHEST, SIGN_POST, WALL_SIGN, SIGN,
    COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, DIAMOND_SWORD, DIAMOND_PICKAXE, BOW, ARROW, BREAD,
    APPLE, BOOK, ENCHANTED_BOOK, SKULL_ITEM;

    /** The material of that exact name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
