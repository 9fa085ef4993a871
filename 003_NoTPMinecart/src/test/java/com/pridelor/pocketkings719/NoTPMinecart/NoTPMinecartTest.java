/*
 * Checks, through the stub Server, that a teleport of a player in a vehicle is refused with a
 * message to that player and one to the watcher, leaving the location as it was; ride toggles, so
 * riding again lets the teleport through.
 */
package com.pridelor.pocketkings719.NoTPMinecart;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.Test;

public class NoTPMinecartTest {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	private String run(String... lines) throws Exception {
		for (String line : lines) {
			server.execute(line);
		}
		String text = output.toString("UTF-8");
		output.reset();
		return text;
	}

	@Test
	public void aPlayerInAVehicleIsNotTeleported() throws Exception {
		server = new Server(new PrintStream(output, true, "UTF-8"));
		server.getPluginManager().loadPlugin(new File("classes"));
		run("join rider", "join watcher", "tp watcher 5 0 0", "ride rider");
		assertEquals("[rider] §cYou cannot teleport while in a vehicle.\n"
				+ "[watcher] §crider cannot be teleported because they are in a vehicle.\n", run("tp rider 5 0 0"));
		// Still riding, a teleport to the spot the rider already holds is expected to print
		// nothing.
		assertEquals("", run("tp rider 0 0 0"));
		assertEquals(new Location(0, 0, 0), server.getOnlinePlayers()[0].getLocation());
		assertEquals("", run("ride rider", "tp rider 5 0 0"));
		assertEquals(new Location(5, 0, 0), server.getOnlinePlayers()[0].getLocation());
	}
}
