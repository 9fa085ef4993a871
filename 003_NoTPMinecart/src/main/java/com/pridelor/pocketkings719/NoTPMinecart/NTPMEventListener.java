/*
 * Cancels every teleport of a player who is riding a vehicle. It warns the rider when the target
 * differs from where they stand, and warns any other online player standing exactly at the target.
 */
package com.pridelor.pocketkings719.NoTPMinecart;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class NTPMEventListener implements Listener {

	NoTPMinecart plugin;

	public NTPMEventListener(NoTPMinecart p) {
		plugin = p;
	}

	@EventHandler
	public void TPEvent(PlayerTeleportEvent e) {
		if (e.getPlayer().isInsideVehicle()) {
			e.setCancelled(true);

			Player p = e.getPlayer();
			Location to = e.getTo();
			Player[] players = plugin.getServer().getOnlinePlayers();

			// Location equality is exact, so a target identical to the rider's own position
			// cancels silently.
			if (!to.equals(p.getLocation())) {
				e.getPlayer().sendMessage(ChatColor.RED + "You cannot teleport while in a vehicle.");
			}

			for (Player pl : players) {

				if (pl.getLocation().equals(to)) {

					if (pl == p) {
						continue;
					}

					pl.sendMessage(ChatColor.RED + p.getDisplayName() + " cannot be teleported because they are in a vehicle.");
				}
			}
		}
	}
}
