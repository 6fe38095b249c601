// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bspfsystems.yamlconfiguration.file.FileConfiguration;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

public abstract class JavaPlugin {

	File file;
	FileConfiguration config;

	public final void init(String name) {
		file = new File("plugins/" + name, "config.yml");
		// Applies no defaults, where Bukkit's getConfig also sets the bundled config.yml as
		// defaults.
		config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
	}

	public void onEnable() {
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		file.getParentFile().mkdirs();
		try {
			config.save(file);
		} catch (IOException e) {
			getLogger().severe(e.toString());
		}
	}

	public Logger getLogger() {
		return Logger.getLogger(file.getParentFile().getName());
	}
}
