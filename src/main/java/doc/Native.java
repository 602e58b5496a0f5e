/*
 * Declares the operating-system services the client calls: showing and launching files, running
 * commands, print setup and requests, sign-on over an open socket, and default font names.
 */
package doc;

import java.net.Socket;

/**
 * What the client needs from the operating system (NativeLinux on Linux).
 */
public interface Native {

	public boolean displayFile(String displayString, String viewer, boolean wait, boolean remove);

	public boolean executeCommand(String execString, boolean wait);

	public boolean launchDocument(String verb, String launchString, boolean wait);

	public boolean showPrintSetupDialog();

	public boolean submitPrintRequest(String submitString);

	public String authenticateSSO(Socket sock, String login);

	public String getDefaultInputFontName();

	public String getDefaultPrinterFontName();
}
