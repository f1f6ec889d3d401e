import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

public class SpellChecker {
	/**
	 * Maps each lowercase, letters-only word to its number of occurrences in the training text.
	 */
	HashMap<String, Integer> dictionary = new HashMap<String, Integer>();

	SpellChecker(){
		try {
			this.learn();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	/*
	 * Function that learns from the bundled training set resource (corpus)
	 * Generates dictionary of words with frequencies
	 */
	public void learn() throws UnsupportedEncodingException  {
		System.out.println("Learning English spelling");
		
		Scanner scanner = new Scanner(new BufferedReader(new InputStreamReader(this.getClass()
				.getResourceAsStream("/resource/trainset.txt"), "UTF-8")));
				
		// Read every line in training text, one by one
		int count = 0; int words = 0;
		while (scanner.hasNextLine())
		{
			count++; 
			Scanner lineScanner = new Scanner (scanner.nextLine());
			// Tokenize line into stream of words and process it
			while (lineScanner.hasNext()) 
			{
				String word = lineScanner.next();
				//replace all non alphabet characters
				word = word.replaceAll("[^A-Za-z]","").toLowerCase();
				//check if it is non empty token
				if (!word.isEmpty())
				{
					if (dictionary.containsKey(word)) 
					{
						int score = dictionary.get(word);
						score++;
						dictionary.put(word, score);
					} else {
						dictionary.put(word, 1);
					}
				}
				// This counts every token, including those that become empty and are not stored.
				words++;
			}
		}
		scanner.close();
		System.out.println("Finished reading training set: "+count+" "+words);
	}

	/*
	 * Function that generates set of all possible erroneous words which have
	 * Levenshtein distance from word equal to 1
	 * Returns set with generated words
	 */
	private Set<String> edits(String word)
	{
		// For a word of length n this gives n deletions, n-1 transpositions, 26n alterations and
		// 26(n+1) insertions. For "cat" that is 3+2+78+104 = 187 before the TreeSet drops
		// duplicates, such as an alteration that puts back the same letter.
		Set<String> results = new TreeSet<String>();
		//deletion
		for (int i=0; i < word.length(); i++)
		{
			results.add(word.substring(0,i)+word.substring(i+1));
		}
		//transposition
		for (int i = 0; i < word.length()-1; i++)
		{
			results.add(word.substring(0, i)+word.substring(i+1, i+2)+
					word.substring(i, i+1)+word.substring(i+2));
		}
		//alteration (+1 for each character)
		for (char c = 'a'; c <= 'z'; c++)
		{
			for (int i = 0; i< word.length(); i++)
			{
				results.add(word.substring(0, i)+String.valueOf(c)+
						word.substring(i+1));
			}
			//insertion
			for (int i = 0; i <= word.length(); i++)
			{
				results.add(word.substring(0, i)+String.valueOf(c)+word.substring(i));
			}
		}
		return results;
	}

	// Return set of all generated words that fit in set of dictionary words
	private HashMap<String, Integer> known(Set<String> edits)
	{
		HashMap<String, Integer> candidates = new HashMap<String, Integer>();
		for (String newWord : edits) 
		{
			if (dictionary.containsKey(newWord)) 
			{
				candidates.put(newWord, dictionary.get(newWord));
			}
		}
		return candidates;
	}

	// Check if word is correct or contains error propose correct version as candidates
	public String check(String word)
	{
		// Dictionary keys are lowercase letters only, so a word not normalized that way never
		// matches directly.
		if (dictionary.containsKey(word)) 
		{
			return word; 
		}
		else
		{
			// sortByValues returns a LinkedHashMap, which is a HashMap subclass, so the cast holds
			// and the descending order is kept. The first key is the most frequent candidate.
			HashMap<String, Integer> candidates = (HashMap<String, Integer>) sortByValues(known(this.edits(word)));
			if (candidates.keySet().size() > 0)
			{
				System.out.println(candidates.keySet().toArray()[0] + " " +candidates.get(candidates.keySet().toArray()[0]));				
				return (String) candidates.keySet().toArray()[0];
			} 
		}
		// Also reached when no single edit is in the dictionary, in which case the word comes back
		// unchanged.
		return word;
	}

	/*
	 * Used for sorting probability of similar words
	 */
	@SuppressWarnings("unchecked")
	public static <K extends Comparable,V extends Comparable> Map<K,V> sortByValues(Map<K,V> map){
		List<Map.Entry<K,V>> entries = new LinkedList<Map.Entry<K,V>>(map.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<K,V>>() {
	            public int compare(Map.Entry<K, V> o1,
	                    Map.Entry<K, V> o2) {
	                // The operands are reversed so the highest value comes first. Ties keep the
	                // input map's iteration order.
	                return o2.getValue().compareTo(o1.getValue());
	            }
	        });
		Map<K,V> sortedMap = new LinkedHashMap<K,V>();
	        for(Map.Entry<K,V> entry: entries){
	            sortedMap.put(entry.getKey(), entry.getValue());
	        }
	        return sortedMap;
	}

}
