import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Coordinates the crawler threads. Pending URLs, crawled URLs and known hosts are shared statics,
 * and every CrawlerData refers to its host by its index in knownHosts.
 */
public class CrawlThreadManager {
	/** All the URLs that have been done **/
	private static Queue<String> crawledURLs = new ConcurrentLinkedQueue<String>();
	/** All the urls that have yet to be done **/
	private static ArrayList<CrawlerData> pendingURLs = new ArrayList<CrawlerData>();

	private static int threadLimit = 2;
	private static int depth = 2;
	private static boolean running;
	/** Crawler threads are stored in this list **/
	private static ArrayList<EagleCrawler> crawlers = new ArrayList<EagleCrawler>();
	/** Known hosts are stored in this arraylist **/
	public static ArrayList<HostData> knownHosts = new ArrayList<HostData>();

	CrawlThreadManager() {
		System.out.println("Crawl Manager Created");
	}

	public static void startCrawling() {
		//Clearing all stored data
		crawledURLs.clear();
		// Clearing knownHosts invalidates every stored host index, so pendingURLs has to be
		// emptied in the same restart.
		pendingURLs.clear();
		knownHosts.clear();
		//Load user defined configration
		threadLimit = CrawlerConfigGUI.maxThreads;
		depth = CrawlerConfigGUI.depth;

		// Carriage returns become spaces so the tokenizer splits the seed list on line breaks and
		// spaces alike.
		String tempSeeds = CrawlerConfigGUI.seedListStr.replace(
				"\r", " ");
		StringTokenizer seeds = new StringTokenizer(tempSeeds);

		while (seeds.hasMoreTokens()) {
			//Separate all the seeds into the pending urls list
			try {
				URL tempUrl = new URL(seeds.nextToken());
				// A seed host is always appended, even when it is already known, so two seeds on
				// one host get two separate HostData entries.
				knownHosts.add(new HostData("http://" + tempUrl.getHost()));
				// The new host is the last element, so its index is size() - 1.
				pendingURLs.add(new CrawlerData(tempUrl.toString(), depth,
						knownHosts.size() - 1));

			} catch (MalformedURLException e) {
				System.out.println("Invalid Seed URL");
			}
		}
		running = true;
		//Start crawler threads
		for (int thread = 0; thread < threadLimit; thread++) {
			// With fewer seeds than threads, the extra threads start idle with a null URL and host
			// 0, and they pick up work later through getNextURL.
			if (pendingURLs.size() > 0) {
				CrawlerData crawlerData = pendingURLs.get(0);
				//If a host has a URL being crawled by one thread no other threads can crawl the same host at the same time.
				knownHosts.get(crawlerData.getHostData()).setBeingCrawled(true);
				crawlers.add(new EagleCrawler(crawlerData.getUrl(), crawlerData
						.getDepth(), thread, crawlerData.getHostData()));
				pendingURLs.remove(0);

			} else {
				// Host 0 is only a placeholder here, because a thread with a null URL never reads
				// it before it receives real data.
				crawlers.add(new EagleCrawler(null, depth, thread, 0));
			}
			// Threads are added in order starting from an empty list, so index thread refers to
			// the crawler that was just created.
			crawlers.get(thread).start();
		}

	}

	/**Gets the next pending URL whose host is not being crawled and whose time stamp has passed**/
	public static synchronized CrawlerData getNextURL() {
		CrawlerData tempURL;
		for (int i = 0; i < pendingURLs.size(); i++) {
			tempURL = pendingURLs.get(i);
			if (tempURL != null
					&& (knownHosts.get(tempURL.getHostData()).getBeingCrawled() == false)
					&& knownHosts.get(tempURL.getHostData()).getTimeStamp() < System
							.currentTimeMillis()) {

				knownHosts.get(tempURL.getHostData()).setBeingCrawled(true);
				// The method returns straight after the removal, so the loop index is never reused
				// after the list shifts.
				pendingURLs.remove(i);

				return tempURL;

			}
		}
		return null;

	}

	public static synchronized void addPendingUrl(String url, int depth, int hostData) {
		pendingURLs.add(new CrawlerData(url, depth, hostData));
	}

	public static synchronized void addPendingUrl(CrawlerData data) {
		pendingURLs.add(data);
	}

	public static synchronized void addPendingUrls(ArrayList<CrawlerData> newURLs) {
		pendingURLs.addAll(newURLs);
	}

	public static void addVisitedURL(String url) {
		crawledURLs.add(url);
	}

	public static Queue<String> getVisitedURLs() {
		return crawledURLs;
	}
	
/**If the host is known return it's id. Otherwise create a new host data object and return it's id**/
	public static synchronized int isHostKnown(String hostUrl) {
		hostUrl = hostUrl.toLowerCase();

		for (int i = 0; i < knownHosts.size(); i++) {
			// Check if host is already known

			if (knownHosts.get(i).getHostUrl().equals(hostUrl)) {
				return i;
			}

		}
		knownHosts.add(new HostData(hostUrl));
		return knownHosts.size() - 1;

	}

	/**
	 * Returns the pages crawled so far, the number of active crawler threads and the number of
	 * pending URLs, in that order.
	 */
	public static int[] getStatistics() {
		int[] total = new int[3];
		for (EagleCrawler crawler : crawlers) {
			total[0] += crawler.getCrawledWebsiteCount();
			if (crawler.isActive() == true)
				total[1]++;
		}
		total[2] = pendingURLs.size();

		return total;
	}

	/**
	 * Thread.stop ends each crawler wherever it happens to be, so a host can be left marked as
	 * being crawled. A later start clears knownHosts, so nothing stale carries over.
	 */
	public static void stopCrawling() {
		for (EagleCrawler crawler : crawlers) {
			crawler.stopCrawler();
			crawler.stop();
		}
		crawlers.clear();
		running = false;
	}

	public static void startStopCrawling() {
		if (running) {
			// Pause crawling
			stopCrawling();
			System.out.println("Known hosts: " + knownHosts.size());

		} else {
			// Resume/Start crawling
			startCrawling();
		}

	}

	public static boolean isRunning() {
		return running;
	}
}
