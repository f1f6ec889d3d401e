import java.util.ArrayList;
import java.util.List;

/**
 * Indexer thread. It takes documents from DocumentManager and adds their terms to the shared
 * inverted index.
 */
public class DocAnalayzer extends Thread {
	private TextAnalyzer textAnalyzer = new TextAnalyzer();
	
	private boolean run = true;
	private WebDocument currentDoc;
	private boolean active;
	
	DocAnalayzer(int id) {
		super("Document Analyzer Thread: " + id);

	}

	@Override
	public void run(){
		try{
		while (run) {
			if (currentDoc != null) {
				active = true;
				doAnalysis();
			} else {
				try {
					active = false;
					Thread.sleep(100);
				} catch (Exception ie) {
					System.out.println(ie);
				}

			}
			// The next document is fetched after every pass, so the thread sleeps for 100 ms only
			// when the queue was empty.
			currentDoc = DocumentManager.getNextDocument();
		}
		}finally{
		System.out.println("Finished Analyising Documents");
		}
	}

	
	public void doAnalysis() {
		//Tokenization of the content and title
		
		List<String> tokens = textAnalyzer.tokenizer(currentDoc.getContent());
		List<String> titleTokens = textAnalyzer.tokenizer(currentDoc
				.getTitle());
		//Making term frequencies
		
		
		List<String> noDuplicateTokens = new ArrayList<String>();
		List<Integer> tokenTermFrequencies = new ArrayList<Integer>();
		
		// Document length is the number of content tokens, with duplicates counted.
		currentDoc.setLength(tokens.size());
		
		//We do not want duplicate words so we just increase the frequency.
		for (String token: tokens) {
			if (noDuplicateTokens.contains(token)) {
				
				int index = noDuplicateTokens.indexOf(token);
				tokenTermFrequencies.set(index, tokenTermFrequencies.get(index)+1);
				
			} else {
				noDuplicateTokens.add(token);
				tokenTermFrequencies.add(1);
			}

		
		}
		
		for (int i = 0; i < noDuplicateTokens.size(); i++) {
			int tokenAppearsInTitle;
			if (titleTokens.contains(noDuplicateTokens.get(i)))
				tokenAppearsInTitle = 1;
			else
				tokenAppearsInTitle = 0;

			// A term missing from the raw lowercased content is given position 0.
			int firstPosition = currentDoc.getContent().toLowerCase()
					.indexOf(noDuplicateTokens.get(i));
			if (firstPosition == -1) {
				firstPosition = 0;
			}
			//The earlier a term appears the higher the score
			double firstPositionScore = Math.log(tokens.size()
					/ (1.0 + tokens.indexOf(noDuplicateTokens.get(i))));
			// The index is shared by all indexer threads, so one thread writes it at a time.
			synchronized (DocumentManager.class) {
				//If term is already in the inverted index file the information is appended to the list of information
				ArrayList<InvertedIndex> invertedList = DocumentManager.invertedIndexFile
						.get(noDuplicateTokens.get(i));
				//Otherwise a new entry is created
				if (invertedList == null) {
					invertedList = new ArrayList<InvertedIndex>();
					DocumentManager.invertedIndexFile.put(
							noDuplicateTokens.get(i), invertedList);
				}
			
				invertedList.add(new InvertedIndex(currentDoc.getId(),
						tokenTermFrequencies.get(i), tokenAppearsInTitle,
						firstPositionScore, firstPosition));
			}

		}
		// The set call overwrites the slot reserved by getNextDocument, using the id assigned
		// there.
		synchronized (DocumentManager.class) {
			DocumentManager.documentList.set(currentDoc.getId(), currentDoc);
			DocumentManager.totalNumberOfDocuments++;
		}

	}
	
	public boolean isActive() {
		return active;
	}
}
