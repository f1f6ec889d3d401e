/**
 * Holds one queued URL with its remaining crawl depth and the index of its host in
 * CrawlThreadManager.knownHosts.
 */
public class CrawlerData {
	private int depth;
	private String url;
	private int hostId;

	CrawlerData(String url, int depth, int hostData) {
		this.url = url;
		this.depth = depth;
		this.hostId = hostData;
	}

	public int getHostData() {
		return hostId;
	}

	public String getUrl() {
		return url;
	}

	public int getDepth() {
		return depth;
	}
}
