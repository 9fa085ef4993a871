// Stand-in for the Bukkit API, not the real thing (see README.md).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Has no from location, unlike Bukkit's teleport event.
 */
public class PlayerTeleportEvent {
	private final Player player;
	private final Location to;
	private boolean cancelled;

	public PlayerTeleportEvent(Player player, Location to) {
		this.player = player;
		this.to = to;
	}

	public Player getPlayer() {
		return player;
	}

	public Location getTo() {
		return to;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
