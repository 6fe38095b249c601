// Bukkit stand-in: a server, not Minecraft.
package org.bukkit;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bspfsystems.yamlconfiguration.serialization.ConfigurationSerialization;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

	static List<String> worlds;
	public static final Map<Runnable, long[]> timers = new HashMap<>();
	static PluginManager pluginManager;

	public static void start(String... worldNames) throws Exception {
		ConfigurationSerialization.registerClass(ItemStack.class);
		worlds = List.of(worldNames);
		timers.clear();
		pluginManager = new PluginManager();
		YamlConfiguration yml = YamlConfiguration
				.loadConfiguration(new InputStreamReader(Bukkit.class.getResourceAsStream("/plugin.yml")));
		JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main")).getConstructor().newInstance();
		plugin.init(yml.getString("name"));
		plugin.onEnable();
	}

	public static void tick(long ticks) {
		for (; ticks > 0; ticks--)
			timers.forEach((task, timer) -> {
				if (--timer[0] == 0) {
					timer[0] = timer[1];
					task.run();
				}
			});
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static World getWorld(String name) {
		return worlds.contains(name) ? new World(name) : null;
	}

	/**
	 * Prints to standard output, where Bukkit sends the message to every online player and the
	 * console.
	 */
	public static void broadcastMessage(String message) {
		System.out.println(message);
	}

	public static class PluginManager {

		final List<Listener> listeners = new ArrayList<>();

		public void registerEvents(Listener listener, JavaPlugin plugin) {
			listeners.add(listener);
		}

		public void callEvent(Object event) throws Exception {
			for (Listener listener : listeners)
				for (Method method : listener.getClass().getMethods())
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
						method.invoke(listener, event);
		}
	}
}
