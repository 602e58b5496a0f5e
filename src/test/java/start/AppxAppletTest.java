/*
 * Builds an Appx applet whose stub serves parameters from a fixed map, runs init(), then reads the
 * resulting options from Globals.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import doc.Globals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppxAppletTest {

	@AfterEach
	void reset() {
		// Runs after each test so options from init() do not reach the next test.
		Globals.setIniFile(null, null);
	}

	// init() reads every option from the applet's parameters, by new and old name.
	@Test
	void initReadsParametersIntoOptions() {
		final Map<String, String> params = Map.of("editorWidth", "640", "smode", "center");
		Appx applet = new Appx();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			// Parameters missing from the map come back null.
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();

		assertEquals(640, Globals.getOptionValueInteger("editorWidth"));
		// "smode" is the old name that init() maps to startupWallMode.
		assertEquals("center", Globals.getOptionValueString("startupWallMode"));
	}
}
