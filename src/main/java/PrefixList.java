/*
 * Shows the given Translation entries by word as an implicit list and puts itself on the display.
 * Picking an entry opens a TranslationBox with this list as its previous screen, so Back there
 * returns here.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Lists the words found for a prefix; choosing one shows its translation, Back returns to the
 * screen the list was opened from.
 */
public class PrefixList extends List implements CommandListener 
{
    Dictionary dictionary;
    Displayable previous;
    Vector selection;

    PrefixList(Dictionary dictionary, Displayable previous, Vector selection) 
    {
	super(Locale.SELECT_WORD, List.IMPLICIT);
	this.dictionary = dictionary;
	this.previous = previous;
	this.selection = selection;
	for (int i = 0; i < selection.size(); i++) { 
	    // Row i holds selection element i, which lets commandAction map getSelectedIndex straight
	    // back to its entry.
	    append(((Translation)selection.elementAt(i)).word, null);
	}
	addCommand(Dictionary.BACK_CMD);
	setCommandListener(this);
	Display.getDisplay(dictionary).setCurrent(this);
    }

    public void commandAction(Command cmd, Displayable d) 
    {
	if (cmd == Dictionary.BACK_CMD) { 
	    Display.getDisplay(dictionary).setCurrent(previous);
	} else { 
	    new TranslationBox(dictionary, this, 
			       (Translation)selection.elementAt(getSelectedIndex()));
	}
    }
}
