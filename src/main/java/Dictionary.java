/*
 * A MIDlet that looks up words by prefix in a dictionary split into volumes. A typed query goes
 * from commandAction to startSearch, which parses the bundled index once and picks the first
 * volume that can hold the prefix. loadVolume then either reuses the cached volume or fetches it
 * over the network, with received resuming the search. continueSearch decodes the entries,
 * collects matches and moves on to later volumes, then hands the results to showSelection. The
 * search state (prefix, found, selection, currVolume) is shared by all these steps and is reset
 * for each query.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Dictionary extends MIDlet implements CommandListener, Receiver 
{
    /**
     * Serves as both the query input and the progress display while a search runs.
     */
    TextBox mainMenu = new TextBox(Locale.PREFIX,"",MAX_LENGTH,TextField.ANY);

    static Command QUIT_CMD = new Command(Locale.EXIT,Command.EXIT,2);
    static Command BACK_CMD = new Command(Locale.BACK,Command.BACK,2);
    static Command TRANSLATE_CMD = new Command(Locale.TRANSLATE,Command.BACK,1);
    static String DICTIONARY_URL = "http://www.dictionary.example/Dictionary/";
    static final int SELECTION_LIMIT = 100;
    static final char SEPARATOR = ':';
    static final int CACHE_SIZE = 1;
    static final int MAX_LENGTH = 50;
    static final int MAX_INDEX_SIZE = 16*1024;
    
    static class Volume { 
	String first;
	String last;
    }
    static class CacheEntry { 
	byte[] data;
	int size;

    	CacheEntry(byte[] data, int size) 
	{ 
	    this.data = data;
	    this.size = size;
	}
    }
    Volume[] volumes;
    CacheEntry[] cache;
    /**
     * Holds volume number plus one, so the array's default zero marks an empty slot.
     */
    int[] cacheIdx;
    /**
     * Round-robin counter; with CACHE_SIZE 1 every new volume replaces the previous one.
     */
    int cachePos;
    int nVolumes;
    /**
     * Set once a word starting with the prefix is seen, so the first later word that does not
     * match ends the search.
     */
    boolean found;
    String prefix;
    Vector selection;
    int currVolume;

    public Dictionary() 
    {
        mainMenu.addCommand(TRANSLATE_CMD);
        mainMenu.addCommand(QUIT_CMD);
	cache = new CacheEntry[CACHE_SIZE];
	cacheIdx = new int[CACHE_SIZE];
    }

    protected void destroyApp(boolean unconditional) 
    {
	mainMenu = null;
    }
    
    protected void pauseApp() { }

    protected void startApp() 
    {
	Display.getDisplay(this).setCurrent(mainMenu);
        mainMenu.setCommandListener(this);
    }

    private void buildIndex() 
    {
	byte[] index = new byte[MAX_INDEX_SIZE];
	int indexSize;
	try { 
	    InputStream stream = getClass().getResourceAsStream
		("/dictionary.idx");
	    indexSize = stream.read(index);
	    stream.close();
	} catch (IOException x) {
	    throw new Error("Failed to read index");
	}
	Vector v = new Vector();
	// Each index line has the form first:last followed by a newline, giving a volume's first and
	// last word.
	for (int i= 0; i < indexSize; i++) { 
	    int firstWordStart = i; 
	    while (index[i] != SEPARATOR) { 
		i += 1;
	    }
	    Volume vol = new Volume();
	    vol.first = new String(index, firstWordStart, i-firstWordStart);
	    int lastWordStart = i + 1; 
	    while (index[i] != '\n') { 
		i += 1;
	    }
	    vol.last = new String(index, lastWordStart, i-lastWordStart);
	    v.addElement(vol);
	}
	nVolumes = v.size();
	volumes = new Volume[nVolumes];
	for (int i = 0; i < nVolumes; i++) { 
	    volumes[i] = (Volume)v.elementAt(i);
	}
    }

    void loadVolume(int volumeNo) 
    {
	for (int i = 0; i < cache.length; i++) { 
	    if (volumeNo+1 == cacheIdx[i]) { 
		continueSearch(volumeNo, cache[i]);
		return;
	    }
	}
	// Stored because received gets no volume number back from the connection.
	currVolume = volumeNo;
	// Volume 0 is fetched as ".../volume.1", matching the plus-one numbering in cacheIdx.
	new InternetConnection(DICTIONARY_URL + "volume." + (volumeNo+1), 
			       this); 
    }
    
  
    public void failure(String error) 
    { 
	error(Locale.CONNECTION_FAILURE);
    }

    public void received(String fileURL, byte[] data, int size) 
    { 
	CacheEntry entry = new CacheEntry(data, size);
	// Pre-increments before taking the modulus; with a cache length of 1 the slot is always 0.
	int i = ++cachePos % cache.length;
	cacheIdx[i] = currVolume+1;
	cache[i] = entry;
	continueSearch(currVolume, entry);
    }


    void startSearch()
    {
	if (nVolumes == 0) { 
	    buildIndex();
	}
	found = false;
	selection = new Vector();
	for (int i = 0; i < volumes.length; ++i) { 
	    // Chooses the first volume whose last word is not before the prefix. With volumes a:b and
	    // c:d and prefix "bz", "b" sorts before "bz" but "d" does not, so volume 1 is chosen.
	    if (volumes[i].last.compareTo(prefix) >= 0) {
		currVolume = i;
		loadVolume(i);
		return;
	    }
	}
	// Reached when the prefix sorts after every volume's last word.
	error(Locale.NO_VARIANTS);
    }

    void error(String msg) 
    {
	mainMenu.setTitle(Locale.PREFIX);
	mainMenu.setString(prefix);
	Alert alert = new 
	    Alert(Locale.ERROR,msg,null,AlertType.ERROR);
	alert.setTimeout(Alert.FOREVER);
	Display.getDisplay(this).setCurrent(alert, mainMenu);
    }


    void continueSearch(int volumeNo, CacheEntry entry) 
    { 
	byte[] buf = entry.data;
	int bufSize = entry.size;
	// Seeded with the volume's first word so the first entry's shared-length digit has a word to
	// refer to.
	String word = volumes[volumeNo].first; 
	for (int i = 0; i < bufSize; i++) { 
	    int start = i;
	    while (buf[i] != SEPARATOR) { 
		i += 1;
	    }	
	    // A leading digit keeps that many characters of the previous word. For example, previous
	    // "apple" and entry "3ly" give "app" + "ly" = "apply".
	    if (buf[start] <= '9') { 
		word = word.substring(0, buf[start] - '0') 
		    + new String(buf, start+1, i-start-1);
	    } else { 
		word = new String(buf, start, i-start);
	    }
	    start = i + 1;
	    while (buf[i] != '\n') { 
		i += 1;
	    }
	    // Until a prefix match appears, words sorting after the prefix are collected too, so
	    // nearby words are offered.
	    if (word.compareTo(prefix) >= 0) {
		if (word.startsWith(prefix)) { 
		    found = true;
		} else if (found) {
		    showSelection();
		    return;
		}
		char[] chars = new char[i-start];
		for (int j = start; j < i; j++) {
		    // Decoding Windows-1251
		    byte ch = buf[j];
		    // Byte 0xC0 becomes 0x40 - 0x30 = 0x10, and 0x400 | 0x10 gives U+0410.
		    chars[j-start] = ch < 0 
			? ch == (byte)0xA8 
			    ? '\u0401' 
			    : ch == (byte)0xB8 
				? '\u0451'
				: (char)(0x400 | (ch & 0x7F) - '0')
			: (char)ch;
		}
		Translation translation = new Translation(word, 
							  new String(chars));
		selection.addElement(translation);
		if (selection.size() == SELECTION_LIMIT) { 
		    showSelection();
		    return;
		}
	    }
	}
	// Continues into the next volume only while that volume's first word still starts with the
	// prefix.
	volumeNo += 1;
	if (volumeNo < nVolumes && 
	    volumes[volumeNo].first.startsWith(prefix)) 
	{
	    loadVolume(volumeNo);
	} else { 
	    showSelection();
	}
    }

    void showSelection() {
	mainMenu.setTitle(Locale.PREFIX);
	mainMenu.setString(prefix); // restore the query text
	// A single exact match opens its translation directly instead of showing a list.
	if (selection.size() == 1 && ((Translation)selection.firstElement()).word.equals(prefix)) {
	    new TranslationBox(this, mainMenu, (Translation)selection.firstElement());
	} else { 
	    new PrefixList(this, mainMenu, selection);
	}
    }

    public void commandAction(Command cmd, Displayable d) 
    {
	if (cmd == QUIT_CMD)
        {
	    destroyApp(true);
	    notifyDestroyed();
	} else {
	    // Empty input is ignored. The title and text show progress until showSelection or error
	    // restores them.
	    prefix = mainMenu.getString().toLowerCase();
	    if (prefix.length() != 0) {	
		mainMenu.setTitle(Locale.ONE_MINUTE);
		mainMenu.setString(Locale.SEARCHING);
		startSearch();
	    }
	}
    }
}
