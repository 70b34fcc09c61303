/*
 * Lets a player sell the item in their hand to a sign shop by left-clicking the sign, with payment
 * taken from the account named in the shop file. OnSell finds the shop's YAML file from the sign's
 * world and block coordinates. It then checks the held item against the stored description, in
 * this order: material, display name, data, durability, enchantments, stored book enchantments and
 * skull owner. Next it checks that the stack holds at least one batch. Only after the withdrawal
 * from the named account succeeds does it add the batch to the stored stock, rewrite the sign,
 * send messages, pay the seller and take the items. Each sale also puts the seller's name in the
 * shared place list for 20 ticks, and while it is there onPlayerPlace cancels any block that
 * player tries to place.
 */
package fr.belvotix.hcshop.listeners;

import fr.belvotix.hcshop.HShopPlugin;
import fr.belvotix.hcshop.Lang;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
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
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Both handlers read and write the same place list, so one instance has to be registered for both
 * events to work together.
 */
public class ShopSellListener implements Listener {
    /**
     * Used only as the owner of the delayed task that takes a seller's name back out of place.
     */
    HShopPlugin plugin;
    public ShopSellListener(HShopPlugin instance){
        this.plugin = instance;
    }
    /**
     * Names of players who sold within the last 20 ticks. A player who sells twice in that window
     * gets two entries, and each delayed task removes one, so the name stays until the last task
     * has run.
     */
    ArrayList<String> place = new ArrayList<>();
    /**
     * Returns silently at the early guards: not a sign, no permission, empty hand, no shop file,
     * clicker is the owner, or no stored item name. When the held item differs from the shop's
     * item, the stack is too small or the named account cannot pay, it sends a message and returns
     * before anything is changed. The throws clause comes from saving the shop file.
     */
    @EventHandler
    public void OnSell(PlayerInteractEvent e) throws IOException {
        // Only left clicks on a block are handled; right clicks and clicks in air pass through
        // untouched.
        if(e.getAction() == Action.LEFT_CLICK_BLOCK){
            // Any of the three sign materials is accepted, so wall and standing signs both work.
            if(e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN_POST
                    || e.getClickedBlock().getType() == Material.SIGN) {
                // The sign state is kept so that its second line can be rewritten after a sale.
                Sign sign = (Sign)  e.getClickedBlock().getState();
                Player p = e.getPlayer();
                // Without hshop.sell the click is ignored and no message is sent.
                if (!p.hasPermission("hshop.sell")) {
                    return;
                }
                // An empty hand has nothing to sell, so nothing happens.
                if (p.getItemInHand().getType() == Material.AIR) {
                    return;
                }
                Block b = e.getClickedBlock();
                // One file per shop, named from the world and the block coordinates, e.g. world
                // "world" at 10, 64, -5 gives plugins/HShop/Shops/world.10.64.-5. A sign with no
                // such file is not a shop.
                File f = new File("plugins/HShop/Shops/" + b.getWorld().getName()+"."+b.getX()+"."+b.getY()+"."+b.getZ());
                if (!f.exists()) {
                    return;
                }
                // All shop data comes from this file: owner, name, by (items per sale), sell
                // (price per sale) and the iteminfos section, which describes the item and holds
                // the stock count.
                YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
                // The owner cannot sell into their own shop; the clicker's UUID string is compared
                // with the stored owner value.
                if (yamlFile.getString("owner").equals(p.getUniqueId().toString())) {
                    return;
                }
                // A shop file with no stored item name is ignored, and the whole sale sits inside
                // this test.
                if(yamlFile.getString("iteminfos.name") != null) {
                    // Looked up now so the named player can be told of the sale at the end. It is
                    // null when nobody by that name is online.
                    Player o = Bukkit.getPlayer(yamlFile.getString("name"));
                    // Snapshot of the held item in the same string forms the shop file uses: index
                    // 0 is the material name, 2 the durability, 3 the display name and 4 the
                    // material data byte.
                    String[] parts = new String[6];
                    // Each enchantment on the held item becomes "NAME:level"; e.g. DAMAGE_ALL at
                    // level 3 gives "DAMAGE_ALL:3".
                    ArrayList<String> ens = new ArrayList<>();
                    parts[0] = p.getInventory().getItemInHand().getType().name();
                    parts[1] = Integer.toString(1);
                    parts[2] = String.valueOf(p.getInventory().getItemInHand().getDurability());
                    parts[3] = p.getInventory().getItemInHand().getItemMeta().getDisplayName();
                    parts[4] = String.valueOf(p.getInventory().getItemInHand().getData().getData());
                    if(p.getInventory().getItemInHand().getItemMeta().hasEnchants()){
                        for(Enchantment enchantment : p.getInventory().getItemInHand().getEnchantments().keySet()){
                            String s = enchantment.getName();
                            s+=":";
                            s+=p.getInventory().getItemInHand().getEnchantments().get(enchantment);
                            ens.add(s);

                        }
                    }
                    // Checks run in a fixed order. The first mismatch sends INVALIDITEM describing
                    // what the shop wants, then returns before any money, stock or items move.
                    if(yamlFile.getString("iteminfos.name") != null){
                        // The material name must match exactly, e.g. a shop storing STONE refuses
                        // DIRT.
                        if(!yamlFile.getString("iteminfos.name").equals(parts[0])){
                            // Exactly one of the next two messages goes out because their tests
                            // are opposite. The second fills %name with the text No Name.
                            if(yamlFile.getString("iteminfos.displayname")!= null){
                                // The display name is put in with replace, so a '$' or '\' in it
                                // stays plain text.
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                        ("%name", yamlFile.getString("iteminfos.displayname")));
                            }
                            if(yamlFile.getString("iteminfos.displayname")== null) {
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                        ("%name", "No Name"));
                            }
                            return;
                        }
                        // The display name is checked only when the shop stores one, so a shop
                        // without it accepts any name. When one is stored, any held name that
                        // differs fails here.
                        if(yamlFile.contains("iteminfos.displayname")) {
                            if (!yamlFile.getString("iteminfos.displayname").equals(parts[3])) {
                                if(yamlFile.getString("iteminfos.displayname")!= null){
                                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                            ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                            ("%name", yamlFile.getString("iteminfos.displayname")));
                                }
                                if(yamlFile.getString("iteminfos.displayname")== null) {
                                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                            ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                            ("%name", "No Name"));
                                }
                                return;
                            }
                        }
                        // Comparing an int with an Integer unboxes it, so values are compared;
                        // e.g. stored data 1 against a held data byte of 1 passes.
                        if(yamlFile.getInt("iteminfos.data") != Integer.valueOf(parts[4])){
                            if(yamlFile.getString("iteminfos.displayname")!= null){
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                        ("%name", yamlFile.getString("iteminfos.displayname")));
                            }
                            if(yamlFile.getString("iteminfos.displayname")== null) {
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                        ("%name", "No Name"));
                            }
                            return;
                        }
                        // Durability must match exactly, e.g. stored 0 against a held tool at 12
                        // fails.
                        if(yamlFile.getInt("iteminfos.durability") != Integer.valueOf(parts[2])){
                            if(yamlFile.getString("iteminfos.displayname")!= null){
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                        ("%name", yamlFile.getString("iteminfos.displayname")));
                            }
                            if(yamlFile.getString("iteminfos.displayname")== null) {
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                        ("%name", "No Name"));
                            }
                            return;
                        }
                        // HShopPlugin.compareList decides whether the held enchantments fit the
                        // stored list. A missing key reads as an empty list.
                        if(!HShopPlugin.compareList(ens,yamlFile.getStringList("iteminfos.enchants"))){
                            if(yamlFile.getString("iteminfos.displayname")!= null){
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                        ("%name", yamlFile.getString("iteminfos.displayname")));
                            }
                            if(yamlFile.getString("iteminfos.displayname")== null) {
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                        ("%name", "No Name"));
                            }
                            return;
                        }
                        // Holds the enchantments stored inside an enchanted book, in the same
                        // NAME:level form. For any other item it stays empty, so the check below
                        // compares an empty list.
                        ArrayList<String> ens2 = new ArrayList<>();
                        // The material check has already passed, so when the stored name is
                        // ENCHANTED_BOOK the held item is one too and the cast to
                        // EnchantmentStorageMeta holds.
                        if (yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK")) {
                            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) p.getInventory().getItemInHand().getItemMeta();
                            if (meta.hasStoredEnchants()) {
                                for (Enchantment senchantment : meta.getStoredEnchants().keySet()) {
                                    String s = senchantment.getName();
                                    s += ":";
                                    s += meta.getStoredEnchants().get(senchantment);
                                    ens2.add(s);

                                }

                            }
                        }

                        // The book's stored enchantments must fit the shop's storedenchants list;
                        // a missing key reads as an empty list.
                        if(!HShopPlugin.compareList(ens2,yamlFile.getStringList("iteminfos.storedenchants"))){
                            if(yamlFile.getString("iteminfos.displayname")!= null){
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                        ("%name", yamlFile.getString("iteminfos.displayname")));
                            }
                            if(yamlFile.getString("iteminfos.displayname")== null) {
                                p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                        ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                        ("%name", "No Name"));
                            }
                            return;
                        }
                        // The held skull's owner must equal the stored one. The cast relies on
                        // the material check having passed.
                        if(yamlFile.getString("iteminfos.skull") != null){
                            SkullMeta meta = (SkullMeta) p.getItemInHand().getItemMeta();
                            if(!yamlFile.getString("iteminfos.skull").equals(meta.getOwner())){
                                if(yamlFile.getString("iteminfos.displayname")!= null){
                                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                            ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                            ("%name", yamlFile.getString("iteminfos.displayname")));
                                }
                                if(yamlFile.getString("iteminfos.displayname")== null) {
                                    p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                            ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                            ("%name", "No Name"));
                                }
                                return;
                            }
                        }
                    }
                            // This list is built in the outer scope, because the list above ends
                            // with its block. The two checks that follow run the enchantment
                            // comparisons against this list and ens.
                            ArrayList<String> ens2 = new ArrayList<>();
                            if (yamlFile.getString("iteminfos.name").equals("ENCHANTED_BOOK")) {
                                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) p.getInventory().getItemInHand().getItemMeta();
                                if (meta.hasStoredEnchants()) {
                                    for (Enchantment senchantment : meta.getStoredEnchants().keySet()) {
                                        String s = senchantment.getName();
                                        s += ":";
                                        s += meta.getStoredEnchants().get(senchantment);
                                        ens2.add(s);

                                    }

                                }
                            }

                    // Same enchantment test as above, using ens built at the start.
                    if(!HShopPlugin.compareList(ens,yamlFile.getStringList("iteminfos.enchants"))){
                        if(yamlFile.getString("iteminfos.displayname")!= null){
                            p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                    ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                    ("%name", yamlFile.getString("iteminfos.displayname")));
                        }
                        if(yamlFile.getString("iteminfos.displayname")== null) {
                            p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                    ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                    ("%name", "No Name"));
                        }
                        return;
                    }
                    // Same stored-enchantment test as above, using the outer ens2.
                    if(!HShopPlugin.compareList(ens2,yamlFile.getStringList("iteminfos.storedenchants"))){
                        if(yamlFile.getString("iteminfos.displayname")!= null){
                            p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                    ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                    ("%name", yamlFile.getString("iteminfos.displayname")));
                        }
                        if(yamlFile.getString("iteminfos.displayname")== null) {
                            p.sendMessage(Lang.PREFIX.toString() + Lang.INVALIDITEM.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                    ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                    ("%name", "No Name"));
                        }
                        return;
                    }
                    // The stack is read once here and used for both the amount check and the
                    // removal at the end.
                    ItemStack is = p.getItemInHand();

                    // by is the number of items each sale takes; e.g. by 4 with 3 in hand sends
                    // NOENGOUTHITEM and stops before any payment.
                    if(is.getAmount() < yamlFile.getInt("by")){
                        p.sendMessage(Lang.PREFIX.toString() + Lang.NOENGOUTHITEM.toString().replaceAll("%number", yamlFile.getString("by")));
                        return;
                    }
                    // The shop owner pays only once the item has been accepted
                    EconomyResponse r = HShopPlugin.econ.withdrawPlayer(yamlFile.getString("name"), yamlFile.getDouble("sell"));
                    // A failed withdrawal stops the sale with NOMONEYOTHER naming the account
                    // holder. Nothing has been saved or taken from the seller at this point.
                    if(!r.transactionSuccess()){
                        p.sendMessage(Lang.PREFIX.toString()+Lang.NOMONEYOTHER.toString().replaceAll("%player",yamlFile.getString("name")));
                        return;
                    }
                    // From here the sale is committed, and no later step returns early.
                    place.add(p.getName());
                    // The name is removed 20 ticks later in a task owned by the plugin. Until then
                    // onPlayerPlace blocks this player from placing blocks.
                    new BukkitRunnable(){
                        @Override
                        public void run() {
                            place.remove(p.getName());
                        }
                    }.runTaskLater(this.plugin,20L);
                    // Stock grows by one batch; e.g. a stored amount of 12 with by 4 becomes 16,
                    // written back to the same file before the sign changes.
                    yamlFile.set("iteminfos.amount",yamlFile.getInt("iteminfos.amount") +yamlFile.getInt("by"));
                    yamlFile.save(f);
                    // Sign line index 1, the second line, is rewritten in gold as name:data, e.g.
                    // STONE:1. update() pushes the change to the world.
                    sign.setLine(1,ChatColor.GOLD + yamlFile.getString("iteminfos.name") +":"+yamlFile.getInt("iteminfos.data"));
                    sign.update();
                    // The seller gets SHOPSELL, with %name chosen the same way as in the
                    // INVALIDITEM messages.
                    if(yamlFile.getString("iteminfos.displayname")!= null){
                        p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPSELL.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                ("%name", yamlFile.getString("iteminfos.displayname")));
                    }
                    if(yamlFile.getString("iteminfos.displayname")== null) {
                        p.sendMessage(Lang.PREFIX.toString() + Lang.SHOPSELL.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                ("%name", "No Name"));
                    }

                    // The named player gets SHOPSELLCREATOR only if they were online at the
                    // earlier lookup. %seller carries the seller's name.
                    if(o != null){
                        if(yamlFile.getString("iteminfos.displayname")!= null){
                            o.sendMessage(Lang.PREFIX.toString() + Lang.SHOPSELLCREATOR.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                    ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replace
                                    ("%name", yamlFile.getString("iteminfos.displayname")).replaceAll("%seller",p.getName()));
                        }
                        if(yamlFile.getString("iteminfos.displayname")== null) {
                            o.sendMessage(Lang.PREFIX.toString() + Lang.SHOPSELLCREATOR.toString().replaceAll("%number", yamlFile.getString("by")).replaceAll("%item", yamlFile.getString("iteminfos.name")).replaceAll("%data", yamlFile.getString("iteminfos" +
                                    ".data")).replaceAll("%durability", yamlFile.getString("iteminfos.durability")).replaceAll("%enchants", yamlFile.getString("iteminfos.enchants")).replaceAll
                                    ("%seller",p.getName()).replaceAll
                                    ("%name", "No Name"));
                        }
                    }
                    // The seller receives the same sell amount that was withdrawn, so the two
                    // balances move by equal sums.
                    HShopPlugin.econ.depositPlayer(p.getPlayer(),yamlFile.getDouble("sell"));
                    // One batch leaves the hand: 10 in hand with by 4 leaves 6, while exactly 4
                    // clears the hand.
                    if(is.getAmount() > yamlFile.getInt("by")){
                        is.setAmount(is.getAmount() - yamlFile.getInt("by"));
                    }else{
                        p.setItemInHand(null);
                    }
                }
            }
        }
    }
    /**
     * Cancels block placement for any player whose name is in place, that is, within 20 ticks of a
     * sale. Other players place blocks normally.
     */
    @EventHandler
    public void onPlayerPlace(BlockPlaceEvent e){
        Player p = e.getPlayer();
        if(place.contains(p.getName())){
            e.setCancelled(true);
        }
    }
}
