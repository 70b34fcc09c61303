/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

import standin.StandInMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private short durability;
    private MaterialData data;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /** The stack's own MaterialData: setting its data changes the stack. */
    public MaterialData getData() {
        if (data == null) {
            data = new MaterialData(type, (byte) durability);
        }
        return data;
    }

    /** A copy of the meta, of the kind that the material takes. */
    public ItemMeta getItemMeta() {
        return meta == null ? StandInMeta.forMaterial(type) : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        // This stub always returns true and never checks that the meta fits the material, unlike
        // Bukkit, which returns false for a meta that does not apply to the stack's type.
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? new HashMap<Enchantment, Integer>() : meta.getEnchants();
    }

    public void addEnchantments(Map<Enchantment, Integer> enchantments) {
        ItemMeta itemMeta = getItemMeta();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            itemMeta.addEnchant(entry.getKey(), entry.getValue(), true);
        }
        setItemMeta(itemMeta);
    }

    @Override
    public String toString() {
        return type + ":" + getData().getData() + " x" + amount + (durability != 0 ? " durability=" + durability : "") + (meta == null ? "" : meta.toString());
    }
}
