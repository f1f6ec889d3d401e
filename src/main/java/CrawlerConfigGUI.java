/*
 * Holds the crawl and index settings as static fields and gives them an options window. Each time
 * the window is opened, showDialog copies the static values into the spinners and the seed text
 * area. Save copies the widgets back into the statics, while Cancel or closing only hides the
 * window, so unsaved edits are dropped on the next open. CrawlThreadManager.startCrawling and
 * DocumentManager.startDocumentAnalyzing read these fields when they start, so a saved change
 * takes effect on the next start, not on threads already running.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class CrawlerConfigGUI extends JFrame {
	
	private JFrame frmCrawlerOptions;
	//Default value 
	public static String seedListStr = "http://www.port.ac.uk" + "\r\n" + "http://guardian.co.uk" + "\r\n" + "http://seedsite.example" + "\r\n"
    + "http://coursera.org" + "\r\n" + "http://sciencedaily.com" + "\r\n" + "http://dvice.com" + "\r\n" + "http://youtube.com" + "\r\n"
    + "http://newgrounds.com" + "\r\n" + "http://wikipedia.com" + "\r\n" + "http://avr-freaks.net" + "\r\n" + "http://imdb.com/";
	/**
	 * With depth 5 the seed is fetched at 5 and its links are queued at 4, and so on, until a link
	 * queued at 0 is dropped unfetched, so five levels are fetched.
	 */
	public static int depth = 5;

	/**
	 * Wait in milliseconds between two crawls of one host, read by HostData.setBeingCrawled.
	 */
	public static int crawlDelay = 2000;
	/**
	 * This many crawler threads are created on each start even when there are fewer seeds, and the
	 * extra threads idle until URLs are queued.
	 */
	public static int maxThreads = 30;
	/**
	 * Number of DocAnalayzer threads that DocumentManager.startDocumentAnalyzing starts.
	 */
	public static int maxIndexerThreads = 5;

	
	JSpinner depthSpinner = new JSpinner();
	JSpinner timeoutSpinner = new JSpinner();
	JSpinner threadSpinner = new JSpinner();
	JScrollPane scrollPane = new JScrollPane();
	JTextArea seedList = new JTextArea();
	JSpinner indexerThreadsSpinner = new JSpinner();
	
	public void showDialog(){
		// The fields are refreshed only when the window is hidden, so reopening a window that is
		// already open keeps the edits in progress.
		if(!frmCrawlerOptions.isVisible()){
			frmCrawlerOptions.setVisible(true);
			depthSpinner.setValue(depth);
			timeoutSpinner.setValue(crawlDelay);
			threadSpinner.setValue(maxThreads);
			seedList.setText(seedListStr);
			indexerThreadsSpinner.setValue(maxIndexerThreads);
		}
	}

	public CrawlerConfigGUI(){
		initialize();
	}

	private void initialize() {
		frmCrawlerOptions = new JFrame();
		frmCrawlerOptions.setIconImage(Toolkit.getDefaultToolkit().getImage(CrawlerConfigGUI.class.getResource("/resource/eagle_2.jpg")));
		// Hiding instead of disposing lets showDialog show the same frame again.
		frmCrawlerOptions.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		frmCrawlerOptions.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		frmCrawlerOptions.setTitle("Options");
		frmCrawlerOptions.setBounds(100, 100, 450, 379);
		frmCrawlerOptions.getContentPane().setLayout(new BorderLayout(0, 0));
		
		JLabel lblCrawlerConfig_1 = new JLabel("Options");
		lblCrawlerConfig_1.setForeground(Color.WHITE);
		lblCrawlerConfig_1.setFont(new Font("Segoe UI", Font.BOLD, 19));
		lblCrawlerConfig_1.setBackground(new Color(54,57,61));
		lblCrawlerConfig_1.setOpaque(true);
		frmCrawlerOptions.getContentPane().add(lblCrawlerConfig_1, BorderLayout.NORTH);
		
		JPanel btnPanel = new JPanel();
		btnPanel.setBackground(new Color(54, 57, 61));
		frmCrawlerOptions.getContentPane().add(btnPanel, BorderLayout.SOUTH);
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
	
			JButton btnSave = new JButton("Save");
			btnSave.setHorizontalAlignment(SwingConstants.RIGHT);
			btnPanel.add(btnSave);
			btnSave.setForeground(Color.WHITE);
			btnSave.setBackground(new Color(63, 76, 107));
			btnSave.setFocusPainted(false);
			btnSave.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// These casts hold because every spinner model is built with int arguments, so
					// getValue returns an Integer.
					depth = (Integer) depthSpinner.getValue();
					crawlDelay = (Integer) timeoutSpinner.getValue();
					maxThreads = (Integer) threadSpinner.getValue();
					seedListStr = seedList.getText();
					maxIndexerThreads = (Integer) indexerThreadsSpinner.getValue();
					frmCrawlerOptions.hide();
				}
			});
			
			JButton btnCancel = new JButton("Cancel");
			btnCancel.setHorizontalAlignment(SwingConstants.RIGHT);
			btnPanel.add(btnCancel);
			btnCancel.setForeground(Color.WHITE);
			btnCancel.setFocusPainted(false);
			btnCancel.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					frmCrawlerOptions.hide();
				}
			});
			btnCancel.setBackground(new Color(63, 76, 107));
			
			JPanel contentPanel = new JPanel();
			frmCrawlerOptions.getContentPane().add(contentPanel, BorderLayout.CENTER);
			// Two columns, a fixed label column and a growing field column, and the fifth row,
			// which holds the seeds, takes the spare height.
			contentPanel.setLayout(new MigLayout("", "[88px][200px,grow]", "[][16px][][][grow][]"));
			
			JLabel lblIndexerThreads = new JLabel("Indexer Threads:");
			contentPanel.add(lblIndexerThreads, "cell 0 0");
			
			// Each model's minimum and maximum bound what Save can store, such as at least one
			// thread of each kind and a depth of at least 1.
			indexerThreadsSpinner.setModel(new SpinnerNumberModel(5, 1, 30, 1));
			contentPanel.add(indexerThreadsSpinner, "cell 1 0,growx");
			
			JLabel lblCrawlerThreads = new JLabel("Crawler Threads:");
			contentPanel.add(lblCrawlerThreads, "cell 0 1,alignx left,aligny center");
			
			threadSpinner.setModel(new SpinnerNumberModel(30, 1, 1000, 1));
			contentPanel.add(threadSpinner, "cell 1 1,grow");
			
			JLabel lblCrawlerTimeout = new JLabel("Crawler Timeout (ms):");
			contentPanel.add(lblCrawlerTimeout, "cell 0 2,alignx left,aligny center");
			
			timeoutSpinner.setModel(new SpinnerNumberModel(2000, 0, 100000, 1));
			contentPanel.add(timeoutSpinner, "cell 1 2,growx");
			
			JLabel lblCrawlerDepth = new JLabel("Crawler Depth:");
			contentPanel.add(lblCrawlerDepth, "cell 0 3,alignx left,aligny center");
			
			depthSpinner.setModel(new SpinnerNumberModel(5, 1, 100, 1));
			contentPanel.add(depthSpinner, "cell 1 3,growx");
			
			JLabel lblSeeds = new JLabel("Seeds:");
			contentPanel.add(lblSeeds, "cell 0 4,alignx left,aligny center");
			
			
			contentPanel.add(scrollPane, "cell 1 4,grow");
			
			
			scrollPane.setViewportView(seedList);
			// This text is shown only until showDialog replaces it with seedListStr.
			seedList.setText("http://port.ac.uk/" + "\r\n"
                    + "http://en.wikipedia.org/wiki/Main_Page" + "\r\n"
                    + "http://guardian.co.uk/" + "\r\n" + "http://seedsite.example/" + "\r\n"
                    + "http://coursera.org/" + "\r\n" + "http://sciencedaily.com/" + "\r\n"
                    + "http://dvice.com/" + "\r\n" + "http://youtube.com/" + "\r\n"
                    + "http://newgrounds.com/" + "\r\n" + "http://wikipedia.com/" + "\r\n"
                    + "http://avr-freaks.net/" + "\r\n" + "http://imdb.com/");
	}

}
