/*
 * Broadcasts a /say message to every player, built from the configured "format" string followed by
 * each argument, with every '&' turned into the section sign so color codes take effect; the
 * plugin reference supplies both the config and the server.
 */
package com.pridelor.pocketkings719.ConsoleSay;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CSCommandExecutor implements CommandExecutor {
	ConsoleSay plugin;

	public CSCommandExecutor(ConsoleSay plugin){
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// The command name and the cs.admin permission must both match; if either fails, the else
		// branch sends the permission message.
		if(cmd.getName().equalsIgnoreCase("say") && sender.hasPermission("cs.admin")){
			String format = plugin.getConfig().getString("format");
			String msg = "";
			// '&' is turned into the section sign used for color codes
			for(int i = 0; i < format.length(); i++){
				if(format.charAt(i) == '&'){
					msg = msg + '\u00a7';
				}else{
					msg = msg + format.charAt(i);
				}
			}
			// Each argument gets a space after it, so format "&c" with arguments {"hi", "&aall"}
			// becomes "§chi §aall " with a trailing space.
			for(int j = 0; j < args.length; j++){
				for(int k = 0; k < args[j].length(); k++){
					if(args[j].charAt(k) == '&'){
						msg = msg + '\u00a7';
					}else{
						msg = msg + args[j].charAt(k);
					}
				}
				msg = msg + " ";
			}
			plugin.getServer().broadcastMessage(msg);
		}else{
			sender.sendMessage(ChatColor.DARK_PURPLE + "[Console Say] " + ChatColor.WHITE
				+ "You don't have permission to use /say.");
		}
		// Returns true on both paths.
		return true;
	}
}
