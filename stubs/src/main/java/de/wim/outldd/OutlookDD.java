// Stand-in for OutlookDD (Outlook drag and drop, Windows only): does nothing.
package de.wim.outldd;

public class OutlookDD {
	public static void done() {
	}
}
