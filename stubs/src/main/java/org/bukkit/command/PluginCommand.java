// Stand-in for the Bukkit API, not the real thing (see README.md).
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, CommandExecutor executor) {
		super(name);
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// A false result sends no usage message, unlike Bukkit.
		return executor.onCommand(sender, this, commandLabel, args);
	}
}
