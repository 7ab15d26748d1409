// Stand-in for Bukkit's JavaPlugin: a plug-in with its server and its config.yml, kept in its data folder, with the defaults from its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private File configFile;
	private URL defaults;
	private FileConfiguration config;

	/** Called by the server before onEnable: defaults is the jar's config.yml, or null. */
	public final void init(Server server, File dataFolder, URL defaults) {
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
		this.defaults = defaults;
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads config.yml from the data folder anew, with the jar's config.yml as its defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		if (defaults != null) {
			try (InputStream in = defaults.openStream()) {
				YamlConfiguration jarConfig = new YamlConfiguration();
				jarConfig.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				config.setDefaults(jarConfig);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
