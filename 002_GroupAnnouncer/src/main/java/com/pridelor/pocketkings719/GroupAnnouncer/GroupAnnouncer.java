/*
 * Broadcasts configured announcement lists, group by group, to online players who hold the
 * "ga.<group>" permission, and offers a /ga command to edit those lists. onEnable writes a default
 * config if none exists, then schedules one repeating task per group when "enabled" is true.
 * onCommand changes the in-memory config, then saves it and calls reload, which cancels every
 * task, rereads the file and schedules again. The config keys groups, tag, order and enabled, plus
 * each group's tag, repeat, last and announcements entries, are the state that the command handler
 * and the tasks share.
 */
package com.pridelor.pocketkings719.GroupAnnouncer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GroupAnnouncer extends JavaPlugin {
	
	/**
	 * Log lines go to the logger named "Minecraft", and each message carries a "[GroupAnnouncer]"
	 * prefix written by hand.
	 */
	Logger log = Logger.getLogger("Minecraft");
	PluginManager pm;
	Player player;
	Plugin plugin;
	Server server;
	/**
	 * Picks the message index for each player when the order is "random".
	 */
	Random rand = new Random();
	/**
	 * Global prefix put in front of messages, reread from config at the start of each command and
	 * in scheduleTasks.
	 */
	String tag;
	
	/**
	 * Suffixes added to a group name to build config paths; for example, "news" + msg gives
	 * "news.announcements".
	 */
	final String msg = ".announcements";
	final String repeat = ".repeat";
	
	public void onDisable() {
		log.info("[GroupAnnouncer] Successfully Disabled.");
	}
	
	public void onEnable() {
		
		pm = Bukkit.getServer().getPluginManager();
		server = this.getServer();
		// The plugin handle is the owner passed when tasks are scheduled and when they are
		// cancelled in reload.
		plugin = pm.getPlugin("GroupAnnouncer");
		
		// The relative path is resolved against the server's working directory, so the check
		// assumes the default plugins folder.
		File cfg = new File("plugins/GroupAnnouncer/config.yml");
		if (!cfg.exists()) { createConfig(); }
		
		// A missing "enabled" key reads as false, so no tasks are scheduled.
		Boolean enabled = getConfig().getBoolean("enabled");
		if (enabled == true) {
			scheduleTasks();
		}
		
		log.info("[GroupAnnouncer] Successfully Enabled.");
		
	}
	
	/**
	 * Branches are tested in order: no args, one arg, two args whose first is not "tag", a first
	 * arg of "tag" at any length of two or more, then three or more. Only a command name other
	 * than "ga" returns false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		List<String> groups = getConfig().getStringList("groups");
		tag = getConfig().getString("tag");
		if (cmd.getName().equalsIgnoreCase("ga")) {
			if (args.length == 0) {
				
				usage(sender);
				return true;
				
			} else if (args.length == 1) {
				
				// ga list
				if ( (args[0].equalsIgnoreCase("list")) ) {
					
					sender.sendMessage(colorize("&4========== &fGroups &4=========="));
					int count = 1;
					
					for (String group : groups) {
						sender.sendMessage(colorize("&4" + Integer.toString(count) + ") &f" + group));
						count += 1;
					}
					
					return true;

					// ga reload
				} else if ( (args[0].equalsIgnoreCase("reload")) ) {
					
					reload();
					sender.sendMessage(colorize(tag + "Announcements and Config Reloaded"));
					return true;
				
				} else {
					
					usage(sender);
				
				}
			
			} else if (args.length == 2 && !args[0].equalsIgnoreCase("tag")) {
				
				// ga add [group]
				if ( (args[0].equalsIgnoreCase("add")) ) {
					
					// This test is exact-case, while the per-group subcommands look groups up with
					// groupExists, which ignores case.
					if (groups.contains(args[1]) == false) {
						
						List<String> msgs = new ArrayList<String>();
						// A new group gets a null tag so the global tag is used, a 60-minute
						// repeat, a last index of -1 so that the first sequential pick is index 0,
						// and an empty message list.
						groups.add(args[1]);
						getConfig().set("groups", groups);
						getConfig().set(args[1] + ".tag", null);
						getConfig().set(args[1] + repeat, 60);
						getConfig().set(args[1] + ".last", -1);
						getConfig().set(args[1] + msg, msgs);
						
						sender.sendMessage(colorize(tag + "Group &4" + args[1] + " &fsuccessfully added."));
						
					} else {
						
						sender.sendMessage(colorize(tag + "Group &4" + args[1] + " &falready exists."));
						
					}
					
				// ga remove [group]
				} else if ( (args[0].equalsIgnoreCase("remove")) ) {

					if (groups.contains(args[1]) == true) {
						
						// The index is looked up first, so remove(int) drops the matching name.
						groups.remove(groups.indexOf(args[1]));
						getConfig().set("groups", groups);
						// Setting the group's path to null deletes the whole section, with its
						// tag, repeat, last and messages.
						getConfig().set(args[1], null);
						sender.sendMessage(colorize(tag + "Group &4" + args[1] + " &fsuccessfully removed."));
						
					} else {
						
						sender.sendMessage(colorize(tag + "Group &4" + args[1] + " &fdoes not exist."));
						
					}
				
				// ga [group] list
				} else if ( (args[1].equalsIgnoreCase("list")) ) {
					
					// This branch is tested before "toggle", so "ga toggle list" is treated as a
					// group named "toggle".
					if (groupExists(groups, args[0])) {
						
						List<String> msgList = getConfig().getStringList(args[0] + msg);
						sender.sendMessage(colorize("&4========== &fAnnouncements &4=========="));
						int count = 1;
						for (String msgListElement : msgList) {
							sender.sendMessage(colorize("&4" + Integer.toString(count) + ") &f" + msgListElement));
							count ++;
						}

					} else {
						
						sender.sendMessage(colorize(tag + "Group &4" + args[0] + " &fdoes not exist."));
						
					}
					
				// ga toggle [enabled|order]
				} else if ( (args[0].equalsIgnoreCase("toggle")) ) {
					
					if ( (args[1].equalsIgnoreCase("enabled")) ) {
						
						// Only the stored flag changes here; the tasks start or stop when reload
						// runs at the end of the handler.
						Boolean enabled = getConfig().getBoolean("enabled");
						if (enabled == true) {
							
							getConfig().set("enabled", false);
							sender.sendMessage(colorize(tag + "Announcements are now disabled."));
							
						} else if (enabled == false) {
							
							getConfig().set("enabled", true);
							sender.sendMessage(colorize(tag + "Announcements are now enabled."));
							
						}
					
					} else if ( (args[1].equalsIgnoreCase("order")) ) {
						
						// A value other than "sequential" or "random" is left as it is, and no
						// message is sent.
						String order = getConfig().getString("order");
						if ( (order.equalsIgnoreCase("sequential")) ) {
							
							getConfig().set("order", "random");
							sender.sendMessage(colorize(tag + "Announcements will be displayed randomly."));
							
						} else if ( (order.equalsIgnoreCase("random")) ) {
							
							getConfig().set("order", "sequential");
							sender.sendMessage(colorize(tag + "Announcements will be displayed sequentially."));
							
						}
					} else {
						
						usage(sender);
						
					}
					
				} else {
					
					usage(sender);
					
				}

			// ga tag [tag]
			} else if ( (args[0].equalsIgnoreCase("tag")) ) {
				
				// Each word is followed by a space, so "ga tag &6[News]" stores "&6[News] " and
				// leaves a space before the message text.
				String newTag = "";
				for (int i = 1; i < args.length; i++) {
					newTag += args[i] + " ";
				}
				getConfig().set("tag", newTag);
				// The confirmation uses the old tag, because the field is refreshed only by the
				// reload that follows.
				sender.sendMessage(colorize(tag + "The tag has been updated to " + colorize(newTag)));
				
				
				
			} else if (args.length >= 3) {
				
				// ga [group] add [msg]
				if ( (args[1].equalsIgnoreCase("add")) ) {
					
					if (groupExists(groups, args[0])) {
						
						List<String> msgs = getConfig().getStringList(args[0] + msg);
						String newMsg = "";
						// Words from index 2 onward are joined with single spaces and no trailing
						// space; "ga news add Hello world" stores "Hello world".
						for (int i = 2; i < args.length; i ++) {
							if (i == args.length - 1) {
								newMsg = newMsg + args[i];
							}
							else {
								newMsg = newMsg + args[i] + " ";
							}
						}
						msgs.add(newMsg);
						getConfig().set(args[0] + msg, msgs);
						sender.sendMessage(colorize(tag + "Announcement has been added to group &4" + args[0] + "&f."));

					}
					
				// ga [group] remove [#]
				} else if ( (args[1].equalsIgnoreCase("remove")) ) {
					
					if (groupExists(groups, args[0]) && isInteger(args[2])) {
						
						List<String> msgs = getConfig().getStringList(args[0] + msg);
						// The user gives a 1-based number, so "remove 1" removes list index 0.
						msgs.remove(Integer.parseInt(args[2]) - 1);
						getConfig().set(args[0] + msg, msgs);
						sender.sendMessage(colorize(tag + "Announcement has been removed from group &4" + args[0] + "&f."));
						
					}
				
				// ga [group] announce [#]
				} else if ( (args[1].equalsIgnoreCase("announce")) ) {
					
					if (groupExists(groups, args[0]) && isInteger(args[2])) {
						
						List<String> msgs = getConfig().getStringList(args[0] + msg);
						// Set once any permitted player receives the message.
						Boolean announced = false;
						if (Integer.parseInt(args[2]) <= msgs.size()) {
							for (Player player : Bukkit.getOnlinePlayers()) {		
								if (player.hasPermission("ga." + args[0])) {
									// A group's own tag, when set, replaces the global tag.
									if (getConfig().getString(args[0] + ".tag") != null) {
										player.sendMessage(colorize(getConfig().getString(args[0] + ".tag") + msgs.get(Integer.parseInt(args[2]) - 1)));
									} else {
										player.sendMessage(colorize(tag + msgs.get(Integer.parseInt(args[2]) - 1)));
									}
									announced = true;
								}
							}
						} else {
								
							usage(sender);
							
						}
						
						// A number larger than the list prints usage and then this message too,
						// because announced stays false.
						if (!announced) {
							sender.sendMessage(colorize(tag + "There was no one to send that announcement to."));
						} else {
							sender.sendMessage(colorize(tag + "Announcement &6" + Integer.parseInt(args[2]) + " &fhas been announced to " + "&4" + args[0] + "&f."));
						}
							
					}
					
				// ga [group] repeat [minutes]
				} else if ( (args[1].equalsIgnoreCase("repeat")) && isInteger(args[2])) {
					
					if (groupExists(groups, args[0])) {
						
						// Stored in minutes; scheduleTasks multiplies it by 1200 ticks.
						getConfig().set(args[0] + repeat, Integer.parseInt(args[2]));
						sender.sendMessage(colorize(tag + "&4" + args[0] + " &frepeat has been changed to &4" + args[2] + " &fminutes."));
							
					} else {
							
						usage(sender);
							
					}
			
				// ga [group] tag [tag]
				} else if ( (args[1].equalsIgnoreCase("tag")) ) {

					if (groupExists(groups, args[0])) {
						
						String newTag = "";
						for (int i = 2; i < args.length; i++) {
							newTag += args[i] + " ";
						}
						getConfig().set(args[0] + ".tag", newTag);
						sender.sendMessage(colorize(tag + "The tag for" + " " + args[0].toLowerCase() + " " + "has been updated to " + colorize(newTag)));
						
					} else {
							
						usage(sender);
							
					}
					
				// Append
				} else if ( (args[1].equalsIgnoreCase("append"))) {
					
						if(groupExists(groups, args[0])) {
								
								List<String> announcements = getConfig().getStringList(args[0] + msg);
								// The 1-based number picks the message, which then gets a space
								// and the remaining words; "Hi" with "ga news append 1 there all"
								// becomes "Hi there all".
								String announcement = announcements.get(Integer.parseInt(args[2]) - 1);
								announcement += " ";
								
								for(int i = 3; i < args.length; i++) {
										
										if(i == args.length - 1) {
												
												announcement += args[i];
												
										} else {
												
												announcement += args[i] + " ";
												
										}
										
								}
								announcements.set(Integer.parseInt(args[2]) - 1, announcement);
								getConfig().set(args[0] + msg, announcements);
								sender.sendMessage(colorize(tag + "Announcement &6" + Integer.parseInt(args[2]) + " &ffor group &4" + args[0].toLowerCase() + " &fhas been appended."));
								
						} else {
								
								usage(sender);
								
						}
						
				} else {
						
						usage(sender);
						
				}
				
			}
			// Every branch that gets this far saves to disk and reschedules, so changes take
			// effect without a restart.
			saveConfig();
			reload();
			return true;	
		}
		return false;
			
	}
	
	/**
	 * Copies the defaults bundled with the plugin into the saved file, turns default copying off
	 * again, then rereads the file from disk.
	 */
	public void createConfig() {
		
		getConfig().options().copyDefaults(true);
		saveConfig();
		getConfig().options().copyDefaults(false);
		reloadConfig();
		
	}
	
	/**
	 * Schedules one synchronous repeating task per listed group. The order is read once here, so a
	 * changed order takes effect only after reload.
	 */
	public void scheduleTasks() {
		
		tag = getConfig().getString("tag");
		final String order = getConfig().getString("order");
		
		for (String group : getConfig().getStringList("groups")) {
		
			final String finalGroup = group;
			server.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
				        
					public void run() {

						// The list size is read on every run, and an empty group sends nothing.
						int size = getConfig().getStringList(finalGroup + msg).size();
						
						if (size == 0) { return; }
						
						// last is read once before the player loop, so in sequential mode every
						// player gets the same next message during a run.
						int last = getConfig().getInt(finalGroup + ".last");
						for (Player player : Bukkit.getOnlinePlayers()) {
								
							if (player.hasPermission("ga." + finalGroup)) {
							
								if (order.equalsIgnoreCase("random")) {
									
									if (getConfig().getString(finalGroup + ".tag") != null) {
										// nextInt is called once for each player, so players can
										// see different random messages in the same run.
										player.sendMessage(colorize(getConfig().getString(finalGroup + ".tag") + getConfig().getStringList(finalGroup + msg).get(rand.nextInt(size))));
									} else {
										player.sendMessage(colorize(tag + getConfig().getStringList(finalGroup + msg).get(rand.nextInt(size))));
									}
									
								} else if (order.equalsIgnoreCase("sequential")) {
									
									int next = 0;
									
									// The index wraps to the start; with 3 messages, last 2 gives
									// 0, last 0 gives 1, and the initial -1 gives 0.
									if (last + 1 >= size) {
										next = 0;
									} else {
										next = last + 1;
									}
									
									// The position is saved to disk so that reload and restarts
									// continue from it.
									getConfig().set(finalGroup + ".last", next);
									saveConfig();
									
									if (getConfig().getString(finalGroup + ".tag") != null) {
										player.sendMessage(colorize(getConfig().getString(finalGroup + ".tag") + getConfig().getStringList(finalGroup + msg).get(next)));
									} else {
										player.sendMessage(colorize(tag + getConfig().getStringList(finalGroup + msg).get(next)));
									}
									
								}
								
							}
							
						}
						
					}
					
				}, 1200, getConfig().getLong(finalGroup + repeat) * 1200);
			
		}
		
	}

	public void reload() {
		
		// All of the plugin's tasks are cancelled first, so rescheduling does not leave duplicate
		// announcers running.
		server.getScheduler().cancelTasks(plugin);
		super.reloadConfig();
		
		Boolean enabled = getConfig().getBoolean("enabled");
		if (enabled == true) {
			scheduleTasks();
		}
		
	}
	
	public void usage(CommandSender sender) {
		
		sender.sendMessage(colorize("&4=============== &fGroup Announcer Usage &4==============="));
		// Each code number follows its own code, so after colorize every entry shows in the color
		// it stands for.
		sender.sendMessage(colorize("&4Color codes &f(use &#): &00 &11 &22 &33 &44 &55 &66 &77 &88 &99 &aa &bb &cc &dd &ee &ff"));
		sender.sendMessage(colorize("&4/ga&f: shows this message"));
		sender.sendMessage(colorize("&4/ga reload&f: reload the config"));
		sender.sendMessage(colorize("&4/ga toggle <enabled|order>&f: toggle on/off and order"));
		sender.sendMessage(colorize("&4/ga tag [tag]&f: set the announcement tag"));
		sender.sendMessage(colorize("&4/ga list&f: lists current groups"));
		sender.sendMessage(colorize("&4/ga <add|remove> [group]&f: add or remove a group"));
		sender.sendMessage(colorize("&4/ga [group] tag [tag]&f: set a group's tag"));
		sender.sendMessage(colorize("&4/ga [group] add [message]&f: add a message to a group"));
		sender.sendMessage(colorize("&4/ga [group] append [#] [message]&f: append an announcement"));
		sender.sendMessage(colorize("&4/ga [group] repeat [minutes]&f: set the repeat interval"));
		sender.sendMessage(colorize("&4/ga [group] list&f: lists a group's announcements"));
		sender.sendMessage(colorize("&4/ga [group] announce [#]&f: force a specific announcement"));
		sender.sendMessage(colorize("&4/ga [group] remove [#]&f: removes specified message"));
		
	}
	
	/**
	 * parseInt also accepts a leading sign, so "-3" counts as an integer here.
	 */
	public boolean isInteger( String input ) {
	   try {
	      Integer.parseInt( input );
	      return true;
	   }
	   catch(Exception e) {
	      return false;
	   }
	}
	
	/**
	 * Lowercases a copy of every stored name and compares it with the lowercased query, so "News"
	 * matches "news".
	 */
	public boolean groupExists(List<String> groups, String group) {
		
		List<String> LCGroups = new ArrayList<String>();
		for(int i = 0; i < groups.size(); i++) {
			
			LCGroups.add(groups.get(i).toLowerCase());
			
		}
		
		if(LCGroups.contains(group.toLowerCase())) {
		
			return true;
		
		}
		return false;
		
	}
	
	public String colorize(String msg) {
		
		String coloredMsg = "";
		for (int i = 0; i < msg.length(); i++) {
			if (msg.charAt(i) == '&') {
				coloredMsg += '\u00a7';
			} else {	
				coloredMsg += msg.charAt(i);
			}
		}
		return coloredMsg;
		
	}
	
}
