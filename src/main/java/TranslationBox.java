/*
 * Shows one Translation in a read-only text box titled with its word, and any command puts back
 * the screen given at construction.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Shows a word and its translation; Back returns to the screen it was opened from.
 */
public class TranslationBox extends TextBox implements CommandListener 
{
    Dictionary dictionary;
    Displayable previous;

    TranslationBox(Dictionary dictionary, Displayable previous, Translation translation) 
    {
	// The capacity is MAX_LENGTH or the text's length, whichever is larger, because a TextBox
	// rejects content longer than its maximum size.
	super(translation.word, translation.text, 
	      Math.max(Dictionary.MAX_LENGTH, translation.text.length()), TextField.UNEDITABLE);
	this.dictionary = dictionary;
	this.previous = previous;
	addCommand(Dictionary.BACK_CMD);
	setCommandListener(this);
	Display.getDisplay(dictionary).setCurrent(this);
    }

    public void commandAction(Command cmd, Displayable d) 
    {
	Display.getDisplay(dictionary).setCurrent(previous);
    }
}
