// Stand-in for the Bukkit API, not the real thing (see README.md).
package org.bukkit;

public class Location {
	private final double x, y, z;

	/**
	 * Takes no world, unlike Bukkit's constructor.
	 */
	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Location)) {
			return false;
		}
		Location other = (Location) o;
		return x == other.x && y == other.y && z == other.z;
	}

	public int hashCode() {
		return Double.hashCode(x) ^ Double.hashCode(y) ^ Double.hashCode(z);
	}
}
