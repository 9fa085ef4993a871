// Stand-in for the Bukkit API, not the real thing (see README.md).
package org.bukkit.event;

public interface Listener {
}
