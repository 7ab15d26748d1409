// Stand-in for the Bukkit server, and its console: it loads one plug-in jar as a server would, then plays
// the players from lines of standard input and prints all that a player or the console receives.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static final String ACTIONS = "join NAME | perm NAME NODE | cmd NAME|console LABEL [ARGS...] | click NAME SLOT | glide NAME true|false | move NAME X Y Z | tick N | quit NAME";
	private static final Map<String, Integer> WORDS = Map.of("join", 2, "perm", 3, "cmd", 3, "click", 3, "glide", 3, "move", 5, "tick", 2, "quit", 2);

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final CommandSender console = message -> print("[console] " + message);

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
	}

	/** java -jar stubs.jar PLUGIN.jar, with the player actions on standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		server.load(new File(args[0]));
		server.run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
	}

	/**
	 * Loads the plug-in in a jar (or a classes folder) by its plugin.yml, gives it plugins/NAME under the
	 * current folder with its config.yml as defaults, registers its commands and enables it.
	 */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new PluginClassLoader(jar.toURI().toURL());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File("plugins", (String) description.get("name")), loader.findResource("config.yml"));
		for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
			commands.put(command.toString(), plugin);
		}
		plugin.onEnable();
	}

	/** Plays each line of input; a line it can't play gets a one-line error. */
	public void run(Reader input) throws IOException {
		BufferedReader in = new BufferedReader(input);
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			try {
				if (words.length < WORDS.getOrDefault(words[0], Integer.MAX_VALUE)) {
					throw new IllegalArgumentException("expected " + ACTIONS);
				}
				play(words);
			} catch (Exception e) {
				print("error: " + line.trim() + ": " + e);
			}
		}
	}

	private void play(String[] w) {
		switch (w[0]) {
		case "join" -> {
			if (players.containsKey(w[1])) {
				throw new IllegalArgumentException(w[1] + " is online already");
			}
			players.put(w[1], new Player(this, w[1]));
		}
		case "perm" -> player(w[1]).addPermission(w[2]);
		case "cmd" -> {
			JavaPlugin plugin = commands.get(w[2]);
			if (plugin == null) {
				throw new IllegalArgumentException("unknown command " + w[2]);
			}
			CommandSender sender = w[1].equals("console") ? console : player(w[1]);
			// As Bukkit does, a command that returns false gets its usage, /NAME when plugin.yml gives none.
			if (!plugin.onCommand(sender, new Command(w[2]), w[2], Arrays.copyOfRange(w, 3, w.length))) {
				sender.sendMessage("/" + w[2]);
			}
		}
		case "click" -> {
			Player player = player(w[1]);
			Inventory menu = player.getOpenInventory();
			if (menu == null) {
				throw new IllegalArgumentException(w[1] + " has no menu open");
			}
			pluginManager.callEvent(new InventoryClickEvent(player, menu, menu.getItem(Integer.parseInt(w[2]))));
		}
		case "glide" -> player(w[1]).setGliding(switch (w[2]) {
			case "true" -> true;
			case "false" -> false;
			default -> throw new IllegalArgumentException("glide takes true or false");
		});
		case "move" -> {
			Player player = player(w[1]);
			PlayerMoveEvent event = new PlayerMoveEvent(player);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				player.teleport(new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			}
		}
		case "tick" -> {
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				scheduler.tick();
			}
		}
		case "quit" -> {
			pluginManager.callEvent(new PlayerQuitEvent(player(w[1])));
			players.remove(w[1]);
		}
		}
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public void print(String line) {
		out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableCollection(players.values());
	}

	/** The online player with this UUID, or null. */
	public Player getPlayer(UUID id) {
		return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Finds the plug-in's own classes in its jar first, as each Bukkit plug-in has a loader of its own. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url) {
			super(new URL[] { url }, Server.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					try {
						loaded = findClass(name);
					} catch (ClassNotFoundException e) {
						loaded = super.loadClass(name, resolve);
					}
				}
				return loaded;
			}
		}
	}
}
