public class EagleEye {
	//View is the heart of the program
	public static EagleGUI view = new EagleGUI();
	/**
	 * Shows the window first, then creates the StopWordChecker.
	 */
	public static void main(String[] args) {
		System.out.println("Starting Eagle Eye");
		EagleGUI.showWindow();
		new StopWordChecker();
		System.out.println("\nEagle is FLYING!");
	}

}
