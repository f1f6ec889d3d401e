/*
 * Builds and runs the main search window. A side panel shows crawler and indexer counters, and two
 * stacked panels hold the home search box and the paged result list. Starting crawling also starts
 * document analysis and a one-second Swing timer that polls both managers' statistics into the
 * labels. Search stays locked until the spell checker is built. performSearch then spell-checks
 * and tokenizes the query, scores documents from the shared inverted index with idf weighting,
 * sorts them by score and passes them to showResults. showResults resets paging and calls
 * populateResults, which renders ten results per page as HTML with a snippet and bolded query
 * words; the paging buttons re-render from the stored maps.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.miginfocom.swing.MigLayout;

public class EagleGUI {
	private JFrame frmEagleEyeV;
	public static JTextField searchTxtField;
	/**
	 * Built by the Learn English click; performSearch calls it for every query token, so the home
	 * search controls stay disabled until it exists.
	 */
	public static SpellChecker spellChecker;
	/**
	 * Crawler Panel Labels
	 */
	JLabel lblCrawled = new JLabel("Crawled: 0");
	JLabel lblThread = new JLabel("Threads: 0");
	JLabel lblPendingURLs = new JLabel("Pending URLs: 0");
	JButton btnEagleCrawl = new JButton("Start Eagling");
	/**
	 * Indexer Panel Labels
	 */
	JLabel lblPendingDocs = new JLabel("Pending Docs: 0");
	JLabel lblThreads_indexer = new JLabel("Threads: 0");
	JLabel lblIndexed = new JLabel("Indexed Docs: 0");
	JLabel lblIndexes = new JLabel("Indexes: 0");
	/**
	 * Main panels
	 */
	JPanel searchResultPanel = new JPanel();
	JPanel homeScreenPanel = new JPanel();
	JButton learnEnglishbtn = new JButton("Learn English");
	private int crawled = 0;
	CrawlerConfigGUI crawlerConfig = new CrawlerConfigGUI();
	JButton searchBtn = new JButton("Fly!");
	public static CrawlThreadManager crawlManager = new CrawlThreadManager();
	/**
	 * Variables for crawler checker
	 */
	Timer timer;
	/**
	 * Variables for search
	 */
	private HashMap<Integer, Double> sortedScoredDocuments = new HashMap<Integer, Double>(); // Hashmap where docId, score
	/**
	 * Maps each scored document to the smallest first position reported by any matching query
	 * word. performSearch fills it for every document it scores, so populateResults can look up
	 * each key.
	 */
	private HashMap<Integer, Integer> firstOccurence = new HashMap<Integer, Integer>(); // Hashmap for first query word
																						// occurrence in document
	private int maxPage = 0;
	private int currentPage = 1;
	/**
	 * Distinct query tokens in first-seen order, kept index-for-index in step with the query
	 * weights in performSearch and reused by populateResults to bold matches, so it must be filled
	 * before results are rendered.
	 */
	List<String> noDuplicateQueryTokens = new ArrayList<String>();
	/**
	 * Search result panel labels
	 */
	JLabel lblPage = new JLabel("Page 1/2");
	private JTextField searchQueryTextField;
	JLabel lblWebsitesFound = new JLabel("Websites Found: 0");
	JButton btnNext = new JButton("Next");
	JButton btnPrevious = new JButton("Previous");
	JButton btnHome = new JButton("Home");
	JTextPane resultTextArea = new JTextPane();
	JLabel lblDidYouMean = new JLabel("Did you mean? ");

	/**
	 * Launch the application.
	 */
	public static void showWindow() {
		// The window is built on the Swing event thread, where Swing components are meant to be
		// created and changed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					EagleGUI window = new EagleGUI();
					window.frmEagleEyeV.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public EagleGUI() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmEagleEyeV = new JFrame();
		frmEagleEyeV.setIconImage(Toolkit.getDefaultToolkit().getImage(EagleGUI.class.getResource("/resource/eagle_2.jpg")));
		frmEagleEyeV.setTitle("Eagle Eye v0.1.0");
		frmEagleEyeV.setBounds(100, 100, 875, 589);
		frmEagleEyeV.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frmEagleEyeV.getContentPane().setLayout(new BorderLayout(0, 0));

		JMenuBar menuBar = new JMenuBar();
		frmEagleEyeV.getContentPane().add(menuBar, BorderLayout.NORTH);

		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);

		JMenuItem mntmExit = new JMenuItem("Exit");
		mntmExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		mnFile.add(mntmExit);

		JMenu mnTools = new JMenu("Tools");
		menuBar.add(mnTools);

		JMenuItem optionsButton = new JMenuItem("Options");
		optionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				crawlerConfig.showDialog();
			}
		});
		mnTools.add(optionsButton);

		JMenu mnHelp = new JMenu("Help");
		menuBar.add(mnHelp);

		JMenuItem mntmAbout = new JMenuItem("About");
		mntmAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				JOptionPane.showMessageDialog(null,
						"Eagle Eye is a very simple search engine\n" + "Which incorporates following features:\n"
								+ "     -Web crawler (multi-threaded)\n"
								+ "     -Inverted index file builder (multi-threaded)\n"
								+ "     -Searching with custom VSM scoring\n" + "     -Text Analyzer - tokenizer and stemmer\n"
								+ "     -Spell Checker\n\n" + "Developed by Sam Example\n"
								+ "for ENG554 course in University Of Portsmouth\n\n" + "Lecturer - Jane Sample\n\n"
								+ "Source code and documentation is available at\n" + "http://eagle-eye.example",
						"About Eagle Eye", JOptionPane.INFORMATION_MESSAGE);

			}
		});
		mnHelp.add(mntmAbout);

		JPanel side_panel = new JPanel();
		side_panel.setBorder(UIManager.getBorder("ComboBox.border"));
		side_panel.setBackground(new Color(54, 57, 61));
		frmEagleEyeV.getContentPane().add(side_panel, BorderLayout.WEST);
		side_panel.setLayout(new MigLayout("", "[101px]", "[79px][][][][]"));

		JPanel indexerStatPanel = new JPanel();
		indexerStatPanel.setForeground(Color.WHITE);
		indexerStatPanel.setBackground(new Color(54, 57, 61));
		indexerStatPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Indexer Statistics",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(255, 255, 255)));
		side_panel.add(indexerStatPanel, "cell 0 0,growx,aligny top");

		Box verticalBox_1 = Box.createVerticalBox();
		indexerStatPanel.add(verticalBox_1);

		lblThreads_indexer.setForeground(Color.WHITE);
		verticalBox_1.add(lblThreads_indexer);

		lblIndexed.setForeground(Color.WHITE);
		verticalBox_1.add(lblIndexed);

		lblIndexes.setForeground(Color.WHITE);
		verticalBox_1.add(lblIndexes);

		lblPendingDocs.setForeground(Color.WHITE);
		verticalBox_1.add(lblPendingDocs);

		JPanel crawlerStatPanel = new JPanel();
		crawlerStatPanel.setBackground(new Color(54, 57, 61));
		crawlerStatPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Crawler Statistics",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(255, 255, 255)));
		side_panel.add(crawlerStatPanel, "cell 0 1,growx,aligny top");

		Box verticalBox = Box.createVerticalBox();
		crawlerStatPanel.add(verticalBox);

		lblThread.setForeground(Color.WHITE);
		verticalBox.add(lblThread);

		lblCrawled.setForeground(Color.WHITE);
		verticalBox.add(lblCrawled);

		lblPendingURLs.setForeground(Color.WHITE);
		verticalBox.add(lblPendingURLs);

		btnEagleCrawl.setBackground(new Color(63, 76, 107));
		btnEagleCrawl.setFocusPainted(false);
		btnEagleCrawl.setForeground(Color.WHITE);
		btnEagleCrawl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Toggles crawling first, then reads the new state to decide whether this click
				// started or stopped it.
				CrawlThreadManager.startStopCrawling();
				if (CrawlThreadManager.isRunning()) {
					btnEagleCrawl.setText("Stop Eagling");
					int delay = 1000; // milliseconds
					ActionListener taskPerformer = new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							updateStatsInfo(CrawlThreadManager.getStatistics());
							updateStatsInfoIndexer(DocumentManager.getStatistics());
						}
					};
					// A Swing timer fires on the event thread, so the polled statistics can be
					// written straight into the labels. A new timer is made on every start, and
					// the stop branch stops the latest one.
					timer = new Timer(delay, taskPerformer);
					timer.setRepeats(true);
					timer.start();
					DocumentManager.startDocumentAnalyzing();
				} else {
					btnEagleCrawl.setText("Start Eagling");
					lblThread.setText("Threads: 0");
					timer.stop();
					DocumentManager.stopDocumentAnalyzing();
				}
			}
		});
		side_panel.add(btnEagleCrawl, "cell 0 2,growx,aligny center");

		learnEnglishbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Builds the spell checker, then unlocks the home search field and button, which
				// start disabled because performSearch needs spellChecker.
				spellChecker = new SpellChecker();
				searchTxtField.setText("I know English....");
				learnEnglishbtn.setEnabled(false);
				searchTxtField.setEditable(true);
				searchBtn.setEnabled(true);
			}
		});
		learnEnglishbtn.setForeground(Color.WHITE);
		learnEnglishbtn.setFocusPainted(false);
		learnEnglishbtn.setBackground(new Color(63, 76, 107));
		side_panel.add(learnEnglishbtn, "cell 0 4,growx,aligny center");

		JLayeredPane layeredPane = new JLayeredPane();
		frmEagleEyeV.getContentPane().add(layeredPane, BorderLayout.CENTER);
		// Both screens are cards in this pane, but switching between them is done by setting each
		// panel's visibility directly.
		layeredPane.setLayout(new CardLayout(0, 0));

		layeredPane.add(homeScreenPanel, "name_2674310816196422");
		homeScreenPanel.setLayout(new BorderLayout(0, 0));

		JPanel bottomPanelHome = new JPanel();
		bottomPanelHome.setBackground(new Color(54, 57, 61));
		homeScreenPanel.add(bottomPanelHome, BorderLayout.SOUTH);

		JPanel topPanelHome = new JPanel();
		topPanelHome.setBackground(new Color(54, 57, 61));
		homeScreenPanel.add(topPanelHome, BorderLayout.NORTH);

		JPanel contentPanelHome = new JPanel();
		homeScreenPanel.add(contentPanelHome, BorderLayout.CENTER);
		contentPanelHome.setLayout(new BorderLayout(0, 0));

		Box verticalBox_2 = Box.createVerticalBox();
		contentPanelHome.add(verticalBox_2);

		Component verticalStrut = Box.createVerticalStrut(20);
		verticalBox_2.add(verticalStrut);

		JPanel picturePanel = new JPanel();
		verticalBox_2.add(picturePanel);

		JLabel lblMainPic = new JLabel("");
		picturePanel.add(lblMainPic);
		lblMainPic.setHorizontalAlignment(SwingConstants.CENTER);
		lblMainPic.setIcon(new ImageIcon(EagleGUI.class.getResource("/resource/eagleLogo2.jpg")));

		Box horizontalBox_3 = Box.createHorizontalBox();
		verticalBox_2.add(horizontalBox_3);
		horizontalBox_3.setAlignmentY(0.5f);

		JPanel searchFieldPanel = new JPanel();
		horizontalBox_3.add(searchFieldPanel);
		FlowLayout fl_searchFieldPanel = new FlowLayout(FlowLayout.CENTER, 5, 5);
		searchFieldPanel.setLayout(fl_searchFieldPanel);

		searchTxtField = new JTextField();
		// Read-only until the spell checker exists.
		searchTxtField.setEditable(false);
		searchFieldPanel.add(searchTxtField);
		searchTxtField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter in the field acts like clicking Fly!, so both go through the same search
				// path.
				searchBtn.doClick();
			}
		});
		searchTxtField.setColumns(50);

		searchFieldPanel.add(searchBtn);
		searchBtn.setEnabled(false);
		searchBtn.setForeground(Color.WHITE);
		searchBtn.setBackground(new Color(63, 76, 107));
		searchBtn.setFocusPainted(false);
		searchBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				performSearch(searchTxtField.getText());

			}
		});

		layeredPane.add(searchResultPanel, "layersOfScreens");
		searchResultPanel.setLayout(new BorderLayout(0, 0));

		JPanel topPanelSearch = new JPanel();
		topPanelSearch.setBackground(new Color(54, 57, 61));
		searchResultPanel.add(topPanelSearch, BorderLayout.NORTH);
		topPanelSearch.setLayout(new BorderLayout(0, 0));

		Box horizontalBox = Box.createHorizontalBox();
		topPanelSearch.add(horizontalBox, BorderLayout.CENTER);

		Component horizontalStrut = Box.createHorizontalStrut(70);
		horizontalBox.add(horizontalStrut);

		searchQueryTextField = new JTextField();
		searchQueryTextField.setHorizontalAlignment(SwingConstants.LEFT);
		searchQueryTextField.setColumns(50);
		horizontalBox.add(searchQueryTextField);
		// Enter here and the second Fly! button both search again from the result screen with the
		// text in this field.
		searchQueryTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performSearch(searchQueryTextField.getText());
			}
		});

		Component horizontalStrut_1 = Box.createHorizontalStrut(20);
		horizontalBox.add(horizontalStrut_1);

		JButton searchBtn2ndPanel = new JButton("Fly!");
		searchBtn2ndPanel.setForeground(Color.WHITE);
		searchBtn2ndPanel.setFocusPainted(false);
		searchBtn2ndPanel.setBackground(new Color(63, 76, 107));
		horizontalBox.add(searchBtn2ndPanel);
		searchBtn2ndPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				performSearch(searchQueryTextField.getText());
			}
		});

		Component horizontalStrut_2 = Box.createHorizontalStrut(70);
		horizontalBox.add(horizontalStrut_2);

		JPanel topSpacePanel = new JPanel();
		topSpacePanel.setBackground(new Color(54, 57, 61));
		topPanelSearch.add(topSpacePanel, BorderLayout.SOUTH);

		JPanel top2ndSpacePanel = new JPanel();
		top2ndSpacePanel.setBackground(new Color(54, 57, 61));
		topPanelSearch.add(top2ndSpacePanel, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane();
		searchResultPanel.add(scrollPane, BorderLayout.CENTER);
		resultTextArea.setEditable(false);

		resultTextArea.setText("Nothing");
		resultTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		// The HTML content type lets populateResults render links, bold and colour; the listener
		// below opens clicked links.
		resultTextArea.setContentType("text/html");
		resultTextArea.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {

				// Only a click (ACTIVATED), not hover, opens the link, in the system browser when
				// Desktop is supported; a failure is only printed.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

					if (Desktop.isDesktopSupported()) {
						try {
							Desktop.getDesktop().browse(e.getURL().toURI());
						} catch (Exception e2) {
							System.err.println(e2.getMessage());
						}
					}
				}
			}
		});
		resultTextArea.setText("Nothing");
		resultTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		scrollPane.setViewportView(resultTextArea);

		lblDidYouMean.setForeground(Color.RED);
		lblDidYouMean.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblDidYouMean.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// Set as the scroll pane's column header so the suggestion stays above the results while
		// they scroll.
		scrollPane.setColumnHeaderView(lblDidYouMean);

		JPanel bottomPanelSearch = new JPanel();
		bottomPanelSearch.setBackground(new Color(54, 57, 61));
		searchResultPanel.add(bottomPanelSearch, BorderLayout.SOUTH);
		bottomPanelSearch.setLayout(new BorderLayout(0, 0));

		Box horizontalBox_1 = Box.createHorizontalBox();
		bottomPanelSearch.add(horizontalBox_1, BorderLayout.WEST);

		Component horizontalStrut_3 = Box.createHorizontalStrut(20);
		horizontalBox_1.add(horizontalStrut_3);

		lblWebsitesFound.setHorizontalAlignment(SwingConstants.LEFT);
		lblWebsitesFound.setForeground(Color.WHITE);
		horizontalBox_1.add(lblWebsitesFound);

		lblPage.setHorizontalAlignment(SwingConstants.CENTER);
		lblPage.setForeground(Color.WHITE);
		bottomPanelSearch.add(lblPage, BorderLayout.CENTER);

		Box horizontalBox_2 = Box.createHorizontalBox();
		horizontalBox_2.setBackground(new Color(54, 57, 61));
		bottomPanelSearch.add(horizontalBox_2, BorderLayout.EAST);

		btnHome.setForeground(Color.WHITE);
		btnHome.setFocusPainted(false);
		btnHome.setBackground(new Color(63, 76, 107));
		horizontalBox_2.add(btnHome);
		btnHome.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Home returns to the first page of the current results, not to the home screen.
				// There Previous and Home are disabled, and Next is enabled only when there is
				// more than one page.
				currentPage = 1;
				btnHome.setEnabled(false);
				btnPrevious.setEnabled(false);
				if (maxPage > 1) {
					btnNext.setEnabled(true);
				} else {
					btnNext.setEnabled(false);
				}
				lblPage.setText("Page " + currentPage + "/" + maxPage);
				populateResults();
			}
		});

		btnPrevious.setHorizontalAlignment(SwingConstants.RIGHT);
		btnPrevious.setForeground(Color.WHITE);
		btnPrevious.setFocusPainted(false);
		btnPrevious.setBackground(new Color(63, 76, 107));
		horizontalBox_2.add(btnPrevious);
		btnPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Previous is enabled only above page 1, so the decrement keeps currentPage at 1
				// or more; reaching page 1 disables Previous and Home again.
				currentPage--;
				if (currentPage == 1) {
					btnPrevious.setEnabled(false);
					btnHome.setEnabled(false);
				}

				btnNext.setEnabled(true);
				lblPage.setText("Page " + currentPage + "/" + maxPage);
				populateResults();
			}

		});

		btnNext.setHorizontalAlignment(SwingConstants.RIGHT);
		btnNext.setForeground(Color.WHITE);
		btnNext.setFocusPainted(false);
		btnNext.setBackground(new Color(63, 76, 107));
		horizontalBox_2.add(btnNext);
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Next is disabled on the last page, so currentPage never passes maxPage. With
				// maxPage 3, two clicks from page 1 land on 3 and disable Next.
				currentPage++;
				if (currentPage == maxPage) {
					btnNext.setEnabled(false);
				}
				btnPrevious.setEnabled(true);
				btnHome.setEnabled(true);
				lblPage.setText("Page " + currentPage + "/" + maxPage);
				populateResults();
			}

		});
		// The result screen starts hidden so the home card shows first; performSearch reveals it.
		searchResultPanel.setVisible(false);
	}

	/* Crawled,ThreadCount,WaitingCount,Link */
	public void updateStatsInfo(int stats[]) {

		// Reads entries 0 to 2 of the crawler statistics array, in the order named above.
		lblCrawled.setText("Crawled: " + stats[0]);
		lblThread.setText("Threads: " + stats[1]);
		lblPendingURLs.setText("Pending URLs: " + stats[2]);

	}

	/* ThreadCount,IndexedCount,WaitingCount,IndexCount */
	public void updateStatsInfoIndexer(int stats[]) {

		// Reads all four indexer entries; this label now reads Indexed, not the initial Indexed
		// Docs.
		lblThreads_indexer.setText("Threads: " + stats[0]);
		lblIndexed.setText("Indexed: " + stats[1]);
		lblPendingDocs.setText("Pending Docs: " + stats[2]);
		lblIndexes.setText("Indexes: " + stats[3]);

	}

	/**
	 * Returns a LinkedHashMap ordered by value, largest first. Collections.sort is stable, so
	 * equal values keep the source map's iteration order. For {1=0.5, 2=2.1, 3=1.0} the result
	 * iterates 2, 3, 1.
	 */
	public static <K extends Comparable, V extends Comparable> Map<K, V> sortByValues(Map<K, V> map) {
		List<Map.Entry<K, V>> entries = new LinkedList<Map.Entry<K, V>>(map.entrySet());

		Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
			@Override
			public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
				// Comparing o2 to o1 reverses natural order, giving descending values.
				return o2.getValue().compareTo(o1.getValue());
			}
		});

		// LinkedHashMap will keep the keys in the order they are inserted
		// which is sorted by value, descending
		Map<K, V> sortedMap = new LinkedHashMap<K, V>();

		for (Map.Entry<K, V> entry : entries) {
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}

	private void showResults(HashMap<Integer, Double> scoredDocuments, HashMap<Integer, Integer> firstOccurence,
			String spelling) {
		sortedScoredDocuments = scoredDocuments;
		this.firstOccurence = firstOccurence;
		currentPage = 1;
		// Ceiling of size/10 for non-empty results: 25 results give 24/10+1 = 3 pages. Zero
		// results give (-1)/10 = 0 in Java integer division, so maxPage is 1 and Next stays off.
		maxPage = ((sortedScoredDocuments.size() - 1) / 10) + 1;
		lblPage.setText("Page 1/" + maxPage);
		lblWebsitesFound.setText("Websites Found: " + sortedScoredDocuments.size());
		btnPrevious.setEnabled(false);
		btnHome.setEnabled(false);
		if (maxPage == 1) {
			btnNext.setEnabled(false);
		} else {
			btnNext.setEnabled(true);
		}

		if (!spelling.equals("/*/")) {
			// Old listeners are removed first so a click runs only the latest suggestion's search,
			// not one per earlier search.
			for (MouseListener ml : lblDidYouMean.getMouseListeners()) {
				lblDidYouMean.removeMouseListener(ml);
			}
			lblDidYouMean.setVisible(true);
			lblDidYouMean.setText("Did you mean? " + spelling);
			lblDidYouMean.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent arg0) {
					// Runs the suggested query, then hides the label. Hiding after the search
					// keeps the label hidden even if the new search made it visible.
					searchQueryTextField.setText(spelling);
					performSearch(spelling);

					lblDidYouMean.setVisible(false);
				}
			});
		} else {
			lblDidYouMean.setVisible(false);
		}

		populateResults();
	}

	/**
	 * Renders the current page as one HTML string and replaces the pane's contents. It relies on
	 * sortedScoredDocuments being in score order, and on firstOccurence and noDuplicateQueryTokens
	 * coming from the same search.
	 */
	private void populateResults() {
		String results = "<html>";

		// The key list follows the map's iteration order, which is score order after sortByValues.
		ArrayList<Integer> myList = new ArrayList<Integer>(sortedScoredDocuments.keySet());
		int key;
		// The page window is [(page-1)*10, min(page*10, size)); page 3 of 25 results covers
		// indexes 20 to 24.
		int iterationLimit = ((currentPage - 1) * 10 + 10);
		if (iterationLimit > myList.size()) {
			iterationLimit = myList.size();
		}
		for (int i = ((currentPage - 1) * 10); i < iterationLimit; i++) {
			key = myList.get(i);

			results = results + "<b><a href=\"" + escapeHtml(DocumentManager.documentList.get(key).getUrl()) + "\">"
					+ escapeHtml(DocumentManager.documentList.get(key).getTitle()) + "</a></b><br>";
			results = results + "<font size=\"4\" color=\"green\">"
					+ escapeHtml(DocumentManager.documentList.get(key).getUrl()) + "</font><br>";
			// The snippet starts about 100 characters before the earliest query-word position,
			// clamped at 0: a first position of 250 gives 150, and 40 gives 0.
			int substringBegin = firstOccurence.get(key) - 100 < 0 ? 0 : firstOccurence.get(key) - 100;

			// Fallback start, kept when the backward scan meets a sentence end or reaches index 0
			// without finding a space.
			int lastGoodIndex = substringBegin;

			// Find index of spacebar which divides words, going back from the snippet start
			for (int f = substringBegin; f > 0; f--) {
				// The scan starts at the clamped start itself, so a space there leaves it
				// unchanged. A space further back moves the start to that space, while meeting . !
				// or ? first leaves the start where it was.
				if (DocumentManager.documentList.get(key).getContent().charAt(f) == ' ') {
					lastGoodIndex = f;
					break;
				}
				// If found end of sentence break the loop
				if (DocumentManager.documentList.get(key).getContent().charAt(f) == '.'
						|| DocumentManager.documentList.get(key).getContent().charAt(f) == '!'
						|| DocumentManager.documentList.get(key).getContent().charAt(f) == '?') {
					break;
				}
			}
			substringBegin = lastGoodIndex;

			// Substring to display in retrieval result section
			int substringEnd = (substringBegin + 300) >= DocumentManager.documentList.get(key).getContent()
					.length() ? DocumentManager.documentList.get(key).getContent().length()
							: (substringBegin + 300);
			// The snippet ends 300 characters after its start or at the end of content; start 148
			// in 1000-character content gives characters 148 to 447. It is HTML-escaped before
			// highlighting, so the bold tags added below are not escaped.
			StringBuffer extractedText = new StringBuffer(escapeHtml(
					DocumentManager.documentList.get(key).getContent().substring(substringBegin, substringEnd)));

			// Highlight result keywords on page
			StringBuffer lowerCasedText = new StringBuffer();
			// For each distinct query token, repeatedly finds the next match in a lowercased copy
			// of the snippet, so matching ignores letter case.
			for (String query : noDuplicateQueryTokens) {
				// Starting at -4 makes the first indexOf begin at 0. Later searches begin 4 past
				// the last match, which after inserting the 3-character <b> falls inside the
				// matched word, so the same word is not found again.
				int lastIndex = -4;

				while (lastIndex != -1) {
					// search only in lowercased text
					lowerCasedText = new StringBuffer(extractedText.toString().toLowerCase());
					do {
						lastIndex = lowerCasedText.indexOf(query, lastIndex + 4);
						// skip matches preceded by a letter or digit
					} while (lastIndex > 0 && (lowerCasedText.charAt(lastIndex - 1) >= '0'
							&& lowerCasedText.charAt(lastIndex - 1) <= '9'
							|| lowerCasedText.charAt(lastIndex - 1) >= 'a'
									&& lowerCasedText.charAt(lastIndex - 1) <= 'z'));

					if (lastIndex != -1) {
						String boldOpen = "<b>";
						String boldClose = "</b>";
						// Opens bold at the match, then scans from the character after its first
						// letter to the first character that is not an ASCII letter or digit and
						// closes bold there. A match of run at the start of running therefore
						// bolds the whole word.
						extractedText = extractedText.insert(lastIndex, boldOpen);

						for (int f = lastIndex + 4; f < extractedText.length() - 4; f++)
							try {
								if (!(extractedText.toString().getBytes("US-ASCII")[f] >= '0'
										&& extractedText.toString().getBytes("US-ASCII")[f] <= '9'
										|| extractedText.toString().getBytes("US-ASCII")[f] >= 'A'
												&& extractedText.toString().getBytes("US-ASCII")[f] <= 'Z'
										|| extractedText.toString().getBytes("US-ASCII")[f] >= 'a'
												&& extractedText.toString().getBytes("US-ASCII")[f] <= 'z')) {
									extractedText = extractedText.insert(f, boldClose);
									break;
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
					}
				}
			}
			// Each result block is a linked title, a green URL, the snippet and a horizontal rule.
			results = results + "<b>Content: </b>" + extractedText + "[...]<br>";
			results = results + "<hr>";
		}

		if (results == "<html>") {
			results = "<center><h1>NOTHING FOUND</h1><center>\n";
		}

		results = results + "</html>";
		resultTextArea.setText(results);
		// Moving the caret to the start scrolls the pane back to the top after each render.
		resultTextArea.setCaretPosition(0);

	}

	/**
	 * Replaces & < > " and ' with entities so titles, URLs and content show as text instead of
	 * being read as HTML; null becomes an empty string.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int c = 0; c < text.length(); c++) {
			char ch = text.charAt(c);
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/*
	 * Perform search through inverted index file with VSM scoring and show results
	 * on screen
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	public void performSearch(String queryText) {
		TextAnalyzer textAnalyzer = new TextAnalyzer();
		// spell checking
		ArrayList<String> querySpellCheck = textAnalyzer.tokenizerOnly(queryText);
		String spellingCorrectedQuery = new String();
		for (String query : querySpellCheck) {
			spellingCorrectedQuery = spellingCorrectedQuery + spellChecker.check(query.trim()) + " ";
		}
		if (!spellingCorrectedQuery.equals(queryText + " ")) {
			System.out.println("Spell Checker: " + spellingCorrectedQuery);
		} else {
			spellingCorrectedQuery = "/*/";
		}

		// tokenization
		ArrayList<String> queryTokens = textAnalyzer.tokenizer(queryText);

		System.out.println("SEARCHING:");
		ArrayList<Double> tokenTermFrequencies = new ArrayList<Double>();

		// recognize duplicates in query words count if there are duplicates (different
		// situation then duplicates when indexing)
		noDuplicateQueryTokens.clear();

		// Counts repeats so each distinct token gets one weight. Tokens [java, code, java] give
		// noDuplicateQueryTokens [java, code] and raw counts [2.0, 1.0] before logarithmic
		// scaling.
		for (String query : queryTokens) {
			if (noDuplicateQueryTokens.contains(query)) {// if already in there
				int index = noDuplicateQueryTokens.indexOf(query);
				tokenTermFrequencies.set(index, tokenTermFrequencies.get(index) + 1);
			} else {
				noDuplicateQueryTokens.add(query);
				tokenTermFrequencies.add(1.0);
			}
		}
		tokenTermFrequencies = VectorMath.logarithmicScaling(tokenTermFrequencies);
		System.out.println("Query vector: ");
		System.out.println(tokenTermFrequencies);

		// Per-search maps: docId to summed score, and docId to the earliest first position across
		// matching query words.
		HashMap<Integer, Double> documentHashMap = new HashMap<Integer, Double>();
		HashMap<Integer, Integer> firstOccurence = new HashMap<Integer, Integer>();

		int queryIndex = 0; // index for query word in tokenTermFrequencies
		for (String query : noDuplicateQueryTokens) {
			// Get inverted list array from index file. Indexer threads may still be adding to it,
			// so it is copied under their lock.
			ArrayList<InvertedIndex> invertedList;
			synchronized (DocumentManager.class) {
				invertedList = DocumentManager.invertedIndexFile.get(query);
				if (invertedList != null)
					invertedList = new ArrayList<InvertedIndex>(invertedList);
			}
			// A null list means the word is not in the index. It adds no score, but queryIndex
			// still advances below so the weights stay aligned with the tokens.
			if (invertedList != null) {

				System.out.print(query + ": ");
				// idf is ln(N / df): 100 documents with 10 containing the word give ln 10 ≈ 2.303.
				// Every document in this list gets that same factor for this word.
				double idf = Math.log(((double) DocumentManager.totalNumberOfDocuments / (double) invertedList.size()));
				System.out.print(" [dF: " + invertedList.size() + " idF: " + idf + "] ");
				for (InvertedIndex index : invertedList) {

					// Scores add up across query words, so a document matching several words ranks
					// higher.
					if (!documentHashMap.containsKey(index.getDocId())) {
						documentHashMap.put(index.getDocId(), 0.0);
					}
					double documentScore = documentHashMap.get(index.getDocId());
					
					/**
					 * This is my modified version of VSM
					 */
					documentScore += idf * (1+Math.log((index.getTermFrequency())
							* (tokenTermFrequencies.get(queryIndex) + index.getAppearsInTitle() * 50
									+ index.getFirstPositionScore())));

					// Each posting adds idf * (1 + ln(tf * (queryWeight + 50 * getAppearsInTitle +
					// getFirstPositionScore))). With idf 2.303, tf 3, weight 1 and both extras 0,
					// it adds 2.303 * (1 + ln 3) ≈ 4.83.
					documentHashMap.put(index.getDocId(), documentScore);

					// Save first query word occurrence in document
					if (firstOccurence.get(index.getDocId()) == null) {
						// The first posting for a document seeds the entry, and later ones replace
						// it only if smaller, leaving the earliest position across all query
						// words.
						firstOccurence.put(index.getDocId(), index.getFirstPorsition());
					} else if (firstOccurence.get(index.getDocId()) > index.getFirstPorsition()) {
						firstOccurence.put(index.getDocId(), index.getFirstPorsition());
					}

					System.out.print("[" + index.getDocId() + " , " + index.getTermFrequency() + " , " + documentScore
							+ " " + index.getAppearsInTitle() + " " + index.getFirstPositionScore() + " "
							+ index.getFirstPorsition() + "]");
				}
				System.out.println("\n-----------------");
			}
			queryIndex++;
		}
		HashMap<Integer, Double> scoredDocuments = new HashMap<Integer, Double>();

		// Copies the raw scores into a fresh map while printing each; the values are unchanged.
		Iterator i = documentHashMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();

			System.out.print(entry.getKey() + ": ");
			double score = (double) entry.getValue();
			System.out.println(score);

			scoredDocuments.put((int) entry.getKey(), score);
		}

		// The cast holds because sortByValues returns a LinkedHashMap, and keeping that object
		// keeps the descending score order that paging relies on.
		scoredDocuments = (HashMap<Integer, Double>) sortByValues(scoredDocuments);
		// Writes the query into the result screen's field so it shows what was searched, including
		// searches started from the home screen or a suggestion.
		searchQueryTextField.setText(queryText);

		showResults(scoredDocuments, firstOccurence, spellingCorrectedQuery);
		// Screens are swapped by visibility only after the results are rendered.
		searchResultPanel.setVisible(true);
		homeScreenPanel.setVisible(false);
		System.out.println("Search Finished! " + documentHashMap.entrySet().size());
	}

}
