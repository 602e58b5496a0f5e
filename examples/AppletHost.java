import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JFrame;

import start.Appx;

/**
 * Example applet host. No applet host runs on Java 17, so this does the host's part and no more:
 * it gives start.Appx its parameters (name=value arguments) through an AppletStub, puts it in a
 * frame and calls init() and start().
 */
public class AppletHost
{
	public static void main(String[] args) throws MalformedURLException
	{
		final Hashtable<String,String> params = new Hashtable<String,String>();
		for (String arg : args)
			params.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		final URL base = new File(".").toURI().toURL();

		Appx applet = new Appx();
		applet.setStub(new AppletStub()
		{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});

		JFrame frame = new JFrame("APPX applet host");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		frame.setSize(900, 600);
		frame.setVisible(true);
		applet.init();
		applet.start();
	}
}
