/* Stand-in for the item meta of a Bukkit 1.12 server, not Bukkit: a display name and enchantments,
 * plus stored enchantments for ENCHANTED_BOOK and an owner for SKULL_ITEM. */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class StandInMeta implements ItemMeta {
    private String displayName;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();

    /** A new meta of the kind that the material takes. */
    public static ItemMeta forMaterial(Material type) {
        if (type == Material.ENCHANTED_BOOK) {
            return new Book();
        }
        return type == Material.SKULL_ITEM ? new Skull() : new StandInMeta();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The ignoreLevelRestriction flag is ignored, so any level is stored, and raising or
        // lowering the level of an enchantment already present gives false; Bukkit refuses a level
        // outside the enchantment's range unless told to ignore it, and gives true whenever the
        // level changes.
        return enchants.put(ench, level) == null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public StandInMeta clone() {
        try {
            StandInMeta copy = (StandInMeta) super.clone();
            copy.enchants = (LinkedHashMap<Enchantment, Integer>) enchants.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : " name=" + displayName) + (enchants.isEmpty() ? "" : " enchants=" + names(enchants));
    }

    static String names(Map<Enchantment, Integer> enchantments) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            text.append(text.length() == 0 ? "" : ",").append(entry.getKey().getName()).append(':').append(entry.getValue());
        }
        return text.toString();
    }

    static final class Book extends StandInMeta implements EnchantmentStorageMeta {
        private LinkedHashMap<Enchantment, Integer> stored = new LinkedHashMap<>();

        public boolean hasStoredEnchants() {
            return !stored.isEmpty();
        }

        public Map<Enchantment, Integer> getStoredEnchants() {
            return new LinkedHashMap<>(stored);
        }

        public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            // The same holds here: the restriction flag is ignored, and a changed level of a
            // stored enchantment gives false.
            return stored.put(ench, level) == null;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Book clone() {
            Book copy = (Book) super.clone();
            copy.stored = (LinkedHashMap<Enchantment, Integer>) stored.clone();
            return copy;
        }

        @Override
        public String toString() {
            return super.toString() + (stored.isEmpty() ? "" : " stored=" + names(stored));
        }
    }

    static final class Skull extends StandInMeta implements SkullMeta {
        private String owner;

        public String getOwner() {
            return owner;
        }

        public boolean setOwner(String owner) {
            this.owner = owner;
            return true;
        }

        @Override
        public Skull clone() {
            return (Skull) super.clone();
        }

        @Override
        public String toString() {
            return super.toString() + (owner == null ? "" : " owner=" + owner);
        }
    }
}
