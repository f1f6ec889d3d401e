import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the crawl state of one host: whether robots.txt has been read, which paths it disallows,
 * and when the next crawl may start.
 */
public class HostData {
	
	private String hostUrl;
	private boolean parseRobotsTxt;
	private boolean beingCrawled;
	private List<String> disallowedList = new ArrayList<String>();
	/**
	 * Zero means no wait is pending, so the host can be crawled at once.
	 */
	private long unixTimeStamp = 0;
	
	HostData(String hostUrl){
		this.hostUrl = hostUrl;
		this.parseRobotsTxt = false;
		this.beingCrawled = false;
	}
	
	// Getters and setters for host data object
	
	public long getTimeStamp() {
		return this.unixTimeStamp;
	}
	
	/**
	 * Finishing a crawl sets the earliest next crawl time to now plus crawlDelay, so crawlDelay
	 * must be in milliseconds.
	 */
	public void setBeingCrawled(boolean crawling) {
		if (!crawling)
			this.unixTimeStamp = (System.currentTimeMillis() + CrawlerConfigGUI.crawlDelay);
		this.beingCrawled = crawling;
	}
	
	public boolean getBeingCrawled() {
		return this.beingCrawled;
	}
	
	public String getHostUrl() {
		return this.hostUrl;
	}
	
	public boolean hasParsedRobotsTxt() {
		return this.parseRobotsTxt;
	}
	
	public void setParsedRobotsTxt(boolean parsed) {
		this.parseRobotsTxt = parsed;
	}
	
	// Method to check if the given path on this host can be crawled
	public boolean canICrawl(String path) {
		path = path.toLowerCase();
		boolean contains = false;
		for (String currentPath: disallowedList) {
			if (currentPath.equals("/") || currentPath.equals("/*"))
				return false;
			// A rule covers every path that starts with it, as a directory rule covers its pages.
			contains = path.startsWith(currentPath);
			if (contains)
				break;
		}
		return !contains;
	}
	
	public void addToDisallowedList(String path) {
		disallowedList.add(path);
	}

}
