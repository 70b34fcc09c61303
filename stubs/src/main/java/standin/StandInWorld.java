/* Stand-in for a Bukkit 1.12 world, not Minecraft: blocks by position, all AIR until set, and the
 * items dropped in it, printed as they fall. */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Creates each block on first lookup and keeps it per position, and records each dropped stack in
 * order, printing it rather than spawning an item entity.
 */
public class StandInWorld implements World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<ItemStack> drops = new ArrayList<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        String key = x + "," + y + "," + z;
        Block block = blocks.get(key);
        if (block == null) {
            block = new StandInBlock(this, x, y, z);
            blocks.put(key, block);
        }
        return block;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        drops.add(item);
        Console.print("[" + name + "] dropped " + item + " at " + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ());
        return () -> item;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
