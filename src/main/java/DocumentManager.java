import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Owns the indexer threads and the shared document data. A document's id is its index in
 * documentList.
 */
public class DocumentManager {
	//If a entry already exists in this map the doc id and term frequency (and other information) will be appended to it.
	public static ConcurrentHashMap<String, ArrayList<InvertedIndex>> invertedIndexFile = new ConcurrentHashMap<String, ArrayList<InvertedIndex>>();
	//All the documents are stores in this list
	public static ArrayList<WebDocument> documentList = new ArrayList<WebDocument>();
	//All the documents waiting to be analyzed are in this list
	public static Queue<WebDocument> pendingDocumentList = new ConcurrentLinkedQueue<WebDocument>();

	public static int totalNumberOfDocuments = 0;
	public static boolean running = false;

	private static ArrayList<DocAnalayzer> documentAnalyzers = new ArrayList<DocAnalayzer>();

	DocumentManager() {
		
	}

	
	/**
	 * Everything is cleared before new threads start, so ids begin again at 0.
	 */
	public static void startDocumentAnalyzing() {
		//Clear all current data
		documentAnalyzers.clear();
		pendingDocumentList .clear();
		documentList.clear();
		invertedIndexFile.clear();
		totalNumberOfDocuments = 0;
		
		//Start indexer threads
		for (int i = 0; i < CrawlerConfigGUI.maxIndexerThreads; i++) {

			documentAnalyzers.add(new DocAnalayzer(i));
			documentAnalyzers.get(i).start();
		}
		running = true;
	}

	public static void stopDocumentAnalyzing() {
		for (DocAnalayzer docAnalyzer: documentAnalyzers) {
			docAnalyzer.stop();
		}
		documentAnalyzers.clear();
		running = false;
		
	}

	// As this function requires synchronization the indexers will be seriously held back by constantly competing.
	public static synchronized WebDocument getNextDocument() {
		
		if (pendingDocumentList.size() > 0) {
			WebDocument doc = pendingDocumentList.poll();
			
			documentList.add(doc);
			doc.setId(documentList.size()-1);
			return doc;
		}
		return null;
	}

	public static void addPendingDocument(WebDocument doc) {
		pendingDocumentList.add(doc);
	}
//Output the current known  documents in the inverted index file. 
	public static void outputKnownDocuments() {
		Iterator i = invertedIndexFile.entrySet().iterator();
		
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			System.out.print(entry.getKey() + ": ");
			ArrayList<InvertedIndex> indexList = (ArrayList<InvertedIndex>) entry
					.getValue();
			for (InvertedIndex index: indexList) {
				System.out.print("[" + index.getDocId() + " , "
						+ index.getTermFrequency() + "]");
			}
					System.out.println("\n-----------------");

		}
	}

	/**
	 * Returns active analyzers, stored documents, pending documents and distinct indexed terms, in
	 * that order.
	 */
	public static int[] getStatistics() {
		int[] total = new int[4];
		for (DocAnalayzer analyzer: documentAnalyzers) {
			if (analyzer.isActive() == true)
				total[0]++;
		}
		total[1] = documentList.size();
		total[2] = pendingDocumentList.size();
		if (!invertedIndexFile.isEmpty()) {
				total[3] =invertedIndexFile.size();
		}
		return total;
	}

	public static boolean isRunning() {
		return running;
	}

}
