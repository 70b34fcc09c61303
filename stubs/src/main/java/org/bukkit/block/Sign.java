/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.block;

public interface Sign extends BlockState {
    String getLine(int index);

    void setLine(int index, String line);
}
