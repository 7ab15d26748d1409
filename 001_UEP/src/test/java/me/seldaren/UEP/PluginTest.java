/*
 * Each test wipes the plugin's data folder, then builds a new org.bukkit Server whose console
 * output goes into a buffer, and loads and enables the plugin from the classes folder. Tests drive
 * players through play(), which feeds console lines to Server.run and returns only what those
 * lines printed. choice() reads players.yml straight from disk to check what was stored for a
 * player. The assertions cover the enable banner, the menu items and their lore by permission, the
 * help and reload commands, picking and clearing a particle, and the gliding trail the scheduler
 * draws.
 */
package me.seldaren.UEP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/** Part 001 loaded by the stand-in server from its plugin.yml, as a server loads the jar, and played through its console. */
class PluginTest {
	/**
	 * Relative to the working folder, as Server.load builds plugins/<name> from plugin.yml's name,
	 * so that name must be UltraElytraParticle.
	 */
	private static final Path DATA = Path.of("plugins/UltraElytraParticle");
	/**
	 * Holds everything printed since the last reset, so the enable banner is still here until the
	 * first play() call.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		if (Files.exists(DATA)) {
			try (Stream<Path> files = Files.walk(DATA)) {
				// Reverse order deletes files before the folders holding them, because a folder
				// can't be deleted while it still has entries.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		// Autoflush puts each printed line in the buffer at once; the Server constructor also
		// makes this server the one Bukkit's static calls reach.
		server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));
		// The folder is read like a jar: plugin.yml picks the main class, its config.yml becomes
		// the defaults, and onEnable runs before this returns.
		server.load(new File("classes"));
	}

	private String play(String... lines) throws IOException {
		// Dropping earlier output makes the returned text hold only what these lines caused.
		out.reset();
		// A line the server can't play prints an "error: ..." line instead of throwing, so a bad
		// action shows up as a failed string comparison.
		server.run(new StringReader(String.join("\n", lines)));
		return out.toString(StandardCharsets.UTF_8);
	}

	private static String choice(String name) throws IOException {
		Map<String, Map<String, String>> players = new Yaml().load(Files.readString(DATA.resolve("players.yml")));
		// The same id Player.getUniqueId gives, for example "OfflinePlayer:a" hashed for player a;
		// the result is null when Players has no entry for it.
		return players.get("Players").get(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
	}

	@Test
	void enableWritesConfigAndPlayersAndPrintsBanner() throws IOException {
		// No play() has run yet, so the buffer holds all of onEnable's output.
		assertEquals(7, out.toString(StandardCharsets.UTF_8).lines().filter(line -> line.startsWith("[console] §a[UEP] - ")).count());
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("[console] §a[UEP] - 22 particle"));
		// The cast selects assertEquals(Object, Object); comparing parsed YAML ignores layout and
		// only checks that the saved file holds the same values as the bundled config.
		assertEquals((Object) new Yaml().load(Files.readString(Path.of("classes/config.yml"))), new Yaml().load(Files.readString(DATA.resolve("config.yml"))));
		assertTrue(Files.exists(DATA.resolve("players.yml")));
	}

	@Test
	void menuShowsTheParticlesAndTheBarrierWithLoreByPermission() throws IOException {
		String menu = play("join a", "cmd a uep");
		assertTrue(menu.startsWith("[a] opened menu \"§8Elytra particles\", 54 slots\n"));
		// 23 item lines are the 22 particles plus the turn-off barrier.
		assertEquals(23, menu.lines().filter(line -> line.startsWith("[a]   slot ")).count());
		assertTrue(menu.contains("[a]   slot 10: WEB x1 data 0, \"§fCloud\", lore [\"§7Leaves a trail of clouds\", \"\", \"§cYou have no permission for this particle\"]"));
		assertTrue(menu.contains("[a]   slot 40: QUARTZ_BLOCK x1 data 0, \"§fQuartz Block\", lore [\"§7Leaves a trail of quartz block pieces\", \"\", \"§cYou have no permission for this particle\"]"));
		assertTrue(menu.contains("[a]   slot 49: BARRIER x1 data 0, \"§cTurn off\", lore [\"\", \"§7Click to turn your particle off\"]"));

		menu = play("perm a uep.cloud", "cmd a uep");
		assertTrue(menu.contains("slot 10: WEB x1 data 0, \"§fCloud\", lore [\"§7Leaves a trail of clouds\", \"\", \"§aClick here to use\"]"));
		// With only uep.cloud granted, the other 21 particles keep the no-permission lore.
		assertEquals(21, menu.lines().filter(line -> line.endsWith("\"§cYou have no permission for this particle\"]")).count());
		for (String node : new String[] { "uep.all", "uep.*" }) {
			// Each node is also used as a new player's name, because join fails for a name that is
			// already online.
			menu = play("join " + node, "perm " + node + " " + node, "cmd " + node + " uep");
			assertEquals(22, menu.lines().filter(line -> line.endsWith("\"§aClick here to use\"]")).count());
		}
	}

	@Test
	void consoleGetsOnlyPlayersMessage() throws IOException {
		assertEquals("[console] §c[Only players can use gui UEP]\n", play("cmd console uep"));
	}

	@Test
	void helpSendsTheHelpText() throws IOException {
		assertEquals("[a] §6/uep §7opens the particle menu, §6/uep reload §7reloads this config\n", play("join a", "cmd a uep help"));
		// An unknown argument makes onCommand return false, so the server answers with the usage
		// "/uep".
		assertEquals("[a] /uep\n", play("cmd a uep nosuch"));
	}

	@Test
	void reloadNeedsPermissionAndRereadsTheFile() throws IOException {
		Path config = DATA.resolve("config.yml");
		// Only the file on disk changes, so the first play() below still shows the old help text,
		// proving nothing was reread without permission.
		Files.writeString(config, Files.readString(config).replaceAll("help: .*", "help: '&eEdited help'"));
		assertEquals("[a] §cYou don't have permission to do this\n[a] §6/uep §7opens the particle menu, §6/uep reload §7reloads this config\n", play("join a", "cmd a uep reload", "cmd a uep help"));
		// After reloading with uep.reload, the edited '&e' text comes back translated to §e.
		assertEquals("[a] §f[§6§lUEP§f]: §aconfig has been reloaded\n[a] §eEdited help\n", play("perm a uep.reload", "cmd a uep reload", "cmd a uep help"));
	}

	@Test
	void pickStoresTheChoiceOnlyWithPermission() throws IOException {
		// The menu closes before the confirmation is sent, so the close line comes first.
		assertTrue(play("join a", "perm a uep.flame", "cmd a uep", "click a 11").endsWith("[a] closed the menu\n[a] §aYour elytra particle is now §6Flame\n"));
		assertEquals("flame", choice("a"));
		// A refused pick sends its message before the menu closes, and the stored choice stays
		// "flame".
		assertTrue(play("cmd a uep", "click a 10").endsWith("[a] §c[You have no permission for this particle]\n[a] closed the menu\n"));
		assertEquals("flame", choice("a"));
	}

	@Test
	void barrierTurnsOffOrSaysAlreadyOff() throws IOException {
		// uep.all is enough to open the menu, but with no choice stored yet there is nothing to
		// turn off.
		assertTrue(play("join a", "perm a uep.all", "cmd a uep", "click a 49").endsWith("[a] §cYou have no elytra particle to turn off\n[a] closed the menu\n"));
		assertTrue(play("cmd a uep", "click a 10", "cmd a uep", "click a 49").endsWith("[a] closed the menu\n[a] §aYour elytra particle is turned off\n"));
		assertNull(choice("a"));
	}

	@Test
	void trailGoesToEveryPlayerEvery25TicksWhileGliding() throws IOException {
		// 25 ticks pass while a is not gliding, and no particle line is sent to anyone.
		assertFalse(play("join a", "join b", "perm a uep.all", "cmd a uep", "click a 10", "move a 1 2 3", "move b 9 9 9", "tick 25").contains("] particle "));
		// Ticks 26 to 49 (25 + 24) send nothing even while gliding.
		assertEquals("", play("glide a true", "tick 24"));
		String particle = " particle CLOUD at 1.0 2.0 3.0, count 1, offsets 0.0 0.0 0.0, speed 0.0\n";
		// Tick 50 (25 + 24 + 1) draws at a's location, and both a and b receive it.
		assertEquals("[a]" + particle + "[b]" + particle, play("tick 1"));
	}

	@Test
	void blockCrackChoicesSendTheirBlocks() throws IOException {
		play("join a", "perm a uep.all", "glide a true", "move a 0 0 0");
		Map<Integer, String> blocks = Map.of(29, "COAL_BLOCK", 30, "IRON_BLOCK", 31, "GOLD_BLOCK", 32, "DIAMOND_BLOCK", 33, "EMERALD_BLOCK", 34, "ICE", 40, "QUARTZ_BLOCK");
		for (Map.Entry<Integer, String> block : blocks.entrySet()) {
			// The block name is the failure message, so a failing slot names its block.
			assertTrue(play("cmd a uep", "click a " + block.getKey(), "tick 25").endsWith("[a] particle BLOCK_CRACK at 0.0 0.0 0.0, count 1, offsets 0.0 0.0 0.0, speed 0.0, data " + block.getValue() + "(0)\n"), block.getValue());
		}
	}

	@Test
	void taskEndsOnceThePlayerIsOfflineSoARejoinStartsANewOne() throws IOException {
		// quit comes before tick 25, so the run at tick 25 finds a offline; a then rejoins, picks
		// flame and glides.
		play("join a", "perm a uep.all", "move a 0 0 0", "quit a", "tick 25", "join a", "perm a uep.all", "cmd a uep", "click a 11", "glide a true", "move a 0 0 0");
		// A FLAME line after 25 more ticks shows that a task is running for the rejoined player.
		assertTrue(play("tick 25").contains("[a] particle FLAME"));
	}

	@Test
	void quitRemovesTheChoice() throws IOException {
		play("join a", "perm a uep.all", "cmd a uep", "click a 10", "quit a");
		// Quitting removes the player's entry from players.yml, not just from memory.
		assertNull(choice("a"));
	}
}
