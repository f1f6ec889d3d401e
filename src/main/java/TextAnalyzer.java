import java.util.ArrayList;
import java.util.StringTokenizer;

public class TextAnalyzer {
	
	TextAnalyzer() {	}
	
	/*Method that removes non alphanumerical chars from input string, also it converts all chars to lowercase
	 * After it tokenize the text, skip stop words and do stemming
	 * Method return list of token strings in original order*/
	public ArrayList<String> tokenizer (String text)
	{		
		//Removes all non alphanumerical ASCII char
		text = text.replaceAll("[^A-Za-z0-9 \\t\\n\\r\\f_']","");		
		// Tabs and newlines are kept, so the tokenizer splits "end\nstart" into two tokens.
		text = text.toLowerCase();
		ArrayList<String> listOfTokens = new ArrayList<String>();
		
		//Tokenizing parsed string
		StringTokenizer tokens = new StringTokenizer(text);
		
		// Making list of token strings equal to token, that is not stop word
		while(tokens.hasMoreTokens())
		{
			String tempToken = tokens.nextToken();
			// Stop words are matched before stemming, against lowercase unstemmed tokens.
			if (!StopWordChecker.checkForStopWord(tempToken))
			{
				tempToken = doStemming(tempToken);
				listOfTokens.add(tempToken);
			}
		}
		return listOfTokens;
	}
	
	/**
	 * Uses the same cleanup as tokenizer, so the tokens match its input before filtering and
	 * stemming.
	 */
	public ArrayList<String> tokenizerOnly (String text)
	{		
		//Removes all non alphanumerical ASCII char
				text = text.replaceAll("[^A-Za-z0-9 \\t\\n\\r\\f_']","");		
				text = text.toLowerCase();
				ArrayList<String> listOfTokens = new ArrayList<String>();
				
				//Tokenizing parsed string
				StringTokenizer tokens = new StringTokenizer(text);
				
				// Making list of all tokens, without stop word filtering or stemming
				while(tokens.hasMoreTokens())
				{
					String tempToken = tokens.nextToken();
					listOfTokens.add(tempToken);
				}
			return listOfTokens;
	}
	
	/*Method that uses the Stemmer to take word to its basic form.
	 * Input is a word, output is word in basic form*/
	public String doStemming (String word)
	{
		// A new Stemmer is created for every word.
		Stemmer stemmer = new Stemmer();
		for (int i = 0; i < word.length(); i++)		
			stemmer.add(word.charAt(i));
		stemmer.stem();
		return stemmer.toString();
	}
}
