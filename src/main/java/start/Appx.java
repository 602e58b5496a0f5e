/*
 * Starts the client either as a standalone program through main or as an applet through init and
 * start, and both paths fill one static parameter table and copy it into the Globals options. main
 * adds the bundled jars to the system class loader and opens the native interface, on OS X through
 * the main dispatch queue. It then records a relaunch command, parses command-line switches into
 * the table, applies the options and shows a splash. Finally it creates and starts AppxMain and
 * runs the native event pump. As an applet, init waits while init2 reads applet parameters into
 * the same table and prepares AppxMain, then start runs AppxMain.start on a new thread, guarded
 * once by the connected flag.
 */
package start;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import de.wim.outldd.OutlookDD;

import debug.AppxDebug;

import doc.Globals;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.concurrent.Executor;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JApplet;

import view.AltGrPatch;
import view.AppxMain;

public final class Appx extends JApplet implements Runnable
{
	private static final long serialVersionUID = -542166036775314114L;
	public final static String what_str = "@(#)Appx $Header: /src/cvs/appx/work/start/Appx.java,v 1.1.2.6 2001/11/26 15:33:09 builder Exp $"; //$NON-NLS-1$
    //---------------------------------------------------------------------------
    public static boolean connected = false;
    /**
     * Set by main or init2; start2 dereferences it, so init must have completed before start runs
     * the runner thread.
     */
    private static AppxMain mainAppx;
    /**
     * Becomes true once a mode or connectMode entry is stored by addToTable and is never reset
     * here.
     */
    public static boolean modeSet = false;
    /**
     * Keys are stored exactly as given, so later lookups are case-sensitive; Hashtable rejects
     * null keys and values, which is why addToTable and getFromTable filter nulls.
     */
    private static final Hashtable<String,String> paramTable = new Hashtable<String,String>();

//---------------------------------------------------------------------------
    /**
	 * Adds the specified attribute name (or tag) and value onto the list.
	 */
    //---------------------------------------------------------------------------
    private final static void addToTable(String key,String value)
    {
        // A null key or value is dropped silently; init2 relies on this when an applet parameter
        // is absent.
        if (key==null || value==null)
            return;

        // Matches either name in any letter case, e.g. MODE or connectmode.
        if (key.toLowerCase().equalsIgnoreCase("mode") || key.toLowerCase().equalsIgnoreCase("connectMode")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            modeSet=true;
        }
        //---------------------------------------------------------------------------
        paramTable.put(key,value);
    }
    //---------------------------------------------------------------------------
    /**
	 * Obtains the value of the specified attribute (or tag).
	 */
    //---------------------------------------------------------------------------
    private final static String getFromTable(String key)
    {
        // Hashtable.get throws on a null key, so a null tag (e.g. an option without an old tag)
        // simply yields no value.
        if (key==null)
            return(null);
        //---------------------------------------------------------------------------

        return(paramTable.get(key));
    }
    //---------------------------------------------------------------------------
    private final static void applyOptions()
    {
        String keyword;
        String oldkeyword;
        String datavalue;
        
        // For each option index the current tag wins; the old tag is consulted only when the
        // current tag has no entry, and its value is still stored under the current tag, e.g. an
        // entry found only under the old tag sets the option named by the new tag.
        int optionCount=doc.Globals.getCompleteOptionCount();

        for (int i=0;i<optionCount;i++)
        {
            keyword=doc.Globals.getOptionTag(i);
            datavalue=getFromTable(keyword);
            if (datavalue!=null)
                doc.Globals.setOptionValue(keyword,datavalue);
            else
            {
                oldkeyword=doc.Globals.getOptionOldTag(i);
                datavalue=getFromTable(oldkeyword);
                if (datavalue!=null)
                    doc.Globals.setOptionValue(keyword,datavalue);
            }
        }
    }
//---------------------------------------------------------------------------

	public static  String getArchFilename(String prefix)
	{
		// E.g. prefix "swt" on a 64-bit Linux machine gives "swt_linux_64.jar".
		return prefix + "_" + getOSName() + "_" + getArchName() + ".jar";
	}

//---------------------------------------------------------------------------
    private static String getOSName()
    {
        String s = System.getProperty("os.name"); //$NON-NLS-1$

        // Without os.name startup cannot pick platform jars, so this aborts with a runtime
        // exception.
        if (s==null)
            throw new RuntimeException("os.name property now set");
 
        s=s.toLowerCase();
        
        // Tests run in this order and the first match wins; "nix" covers other Unix-style names,
        // and any name matching none of them throws.
        if (s.contains("win"))
            return "win";
        else if (s.contains("mac"))
            return "osx";
        else if (s.contains("linux") || s.contains("nix"))
            return "linux";
        else
            throw new RuntimeException("Unknown OS name: "+s);
    }
//---------------------------------------------------------------------------
    private static String getArchName()
    {
        String s = System.getProperty("os.arch"); //$NON-NLS-1$
 
        // Any architecture string containing "64", such as "amd64" or "aarch64", gives "64"; a
        // missing or other value gives "32".
        if (s!=null && s.contains("64"))
            return "64";
        else
            return "32";
    }
//---------------------------------------------------------------------------
    
    public static void addJarToClasspath(File jarFile) {
        System.err.println("addJatToClasspath() ["+jarFile.getAbsolutePath()+"]");
        try {
            URL url = jarFile.toURI().toURL();

            // Calls the protected addURL of the system class loader by reflection so later class
            // lookups also search this jar; any failure (cast, missing method, denied access) is
            // only printed, and startup goes on without the jar.
            URLClassLoader urlClassLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
            Class<?> urlClass = URLClassLoader.class;

            Method method = urlClass.getDeclaredMethod("addURL", new Class[] { URL.class });
            method.setAccessible(true);
            method.invoke(urlClassLoader, new Object[] { url });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void enableFocusLogging() {
        // Both the logger and the handler need level ALL, because the handler filters records on
        // its own level as well.
        Logger lg = Logger.getLogger("java.awt.focus.Component");
        lg.setLevel(Level.ALL);
        ConsoleHandler ch = new ConsoleHandler();
        ch.setLevel(Level.ALL);
        lg.addHandler(ch);  
    }
//---------------------------------------------------------------------------
	public static void main(String[] args)
    {
        // Set first, before any AWT component exists.
        System.setProperty("sun.awt.disableMixing", "true");
 
        // These jars must be on the class path before the first use of their classes, such as
        // NativeInterface below.
        addJarToClasspath(new File("lib/capsapi_classes.jar"));

        addJarToClasspath(new File("lib/DJNativeSwing.jar"));
        addJarToClasspath(new File("lib/DJNativeSwing-SWT.jar"));

        addJarToClasspath(new File("lib/js.jar"));
        addJarToClasspath(new File("lib/jsoup.jar"));
        addJarToClasspath(new File("lib/outldd.jar"));
        
        addJarToClasspath(new File("lib/SyntaxHighlighter.jar"));

        // E.g. on 64-bit Windows this adds "lib/ckeditor_win.jar" and "lib/swt_win_64.jar"; on an
        // unrecognised OS getOSName throws and main ends here.
        addJarToClasspath(new File("lib/ckeditor_" + getOSName() + ".jar"));
        addJarToClasspath(new File("lib/swt_" + getOSName() + "_" + getArchName() + ".jar"));

        try
        {
            // Exact name match, unlike the substring test in getOSName.
            boolean isAppleOSX = System.getProperty("os.name").equals("Mac OS X");
 
            if (isAppleOSX) {
                // on OS X the native interface is opened on the main dispatch queue, looked up by reflection
                Class<?> comAppleConcurrentDispatch = Class.forName("com.apple.concurrent.Dispatch");
                Method getInstance = comAppleConcurrentDispatch.getMethod("getInstance", new Class[]{});
                Object dispatchInstance = getInstance.invoke(null, new Object[]{});
                Method getNonBlockingMainQueueExecutor = dispatchInstance.getClass().getMethod("getNonBlockingMainQueueExecutor", new Class[]{});                
                // execute does not block, so main continues before open has run; errors inside the
                // task are only printed.
                final Executor swtExecutor = (Executor)getNonBlockingMainQueueExecutor.invoke(dispatchInstance, new Object[]{});
 
                swtExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            NativeInterface.open();
                        }
                        catch (Throwable e)
                        {
                            System.out.println("Exception=" + e);
                        }
                    }
                });
            }
            else
                NativeInterface.open();
        }
        catch (Exception exc)
        {
            // A failure to open the native interface is printed and startup continues.
            System.out.println("Exception=" + exc);
        }

        //---------------------------------------------------------------------------
        System.setSecurityManager(null);
        //---------------------------------------------------------------------------

        doc.Globals.setArgs(args);
        
        // Without an exe4j launch name the command is rebuilt from the running JVM's java.home and
        // class path so it reruns start.Appx; on Windows the paths are quoted and javaw is used.
        if (System.getProperty("exe4j.launchName")==null)
        {
            if (Globals.isWindowsOS())
            {
                doc.Globals.setLaunchName("\""+System.getProperty("java.home")+"/bin/javaw\"" +
                                          " -cp " + "\"" + System.getProperty("java.class.path") + "\"" +
                                          " start.Appx");
            }
            else
            {
                doc.Globals.setLaunchName(System.getProperty("java.home")+"/bin/java" +
                                          " -cp " + System.getProperty("java.class.path") +
                                          " start.Appx");
            }
        }
        else
        {
            doc.Globals.setLaunchName("\""+System.getProperty("exe4j.launchName")+"\"");
        }

        String tmpIniFile=null;
        boolean showSplash=true;

        SplashWindowFrame appSplash = null;
		boolean showDebug = false;
		
        // This first pass only reads splash, debug and ini-file switches, compared ignoring case,
        // because logging and the ini file must be set up before full parsing; every argument is
        // parsed again below.
        if (args!=null && args.length>0 && args[0]!=null)
        {        	
            for (String arg : args)
            {
            	if( arg.equalsIgnoreCase( "-showSplash=false" ) )
            		showSplash=false;
            	if( arg.equalsIgnoreCase( "-debug=true" ) || arg.equalsIgnoreCase( "-debug" ) )
					showDebug = true;
				if( arg.toLowerCase().startsWith( "-inifile=" ) ){
					// substring(9) skips "-inifile="; a bare name such as "-inifile=site.ini"
					// resolves to user.home/.appx/site.ini, while a value containing a slash or
					// backslash is used as given.
					if( arg.indexOf( '/' ) < 0 && arg.indexOf( '\\' ) < 0 )
						tmpIniFile = System.getProperty( "user.home") + File.separator + ".appx" + File.separator + arg.substring( 9 );
					else
						tmpIniFile = arg.substring( 9 );
				}
            }
        }

        // Decided before startSystemLog so the system log follows the -debug switch.
        if( showDebug )
        	AppxDebug.setLoggingEnabled( true );
        else
        	AppxDebug.setLoggingEnabled( false );

        new AltGrPatch();

        // tmpIniFile is null when no -inifile switch was given.
        doc.Globals.setIniFile( tmpIniFile, null );
        AppxDebug.startSystemLog();
        
        if (args!=null && args.length>0 && args[0]!=null)
            for (String arg : args )
                AppxDebug.log( "command line argument [" + arg + "]" );

        // An argument without a leading hyphen that contains '=' and a quote
        // (not at its end) gets a hyphen prepended and its first quote removed,
        // e.g. someoption="value becomes -someoption=value

        String argdata=null;
        int hyphen;
        int equalsign;
        int dquote;
        int squote;
        
        for (int i=0;i<args.length;i++)
        {
            hyphen=args[i].indexOf('-');
            equalsign=args[i].indexOf('=');
            dquote=args[i].indexOf('"');                // look for double quote
            squote=args[i].indexOf('\'');               // look for single quote

            // Rewriting by the double quote happens only when the argument has no leading hyphen,
            // '=' and '"' both after the first character, and does not end in '"'; otherwise the
            // single-quote test below is tried, e.g. mode='x becomes -mode=x.
            if (hyphen==0 || equalsign<=0 || dquote<=0 || args[i].charAt(args[i].length()-1)=='"')
            {
                if (hyphen==0 || equalsign<=0 || squote<=0 || args[i].charAt(args[i].length()-1)=='\'')
                {
                    argdata=args[i];
                }
                else
                {
                    argdata="-"+args[i].substring(0,squote)+args[i].substring(squote+1);
                    hyphen=argdata.indexOf('-');
                    equalsign=argdata.indexOf('=');
                    dquote=argdata.indexOf('"');
                    squote=args[i].indexOf('\'');
                }
            }
            else
            {
                argdata="-"+args[i].substring(0,dquote)+args[i].substring(dquote+1);
                hyphen=argdata.indexOf('-');
                equalsign=argdata.indexOf('=');
                dquote=argdata.indexOf('"');
                squote=args[i].indexOf('\'');
            }
            
            // Only arguments starting with a hyphen are stored; others are ignored, including
            // unchanged ones such as name="abc" that end in a quote.
            if (hyphen==0)
            {
                // "-key=value" splits at the first '='; the value may be empty, e.g. "-x=" stores
                // x with "".
                if (equalsign>0)
                {
                    String keyword=argdata.substring(1,equalsign);
                    String datavalue=argdata.substring(equalsign+1);
                    addToTable(keyword,datavalue);
                }
                else
                {
                    // A switch without '=' such as "-debug" is stored as debug=true.
                    String keyword=argdata.substring(1);
                    String datavalue="true"; //$NON-NLS-1$
                    addToTable(keyword,datavalue);
                }
            }
        }
        
        // Runs after every argument is in the table, so Globals sees the final value for each tag.
        applyOptions();
        
        if (!showSplash)
        {
            try
            {
                // Looked up by reflection; when the Install4J classes are absent the exception is
                // caught and printed, and startup continues.
                Class<?> splashscreen = Class.forName("com.install4j.api.launcher.SplashScreen");
                if (splashscreen==null)
                    splashscreen = Class.forName("com.install4j.api.launcher.Controller");

                if (splashscreen!=null)
                {
					Method m = splashscreen.getMethod("writeMessage", String.class); //$NON-NLS-1$
                    m.invoke(splashscreen, "Version: 5.5.0"); //$NON-NLS-1$
                }
                else
                    System.err.println("Install4J writeMessage() no splashscreen");
            }
            catch (Exception e)
            {
                System.err.println("Install4J writeMessage() exception=" + e);
            }
        }
        else
        {
            appSplash = new SplashWindowFrame("splash.png");
            appSplash.setStatusText("Starting..."); //$NON-NLS-1$
        }

        // Must be set before any Swing component is created by AppxMain, and depends on the
        // options applied above.
        if (!doc.Globals.getOptionValueBoolean("allowXpTheme")) //$NON-NLS-1$
            System.setProperty("swing.noxp", "true"); //$NON-NLS-1$ //$NON-NLS-2$

        if (appSplash!=null)
            appSplash.setStatusText("Starting client..."); //$NON-NLS-1$
        
        try
        {
            mainAppx = new AppxMain();

            // Starts empty; command-line values reach the client through the Globals options
            // instead.
            AppxMain.params = new Hashtable<String,String>();

            // null marks the standalone path; init2 passes the applet instead.
            mainAppx.getStartedFirst(null);

            // removeSplash returns at once and hides the splash later on its own thread.
            if (appSplash != null)
                appSplash.removeSplash();

            appSplash = null;

            mainAppx.start();
        }
        catch( Exception ex )
        {
            System.err.println("Appx.main() exception=" + ex); //$NON-NLS-1$
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                // Runs in finally so the pump starts even when client startup threw;
                // OutlookDD.done is reached only after it returns.
                NativeInterface.runEventPump();
            }
            catch( Exception ex )
            {
                System.err.println("SWT Exception=" + ex); //$NON-NLS-1$
            }
            
            if( Globals.isWindowsOS() )
                OutlookDD.done();
        }
    }
//---------------------------------------------------------------------------
    @Override
    public void init()
    {
        // Once start has run, later init calls do nothing.
        if (connected)
            return;

        // init2 runs on its own thread, but join makes init wait for it; an interruption of the
        // wait is ignored.
        Thread initThread = new Thread()
        {
        	@Override
            public void run()
            {
                init2();
            }
        };

        initThread.start();
        try 
        {
            initThread.join();
        }
          catch (Exception e) { } 
    }
//---------------------------------------------------------------------------
    public void init2()
    {
        new AltGrPatch();

        // Selects the default ini file first; it is replaced below only if an iniFile or
        // profileName entry exists.
        doc.Globals.setIniFile( null, null );

        String keyword;
        String datavalue;
        String oldkeyword;
        int optionCount = doc.Globals.getCompleteOptionCount();
        for (int i=0;i<optionCount;i++)
        {
            keyword=doc.Globals.getOptionTag(i);
            // Applet parameters are read by current tag, then by old tag, and always stored under
            // the current tag.
            datavalue=getParameter(keyword);
            if (datavalue!=null)
                addToTable(keyword,datavalue);
            else
            {
                oldkeyword=doc.Globals.getOptionOldTag(i);
                if (oldkeyword!=null)
                    datavalue=getParameter(oldkeyword);
                if (datavalue!=null)
                    addToTable(keyword,datavalue);
            }
        }

        // An absent iniFile parameter gives null, which addToTable drops.
        addToTable("iniFile", getParameter("iniFile"));
        if (Appx.getFromTable("iniFile") != null || Appx.getFromTable("profileName") != null)
            doc.Globals.setIniFile( Appx.getFromTable( "iniFile" ), Appx.getFromTable( "profileName" ) );

        // Copies the table into Globals after the ini file has been selected.
        applyOptions();
        mainAppx = new AppxMain();
        AppxMain.params = new Hashtable<String,String>();
        // Unlike main, AppxMain.start is not called here; the applet's start does that on its own
        // thread.
        mainAppx.getStartedFirst(this);
    }
//---------------------------------------------------------------------------
    @Override
    public void run()
    {
        // Body of the runner thread created in start.
        start2();
    }
//---------------------------------------------------------------------------
    /**
     * Starts the main client.
	 */
//---------------------------------------------------------------------------
    public void start2()
    {
        mainAppx.start();
    }
//---------------------------------------------------------------------------
    /**
     * This is where the Applet starts running.
     */
//---------------------------------------------------------------------------
    @Override
    public void start()
    {
        if (connected)
            return;
        // Set before the thread is created so that a repeated start call does not launch a second
        // runner.
        connected=true;

        Thread runner = new Thread(this);		
        runner.start();
    }
}
