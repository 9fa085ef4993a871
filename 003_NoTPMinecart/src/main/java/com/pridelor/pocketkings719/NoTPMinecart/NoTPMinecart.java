/*
 * Plugin entry point: enabling registers the teleport listener, owned by this plugin, and both
 * enable and disable log to the shared logger.
 */
package com.pridelor.pocketkings719.NoTPMinecart;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class NoTPMinecart extends JavaPlugin {

	Logger log = Logger.getLogger("Minecraft");

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(new NTPMEventListener(this), this);
		log.info("[NTPM] has been enabled.");
	}

	@Override
	public void onDisable() {
		log.info("[NTPM] has been disabled.");
	}
}
