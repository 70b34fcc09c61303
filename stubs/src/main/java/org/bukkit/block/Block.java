/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    /** Sets the type; the blocks next to this one then get a BlockPhysicsEvent. */
    void setType(Material type);

    int getX();

    int getY();

    int getZ();

    World getWorld();

    Location getLocation();

    /** A copy of the block as it is now; see BlockState#update(). */
    BlockState getState();

    Block getRelative(BlockFace face);
}
