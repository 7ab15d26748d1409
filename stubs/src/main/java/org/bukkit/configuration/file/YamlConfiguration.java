// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration written and read as YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** The file's configuration, empty when the file is absent; a file it can't read is reported and left out. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				config.load(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(map);
	}

	@Override
	public void loadFromString(String contents) {
		map = contents.isBlank() ? new LinkedHashMap<>() : strings(new Yaml().load(contents));
	}

	/** The map with its keys, and those of the maps inside it, as strings. */
	private static Map<String, Object> strings(Map<?, ?> in) {
		Map<String, Object> out = new LinkedHashMap<>();
		in.forEach((key, value) -> out.put(String.valueOf(key), value instanceof Map<?, ?> section ? strings(section) : value));
		return out;
	}
}
