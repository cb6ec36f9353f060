import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit ends the MIDlet, so it runs in a JVM of its own (forkMode always in pom.xml).
 */
public class ExitTest 
{
    @Test
    public void exitDestroysMIDlet() throws Exception 
    {
	DictionaryTest.startMIDlet();
	Dictionary dictionary = DictionaryTest.dictionary;
	dictionary.commandAction(Dictionary.QUIT_CMD, dictionary.mainMenu);
	assertNull(dictionary.mainMenu);
	assertNotSame(dictionary, MIDletBridge.getCurrentMIDlet());
    }
}
