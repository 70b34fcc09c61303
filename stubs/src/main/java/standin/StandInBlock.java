/* Stand-in for a block of a Bukkit 1.12 world, not Minecraft: a type, and four lines when it is a
 * sign. Setting the type tells the six blocks around it, through BlockPhysicsEvent. */
package standin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.material.MaterialData;

public class StandInBlock implements Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private String[] lines = {"", "", "", ""};

    public StandInBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        lines = new String[] {"", "", "", ""};
        for (BlockFace face : BlockFace.values()) {
            Bukkit.getServer().getPluginManager().callEvent(new BlockPhysicsEvent(getRelative(face)));
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    public BlockState getState() {
        return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new SignState() : new State();
    }

    public String[] getLines() {
        return lines.clone();
    }

    private class State implements BlockState {
        final Material stateType = type;

        public MaterialData getData() {
            // Every state here carries data value 0, unlike Bukkit, where a block state's
            // MaterialData holds the block's own data value.
            return new MaterialData(stateType, (byte) 0);
        }

        public boolean update() {
            return type == stateType;
        }
    }

    private final class SignState extends State implements Sign {
        private final String[] stateLines = lines.clone();

        @Override
        public MaterialData getData() {
            return new org.bukkit.material.Sign(stateType, (byte) 0);
        }

        public String getLine(int index) {
            return stateLines[index];
        }

        public void setLine(int index, String line) {
            stateLines[index] = line;
        }

        @Override
        public boolean update() {
            if (!super.update()) {
                return false;
            }
            lines = stateLines.clone();
            return true;
        }
    }
}
