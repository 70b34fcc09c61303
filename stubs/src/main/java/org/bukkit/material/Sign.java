/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {
    public Sign(Material type, byte data) {
        super(type, data);
    }

    /** The stand-in world has sign posts only, and a post hangs on the block below it. */
    public BlockFace getAttachedFace() {
        return BlockFace.DOWN;
    }
}
