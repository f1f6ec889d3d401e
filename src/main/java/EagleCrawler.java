import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Crawler thread. It fetches one URL at a time, passes the page to the indexer queue and queues
 * the outgoing links at one less depth.
 */
public class EagleCrawler extends Thread {
	Queue<String> crawledURLs = new ConcurrentLinkedQueue<String>();
	private int crawledWebsites;
	private int depth;
	private int hostDataId;
	private String url;
	private volatile boolean run = true;
	final Object lock = new Object();
	private int id;
	private boolean active;
	
	EagleCrawler(String url, int depth, int id, int hostId) {
		super("Eagle Crawler Thread - " + id);
		this.id = id;
		this.url = url;
		this.depth = depth;
		this.hostDataId = hostId;
		crawledWebsites = 0;
	}

	@Override
	public void run() {
		try{
		while (run) {
			if (url != null) {
				active = true;
				System.out.println("Crawling Host: " + CrawlThreadManager.knownHosts.get(hostDataId).getHostUrl());
				getWebsite(url, depth, hostDataId);
			} else {
				try {
					active = false;
					Thread.sleep(100);
				} catch (Exception ie) {
					System.out.println(ie);
				}

			}
			//Get the next URL if possible
			CrawlerData data = CrawlThreadManager.getNextURL();
			if (data != null) {
				if (CrawlThreadManager.knownHosts.get(data.getHostData()) != null) {
					CrawlThreadManager.knownHosts.get(data.getHostData()).setBeingCrawled(true);
					url = data.getUrl();
					depth = data.getDepth();
					hostDataId = data.getHostData();
				}else {
					System.out.println("WTF? Missing host data --> " + data.getUrl() + " "+ getHost(data.getUrl()));
				}
			} else {
				url = null;
			}
		}
		}finally{
		System.out.println("Crawling finished: " + crawledWebsites);
		}
	}

	public void getWebsite(String url, int depth, int hostDataId) {
		// Depth 0 marks the end of a branch, so the page is not fetched.
		if (depth == 0) {
			CrawlThreadManager.knownHosts.get(this.hostDataId).setBeingCrawled(false);
			return;
		}
		//Refresh the reference to the shared list of visited URLs
		crawledURLs = CrawlThreadManager.getVisitedURLs();

		// The check and the record are one step, so two threads never both fetch the same URL.
		synchronized (crawledURLs) {
		if (crawledURLs.contains(url)) {
			CrawlThreadManager.knownHosts.get(this.hostDataId).setBeingCrawled(false);
			return;
		}
		// The URL is recorded before it is fetched, so a failed fetch is still never retried.
		CrawlThreadManager.addVisitedURL(url);
		}

		try {
			Document doc = Jsoup.connect(url).timeout(10 * 1000).get();
			// The host may be crawled again
			CrawlThreadManager.knownHosts.get(this.hostDataId).setBeingCrawled(
					false);

			crawledWebsites++;
			WebDocument finishedDoc = new WebDocument(url, doc.body().text(),
					doc.title());
			DocumentManager.addPendingDocument(finishedDoc);

			Elements links = doc.select("a[href]");

			ArrayList<String> linkList = new ArrayList<String>();
			ArrayList<CrawlerData> pendingURLs = new ArrayList<CrawlerData>();

			for (Element link : links) {
				String linkHref = link.attr("abs:href");
				// Whether the link has already been collected from this page

				if (linkList.contains(linkHref)) {
					continue;
				}
				String linkHost = getHost(linkHref);
				// Links containing anchors, and links that are not URLs (javascript:, tel:), are ignored
				if (linkHref.contains("#") || linkHost == null) {
					continue;
				}
				// Find the host data
				int hostId = CrawlThreadManager.isHostKnown(linkHost);
				if (!CrawlThreadManager.knownHosts.get(hostId).hasParsedRobotsTxt()) {
					// The flag is set before the robots.txt request, so a failed fetch is never
					// retried for that host.
					CrawlThreadManager.knownHosts.get(hostId).setParsedRobotsTxt(true);
					parseRobotsTxt(hostId);

				}
				// Crawling is allowed
				if (CrawlThreadManager.knownHosts.get(hostId).canICrawl(getRelativePath(linkHref))) {
					//Add to pending list
					linkList.add(linkHref);
					pendingURLs.add(new CrawlerData(linkHref,
							depth-1, hostId));
				} else {
					// Crawling not allowed
					System.out.println("NOT ALLOWED: " + getRelativePath(linkHref) + " " + linkHref);
				}

			}
			
			CrawlThreadManager.addPendingUrls(pendingURLs);

		} catch (Exception e) {
			// On any failure the host is released, so it does not stay marked busy.
			CrawlThreadManager.knownHosts.get(this.hostDataId).setBeingCrawled(
					false);
			System.out.println("Crawling failed on URL: " + url);
			// Stop Eagling's Thread.stop can land inside the HTTP client, which wraps it, so it is
			// thrown on to end the thread.
			if (e.getCause() instanceof ThreadDeath)
				throw (ThreadDeath) e.getCause();
		}

	}
	public boolean isActive() {
		return active;
	}
	/** Ends the loop after the current page, also when the HTTP client swallows Thread.stop. */
	public void stopCrawler() {
		run = false;
	}
	public int getCrawledWebsiteCount() {
		return crawledWebsites;
	}

	public String getRelativePath(String url) {
		URL tempUrl = null;
		try {
			tempUrl = new URL(url);
		} catch (MalformedURLException e) {
			System.out.println("Invalid URL");
			return null;
		}
		return tempUrl.getPath();
	}
	public String getHost(String url){
		URL tempUrl = null;
		try {
			tempUrl = new URL(url);
		} catch (MalformedURLException e) {
			System.out.println("Invalid URL");
			return null;
		}
		return "http://" + tempUrl.getHost();
	}
	
	public void parseRobotsTxt(int hostIndex) {

		try {
			Document doc = Jsoup.connect(CrawlThreadManager.knownHosts
					.get(hostIndex).getHostUrl()
					+ "/robots.txt").timeout(10 * 1000).get();
			String text = doc.body().text().toLowerCase();
			// Valid robots
			if (text.contains("user-agent: *")) {
				int indexOfDissalow = text.indexOf("user-agent: *");
				int nextDissalow;
				// For every dissalow add it to the dissalow list
				while (indexOfDissalow != -1) {

					// The search for rules begins at the "user-agent: *" line. Every later
					// Disallow line is counted, including those in other agent groups. Body text
					// joins the lines, so a rule ends at the first space after it.
					indexOfDissalow = text.indexOf("disallow: ",
							indexOfDissalow);
					if (indexOfDissalow == -1) {
						break;
					}
					nextDissalow = text.indexOf("disallow: ",
							indexOfDissalow + 10);
					if (nextDissalow == -1) {
						CrawlThreadManager.knownHosts.get(hostIndex).addToDisallowedList(text.substring(indexOfDissalow + 10,
								text.length()).split(" ")[0]);
						break;
					}
					CrawlThreadManager.knownHosts.get(hostIndex)
							.addToDisallowedList(text.substring(indexOfDissalow + 10,
									nextDissalow-1).split(" ")[0]);
					indexOfDissalow = nextDissalow;

				}
			} else {
				System.out.println("This robots.txt is CRAP");
			}

		} catch (Exception e) {
			System.out.println("WHERE THE HELL is robots.txt?"
					+ CrawlThreadManager.knownHosts.get(hostIndex).getHostUrl());
		}

	}


}
