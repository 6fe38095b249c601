/*
 * Runs the plugin end to end on the Bukkit stubs: each test writes plugins/Recuperator/config.yml,
 * enables the plugin that plugin.yml names, fires quit and join events, advances ticks, and checks
 * the printed and saved text. restart feeds one run's saved file, with its lastJoined times
 * rewritten, into the next run.
 */
package me.tordelin.recuperator;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class MainTest {

	static final Path CONFIG = Path.of("plugins/Recuperator/config.yml");
	/**
	 * NOW sets a threshold of -1 hours, so the first pass drops a player who has just quit.
	 */
	static final String DROP = "Dropped 3 DIAMOND in world at 1 64 -3\n", NOW = "HoursUtilPlayerDropsItems: -1\n";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final Player alex = player("world");

	Player player(String world) {
		return new Player("Alex", new Location(new World(world), 1.5, 64, -2.5), new ItemStack("DIAMOND", 3));
	}

	void start(String config, Object... events) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, config);
		System.setOut(new PrintStream(out));
		// Bukkit.start clears the timers and listeners, so after a restart only the new plugin
		// instance runs.
		Bukkit.start("world");
		for (Object event : events)
			Bukkit.getPluginManager().callEvent(event);
	}

	String saved() throws Exception {
		return Files.readString(CONFIG);
	}

	void restart(long lastJoined, Object... events) throws Exception {
		start(saved().replaceAll("lastJoined: \\d+", "lastJoined: " + lastJoined), events);
	}

	@Test
	public void enableWritesDefaultsThenRunsThePassOnATimer() throws Exception {
		start("");
		assertTrue(saved().startsWith("HoursUtilPlayerDropsItems: 336.0\nbroadcastOnCleared: true"));
		start(NOW, new PlayerQuitEvent(alex));
		// The first pass comes at tick 1200 and drops 3 diamonds at block 1 64 -3, the floors of
		// 1.5, 64 and -2.5.
		Bukkit.tick(1199);
		assertEquals("", out.toString());
		Bukkit.tick(1);
		assertEquals(DROP, out.toString());
	}

	@Test
	public void quitSavesWhatThePassAnnouncesAndDropsOnceAfterARestart() throws Exception {
		start("HoursUtilPlayerDropsItems: 24\nbroadcastOnCleared: true\n", new PlayerQuitEvent(alex));
		// Two days ago, measured against a 24-hour threshold, gives the 2.0 days announcement.
		restart(System.currentTimeMillis() - 2 * 86400000l);
		Bukkit.tick(1200 + 36000);
		assertEquals(Main.prefix + " The player Alex has been inactive for 2.0 days. Dropping their inventory.\n" + DROP,
				out.toString());
	}

	@Test
	public void passSkipsUnderTheThresholdAndCancelsInAWorldThatIsGone() throws Exception {
		start("", new PlayerQuitEvent(alex));
		Bukkit.tick(1200);
		start(NOW + "broadcastOnCleared: true\n", new PlayerQuitEvent(player("gone")));
		Bukkit.tick(1200);
		assertTrue(out.toString().contains("(\"gone\") returned null") && saved().contains("forceDropped: false"));
	}

	@Test
	public void joinClearsADroppedInventoryOnly() throws Exception {
		Player steve = new Player("Steve", alex.getLocation(), new ItemStack("DIRT", 1));
		start(NOW, new PlayerQuitEvent(alex));
		Bukkit.tick(1200);
		// lastJoined 0 changes only Alex's saved entry; Steve quits and rejoins before any pass,
		// so his dirt stays.
		restart(0, new PlayerJoinEvent(alex), new PlayerQuitEvent(steve), new PlayerJoinEvent(steve));
		Bukkit.tick(1200);
		assertEquals("null 1 DIRT", alex.getInventory().getContents()[0] + " " + steve.getInventory().getContents()[0]);
		assertTrue(out.toString().contains("inventory had been cleared"));
		assertFalse(out.toString().contains("DIRT"));
	}
}
