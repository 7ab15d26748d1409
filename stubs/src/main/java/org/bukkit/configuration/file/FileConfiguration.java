// Stand-in for Bukkit's FileConfiguration: a configuration loaded from and saved to a file; saving copies the defaults in when copyDefaults is on.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	private final Options options = new Options();

	protected FileConfiguration() {
		super(new LinkedHashMap<>(), null);
	}

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	public Options options() {
		return options;
	}

	public void save(File file) throws IOException {
		// In this stub, copyDefaults only copies missing default values in at save time. In
		// Bukkit, the option also makes getKeys and getValues include the defaults' keys.
		if (options.copyDefaults && defaults != null) {
			for (String path : defaults.getKeys(true)) {
				Object value = defaults.get(path);
				if (!(value instanceof Map) && getOwn(path) == null) {
					set(path, value);
				}
			}
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
	}

	public void load(File file) throws IOException {
		loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
	}

	public abstract String saveToString();

	public abstract void loadFromString(String contents);

	public static class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
