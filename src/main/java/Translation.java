/**
 * A dictionary word and its translation.
 */
public class Translation 
{
    String word;
    String text;

    Translation(String word, String text) 
    {
	this.word = word;
	this.text = text;
    }
}
