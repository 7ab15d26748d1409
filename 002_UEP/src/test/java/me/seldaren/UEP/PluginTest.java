/*
 * This test class uses the same harness as the other test class: a fresh data folder, a new Server
 * loading the classes folder, play() returning only the output of its lines, and choice() reading
 * players.yml by offline id. The config checked here has a 27-slot "Elytra trails" menu with three
 * trails. A trail is stored under its config key, such as "Flame". Particles reach players within
 * 1500 blocks while the chooser glides.
 */
package me.seldaren.UEP;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

/** Part 002 (with 001's Main) loaded by the stand-in server from its plugin.yml, as a server loads the jar, and played through its console. */
class PluginTest {
	private static final Path DATA = Path.of("plugins/UltraElytraParticle");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		if (Files.exists(DATA)) {
			try (Stream<Path> files = Files.walk(DATA)) {
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(new File("classes"));
	}

	private String play(String... lines) throws IOException {
		out.reset();
		server.run(new StringReader(String.join("\n", lines)));
		return out.toString(StandardCharsets.UTF_8);
	}

	private static String choice(String name) throws IOException {
		Map<String, Map<String, String>> players = new Yaml().load(Files.readString(DATA.resolve("players.yml")));
		return players.get("Players").get(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
	}

	@Test
	void enableWritesConfigAndPlayersAndPrintsBanner() throws IOException {
		// Nothing has been played yet, so the buffer still holds onEnable's whole output.
		assertEquals(7, out.toString(StandardCharsets.UTF_8).lines().filter(line -> line.startsWith("[console] §a[UEP] - ")).count());
		// Comparing parsed YAML checks only that the saved config holds the bundled values, not
		// its layout.
		assertEquals((Object) new Yaml().load(Files.readString(Path.of("classes/config.yml"))), new Yaml().load(Files.readString(DATA.resolve("config.yml"))));
		assertTrue(Files.exists(DATA.resolve("players.yml")));
	}

	@Test
	void menuShowsTheTrailsAndBothFormsOfTheTurnOffItem() throws IOException {
		// The text block must match the whole output exactly, including each slot's order, the
		// trailing newline and DOUBLE_PLANT's data value 4.
		assertEquals("""
				[a] opened menu "§8Elytra trails", 27 slots
				[a]   slot 11: BLAZE_ROD x1 data 0, "§6Flame", lore ["§7Leaves a trail of flames", "", "§aClick to use"]
				[a]   slot 13: DOUBLE_PLANT x1 data 4, "§cHeart", lore ["§7Leaves a trail of hearts", "", "§cNo permission"]
				[a]   slot 15: IRON_BLOCK x1 data 0, "§fIron Block", lore ["§7Leaves a trail of iron block pieces", "", "§cNo permission"]
				[a]   slot 22: BARRIER x1 data 0, "§cTurn off", lore ["", "§7You are using no trail"]
				""", play("join a", "perm a uep.flame", "cmd a uep"));
		// Once a trail is chosen, the barrier's lore names it and offers to turn it off.
		assertTrue(play("click a 11", "cmd a uep").contains("[a]   slot 22: BARRIER x1 data 0, \"§cTurn off\", lore [\"§7You are using §6Flame\", \"\", \"§7Click to turn your trail off\"]\n"));
	}

	@Test
	void consoleHelpAndReloadAnswerAsInPart001() throws IOException {
		assertEquals("[console] §c[Only players can use gui UEP]\n", play("cmd console uep"));
		// Help is sent, but reload without uep.reload is refused.
		assertEquals("[a] §6/uep §7opens the trail menu, §6/uep reload §7reloads this config\n[a] §cYou don't have permission to do this\n", play("join a", "cmd a uep help", "cmd a uep reload"));
		Path config = DATA.resolve("config.yml");
		// The title is edited only on disk, so the new title appearing in the menu proves that
		// reload reread the file.
		Files.writeString(config, Files.readString(config).replace("TitleName: '&8Elytra trails'", "TitleName: '&8Edited'"));
		assertTrue(play("perm a uep.reload", "cmd a uep reload", "cmd a uep").startsWith("[a] §f[§6§lUEP§f]: §aconfig has been reloaded\n[a] opened menu \"§8Edited\", 27 slots\n"));
	}

	@Test
	void pickStoresTheTrailKeyOnlyWithItsPermission() throws IOException {
		// The stored value is the trail's config key, with its capital letter.
		assertTrue(play("join a", "perm a uep.flame", "cmd a uep", "click a 11").endsWith("[a] closed the menu\n[a] §f[§6UEP§f] §aYour trail is now §6Flame\n"));
		assertEquals("Flame", choice("a"));
		// Heart in slot 13 has no permission granted, so the stored trail stays Flame.
		assertTrue(play("cmd a uep", "click a 13").endsWith("[a] §f[§6UEP§f] §cYou have no permission for this trail\n[a] closed the menu\n"));
		assertEquals("Flame", choice("a"));
	}

	@Test
	void turnOffRemovesTheTrailOrSaysThereIsNone() throws IOException {
		// Opening the menu takes no permission check here; with no trail stored, the barrier only
		// says there is none.
		assertTrue(play("join a", "perm a uep.flame", "cmd a uep", "click a 22").endsWith("[a] §f[§6UEP§f] §cYou have no trail to turn off\n[a] closed the menu\n"));
		assertTrue(play("cmd a uep", "click a 11", "cmd a uep", "click a 22").endsWith("[a] closed the menu\n[a] §f[§6UEP§f] §aYour trail is turned off\n"));
		// Turning off deletes the player's entry rather than storing an empty value.
		assertNull(choice("a"));
	}

	@Test
	void trailGoesToPlayersWithin1500BlocksWhileGliding() throws IOException {
		// near is exactly 1500 blocks away and far is 1501; the 30 ticks pass while a is not
		// gliding.
		play("join a", "join near", "join far", "perm a uep.flame", "cmd a uep", "click a 11", "move near 1500 0 0", "move far 1501 0 0", "move a 0 0 0", "tick 30");
		// Ticks 31 to 64 send nothing while gliding.
		assertEquals("", play("glide a true", "tick 34"));
		String particle = " particle FLAME at 0.0 0.0 0.0, count 1, offsets 0.0 0.0 0.0, speed 0.0\n";
		// At tick 65 (30 + 34 + 1), ParticleEffect.display keeps players at distance <= 1500, so
		// near gets the particle and far doesn't.
		assertEquals("[a]" + particle + "[near]" + particle, play("tick 1"));
	}

	@Test
	void blockCrackTrailCarriesItsBlock() throws IOException {
		play("join a", "perm a uep.iron", "cmd a uep", "click a 15", "glide a true", "move a 0 0 0");
		// A BLOCK_CRACK trail passes its block as the particle data; the first draw comes within
		// 30 ticks of the pick.
		assertEquals("[a] particle BLOCK_CRACK at 0.0 0.0 0.0, count 1, offsets 0.0 0.0 0.0, speed 0.0, data IRON_BLOCK(0)\n", play("tick 30"));
	}

	@Test
	void quitRemovesTheTrail() throws IOException {
		play("join a", "perm a uep.flame", "cmd a uep", "click a 11", "quit a");
		// Quitting clears the stored trail from players.yml.
		assertNull(choice("a"));
	}
}
