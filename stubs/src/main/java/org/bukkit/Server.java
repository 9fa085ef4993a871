// Stand-in for a Minecraft server running Bukkit (see README.md), not the real thing: it loads the
// plug-in jars in plugins/ and reads console lines that stand in for the game's players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PrintStream out;
	private final CommandSender console;
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();

	public Server(PrintStream out) {
		this.out = out;
		console = new CommandSender(out, "CONSOLE", true, new ArrayList<String>());
		// Each new Server replaces the one Bukkit.getServer returns, unlike Bukkit, whose
		// setServer refuses a second server.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public void broadcastMessage(String message) {
		console.sendMessage(message);
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
	}

	// Hands a command line to the executor of the plug-in command with its name.
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			// The typed name is lowercased but plugin.yml names are kept as written, so a command
			// declared with capitals is never found here; Bukkit's command map lowercases both.
			PluginCommand command = plugin.getCommand(words[0].toLowerCase());
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException("No player " + name + " is online.");
		}
		return players.get(name);
	}

	// Runs one console line; false once the server has stopped.
	public boolean execute(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("join")) {
			boolean op = words.length > 2 && words[2].equals("op");
			List<String> permissions = Arrays.asList(words).subList(op ? 3 : 2, words.length);
			players.put(words[1], new Player(out, words[1], op, permissions));
		} else if (words[0].equals("as")) {
			dispatchCommand(player(words[1]), line.trim().split(" +", 3)[2]);
		} else if (words[0].equals("ride")) {
			player(words[1]).ride();
		} else if (words[0].equals("tp")) {
			player(words[1]).teleport(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4])));
		} else if (words[0].equals("tick")) {
			scheduler.tick(Long.parseLong(words[1]));
		} else if (words[0].equals("stop")) {
			pluginManager.disablePlugins();
			return false;
		} else if (!words[0].isEmpty()) {
			dispatchCommand(console, line);
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		for (File jar : jars) {
			server.pluginManager.loadPlugin(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
			try {
				if (!server.execute(line == null ? "stop" : line)) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (line != null);
	}
}
