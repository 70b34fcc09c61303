/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/** A block is told that a block next to it has changed. */
public class BlockPhysicsEvent extends BlockEvent implements Cancellable {
    private boolean cancel;

    public BlockPhysicsEvent(Block block) {
        super(block);
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
