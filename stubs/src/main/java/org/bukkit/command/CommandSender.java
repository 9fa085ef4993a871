// Stand-in for the Bukkit API, not the real thing (see README.md).
// The console is a CommandSender with every permission; a message to it prints as it is.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CommandSender {
	private final PrintStream out;
	private final String name;
	private final boolean op;
	private final Set<String> permissions;

	public CommandSender(PrintStream out, String name, boolean op, Collection<String> permissions) {
		this.out = out;
		this.name = name;
		this.op = op;
		this.permissions = new HashSet<String>(permissions);
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println(message);
	}

	public boolean hasPermission(String permission) {
		// Ops hold every node here, even Bukkit's default-false ones.
		return op || permissions.contains(permission);
	}
}
