/*
 * Tests StickyHelp on a fresh server per test, loading only the first plugin.yml on the class
 * path; each test compares the messages sent to the console.
 */
package me.norvotro.StickyHelp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.Before;
import org.junit.Test;

public class StickyHelpTest {
	private final List<String> sent = new ArrayList<>();
	private final CommandSender console = sent::add;
	private Server server;

	@Before
	public void start() throws Exception {
		write("plugins/StickyHelp/rules.txt", "&cNo griefing\nBe nice");
		write("plugins/StickyHelp/a/b.txt", "inside a folder");
		write("plugins/x.txt", "outside");
		server = new Server(getClass().getClassLoader(), Arrays.asList(getClass().getClassLoader().getResource("plugin.yml")));
	}

	private static void write(String path, String text) throws IOException {
		new File(path).getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(path)) {
			out.write(text);
		}
	}

	@Test
	public void helpSendsThePage() {
		server.dispatch(console, "help rules");
		assertEquals(Arrays.asList("\u00A7cNo griefing", "Be nice"), sent);
	}

	@Test
	public void helpAloneSendsTheUsage() {
		server.dispatch(console, "help");
		// A bare help gets two usage lines, each starting with the § red code.
		assertEquals(Arrays.asList("\u00A7cUsage: /help <page>", "\u00A7cRequired parameter <page>: Specifies the help entry to read."), sent);
	}

	@Test
	public void onlyPlainPageNamesAreRead() {
		server.dispatch(console, "help ../x");
		// b.txt exists inside a subfolder of the pages, yet nothing is expected, so a name with a
		// slash is not read either.
		server.dispatch(console, "help a/b");
		server.dispatch(console, "help missing");
		assertEquals(Collections.emptyList(), sent);
	}
}
