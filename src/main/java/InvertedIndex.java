/**
 * Holds five values tied to one document ID, all set once by the constructor and read only through
 * getters, so an instance never changes after it is built.
 */
public class InvertedIndex {
	private int docId;
	private int tf; //term frequency
	private int appearsInTitle;
	private double firstPositionScore;
	private int firstPosition;
	
	/**
	 * Callers must pass arguments in this order; tf, appearsInTitle and firstPosition are all
	 * ints, so swapping them still compiles.
	 */
	InvertedIndex(int docId, int tf,int appearsInTitle, double  firstPositionScore,int firstPosition) {
		this.docId=docId;
		this.tf=tf;
		this.appearsInTitle = appearsInTitle;
		this.firstPositionScore = firstPositionScore;
		this.firstPosition = firstPosition;
		
	}
	
	public int getDocId() {
		return this.docId;
	}
	
	public int getTermFrequency() {
		return this.tf;
	}
	
	public int getAppearsInTitle() {
		return this.appearsInTitle;
	}
	
	public double getFirstPositionScore() {
		return this.firstPositionScore;
	}
	
	public int getFirstPorsition() {
		return this.firstPosition;
	}

}
