/*
 * Launches the Dictionary MIDlet once in a headless MicroEmulator, points its HTTP proxy at a
 * local server process on a free port, and drives it by calling commandAction directly. It then
 * polls the Display for the screen that follows. The MIDlet and its screens are shared by every
 * test, so search puts the main screen back first, and the server is restarted before any test
 * that finds it stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the Dictionary MIDlet in MicroEmulator, headless, against the dictionary server stand-in.
 */
public class DictionaryTest 
{
    static Dictionary dictionary;
    static Display display;
    static Displayable firstScreen;
    static String firstTitle;
    static Process server;
    static int port;

    @BeforeClass
    public static void startMIDlet() throws Exception 
    {
	// Port 0 lets the system pick a free port. The socket is closed again so the server process
	// can bind that port, and the port is set as the proxy so the MIDlet's requests reach that
	// server.
	ServerSocket socket = new ServerSocket(0);
	port = socket.getLocalPort();
	socket.close();
	System.setProperty("http.proxyHost", "127.0.0.1");
	System.setProperty("http.proxyPort", "" + port);
	System.setProperty("java.awt.headless", "true");
	Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Dictionary"});
	dictionary = (Dictionary)MIDletBridge.getCurrentMIDlet();
	display = Display.getDisplay(dictionary);
	// Waiting to leave null waits for the first screen. That screen and its title are kept because
	// later tests change both.
	firstScreen = current(null, true);
	firstTitle = firstScreen.getTitle();
    }

    @Before
    public void startServer() throws Exception 
    {
	// Only tests that call stopServer leave the process dead, so otherwise one server serves all
	// tests.
	if (server != null && server.isAlive()) { 
	    return;
	}
	server = new ProcessBuilder("java", "stubs/DictionaryServer.java", "" + port).inheritIO().start();
	// Polls every 100 ms, with no limit, until a connection succeeds, so no test sends a request
	// before the server listens.
	while (true) { 
	    try { 
		new Socket("127.0.0.1", port).close();
		return;
	    } catch (IOException x) { 
		Thread.sleep(100);
	    }
	}
    }

    @AfterClass
    public static void stopServer() throws InterruptedException 
    {
	server.destroy();
	// Waiting for the process to end means a later request finds nothing listening.
	server.waitFor();
    }

    /**
     * Waits up to ten seconds while the screen on show is the given one (or, with leaving false,
     * until it is), since Display.setCurrent shows a screen later, on the emulator's own thread.
     */
    static Displayable current(Displayable screen, boolean leaving) throws InterruptedException 
    {
	// Loops while (current == screen) equals leaving. After 100 naps of 100 ms it returns whatever
	// is shown, so a timeout surfaces as a failed assertion or cast.
	for (int i = 0; i < 100 && (display.getCurrent() == screen) == leaving; i++) { 
	    Thread.sleep(100);
	}
	return display.getCurrent();
    }

    /**
     * Types the text on the main screen, chooses Translate and waits for the screen it leads to.
     */
    static Displayable search(String text) throws InterruptedException 
    {
	display.setCurrent(dictionary.mainMenu);
	// Waiting to reach the main screen first keeps the final wait to leave it from passing on an
	// earlier screen.
	current(dictionary.mainMenu, false);
	dictionary.mainMenu.setString(text);
	dictionary.commandAction(Dictionary.TRANSLATE_CMD, dictionary.mainMenu);
	return current(dictionary.mainMenu, true);
    }

    static String words(List list) 
    {
	String words = "";
	for (int i = 0; i < list.size(); i++) { 
	    // Each word gets a trailing space, so expected strings such as "fir " end in one.
	    words += list.getString(i) + " ";
	}
	return words;
    }

    @Test
    public void startShowsMainScreenWithTranslateAndExit() throws Exception 
    {
	assertSame(dictionary.mainMenu, firstScreen);
	assertEquals(Locale.PREFIX, firstTitle);
	Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
	getCommands.setAccessible(true);
	Vector commands = (Vector)getCommands.invoke(firstScreen);
	assertTrue(commands.contains(Dictionary.TRANSLATE_CMD) && commands.contains(Dictionary.QUIT_CMD));
    }

    @Test
    public void exactMatchShowsTranslation() throws InterruptedException 
    {
	TranslationBox box = (TranslationBox)search("Fir");
	assertEquals("fir", box.getTitle());
	assertEquals("\u0451\u043B\u043A\u0430", box.getString());
    }

    @Test
    public void prefixListsMatchesOnIntoNextVolume() throws InterruptedException 
    {
	List list = (List)search("be");
	assertEquals(Locale.SELECT_WORD, list.getTitle());
	assertEquals("bear beat bed bee ", words(list));
    }

    @Test
    public void unmatchedPrefixListsNearestWords() throws InterruptedException 
    {
	assertEquals("fir ", words((List)search("dog")));
    }

    @Test
    public void listLeadsToTranslationAndBack() throws InterruptedException 
    {
	List list = (List)search("h");
	list.setSelectedIndex(0, true);
	((PrefixList)list).commandAction(List.SELECT_COMMAND, list);
	TranslationBox box = (TranslationBox)current(list, true);
	assertEquals("\u0451\u0436", box.getString());
	box.commandAction(Dictionary.BACK_CMD, box);
	assertSame(list, current(list, false));
	((PrefixList)list).commandAction(Dictionary.BACK_CMD, list);
	assertSame(dictionary.mainMenu, current(dictionary.mainMenu, false));
	assertEquals("h", dictionary.mainMenu.getString());
    }

    @Test
    public void prefixAfterLastWordShowsNoVariants() throws InterruptedException 
    {
	assertEquals(Locale.NO_VARIANTS, ((Alert)search("zoo")).getString());
	assertEquals(Locale.PREFIX, dictionary.mainMenu.getTitle());
	assertEquals("zoo", dictionary.mainMenu.getString());
    }

    @Test
    public void failedDownloadShowsConnectionFailure() throws InterruptedException 
    {
	search("apple");
	String url = Dictionary.DICTIONARY_URL;
	// The altered URL gets a 404 from the server. It is put back before the assertions so later
	// tests use the real one.
	Dictionary.DICTIONARY_URL = url + "missing/";
	Displayable notFound = search("cat");
	Dictionary.DICTIONARY_URL = url;
	assertEquals(Locale.CONNECTION_FAILURE, ((Alert)notFound).getString());
	assertEquals("cat", dictionary.mainMenu.getString());
	// Stopping the server makes the repeated search fail to connect rather than get a 404.
	stopServer();
	assertEquals(Locale.CONNECTION_FAILURE, ((Alert)search("cat")).getString());
    }

    @Test
    public void searchInCachedVolumeNeedsNoServer() throws InterruptedException 
    {
	search("cat");
	// With the server stopped, bed's answer can only come from what the cat search already loaded.
	stopServer();
	assertEquals("bed", search("bed").getTitle());
    }

    @Test
    public void emptyInputDoesNothing() throws InterruptedException 
    {
	search("cat");
	dictionary.mainMenu.setString("");
	dictionary.commandAction(Dictionary.TRANSLATE_CMD, dictionary.mainMenu);
	assertEquals(Locale.PREFIX, dictionary.mainMenu.getTitle());
	assertEquals("", dictionary.mainMenu.getString());
    }
}
