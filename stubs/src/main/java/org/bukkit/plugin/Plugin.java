// Stand-in for the Bukkit API, not the real thing (see README.md).
package org.bukkit.plugin;

/**
 * Declares nothing, unlike Bukkit's Plugin.
 */
public interface Plugin {
}
