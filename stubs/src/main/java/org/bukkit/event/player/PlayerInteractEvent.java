/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

/** A player clicks a block. */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final Block blockClicked;
    private boolean cancel;

    public PlayerInteractEvent(Player who, Action action, Block clickedBlock) {
        super(who);
        this.action = action;
        blockClicked = clickedBlock;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return blockClicked;
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
