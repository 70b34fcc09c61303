/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public interface BlockState {
    MaterialData getData();

    /** Writes this copy back to its block, if the block's type is still the same. */
    boolean update();
}
