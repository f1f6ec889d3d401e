/**
 * A crawled page waiting for or done with indexing. Its id is its index in
 * DocumentManager.documentList.
 */
public class WebDocument {
	private String url;
	private String content;
	private String title;
	/**
	 * Set only through setId; until then it is 0, the same as the id of the first queued document.
	 */
	private int id;
	private int length;

	WebDocument(String url, String content, String title) {
		this.url = url;
		this.content = content;
		this.title = title;
	}

	public String getUrl() {
		return this.url;
	}

	public String getContent() {
		return this.content;
	}

	public String getTitle() {
		return this.title;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLength(int length) {
		this.length = length;
	}

}
