/*
 * Checks the indexing pipeline through DocumentManager's static state. A test starts analysis,
 * queues WebDocuments, polls totalNumberOfDocuments and then reads postings from
 * invertedIndexFile. Other tests call TextAnalyzer and SpellChecker directly, and stop shuts the
 * indexers down after each test.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The indexer threads, the text analysis they rest on, and the spell checker that Learn English
 * trains.
 */
public class IndexTest {

	/**
	 * Polls every 20 ms for up to 20 seconds, then asserts the exact count, so too many documents
	 * fails as well as too few.
	 */
	static void waitForIndexed(int documents) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (DocumentManager.totalNumberOfDocuments < documents && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(documents, DocumentManager.totalNumberOfDocuments);
	}

	@After
	public void stop() {
		DocumentManager.stopDocumentAnalyzing();
	}

	/**
	 * Walks the posting list for the term and returns the entry for the given document, or fails
	 * the test if there is none.
	 */
	private static InvertedIndex posting(String term, int docId) {
		for (InvertedIndex index : DocumentManager.invertedIndexFile.get(term)) {
			if (index.getDocId() == docId)
				return index;
		}
		throw new AssertionError("no posting of " + term + " for " + docId);
	}

	@Test
	public void indexersBuildStemmedPostingsWithoutStopWords() throws Exception {
		new StopWordChecker();
		DocumentManager.startDocumentAnalyzing();
		DocumentManager.addPendingDocument(new WebDocument("http://localhost/eagle.html",
				"The eagle hunts from the sky. Eagles hunt rabbits.", "The Eagle"));
		DocumentManager.addPendingDocument(new WebDocument("http://localhost/owl.html",
				"The owl hunts at night.", "The Owl"));
		waitForIndexed(2);

		// Documents get their ids in the order they were queued.
		int eagleDoc = 0;
		// "the" is a stop word and "eagles" is stored under its stem, so neither has a posting
		// list.
		assertNull(DocumentManager.invertedIndexFile.get("the"));
		assertNull(DocumentManager.invertedIndexFile.get("eagles"));
		assertEquals(1, DocumentManager.invertedIndexFile.get("eagl").size());
		assertEquals(2, DocumentManager.invertedIndexFile.get("hunt").size());
		// "eagle" and "Eagles" both stem to "eagl", giving 2; the title "The Eagle" sets
		// appearsInTitle to 1.
		assertEquals(2, posting("eagl", eagleDoc).getTermFrequency());
		assertEquals(1, posting("eagl", eagleDoc).getAppearsInTitle());
		assertEquals(2, posting("hunt", eagleDoc).getTermFrequency());
		assertEquals(0, posting("hunt", eagleDoc).getAppearsInTitle());
		// 4 is the offset of "eagle" after the four characters "The ", in both the content and the
		// title.
		assertEquals(4, posting("eagl", eagleDoc).getFirstPorsition());
		assertEquals("http://localhost/eagle.html", DocumentManager.documentList.get(eagleDoc).getUrl());
	}

	@Test
	public void tokenizerDropsPunctuationAndStopWordsBeforeStemming() {
		new StopWordChecker();
		TextAnalyzer analyzer = new TextAnalyzer();
		ArrayList<String> tokens = analyzer.tokenizer("The Birds, of the RIVER: flying!");
		// Lowercases the text, drops the stop words "the" and "of", and stems "birds" to "bird"
		// and "flying" to "fly".
		assertEquals("[bird, river, fly]", tokens.toString());
		assertEquals("[the, birds, of, the, river, flying]",
				analyzer.tokenizerOnly("The Birds, of the RIVER: flying!").toString());
		// Newlines and tabs separate tokens just as spaces do.
		assertEquals("[bird, river, fly]", analyzer.tokenizer("Birds\nRIVER\tflying").toString());
		assertEquals("[birds, river]", analyzer.tokenizerOnly("Birds\r\nRIVER").toString());
	}

	/**
	 * Makes no assertion: the test passes if searches keep running without an exception while
	 * postings are added, and all 3000 documents are indexed within the timeout.
	 */
	@Test(timeout = 20000)
	public void searchRunsWhileIndexersAddPostings() throws Exception {
		EagleGUI[] gui = new EagleGUI[1];
		SwingUtilities.invokeAndWait(() -> gui[0] = new EagleGUI());
		// The window's spell checker is set directly rather than by clicking Learn English.
		EagleGUI.spellChecker = new SpellChecker();
		new StopWordChecker();
		DocumentManager.startDocumentAnalyzing();
		for (int i = 0; i < 3000; i++)
			DocumentManager.addPendingDocument(new WebDocument("http://localhost/bird" + i + ".html",
					"Bird " + i + " cleans its feathers.", "Bird"));
		while (DocumentManager.totalNumberOfDocuments < 3000)
			SwingUtilities.invokeAndWait(() -> gui[0].performSearch("feathers"));
	}

	@Test
	public void spellCheckerLearnsTheBundledText() {
		SpellChecker spellChecker = new SpellChecker();
		assertEquals("feathers", spellChecker.check("feathers"));
		assertEquals("feathers", spellChecker.check("fethers"));
		assertEquals("pelican", spellChecker.check("pelcian"));
		// A word with no close match comes back unchanged.
		assertEquals("zzqxjv", spellChecker.check("zzqxjv"));
	}
}
