/*
 * Plugin entry point: enabling it routes /say to CSCommandExecutor and writes a default config.yml
 * when none exists on disk. Its own onCommand handles /cs, storing the joined arguments under the
 * "format" key that the executor reads on each /say. The config is saved and reloaded after each
 * /cs call that passes the permission check.
 */
package com.pridelor.pocketkings719.ConsoleSay;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleSay extends JavaPlugin {
	Logger log = Logger.getLogger("Minecraft");
	private CSCommandExecutor myExecutor;
	
	public void onDisable(){
		log.info("[ConsoleSay] Successfully Disabled.");
	}
	
	public void onEnable(){
		// The executor keeps this plugin so each /say reads the config as it stands at that
		// moment.
		myExecutor = new CSCommandExecutor(this);
		getCommand("say").setExecutor(myExecutor); 
		
		// The path is relative to the server's working directory.
		File cfg = new File("plugins/ConsoleSay/config.yml");
		if(!cfg.exists()){
			createConfig();
		}
		log.info("[ConsoleSay] Successfully Enabled.");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if(cmd.getName().equalsIgnoreCase("cs") && sender.hasPermission("cd.admin")){
			if(args.length >= 1){
				// Arguments are joined with a space after each, so "/cs &c[Server]" stores
				// "&c[Server] ".
				String format = "";
				for(int i = 0; i < args.length; i++){
					if(i != args.length){
						format = format + args[i] + " ";
					}else{
						format = format + args[i];
					}
				}
				getConfig().set("format", format);
				sender.sendMessage(ChatColor.DARK_PURPLE + "[Console Say] " + ChatColor.WHITE
				+ "Console say format has been changed.");
			}else{
				sender.sendMessage(ChatColor.DARK_PURPLE + "[Console Say] " + ChatColor.WHITE + "Usage: /cs <format>");
			}
		}else{
			sender.sendMessage(ChatColor.DARK_PURPLE + "[Console Say] " + ChatColor.WHITE
			+ "You don't have permission to change the console say format.");
			// Returning false makes Bukkit also show the command's usage text; this branch skips
			// the save and reload below.
			return false;
		}
		// Reached after both the set-format and the usage branches, writing the in-memory config
		// to disk and reading it back.
		saveConfig();
		reloadConfig();
		return true;
	}
	
	public void createConfig(){
		// With copyDefaults on, saveConfig writes the default values into the new file; turning it
		// off and reloading then loads the file as saved.
		getConfig().options().copyDefaults(true);
		saveConfig();
		getConfig().options().copyDefaults(false);
		reloadConfig();
	}
}
