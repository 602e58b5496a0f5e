/*
 * Builds a splash window from an image file, sized to the image and centered on the screen, offset
 * by the origin of the current monitor. The constructor waits until the image is fully loaded,
 * sizes and places the frame, and then hands frame and image to SplashWindowShow. setStatusText
 * forwards to it, and removeSplash hides and disposes it two seconds later on a separate thread.
 * Closing the frame ends the JVM at once.
 */
package start;

import doc.Globals;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SplashWindowFrame extends Frame
{
	private static final long serialVersionUID = -7063429998822172229L;
	/**
	 * Created last in the constructor; setStatusText and removeSplash depend on it.
	 */
	SplashWindowShow	sw;
	Image				splashIm;

	//---------------------------------------------------------------------------
	SplashWindowFrame( String imageFileName )
	{
		setVisible( false );

		this.addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent evt) {
				dispose();
				// halt ends the JVM immediately without running shutdown hooks.
				Runtime.getRuntime().halt(0);
			}
		} );

		MediaTracker mt = new MediaTracker(this);

		splashIm = Toolkit.getDefaultToolkit().
			getImage(imageFileName);

		mt.addImage(splashIm, 0);

		try
		{
			// Waiting for the image makes its width and height known before setSize; an
			// interruption is ignored.
			mt.waitForID(0);
		}
			catch(InterruptedException e) { }

		this.setSize ( splashIm.getWidth(null),
					   splashIm.getHeight(null) );

		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frameDim = this.getBounds( );
		Rectangle monitorDim = Globals.getGraphicsConfiguration().getBounds( ); // offset of the current monitor

		// E.g. a 1920x1080 screen, a 400x300 image and a monitor at (0,0) give location (760,390).
		this.setLocation( (screenDim.width - frameDim.width)/2 + monitorDim.x,
						  (screenDim.height - frameDim.height)/2 + monitorDim.y);

		sw = new SplashWindowShow(this, splashIm);
	}

	//---------------------------------------------------------------------------
	public void removeSplash()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// The delay keeps the splash visible briefly after the client starts without
					// blocking the caller.
					Thread.sleep(2000);
				}
					catch (Exception e) { }
				sw.setVisible(false);
				sw.dispose();
			}
		}.start();
	}

	//---------------------------------------------------------------------------
	public void setStatusText(String s)
	{
		sw.setStatusText(s);
	}
}
