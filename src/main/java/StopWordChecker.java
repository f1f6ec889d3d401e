import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StopWordChecker {
	//Uses static array list which contains already loaded stop words
	private static List<String> stopWordList = new ArrayList<String>();

	/**
	 * Each construction appends the file's lines to the shared static list again. Until one
	 * instance is built, checkForStopWord finds nothing.
	 */
	StopWordChecker(){
		// Method that loads stop words from input file
		try {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(this.getClass()
							.getResourceAsStream("/resource/StopWordList.txt"), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) 
			{
				stopWordList.add(line.trim());
			}
			in.close();
		} catch (FileNotFoundException e) 
		{ e.printStackTrace(); } 
		catch (IOException e) 
		{ e.printStackTrace(); }	
	}

/*Method that checks if given token is a stop word
 * Uses stop words already loaded by the constructor
 * Returns boolean value*/
	public static boolean checkForStopWord (String word)
	{
		// This is an exact, case-sensitive match against the trimmed lines.
		return (stopWordList.contains(word));
	}

}
