/*
 * Lets a shop's owner stock and empty a sign shop whose state lives in a YAML file named after the
 * sign's world and block coordinates. A right-click on the sign with an item in hand deposits it
 * into the file's "iteminfos.amount" counter. The first deposit records the item's material,
 * durability, display name, data value, enchantments, stored enchantments and skull owner, and
 * later deposits must match that record. A left-click withdraws stock, rebuilding an ItemStack
 * from the recorded fields. The two PlayerInteractEvent handlers tell the clicks apart by action,
 * and the "place" list links the deposit handler to the block-place handler for a short window
 * after each deposit.
 */
package fr.belvotix.hcshop.listeners;

import fr.belvotix.hcshop.HShopPlugin;
import fr.belvotix.hcshop.Lang;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class ShopManagerListener implements Listener {

    /**
     * Plugin instance, used only as the owner of the delayed task that ends the block-place window
     * after a deposit.
     */
    HShopPlugin plugin;

    public ShopManagerListener(HShopPlugin instance) {
        this.plugin = instance;
    }
    /**
     * Names of players who deposited in the last second; onPlayerPlace cancels their block
     * placements. Names are added on deposit and removed by a delayed task, so a player who
     * deposits twice in that second appears twice until both tasks have run.
     */
    ArrayList<String> place = new ArrayList<>();
    @EventHandler
    public void OnBuyManager(PlayerInteractEvent e) throws IOException {
        // Deposits use right-clicks only; left-clicks go to OnSellManager, which listens to the
        // same event.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (e.getClickedBlock().getType() != Material.WALL_SIGN && e.getClickedBlock().getType() != Material.SIGN_POST && e.getClickedBlock().getType() != Material.SIGN)return;
        // The cast is safe only because the check above accepts nothing but sign materials; the
        // state is kept so the second sign line can be rewritten after a deposit.
        Sign sign = (Sign) e.getClickedBlock().getState();
        Player p = e.getPlayer();
        if(!p.hasPermission("hshop.manage")) return;
        // An empty hand has nothing to deposit, so the click is ignored without any message.
        if(p.getItemInHand().getType() == Material.AIR) return;
        Block b = e.getClickedBlock();
        // A shop is identified by a file named "world.x.y.z" under plugins/HShop/Shops, e.g. a
        // sign at 10, 64, -5 in "world" maps to "world.10.64.-5"; a sign with no such file is not
        // a shop and is ignored.
        File f = new File("plugins/HShop/Shops/" + b.getWorld().getName() + "." + b.getX() + "." + b.getY() + "." + b.getZ());
        if(!f.exists()) return;
        YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
        // Only the player whose UUID string is stored under "owner" may deposit; anyone else's
        // click falls through untouched.
        if(!yamlFile.getString("owner").equals(p.getUniqueId().toString())) return;
        // Held-item enchantments in "NAME:level" form, the same format this listener stores under
        // "iteminfos.enchants" and parses back on withdrawal.
        ArrayList<String> ens = new ArrayList<>();
        if(p.getInventory().getItemInHand().getItemMeta().hasEnchants()) {
            for (Enchantment enchantment : p.getInventory().getItemInHand().getEnchantments().keySet()) {
                String s = enchantment.getName();
                s = s + ":";
                s = s + p.getInventory().getItemInHand().getEnchantments().get(enchantment);
                ens.add(s);
            }
        }
        // The owner's current name is written and saved before any item check, so even a rejected
        // deposit refreshes the stored name.
        yamlFile.set("name" , p.getName());
        yamlFile.save(f);
        // Only slots 0, 2, 3 and 4 are read later: material name, durability, display name (null
        // when the item has none) and the data byte, all kept as strings and parsed back with
        // Integer.valueOf where numbers are needed.
        String[] parts = new String[6];
        parts[0] = p.getInventory().getItemInHand().getType().name();
        parts[1] = Integer.toString(1);
        parts[2] = String.valueOf(p.getInventory().getItemInHand().getDurability());
        parts[3] = p.getInventory().getItemInHand().getItemMeta().getDisplayName();
        parts[4] = String.valueOf(p.getInventory().getItemInHand().getData().getData());
        // Validation runs only once the shop has a recorded item; on the first deposit this whole
        // block is skipped and the held item becomes the record further down.
        if(yamlFile.getString("iteminfos.name") != null) {
            // A different material is rejected. The INVALIDITEM message is filled from the
            // recorded item, not the held one, so the owner sees what the shop expects.
            if (!yamlFile.getString("iteminfos.name").equals(parts[0])) {
                if (yamlFile.getString("iteminfos.displayname") != null) {
                    // %name uses the recorded display name when there is one; the branch below
                    // substitutes the literal "No Name" instead.
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
                }
                if (yamlFile.getString("iteminfos.displayname") == null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
                }
                return;
            }
            // Setting a null display name on the first deposit removes the key from the YAML
            // section, so shops stocked with unnamed items fail contains() and skip this check
            // entirely.
            if (yamlFile.contains("iteminfos.displayname") && !yamlFile.getString("iteminfos.displayname").equals(parts[3])) {
                if (yamlFile.getString("iteminfos.displayname") != null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
                }
                if (yamlFile.getString("iteminfos.displayname") == null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
                }
                return;
            }
            // Both sides are ints here (the Integer unboxes), so the recorded data value is
            // compared numerically with the held item's data byte.
            if (yamlFile.getInt("iteminfos.data") != Integer.valueOf(parts[4])) {
                if (yamlFile.getString("iteminfos.displayname") != null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
                }
                if (yamlFile.getString("iteminfos.displayname") == null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
                }
                return;
            }
            // Durability is compared the same way, so a damaged tool doesn't match a shop stocked
            // with an undamaged one.
            if (yamlFile.getInt("iteminfos.durability") != Integer.valueOf(parts[2])) {
                if (yamlFile.getString("iteminfos.displayname") != null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
                }
                if (yamlFile.getString("iteminfos.displayname") == null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
                }
                return;
            }
            // compareList from HShopPlugin decides whether the held item's enchantment strings
            // match the recorded list; a mismatch rejects the deposit.
            if (!HShopPlugin.compareList(ens , yamlFile.getStringList("iteminfos.enchants"))) {
                if (yamlFile.getString("iteminfos.displayname") != null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
                }
                if (yamlFile.getString("iteminfos.displayname") == null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
                }
                return;
            }
            // Stored enchantments exist only on enchanted books; for every other material this
            // list stays empty and is compared against the empty list recorded for non-book shops.
            ArrayList<String> ens2 = new ArrayList<>();
            if (yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK")) {
                // The cast is reached only when the recorded material is ENCHANTED_BOOK, and the
                // material check above has already made the held item the same material.
                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) p.getInventory().getItemInHand().getItemMeta();
                if (meta.hasStoredEnchants()) {
                    for (Enchantment senchantment : meta.getStoredEnchants().keySet()) {
                        String s = senchantment.getName();
                        s = s + ":";
                        s = s + meta.getStoredEnchants().get(senchantment);
                        ens2.add(s);
                    }
                }
            }
            if (!HShopPlugin.compareList(ens2 , yamlFile.getStringList("iteminfos.storedenchants"))) {
                if (yamlFile.getString("iteminfos.displayname") != null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
                }
                if (yamlFile.getString("iteminfos.displayname") == null) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
                }
                return;
            }
            // The owner check runs only when the shop recorded a skull owner, which happens only
            // for SKULL_ITEM, on the first deposit. The held skull's owner must equal it.
            if (yamlFile.getString("iteminfos.skull") != null) {
                // The cast holds because a recorded skull owner is only written for SKULL_ITEM
                // shops and the held material has already matched.
                SkullMeta meta = (SkullMeta) p.getItemInHand().getItemMeta();
                if (!(yamlFile.getString("iteminfos.skull").equals(meta.getOwner()))) {
                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.contains("iteminfos.displayname") ? yamlFile.getString("iteminfos.displayname") : "No Name"));
                    return;
                }
            }
        }
        ItemStack is = p.getItemInHand();
        // Every deposit, sneaking or not, needs at least one batch of "by" items in hand; e.g.
        // with by=16 a stack of 10 is refused with NOENGOUTHITEM.
        if(is.getAmount() < yamlFile.getInt("by")) {
            p.sendMessage(Lang.PREFIX.toString() + Lang.NOENGOUTHITEM.toString().replaceAll("%number" , yamlFile.getString("by")));
            return;
        }
        // First deposit: the held item becomes the shop's record. This runs after the amount
        // check, so a refused first deposit leaves the shop unconfigured.
        if(!yamlFile.contains("iteminfos")) {
            yamlFile.set("iteminfos.name", parts[0]);
            yamlFile.set("iteminfos.durability", Integer.valueOf(parts[2]));
            yamlFile.set("iteminfos.displayname", parts[3]);
            yamlFile.set("iteminfos.data", Integer.valueOf(parts[4]));
            // An empty list is written when the item has no enchantments, which gives later
            // compareList calls a list to compare against.
            yamlFile.set("iteminfos.enchants", ens);
            ArrayList<String> ens2 = new ArrayList<>();
            if (yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK")) {
                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) p.getInventory().getItemInHand().getItemMeta();
                if (meta.hasStoredEnchants()) {
                    for (Enchantment senchantment : meta.getStoredEnchants().keySet()) {
                        String s = senchantment.getName();
                        s = s + ":";
                        s = s + meta.getStoredEnchants().get(senchantment);
                        ens2.add(s);
                    }
                }
            }
            // Stored enchantments are written even when empty, so non-book shops hold an empty
            // list. The stored-enchantment check above compares it with the empty list built for
            // non-book items.
            yamlFile.set("iteminfos.storedenchants", ens2);
            if (yamlFile.getString("iteminfos.name").equals("SKULL_ITEM")) {
                SkullMeta meta = (SkullMeta) p.getItemInHand().getItemMeta();
                // The skull owner recorded here is what both the deposit owner check and
                // withdrawal's setOwner read back.
                yamlFile.set("iteminfos.skull", meta.getOwner());
            }
            yamlFile.save(f);
        }
        // A plain click adds one batch to stock; e.g. by=16, stock 32 gives 48.
        if (!p.isSneaking()) {
            yamlFile.set("iteminfos.amount", yamlFile.getInt("iteminfos.amount") + yamlFile.getInt("by"));
            yamlFile.save(f);
        }
        // A sneaking click adds the whole held stack; e.g. holding 40 with stock 32 gives 72.
        if (p.isSneaking()) {
            yamlFile.set("iteminfos.amount", yamlFile.getInt("iteminfos.amount") + is.getAmount());
            yamlFile.save(f);
        }
        // The sign's second line (index 1) shows the stocked item as material and data, e.g.
        // "STONE:1" in gold, and is refreshed on every deposit.
        sign.setLine(1 , ChatColor.GOLD + yamlFile.getString("iteminfos.name") + ":" + yamlFile.getInt("iteminfos.data"));
        sign.update();
        if (!p.isSneaking()) {
            // A plain deposit takes one batch from the held stack; e.g. by=16 and 40 held leaves
            // 24, while holding exactly 16 empties the hand instead of leaving a zero-size stack.
            if (is.getAmount() > yamlFile.getInt("by")) {
                is.setAmount(is.getAmount() - yamlFile.getInt("by"));
            } else {
                p.setItemInHand(null);
            }
        }
        if (p.isSneaking()) {
            // A sneaking deposit has already counted the whole stack, so the hand is emptied to
            // match.
            p.setItemInHand(null);
        }
        // Block placing for one second so the deposit click doesn't also place the held block
        place.add(p.getName());
        // Runs 20 ticks later and removes one occurrence of the name; ArrayList.remove(Object)
        // removes only the first match, so each deposit's entry is cleared by its own task.
        new BukkitRunnable() {
            @Override
            public void run() {
                place.remove(p.getName());
            }
        }.runTaskLater(plugin , 20);
        // The confirmation message follows the same sneaking split as the deposit itself:
        // SHOPDEPOSIT for one batch, SHOPDEPOSITALL for the full stack.
        if (!p.isSneaking()) {
            if (yamlFile.getString("iteminfos.displayname") != null) {
                p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPDEPOSIT.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
            }
            if (yamlFile.getString("iteminfos.displayname") == null) {
                p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPDEPOSIT.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
            }
        }
        if (p.isSneaking()) {
            if (yamlFile.getString("iteminfos.displayname") != null) {
                p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPDEPOSITALL.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
            }
            if (yamlFile.getString("iteminfos.displayname") == null) {
                p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPDEPOSITALL.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
            }
        }
    }
    @EventHandler
    public void onPlayerPlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        // Lookup is by player name, matching what the deposit handler adds; any placement by that
        // player is cancelled during the window, whatever block is placed.
        if(place.contains(p.getName())) {
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void OnSellManager(PlayerInteractEvent e) throws IOException{
        // Withdrawals use left-clicks only, sharing the PlayerInteractEvent with the deposit
        // handler.
        if (e.getAction() != Action.LEFT_CLICK_BLOCK) return;
        if (e.getClickedBlock().getType() != Material.WALL_SIGN && e.getClickedBlock().getType() != Material.SIGN_POST && e.getClickedBlock().getType() != Material.SIGN)  return;
        Player p = e.getPlayer();
        if(!p.hasPermission("hshop.manage")) return;
        Block b = e.getClickedBlock();
        File f = new File("plugins/HShop/Shops/" + b.getWorld().getName() + "." + b.getX() + "." + b.getY() + "." + b.getZ());
        if(!f.exists()) return;
        YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
        // A permitted player who isn't the owner has the click cancelled rather than ignored;
        // clicks from players without the permission, or on signs without a shop file, are not
        // cancelled.
        if(!yamlFile.getString("owner").equals(p.getUniqueId().toString())) {
            e.setCancelled(true);
            return;
        }
        // As in deposits, the owner's current name is saved before the stock checks, so an
        // empty-shop click still updates it.
        yamlFile.set("name" , p.getName());
        yamlFile.save(f);
        // Sneaking withdraws the entire stock in one stack; it only requires the stock to be above
        // zero, not a full batch.
        if (p.isSneaking()) {
            if (yamlFile.getInt("iteminfos.amount") == 0) {
                p.sendMessage(Lang.PREFIX.toString() + Lang.NOMITEM.toString());
                return;
            }
            // Stored enchantments recorded on the first deposit; for non-book shops this is the
            // empty list and is read but not used.
            ArrayList<String> ens2 = (ArrayList<String>) yamlFile.getList("iteminfos.storedenchants");
            // The stack size is the whole counter, read as a string and parsed, e.g. a stock of 72
            // builds one ItemStack of 72.
            ItemStack itemSell2 = new ItemStack(Material.getMaterial(yamlFile.getString("iteminfos.name")), Integer.parseInt(yamlFile.getString("iteminfos.amount")));
            if (yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK")) {
                EnchantmentStorageMeta itemSellMeta2 = (EnchantmentStorageMeta) itemSell2.getItemMeta();
                // The recorded data value is cast back to a byte, the same form it was read from
                // on deposit.
                itemSell2.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
                itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));
                for (String s : ens2) {
                    // Each entry is split back into its two parts, e.g. "DAMAGE_ALL:3" gives the
                    // enchantment name and level 3.
                    String ss[] = s.split(":");
                    // The final true lets the stored level be applied even beyond the
                    // enchantment's normal maximum.
                    itemSellMeta2.addStoredEnchant(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]), true);
                }
                itemSell2.setItemMeta(itemSellMeta2);
                itemSell2.setDurability((short) yamlFile.getInt("iteminfos.durability"));
                ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
                // Regular enchantments are collected into one map and applied together by
                // addEnchantments.
                HashMap<Enchantment, Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
                for (String s : ens) {
                    String ss[] = s.split(":");
                    enchantmentIntegerMap.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
                }
                itemSell2.addEnchantments(enchantmentIntegerMap);
                // addItem returns the items that didn't fit; each of these is dropped at the
                // sign's location, so a full inventory still receives the whole withdrawal.
                for (ItemStack left : p.getInventory().addItem(itemSell2).values()) b.getWorld().dropItemNaturally(b.getLocation(), left);
            }else if(yamlFile.getString("iteminfos.name").equals("SKULL_ITEM")){
                // Skull shops rebuild the head with the owner recorded on the first deposit.
                SkullMeta itemSellMeta2 = (SkullMeta) itemSell2.getItemMeta();
                itemSell2.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
                itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));
                itemSellMeta2.setOwner(yamlFile.getString("iteminfos.skull"));
                itemSell2.setItemMeta(itemSellMeta2);
                itemSell2.setDurability((short) yamlFile.getInt("iteminfos.durability"));
                ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
                HashMap<Enchantment, Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
                for (String s : ens) {
                    String ss[] = s.split(":");
                    enchantmentIntegerMap.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
                }
                itemSell2.addEnchantments(enchantmentIntegerMap);
                for (ItemStack left : p.getInventory().addItem(itemSell2).values()) b.getWorld().dropItemNaturally(b.getLocation(), left);
            }else if(!yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK") || !yamlFile.getString("iteminfos.name").equals("SKULL_ITEM")){
                ItemMeta itemSellMeta2 = itemSell2.getItemMeta();
                itemSell2.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
                itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));
                itemSell2.setItemMeta(itemSellMeta2);
                itemSell2.setDurability((short) yamlFile.getInt("iteminfos.durability"));
                ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
                HashMap<Enchantment, Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
                for (String s : ens) {
                    String ss[] = s.split(":");
                    enchantmentIntegerMap.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
                }
                itemSell2.addEnchantments(enchantmentIntegerMap);
                for (ItemStack left : p.getInventory().addItem(itemSell2).values()) b.getWorld().dropItemNaturally(b.getLocation(), left);
            }
            // All stock has just been handed out, so the counter drops to zero.
            yamlFile.set("iteminfos.amount", 0);
            yamlFile.save(f);
        }
        if (!p.isSneaking()) {
            // A plain withdraw needs at least one batch of the shop file's "by" in stock.
            if(yamlFile.getInt("iteminfos.amount") < yamlFile.getInt("by")) {
                p.sendMessage(Lang.PREFIX.toString() + Lang.NOMITEM.toString());
                return;
            }
            // One batch is built here, the same size as a plain deposit adds, e.g. by=16 gives a
            // stack of 16.
            ArrayList<String> ens2 = (ArrayList<String>) yamlFile.getList("iteminfos.storedenchants");
            ItemStack itemSell2 = new ItemStack(Material.getMaterial(yamlFile.getString("iteminfos.name")) , Integer.parseInt(yamlFile.getString("by")));
            if (yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK")) {
                // Books get their stored enchantments back as well as any regular ones, mirroring
                // what the deposit record captured.
                EnchantmentStorageMeta itemSellMeta2 = (EnchantmentStorageMeta) itemSell2.getItemMeta();
                itemSell2.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
                itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));
                for (String s : ens2) {
                    String ss[] = s.split(":");
                    itemSellMeta2.addStoredEnchant(Enchantment.getByName(ss[0]) , Integer.parseInt(ss[1]) , true);
                }
                itemSell2.setItemMeta(itemSellMeta2);
                itemSell2.setDurability((short) yamlFile.getInt("iteminfos.durability"));
                ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
                HashMap<Enchantment, Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
                for (String s : ens) {
                    String ss[] = s.split(":");
                    enchantmentIntegerMap.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
                }
                itemSell2.addEnchantments(enchantmentIntegerMap);
                for (ItemStack left : p.getInventory().addItem(itemSell2).values()) b.getWorld().dropItemNaturally(b.getLocation(), left);
            }else if(yamlFile.getString("iteminfos.name").equals("SKULL_ITEM")){
                // Skull heads again get the owner recorded on the first deposit.
                SkullMeta itemSellMeta2 = (SkullMeta) itemSell2.getItemMeta();
                itemSell2.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
                itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));
                itemSellMeta2.setOwner(yamlFile.getString("iteminfos.skull"));
                itemSell2.setItemMeta(itemSellMeta2);
                itemSell2.setDurability((short) yamlFile.getInt("iteminfos.durability"));
                ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
                HashMap<Enchantment, Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
                for (String s : ens) {
                    String ss[] = s.split(":");
                    enchantmentIntegerMap.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
                }
                itemSell2.addEnchantments(enchantmentIntegerMap);
                for (ItemStack left : p.getInventory().addItem(itemSell2).values()) b.getWorld().dropItemNaturally(b.getLocation(), left);
            }else if(!yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK") || !yamlFile.getString("iteminfos.name").equals("SKULL_ITEM")){
                ItemMeta itemSellMeta2 = itemSell2.getItemMeta();
                itemSell2.getData().setData((byte) Integer.parseInt(yamlFile.getString("iteminfos.data")));
                itemSellMeta2.setDisplayName(yamlFile.getString("iteminfos.displayname"));
                itemSell2.setItemMeta(itemSellMeta2);
                itemSell2.setDurability((short) yamlFile.getInt("iteminfos.durability"));
                ArrayList<String> ens = (ArrayList<String>) yamlFile.getList("iteminfos.enchants");
                HashMap<Enchantment, Integer> enchantmentIntegerMap = new HashMap<Enchantment, Integer>();
                for (String s : ens) {
                    String ss[] = s.split(":");
                    enchantmentIntegerMap.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
                }
                itemSell2.addEnchantments(enchantmentIntegerMap);
                // Items that don't fit in the inventory are dropped at the sign rather than
                // discarded.
                for (ItemStack left : p.getInventory().addItem(itemSell2).values()) b.getWorld().dropItemNaturally(b.getLocation(), left);
            }
            // One batch leaves the stock; e.g. stock 50 with by=16 leaves 34. The earlier check
            // guarantees the result is never negative.
            yamlFile.set("iteminfos.amount", yamlFile.getInt("iteminfos.amount") - yamlFile.getInt("by"));
            yamlFile.save(f);
        }
        // The confirmation follows the same sneaking split: SHOPWHITDRAW for one batch,
        // SHOPWHITDRAWALL for the whole stock.
        if (!p.isSneaking()) {
            if (yamlFile.getString("iteminfos.displayname") != null) {
                // %number always shows the batch size "by", even in the sneaking message below
                // where the amount handed out was the whole stock.
                p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPWHITDRAW.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
            }
            if (yamlFile.getString("iteminfos.displayname") == null) {
                p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPWHITDRAW.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
            }
        }
        if (p.isSneaking()) {
            if (yamlFile.getString("iteminfos.displayname") != null) {
                p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPWHITDRAWALL.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replace("%name" , yamlFile.getString("iteminfos.displayname")));
            }
            if (yamlFile.getString("iteminfos.displayname") == null) {
                p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPWHITDRAWALL.toString().replaceAll("%number" , yamlFile.getString("by")).replaceAll("%item" , yamlFile.getString("iteminfos.name")).replaceAll("%data" , yamlFile.getString("iteminfos.data")).replaceAll("%durability" , yamlFile.getString("iteminfos.durability")).replaceAll("%enchants" , yamlFile.getString("iteminfos.enchants")).replaceAll("%name" , "No Name"));
            }
        }
    }
}
