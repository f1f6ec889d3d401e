/*
 * Runs the crawler against a small HTTP server started inside the test on a free localhost port,
 * which serves five linked HTML pages and a robots.txt. serve starts that server once for the
 * whole class. startCrawl writes the static settings in CrawlerConfigGUI and then toggles crawling
 * on. stopCrawling runs after each test, toggles crawling off if it is still running and resets
 * the crawl delay. The tests share static state in CrawlThreadManager, so a host added by one test
 * is still in knownHosts for the tests after it.
 */
import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The crawler against pages served on a free port of this machine, started as Start Eagling
 * starts it.
 */
public class CrawlTest {
	private static HttpServer server;
	private static String site;
	/**
	 * Maps request paths to page bodies; a request for any other path gets the body "missing" with
	 * status 404.
	 */
	private static final Map<String, String> pages = new HashMap<String, String>();

	@BeforeClass
	public static void serve() throws Exception {
		pages.put("/", "<html><head><title>Home</title></head><body>Home <a href=\"/a.html\">a</a> <a href=\"/b.html\">b</a></body></html>");
		pages.put("/a.html", "<html><body>A <a href=\"/\">home</a> <a href=\"javascript:void(0)\">menu</a> <a href=\"/b.html\">b</a> <a href=\"/c.html\">c</a></body></html>");
		pages.put("/b.html", "<html><body>B <a href=\"/\">home</a> <a href=\"/a.html\">a</a></body></html>");
		pages.put("/c.html", "<html><body>C <a href=\"/d.html\">d</a></body></html>");
		pages.put("/d.html", "<html><body>D</body></html>");
		// Disallows one directory and one file, which robotsTxtDisallowsItsPaths checks.
		pages.put("/robots.txt", "User-agent: *\nDisallow: /tmp/\nDisallow: /private.html\nSitemap: http://localhost/sitemap.xml\n");
		// Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String page = pages.get(exchange.getRequestURI().getPath());
			byte[] body = (page == null ? "missing" : page).getBytes(StandardCharsets.UTF_8);
			// Paths ending in .txt, so robots.txt, are served as plain text, and every other path
			// is served as HTML.
			exchange.getResponseHeaders().set("Content-Type",
					exchange.getRequestURI().getPath().endsWith(".txt") ? "text/plain" : "text/html");
			// The body length is known in advance, so the response is sent with a fixed length.
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Has no trailing slash; the tests append each path to it.
		site = "http://localhost:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void shutDown() {
		server.stop(0);
	}

	@After
	public void stopCrawling() {
		// startStopCrawling toggles the crawler, so it is called only while crawling runs;
		// otherwise this cleanup would start a new crawl.
		if (CrawlThreadManager.isRunning())
			CrawlThreadManager.startStopCrawling();
		// Tests change the crawl delay to 0, 60000 or -1, so it is reset here before the next
		// test.
		CrawlerConfigGUI.crawlDelay = 2000;
	}

	private static void startCrawl(int depth) {
		// The seed list holds the site root as a single line ended by CRLF.
		CrawlerConfigGUI.seedListStr = site + "/\r\n";
		CrawlerConfigGUI.depth = depth;
		CrawlerConfigGUI.crawlDelay = 0;
		CrawlerConfigGUI.maxThreads = 2;
		CrawlThreadManager.startStopCrawling();
	}

	@Test
	public void crawlFetchesEveryPageWithinTheDepthAndEndsWithNothingPending() throws Exception {
		startCrawl(3);
		long end = System.currentTimeMillis() + 20000;
		int[] statistics = CrawlThreadManager.getStatistics();
		// Polls every 50 ms, for up to 20 seconds, until statistics[2] (pending) and statistics[1]
		// are zero and statistics[0] shows at least four pages.
		while ((statistics[2] > 0 || statistics[1] > 0 || statistics[0] < 4) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			statistics = CrawlThreadManager.getStatistics();
		}
		assertEquals("pending URLs", 0, statistics[2]);
		// At depth 3, the root is fetched, then a and b at depth 2 and c at depth 1, which makes
		// four pages; the javascript: link in a.html is not among the pages counted.
		assertEquals("pages crawled", 4, statistics[0]);
		// d.html is linked from c.html, which is reached at depth 1, so d.html has depth 0.
		assertFalse(CrawlThreadManager.getVisitedURLs().contains(site + "/d.html"));
		assertTrue(CrawlThreadManager.getVisitedURLs().contains(site + "/c.html"));
	}

	@Test
	public void robotsTxtDisallowsItsPaths() {
		// The host's index in knownHosts serves as its host id for the crawler and for
		// parseRobotsTxt.
		CrawlThreadManager.knownHosts.add(new HostData(site));
		int host = CrawlThreadManager.knownHosts.size() - 1;
		new EagleCrawler(null, 1, 0, host).parseRobotsTxt(host);
		HostData hostData = CrawlThreadManager.knownHosts.get(host);
		assertFalse(hostData.canICrawl("/private.html"));
		// The case differs from the rule in robots.txt, yet the path is still refused, so the
		// matching ignores case.
		assertFalse(hostData.canICrawl("/Private.html"));
		assertFalse(hostData.canICrawl("/tmp/x.html"));
		assertTrue(hostData.canICrawl("/a.html"));

		// A disallow rule of "/" closes every path on the host.
		HostData closed = new HostData(site);
		closed.addToDisallowedList("/");
		assertFalse(closed.canICrawl("/a.html"));
	}

	@Test
	public void aHostIsHandedOutOnceItIsFreeAndItsDelayHasPassed() throws Exception {
		CrawlThreadManager.knownHosts.add(new HostData(site));
		int host = CrawlThreadManager.knownHosts.size() - 1;
		HostData hostData = CrawlThreadManager.knownHosts.get(host);
		CrawlThreadManager.addPendingUrl(site + "/a.html", 2, host);
		hostData.setBeingCrawled(true);
		// A URL is pending, but its host is marked as being crawled, so nothing is handed out.
		assertNull(CrawlThreadManager.getNextURL());
		CrawlerConfigGUI.crawlDelay = 60000;
		hostData.setBeingCrawled(false);
		// The host is now free, but with a 60-second delay it is still not handed out.
		assertNull(CrawlThreadManager.getNextURL());
		// A delay of -1 means any elapsed time is enough, so the next call returns the URL.
		CrawlerConfigGUI.crawlDelay = -1;
		hostData.setBeingCrawled(false);
		assertEquals(site + "/a.html", CrawlThreadManager.getNextURL().getUrl());
		// Handing out a URL marks its host busy again.
		assertTrue(hostData.getBeingCrawled());
	}

	@Test
	public void stopEaglingStopsTheCrawlerThreads() throws Exception {
		startCrawl(5);
		assertTrue(CrawlThreadManager.isRunning());
		CrawlThreadManager.startStopCrawling();
		// isRunning reports false as soon as the toggle returns; the loop below then waits for the
		// threads themselves to end.
		assertFalse(CrawlThreadManager.isRunning());
		// Finds crawler threads by their name prefix and gives each up to 5 seconds to finish.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Eagle Crawler Thread")) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}
}
