/*
 * Drives the main window and the Options dialog on the Swing event thread, so a display is needed.
 * indexPages runs once for the class. It indexes a fixed set of pages through DocumentManager,
 * waits for them with IndexTest.waitForIndexed and stops the indexers. It then builds the window
 * and clicks Learn English before any search runs. Each test calls invokeAndWait and only then
 * reads labels and the result area, because invokeAndWait returns after the queued work has run.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window's jobs, run under a display (xvfb-run): start, Tools > Options, search with paging
 * and "Did you mean?".
 */
public class EagleGUITest {
	private static EagleGUI gui;

	@BeforeClass
	public static void indexPages() throws Exception {
		// Built before any text is indexed, as IndexTest also does.
		new StopWordChecker();
		DocumentManager.startDocumentAnalyzing();
		// Twelve pages hold "feathers", one of them in its title; two pages do not hold it.
		DocumentManager.addPendingDocument(new WebDocument("http://localhost/feathers.html",
				"Every bird has feathers, and no other animal does.", "Feathers"));
		for (int i = 1; i <= 11; i++) {
			DocumentManager.addPendingDocument(new WebDocument("http://localhost/bird" + i + ".html",
					"Bird number " + i + " cleans its feathers in the garden.", "Bird " + i));
		}
		DocumentManager.addPendingDocument(new WebDocument("http://localhost/pond.html", "The pond is deep.", "Pond"));
		DocumentManager.addPendingDocument(new WebDocument("http://localhost/tree.html", "The tree is tall.", "Tree"));
		// 14 is the feathers page, plus 11 bird pages, plus the pond and tree pages.
		IndexTest.waitForIndexed(14);
		DocumentManager.stopDocumentAnalyzing();
		// The window is created and clicked on the event thread; invokeAndWait blocks until that
		// work is done, so gui is set when the tests start.
		SwingUtilities.invokeAndWait(() -> {
			gui = new EagleGUI();
			gui.learnEnglishbtn.doClick();
		});
	}

	@Test
	public void startShowsTheWindowAndLoadsStopWords() throws Exception {
		EagleEye.main(new String[0]);
		// An empty task queued after main returns only once the events main queued before it have
		// run, so the frame can be checked after it.
		SwingUtilities.invokeAndWait(() -> { });
		boolean shown = false;
		for (Frame frame : Frame.getFrames()) {
			shown |= frame.isShowing() && "Eagle Eye v0.1.0".equals(frame.getTitle());
		}
		assertTrue(shown);
		assertTrue(StopWordChecker.checkForStopWord("the"));
		assertFalse(StopWordChecker.checkForStopWord("eagle"));
	}

	@Test
	public void optionsSaveStoresTheValuesAndCancelKeepsThem() throws Exception {
		CrawlerConfigGUI config = new CrawlerConfigGUI();
		// Saved before the test and written back at its end, because the Save click below changes
		// this shared static value.
		int maxThreads = CrawlerConfigGUI.maxThreads;
		SwingUtilities.invokeAndWait(() -> {
			config.showDialog();
			config.depthSpinner.setValue(3);
			config.timeoutSpinner.setValue(150);
			config.threadSpinner.setValue(4);
			config.indexerThreadsSpinner.setValue(2);
			config.seedList.setText("http://localhost/");
			// Save copies the spinner and seed-list values into CrawlerConfigGUI's static fields,
			// which the assertions below read.
			button("Save").doClick();
		});
		assertEquals(3, CrawlerConfigGUI.depth);
		assertEquals(150, CrawlerConfigGUI.crawlDelay);
		assertEquals(4, CrawlerConfigGUI.maxThreads);
		assertEquals(2, CrawlerConfigGUI.maxIndexerThreads);
		assertEquals("http://localhost/", CrawlerConfigGUI.seedListStr);

		SwingUtilities.invokeAndWait(() -> {
			config.showDialog();
			config.depthSpinner.setValue(9);
			config.threadSpinner.setValue(99);
			config.seedList.setText("http://elsewhere.example/");
			// Cancel throws away the edits, so the values stored by the earlier Save stay in
			// place.
			button("Cancel").doClick();
		});
		assertEquals(3, CrawlerConfigGUI.depth);
		assertEquals(4, CrawlerConfigGUI.maxThreads);
		assertEquals("http://localhost/", CrawlerConfigGUI.seedListStr);
		CrawlerConfigGUI.maxThreads = maxThreads;
		// maxIndexerThreads was not saved beforehand, so it is set back to 5.
		CrawlerConfigGUI.maxIndexerThreads = 5;
	}

	@Test
	public void searchRanksTheTitlePageFirstAndPagesByTen() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.performSearch("feathers"));
		// All twelve pages that hold "feathers" are found; at ten results a page this gives two
		// pages.
		assertEquals("Websites Found: 12", gui.lblWebsitesFound.getText());
		assertEquals("Page 1/2", gui.lblPage.getText());
		String page1 = gui.resultTextArea.getText();
		// The page with "Feathers" in its title comes before every page that holds the word only
		// in its body.
		assertTrue(page1.indexOf("http://localhost/feathers.html") < page1.indexOf("http://localhost/bird"));
		assertFalse(page1.contains("pond.html"));

		SwingUtilities.invokeAndWait(() -> gui.btnNext.doClick());
		assertEquals("Page 2/2", gui.lblPage.getText());
		assertFalse(gui.btnNext.isEnabled());
		// Page two holds 12 − 10 = 2 results; splitting on "<hr" yields one more piece than there
		// are separators, hence the − 1.
		assertEquals(2, gui.resultTextArea.getText().split("<hr").length - 1);
	}

	@Test
	public void didYouMeanShowsOnlyForAMisspeltQuery() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.performSearch("fethers"));
		assertTrue(gui.lblDidYouMean.isVisible());
		// The label text ends with a space after the suggested word.
		assertEquals("Did you mean? feathers ", gui.lblDidYouMean.getText());
		SwingUtilities.invokeAndWait(() -> gui.performSearch("feathers"));
		// When the query is spelt correctly, the label is hidden again.
		assertFalse(gui.lblDidYouMean.isVisible());
	}

	/**
	 * Searches only showing frames titled "Options", so showDialog must have run first in the same
	 * event-thread task; fails the test if no such button is found.
	 */
	private static AbstractButton button(String text) {
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && "Options".equals(frame.getTitle())) {
				AbstractButton found = find(frame, text);
				if (found != null)
					return found;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Searches nested containers depth first and returns the first button whose text matches, or
	 * null if there is none.
	 */
	private static AbstractButton find(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
				return (AbstractButton) component;
			if (component instanceof Container) {
				AbstractButton found = find((Container) component, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
