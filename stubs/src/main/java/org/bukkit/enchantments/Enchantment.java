/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();

    /**
     * Only these ten enchantments exist in this stub, so getByName gives null for names such as
     * PROTECTION_FIRE that Bukkit knows.
     */
    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL");
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
    public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK");
    public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT");
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED");
    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH");
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
    public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS");
    public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE");
    public static final Enchantment MENDING = new Enchantment("MENDING");

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public String getName() {
        return name;
    }

    /** The enchantment of that name, or null. */
    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }
}
