/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player has written a sign; the lines land on it unless the event is cancelled. */
public class SignChangeEvent extends BlockEvent implements Cancellable {
    private final Player player;
    private final String[] lines;
    private boolean cancel;

    public SignChangeEvent(Block theBlock, Player thePlayer, String[] theLines) {
        super(theBlock);
        player = thePlayer;
        lines = theLines;
    }

    public Player getPlayer() {
        return player;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
