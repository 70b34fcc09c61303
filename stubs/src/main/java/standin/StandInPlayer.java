/* Stand-in for an online player of a Bukkit 1.12 server, not Bukkit: name, permissions, sneaking,
 * the hand and an inventory of 36 stacks, the block it looks at, and its messages, printed as they
 * come. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player, PlayerInventory {
    private final String name;
    private final Set<String> permissions;
    private final World world;
    private final List<ItemStack> contents = new ArrayList<>();
    private ItemStack hand = new ItemStack(Material.AIR, 0);
    private boolean sneaking;
    private Block target;

    public StandInPlayer(String name, Collection<String> permissions, World world) {
        this.name = name;
        this.permissions = new HashSet<>(permissions);
        this.world = world;
    }

    public String getName() {
        return name;
    }

    /** The UUID an offline-mode server gives this name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Player getPlayer() {
        return this;
    }

    public void sendMessage(String message) {
        Console.print("[to " + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public PlayerInventory getInventory() {
        return this;
    }

    public ItemStack getItemInHand() {
        return hand;
    }

    public void setItemInHand(ItemStack item) {
        hand = item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    /** The block set by lookAt; before that, the air above the world. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return target == null ? world.getBlockAt(0, 256, 0) : target;
    }

    public void lookAt(Block block) {
        target = block;
    }

    /** The inventory holds 36 stacks, never merged; a stack with no free slot is handed back. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            if (contents.size() < 36) {
                contents.add(items[i]);
            } else {
                left.put(i, items[i]);
            }
        }
        return left;
    }

    public ItemStack[] getContents() {
        return contents.toArray(new ItemStack[0]);
    }
}
