/*
 * Exercises a group-announcer plug-in through the stub Server by feeding ga console lines and
 * comparing the replies, the saved config.yml and what players receive as ticks pass. The Before
 * method deletes the config before starting, while restart alone keeps it, so a later server reads
 * back what an earlier one saved; run returns and clears the output printed since its last call.
 */
package com.pridelor.pocketkings719.GroupAnnouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.junit.Before;
import org.junit.Test;

public class GroupAnnouncerTest {
	private static final String TAG = "§4[Announcer] §f";
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final File config = new File("plugins/GroupAnnouncer/config.yml");
	private Server server;

	@Before
	public void start() throws Exception {
		config.delete();
		restart();
	}

	private void restart() throws Exception {
		server = new Server(new PrintStream(output, true, "UTF-8"));
		server.getPluginManager().loadPlugin(new File("classes"));
	}

	private String run(String... lines) throws Exception {
		for (String line : lines) {
			server.execute(line);
		}
		String text = output.toString("UTF-8");
		output.reset();
		return text;
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(config.toPath()), "UTF-8");
	}

	@Test
	public void unknownFormsAnswerTheUsage() throws Exception {
		assertTrue(run("ga").startsWith("§4=============== §fGroup Announcer Usage"));
		assertTrue(run("ga news").startsWith("§4=============== §fGroup Announcer Usage"));
		assertTrue(run("ga news unknown 1").startsWith("§4=============== §fGroup Announcer Usage"));
	}

	@Test
	public void groupsAreAddedListedAndRemoved() throws Exception {
		assertEquals(TAG + "Group §4news §fsuccessfully added.\n", run("ga add news"));
		assertEquals(TAG + "Group §4news §falready exists.\n", run("ga add news"));
		// A new group is saved with repeat 60, last -1 and no announcements.
		assertTrue(config().contains("news:\n  repeat: 60\n  last: -1\n  announcements: []\n"));
		run("ga add sports");
		// Groups are numbered from 1 in the order they were added.
		assertEquals("§4========== §fGroups §4==========\n§41) §fnews\n§42) §fsports\n", run("ga list"));
		assertEquals(TAG + "Group §4news §fsuccessfully removed.\n", run("ga remove news"));
		assertEquals(TAG + "Group §4news §fdoes not exist.\n", run("ga remove news"));
		assertFalse(config().contains("news"));
	}

	@Test
	public void announcementsAreAddedAppendedRemovedAndListed() throws Exception {
		// Indexes count from 1: append 1 adds world to Hello there, and remove 2 drops Second.
		run("ga add News", "ga News add Hello there", "ga News add Second", "ga News append 1 world", "ga News remove 2");
		assertEquals("§4========== §fAnnouncements §4==========\n§41) §fHello there world\n", run("ga News list"));
		assertTrue(config().contains("announcements:\n  - Hello there world\n"));
		assertEquals(TAG + "Group §4sports §fdoes not exist.\n", run("ga sports list"));
	}

	@Test
	public void announceSendsToPlayersWithThePermissionBehindTheGroupTag() throws Exception {
		run("ga add News", "ga News add Hello");
		assertEquals(TAG + "There was no one to send that announcement to.\n", run("ga News announce 1"));
		run("join reader ga.News", "join other");
		// Only reader holds ga.News, so other gets nothing, and the console gets the confirmation.
		assertEquals("[reader] " + TAG + "Hello\n" + TAG + "Announcement §61 §fhas been announced to §4News§f.\n",
				run("ga News announce 1"));
		run("ga News tag &2[News]");
		assertTrue(run("ga News announce 1").startsWith("[reader] §2[News] Hello\n"));
	}

	@Test
	public void settingsAreSavedAndTheTasksScheduledAgain() throws Exception {
		int[] otherRuns = {0};
		// Another plug-in's task runs once a tick; 1200 + 1200 + 1200 + 2400 = 6000 ticks pass
		// below, so 6000 runs show that reload and toggle left it scheduled.
		server.getScheduler().scheduleSyncRepeatingTask(new Plugin() {}, () -> otherRuns[0]++, 1, 1);
		run("ga add News", "ga News add Hello", "join reader ga.News", "ga News repeat 1", "ga tag &6[Info]",
				"ga toggle order");
		assertTrue(config().contains("order: random\ntag: '&6[Info] '\n"));
		// repeat 1 means one message every 1200 ticks, a minute at 20 ticks a second.
		assertEquals("[reader] §6[Info] Hello\n", run("tick 1200"));
		assertEquals("[reader] §6[Info] Hello\n", run("tick 1200"));
		// The tag is changed in the file by hand, and ga reload must pick it up.
		Files.write(config.toPath(), config().replace("&6[Info]", "&9[New]").getBytes("UTF-8"));
		assertEquals("§9[New] Announcements and Config Reloaded\n", run("ga reload"));
		assertEquals("[reader] §9[New] Hello\n", run("tick 1200"));
		assertEquals("§9[New] Announcements are now disabled.\n", run("ga toggle enabled"));
		assertTrue(config().contains("enabled: false\n"));
		assertEquals("", run("tick 2400"));
		assertEquals(6000, otherRuns[0]);
	}

	@Test
	public void theScheduleSendsTheNextAnnouncementEveryRepeat() throws Exception {
		run("ga add News", "ga News add First", "ga News add Second", "ga News repeat 2", "ga News tag &2[News]", "stop");
		restart();
		run("join reader ga.News", "join second ga.News", "join other");
		// With repeat 2 the first message comes at tick 1200 and later ones 2400 ticks apart, at
		// 3600 and 6000, each to both permitted players in join order.
		assertEquals("", run("tick 1199"));
		assertEquals("[reader] §2[News] First\n[second] §2[News] First\n", run("tick 1"));
		assertEquals("", run("tick 2399"));
		assertEquals("[reader] §2[News] Second\n[second] §2[News] Second\n", run("tick 1"));
		// last goes from -1 to 1 after two messages, and the next one wraps back to First.
		assertTrue(config().contains("last: 1\n"));
		assertEquals("[reader] §2[News] First\n[second] §2[News] First\n", run("tick 2400"));
	}
}
