/*
 * Drives the StickyHelp plugin through the stub Server. @Before writes page files and hooks a log
 * handler. Each test starts servers and dispatches lines as the console or as named players, then
 * compares the ordered messages in sent and the captured log text.
 */
package me.norvotro.StickyHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class StickyHelpTest {
	private final List<String> sent = new ArrayList<>();
	/**
	 * The console adds messages bare while player() prefixes the name, so one list shows who
	 * received what.
	 */
	private final CommandSender console = sent::add;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final StreamHandler handler = new StreamHandler(log, new SimpleFormatter());

	@Before
	public void pages() throws IOException {
		// Files survive between tests, so the config is deleted to let the first start in a test
		// find none.
		new File("plugins/StickyHelp/config.properties").delete();
		write("plugins/StickyHelp/rules.txt", "&cNo griefing\nBe nice");
		write("plugins/StickyHelp/default.txt", "Pages: rules");
		write("plugins/x.txt", "outside");
		Logger.getLogger("").addHandler(handler);
	}

	private static void write(String path, String text) throws IOException {
		new File(path).getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(path)) {
			out.write(text);
		}
	}

	private Server start(boolean permissions) throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		// Collections.list yields every plugin.yml on the class path, so the Permissions stub
		// loads too; getResource yields only the first one found.
		List<URL> plugins = permissions ? Collections.list(loader.getResources("plugin.yml")) : Arrays.asList(loader.getResource("plugin.yml"));
		return new Server(loader, plugins);
	}

	private Player player(String name) {
		return new Player(name) {
			public void sendMessage(String message) {
				sent.add(name + ": " + message);
			}
		};
	}

	private boolean logged(String line) {
		// StreamHandler buffers its output, so it is flushed before the text is searched.
		handler.flush();
		return log.toString().contains(line);
	}

	@Test
	public void firstEnableWritesTheConfigAndLaterOnesReadIt() throws Exception {
		start(false);
		start(false).dispatch(console, "help");
		// The rewrite only reaches servers started afterwards: the third one reads DefaultFile and
		// Extension, so a bare help sends start.md.
		write("plugins/StickyHelp/config.properties", "DefaultFile=start\nExtension=md");
		write("plugins/StickyHelp/start.md", "Welcome");
		start(false).dispatch(console, "help");
		assertEquals(Arrays.asList("Pages: rules", "Welcome"), sent);
	}

	@Test
	public void helpSendsThePageOrTheDefaultPageAndNothingOutsideTheFolder() throws Exception {
		Server server = start(false);
		server.dispatch(console, "help rules");
		server.dispatch(console, "help");
		server.dispatch(console, "HELP a b");
		server.dispatch(console, "help missing");
		server.dispatch(console, "help ../x");
		// Traced: rules gives two lines with &c turned into the § color code, bare help and "HELP
		// a b" each give the default page, and missing or ../x add nothing.
		assertEquals(Arrays.asList("\u00A7cNo griefing", "Be nice", "Pages: rules", "Pages: rules"), sent);
	}

	@Test
	public void onlyPlayersWithTheNodeReadWhenPermissionsIsLoaded() throws Exception {
		write("plugins/Permissions/users.properties", "alice=stickyhelp.read");
		Server server = start(true);
		assertTrue(logged("Permissions system found and will use plugin Permissions v1.0"));
		server.dispatch(player("bob"), "help default");
		server.dispatch(player("alice"), "help default");
		server.dispatch(console, "help default");
		start(false).dispatch(player("bob"), "help default");
		assertTrue(logged("Permission system not detected, everybody can read all pages"));
		// Under Permissions bob gets nothing while alice and the console read; on the later server
		// without it, bob reads too.
		assertEquals(Arrays.asList("alice: Pages: rules", "Pages: rules", "bob: Pages: rules"), sent);
	}
}
