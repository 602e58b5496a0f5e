/*
 * A window that covers its owner frame's bounds draws the splash image at its top-left corner and
 * one line of status text in a band along the bottom. setStatusText replaces the text and
 * repaints.
 */
package start;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;

public class SplashWindowShow extends Window
{
	private static final long serialVersionUID = 2875196543172810339L;
	Image	splashIm;
	String	statusText = "";

	//---------------------------------------------------------------------------
	// Shows the image at the owner's place with one line of status text below
	//---------------------------------------------------------------------------
	SplashWindowShow( Frame owner, Image image )
	{
		super( owner );
		splashIm = image;
		setBackground( Color.white );
		setBounds( owner.getBounds() );
		setVisible( true );
	}

	//---------------------------------------------------------------------------
	public void setStatusText( String s )
	{
		statusText = ( s == null ? "" : s );
		repaint();
	}

	//---------------------------------------------------------------------------
	@Override
	public void update( Graphics g )
	{
		// Paints directly, skipping the default clearing of the whole window, so the image is not
		// wiped before every repaint.
		paint( g );
	}

	//---------------------------------------------------------------------------
	@Override
	public void paint( Graphics g )
	{
		if ( splashIm != null )
			g.drawImage( splashIm, 0, 0, this );
		g.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		int h = g.getFontMetrics().getHeight();
		g.setColor( getBackground() );
		// The band is the font's line height plus 6 pixels. For example, a 15-pixel line gives a
		// 21-pixel band, filled with the background so old text does not show through.
		g.fillRect( 0, getHeight() - h - 6, getWidth(), h + 6 );
		g.setColor( Color.black );
		g.drawString( statusText, 8, getHeight() - 6 - g.getFontMetrics().getDescent() );
	}
}
