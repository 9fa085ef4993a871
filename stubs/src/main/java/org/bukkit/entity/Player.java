// Stand-in for the Bukkit API, not the real thing (see README.md).
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player extends CommandSender {
	private Location location = new Location(0, 0, 0);
	private boolean insideVehicle;

	public Player(PrintStream out, String name, boolean op, Collection<String> permissions) {
		super(out, name, op, permissions);
	}

	public Location getLocation() {
		return location;
	}

	public boolean isInsideVehicle() {
		return insideVehicle;
	}

	public String getDisplayName() {
		return getName();
	}

	public void sendMessage(String message) {
		// Prints the message behind the player's name in brackets, unlike Bukkit, which shows the
		// player only the message.
		super.sendMessage("[" + getName() + "] " + message);
	}

	// Gets into a vehicle, or out of it.
	public void ride() {
		insideVehicle = !insideVehicle;
	}

	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, to);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			location = to;
		}
		return !event.isCancelled();
	}
}
