/* The stand-in server's console, not a Minecraft server: it loads the plug-in named on the command
 * line, then reads one action a line and plays it as the players would. Time stands still between
 * lines: only "wait" lets ticks pass. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public final class Console {
    static final String HELP = "Actions, one a line:\n"
            + "  join <player> [permission ...]        money <player> <amount>        sneak <player> on|off\n"
            + "  hand <player> <MATERIAL>[:data] <amount> [ENCHANT:level ...] [name=<display name>] [owner=<skull owner>]\n"
            + "  block <x> <y> <z> <MATERIAL>          sign <player> <x> <y> <z> <line1>|<line2>|<line3>|<line4>\n"
            + "  right|left|break <player> <x> <y> <z>  place <player> <x> <y> <z> <MATERIAL>\n"
            + "  look <player> <x> <y> <z>             cmd <player> <command> [args]\n"
            + "  wait <ticks>                          show <player>        show <x> <y> <z>";
    private final StandInServer server;

    public Console(StandInServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: java -jar standin-server.jar <plug-in jar>");
            return;
        }
        StandInServer server = new StandInServer();
        server.loadPlugin(new File(args[0]));
        System.out.println("Stand-in server ready, with one world named world.\n" + HELP);
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.execute(line);
        }
    }

    /** Prints the text with its colour codes written as &amp;, as they are typed. */
    static void print(String text) {
        System.out.println(text.replace(ChatColor.COLOR_CHAR, '&'));
    }

    public void execute(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
            case "join":
                server.join(a[1], Arrays.asList(a).subList(2, a.length));
                print(a[1] + " joined the game");
                break;
            case "money":
                server.getEconomy().setBalance(a[1], Double.parseDouble(a[2]));
                break;
            case "hand":
                player(a[1]).setItemInHand(stack(a));
                break;
            case "sneak":
                player(a[1]).setSneaking(a[2].equals("on"));
                break;
            case "block":
                block(a, 1).setType(Material.valueOf(a[4]));
                break;
            case "sign":
                sign(player(a[1]), block(a, 2), line.trim().split("\\s+", 6)[5]);
                break;
            case "right":
            case "left":
                call(new PlayerInteractEvent(player(a[1]), a[0].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block(a, 2)));
                break;
            case "break":
                if (call(new BlockBreakEvent(block(a, 2), player(a[1])))) {
                    block(a, 2).setType(Material.AIR);
                }
                break;
            case "place":
                if (call(new BlockPlaceEvent(block(a, 2), player(a[1])))) {
                    // Here the block changes only after the event, so handlers still see the old
                    // block; on a Bukkit server the block is already placed when BlockPlaceEvent
                    // runs and goes back if it is cancelled.
                    block(a, 2).setType(Material.valueOf(a[5]));
                }
                break;
            case "look":
                player(a[1]).lookAt(block(a, 2));
                break;
            case "cmd":
                server.dispatchCommand(player(a[1]), line.trim().split("\\s+", 3)[2]);
                break;
            case "wait":
                server.tick(Long.parseLong(a[1]));
                break;
            case "show":
                show(a);
                break;
            case "":
                break;
            default:
                System.out.println(HELP);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
    }

    /** Hands the event to the plug-ins; true when none cancelled it. */
    private <E extends Event & Cancellable> boolean call(E event) {
        server.callEvent(event);
        if (event.isCancelled()) {
            System.out.println("(cancelled)");
        }
        return !event.isCancelled();
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = (StandInPlayer) server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Block block(String[] a, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    /** hand's stack: a[2] is MATERIAL[:data], a[3] the amount, then the options. */
    private static ItemStack stack(String[] a) {
        String[] type = a[2].split(":");
        ItemStack stack = new ItemStack(Material.valueOf(type[0]), Integer.parseInt(a[3]));
        if (type.length > 1) {
            // An item's data value is its durability, as on a server.
            stack.setDurability(Short.parseShort(type[1]));
        }
        ItemMeta meta = stack.getItemMeta();
        String name = null;
        for (int i = 4; i < a.length; i++) {
            if (a[i].startsWith("name=")) {
                name = a[i].substring(5);
            } else if (a[i].startsWith("owner=")) {
                ((SkullMeta) meta).setOwner(a[i].substring(6));
            } else if (name != null && !a[i].contains(":")) {
                name += " " + a[i];
            } else {
                String[] enchant = a[i].split(":");
                Enchantment enchantment = Enchantment.getByName(enchant[0]);
                if (enchantment == null) {
                    throw new IllegalArgumentException("no enchantment " + enchant[0]);
                }
                if (meta instanceof EnchantmentStorageMeta) {
                    ((EnchantmentStorageMeta) meta).addStoredEnchant(enchantment, Integer.parseInt(enchant[1]), true);
                } else {
                    meta.addEnchant(enchantment, Integer.parseInt(enchant[1]), true);
                }
            }
        }
        meta.setDisplayName(name);
        stack.setItemMeta(meta);
        return stack;
    }

    /** Places a sign post and lets the player write it; the lines land unless the event is cancelled. */
    private void sign(StandInPlayer player, Block block, String text) {
        String[] lines = Arrays.copyOf(text.split("\\|", -1), 4);
        for (int i = 0; i < lines.length; i++) {
            lines[i] = lines[i] == null ? "" : lines[i];
        }
        // The post is set without raising a BlockPlaceEvent, unlike a server, where placing the
        // sign raises one before the player writes it; a cancelled SignChangeEvent leaves the post
        // blank, as on a server.
        block.setType(Material.SIGN_POST);
        SignChangeEvent event = new SignChangeEvent(block, player, lines);
        if (call(event)) {
            Sign sign = (Sign) block.getState();
            for (int i = 0; i < lines.length; i++) {
                sign.setLine(i, event.getLine(i));
            }
            sign.update();
        }
    }

    private void show(String[] a) {
        if (a.length == 2) {
            StandInPlayer player = player(a[1]);
            print(player.getName() + ": hand " + player.getItemInHand() + ", inventory " + Arrays.toString(player.getContents())
                    + ", balance " + server.getEconomy().getBalance(player.getName()));
            return;
        }
        StandInBlock block = (StandInBlock) block(a, 1);
        String lines = block.getState() instanceof Sign ? " " + String.join("|", block.getLines()) : "";
        print(block.getX() + "," + block.getY() + "," + block.getZ() + ": " + block.getType() + lines);
    }
}
