package fr.belvotix.hcshop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;

import standin.Console;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in server in the working folder (target/scratch), loads the plug-in from
 * target/classes through its plugin.yml, and plays console lines as a user types them.
 */
abstract class ServerTest {

	StandInServer server;
	JavaPlugin plugin;
	Console console;

	@BeforeEach
	void startServer() throws Exception {
		delete(new File("plugins"));
		server = new StandInServer();
		plugin = server.loadPlugin(new File("../classes"));
		console = new Console(server);
	}

	/** Types the lines at the console and gives back what it printed. */
	String run(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			for (String line : lines) {
				console.execute(line);
			}
		} finally {
			System.setOut(out);
		}
		out.print(printed);
		return printed.toString();
	}

	/**
	 * alice (hshop.create, hshop.manage, 100 money) owns a shop on the sign post at 10 65 0, batch
	 * 16, buy 10, sell 4; bob (hshop.buy, hshop.sell, 50 money) is online.
	 */
	void aliceShop() {
		run("join alice hshop.create hshop.manage", "join bob hshop.buy hshop.sell", "money alice 100", "money bob 50",
				"block 10 64 0 STONE", "sign alice 10 65 0 [HShop]||16|10:4");
	}

	/** aliceShop, stocked by a sneaking deposit of the stack, "DIAMOND 40" say, as hand takes it. */
	void stockedShop(String stack) {
		aliceShop();
		run("hand alice " + stack, "sneak alice on", "right alice 10 65 0", "sneak alice off");
	}

	/** Fills the player's inventory up to its 36 stacks with single stones. */
	void fillInventory(String name) {
		while (player(name).getContents().length < 36) {
			player(name).addItem(new ItemStack(Material.STONE, 1));
		}
	}

	StandInPlayer player(String name) {
		return (StandInPlayer) server.getPlayer(name);
	}

	static File shopFile(int x, int y, int z) {
		return new File("plugins/HShop/Shops/world." + x + "." + y + "." + z);
	}

	static YamlConfiguration shop(int x, int y, int z) {
		return YamlConfiguration.loadConfiguration(shopFile(x, y, z));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
