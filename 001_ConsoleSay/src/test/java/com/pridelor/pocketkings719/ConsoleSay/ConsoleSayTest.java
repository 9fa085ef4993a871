/*
 * Drives a console-say plug-in through the stub Server and compares what it prints, captured in a
 * byte buffer, with the expected text. start builds a fresh server and loads the plug-in from the
 * classes folder, so it comes before run, which feeds console lines and returns then clears what
 * was printed since its previous call.
 */
package com.pridelor.pocketkings719.ConsoleSay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class ConsoleSayTest {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final File config = new File("plugins/ConsoleSay/config.yml");
	private Server server;

	@Before
	public void removeConfig() {
		// A format saved by an earlier test would otherwise be read back instead of the default;
		// delete simply returns false when there is no file.
		config.delete();
	}

	private void start() throws Exception {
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

	@Test
	public void enableWritesTheDefaultFormatAndDisableLogs() throws Exception {
		final List<String> logged = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger log = Logger.getLogger("Minecraft");
		// The disable message is checked through the Minecraft logger, not the captured stream;
		// removing the handler afterwards keeps later tests from feeding it.
		log.addHandler(handler);
		start();
		assertEquals("format: '&d[Server] &f'\n", new String(Files.readAllBytes(config.toPath()), "UTF-8"));
		run("stop");
		log.removeHandler(handler);
		assertTrue(logged.contains("[ConsoleSay] Successfully Disabled."));
	}

	@Test
	public void sayBroadcastsBehindTheFormatOnlyWithPermission() throws Exception {
		start();
		run("join admin cs.admin", "join guest");
		// The console line comes first, then each player in join order; &a turns into §a, and the
		// guest gets the broadcast without holding cs.admin.
		assertEquals("§d[Server] §f§ahello world \n[admin] §d[Server] §f§ahello world \n"
				+ "[guest] §d[Server] §f§ahello world \n", run("as admin say &ahello world"));
		assertEquals("[guest] §5[Console Say] §fYou don't have permission to use /say.\n", run("as guest say hi"));
	}

	@Test
	public void csChangesTheFormatAndKeepsItAfterARestart() throws Exception {
		start();
		assertEquals("§5[Console Say] §fUsage: /cs <format>\n", run("cs"));
		assertEquals("[guest] §5[Console Say] §fYou don't have permission to change the console say format.\n",
				run("join guest", "as guest cs &c"));
		assertEquals("§5[Console Say] §fConsole say format has been changed.\n", run("cs &e[Info]"));
		assertEquals("§e[Info] hi \n[guest] §e[Info] hi \n", run("say hi"));
		run("stop");
		start();
		assertEquals("§e[Info] hi \n", run("say hi"));
	}
}
