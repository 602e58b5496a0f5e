/*
 * Carries out the Linux side of the Native document and print interface by starting external
 * programs. Displaying, launching and printing all end in executeCommand, which starts a process
 * with its output discarded and can wait for it. Without an explicit viewer, files are shown
 * through an appx_display script, and print jobs always go through an appx_print script. When
 * running as an applet or under WebStart, these scripts are copied from bundled resources into the
 * client root the first time they are missing, then made executable.
 */
package doc;

import debug.AppxDebug;

import java.io.File;
import java.net.Socket;
import java.net.URL;

import view.CharView;

public class NativeLinux implements Native {

	/**
	 * Shows the first quoted name in displayString, either in the given viewer or through
	 * appx_display. With remove set, the file is deleted after the viewer exits. Returns false
	 * when the command cannot be built or started.
	 */
	@Override
	public boolean displayFile(String displayString, String viewer, boolean wait, boolean remove) {
		boolean result = true;
		String filename = Globals.stripQuotesFromString(Globals.parseFirstQuotedString(displayString));
		AppxDebug.log (0, "NativeLinux.displayFile() string=" + displayString + ", wait=" + wait + ", remove=" + remove, 1);
		    String command;
		    String path;
		    if (viewer != null) {
		        // \uFFFF (in no file name) marks the file's place while the viewer is split into its arguments
		        if (viewer.matches(".*[$%]1.*")) {
		         	command = viewer.replaceFirst("[%$]1", "\uFFFF");
		        }
		        else {
		        	// A viewer without a placeholder, such as "less", gets the file as its last
		        	// argument, while "xdg-open %1" has only its first %1 or $1 replaced.
		        	command = viewer + " \uFFFF";
		        }
			    try {
			    	AppxDebug.log(0, "NativeLinux.displayFile() running=" + command.replace("\uFFFF", filename), 1);
			    	// Splitting happens before the name is put back, so a file name containing
			    	// spaces or quotes still ends up as exactly one argument.
			    	String[] parts = Globals.parseQuotedStringsRemovingQuotes(command);
			    	for (int i = 0; i < parts.length; i++)
			    		parts[i] = parts[i].replace("\uFFFF", filename);
			    	if (remove && !wait) {
			    		// The viewer runs on; the file goes once it has closed
			    		new Thread(() -> { executeCommand(parts, true); new File(filename).delete(); }).start();
			    	}
			    	else {
			    		// In this branch either wait is set or nothing is removed, so a file is
			    		// only deleted after executeCommand has waited for the viewer to exit.
			    		result = executeCommand(parts, wait);
			    		if (remove)
			    			new File(filename).delete();
			    	}
			    } catch (Exception e) {
			        // Any exception while parsing or launching is reported as a false result
			        // instead of propagating to the caller.
			        System.err.println("LocalPrint.displayFile(" + displayString + ") failed. command=" + command + ", error=" + e);
			         result = false;
			    }
		    }
		    else {
		    	if(CharView.view.applet != null || CharView.view.webstartEnabled) {
		    		// Applet or WebStart: run a copy of appx_display delivered to the client root.
		    		path = Globals.getOptionValueString("userClientRoot") + File.separator;
		    		File scriptFile = new File(path + "appx_display");
		    		// The script is fetched only when absent, so an existing copy in the client
		    		// root is reused unchanged.
		    		if(!(scriptFile.exists()) ) {
		    			if(CharView.view.webstartEnabled) {
			    			AppxToolkit.copyURL(getAppxResource("appx_display"), scriptFile);
		    			}
		    			else {
			    			AppxToolkit.copyURL(getAppxResource("appx_display"), scriptFile);
		    			}
		    			// Mode 755 lets the copied script be run directly as the program of the
		    			// command below.
		    			executeCommand(new String[] {"chmod", "755", scriptFile.getAbsolutePath()}, true);
		    		}
		    	}
		    	else {
		    		// Run locally, appx_display is expected in the process's working directory.
		    		path = System.getProperty("user.dir") + File.separator;
		    	}
		    	// With remove, appx_display receives -delete and removes the file itself; no
		    	// deletion is done in this branch.
		    	if(remove) {
		    		String[] parts= {path + "appx_display", "-delete", filename};
		            result = executeCommand(parts, wait);
		    	}
		    	else {
		    		String[] parts= {path + "appx_display", filename};
		            result = executeCommand(parts, wait);
		    	}
		    }
		return result;
	}

    /**
     * Looks a bundled script up through Class.getResource on the view's class, trying name, /name,
     * scripts/name, /scripts/name, appx/scripts/name and /appx/scripts/name in that order. Returns
     * the first hit, or null after all six miss. Names without a leading slash resolve relative to
     * that class's package, those with one from the classpath root.
     */
    private URL getAppxResource( String name) {
        URL result = null;
        String resourcePath=name;
        System.out.println("getAppxResource(" + name + ")" );
        System.out.println("  trying " + resourcePath );
        // First try the jar resources without "/" prefix.
        result = CharView.view.getClass().getResource(resourcePath);
        if(result == null) {
	        resourcePath="/" + name;
	        System.out.println("  trying " + resourcePath );
	        // Then, try jar files with "/" prefix.
	        result = CharView.view.getClass().getResource(resourcePath);
	        if(result == null) {
	        	resourcePath = "scripts/" + name;
	        	System.out.println("  trying " + resourcePath);
	        	result = CharView.view.getClass().getResource(resourcePath);
	        	if(result == null) {
		        	resourcePath = "/scripts/" + name;
		        	System.out.println("  trying " + resourcePath);
		        	result = CharView.view.getClass().getResource(resourcePath);
		        	if(result == null) {
			        	resourcePath = "appx/scripts/" + name;
			        	System.out.println("  trying " + resourcePath);
			        	result = CharView.view.getClass().getResource(resourcePath);
			        	if(result == null) {
				        	resourcePath = "/appx/scripts/" + name;
				        	System.out.println("  trying " + resourcePath);
				        	result = CharView.view.getClass().getResource(resourcePath);
				        	if(result == null) {
				        		System.out.println("  Failed to find resource in any of these locations.");
				        	}
			        	}
		        	}
	        	}
	        }
        }
        return result;
    }

    /**
     * Splits a command line into arguments, keeping quoted parts together, and runs it like the
     * array form.
     */
    @Override
    public boolean executeCommand(String execString, boolean wait) {
        String[] parts = Globals.parseQuotedStringsRemovingQuotes(execString);
        return executeCommand(parts, wait);
    }

    /**
     * Returns true whenever the process starts, even if waiting on it is interrupted. Returns
     * false only when ProcessBuilder.start throws, for example because the program does not exist.
     * With wait set it blocks until the process exits, and its exit code is not checked.
     */
    public boolean executeCommand(String[] parts, boolean wait) {
    	Process pr;
        boolean result;
        for(int i=0;i < parts.length; i++) {
        	System.err.println("  arg[" + i + "]=[" + parts[i] + "]");
        }
        try {
            // Nothing reads the command's output, so it must not fill a pipe and block the command
            pr = new ProcessBuilder(parts).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            if (wait) {
                if (pr != null) {
                    try {
                        pr.waitFor();
                        result = true;
                    } catch (Exception e3) {
                        System.err.println("doc.NativeLinux.executeCommand(1) failed, exception=" + e3);
                        result = true; // The command was launched; only the wait failed.
                    }
                }
                else {
                	result = true; // We assume success.
                }
            }
            else {
                result = true; // Nothing to wait for, we've launched and we'll assume success.
            }
        }
        catch (Exception e2) {
            System.err.println("doc.NativeLinux.executeCommand(2) failed, exception=" + e2);
            result = false;
        }
        return result;
    }

    /**
     * Opens the document with appx_display via displayFile and never removes it. A null verb
     * counts as open, and any other verb returns false without doing anything.
     */
    @Override
    public boolean launchDocument(String verb, String launchString, boolean wait) {
        // Only the "open" verb is supported; it does a displayFile.
        if(verb == null) {
        	verb="open";
        }

        if(verb.equals("open")) {
            return displayFile(launchString, null, wait, false);
        }
        else {
        	return false;
        }
    }

    /**
     * Reports that no print setup dialog is available on this platform.
     */
    @Override
    public boolean showPrintSetupDialog() {
        return false;
    }

    /**
     * Prints by running appx_print with submitString appended as further arguments. It waits for
     * appx_print to finish and returns whether it could be started.
     */
    @Override
    public boolean submitPrintRequest(String submitString) {
    	String path;
        if(CharView.view.applet == null && !CharView.view.webstartEnabled) {
        	// Running local, not as applet or webstart.
        	path = System.getProperty("user.dir") + File.separator;
    AppxDebug.log("Local path=[" + path + "]");
        }
        else {
        	// Applet or WebStart: run a copy of appx_print and its filters delivered to the client root.
        	path = Globals.getOptionValueString("userClientRoot") + File.separator;
        	File scriptFile = new File(path + "appx_print");
    AppxDebug.log("WebStart path=[" + path + "]");
    		// The filters are installed only together with appx_print, so they are fetched just
    		// when appx_print itself is missing from the client root.
    		if(!scriptFile.exists()) {
    			if(CharView.view.webstartEnabled) {
	    			AppxToolkit.copyURL(getAppxResource("appx_print"), scriptFile);
    			}
    			else {
	    			AppxToolkit.copyURL(getAppxResource("appx_print"), scriptFile);
    			}
    			executeCommand(new String[] {"chmod", "755", scriptFile.getAbsolutePath()}, true);
		        // The filters/ASI directory must exist before the PCL, MPAGE and PDF filters are
		        // copied into it.
		        Secure.createDirs(path + "filters");
		        Secure.createDirs(path + "filters" + File.separator + "ASI");
    			scriptFile = new File(path + "filters" + File.separator + "ASI" + File.separator + "PCL");
    			if(CharView.view.webstartEnabled) {
	    			AppxToolkit.copyURL(getAppxResource("filters/ASI/PCL"), scriptFile);
    			}
    			else {
	    			AppxToolkit.copyURL(getAppxResource("filters/ASI/PCL"), scriptFile);
    			}
    			executeCommand(new String[] {"chmod", "755", scriptFile.getAbsolutePath()}, true);

    			scriptFile = new File(path + "filters" + File.separator + "ASI" + File.separator + "MPAGE");
    			if(CharView.view.webstartEnabled) {
	    			AppxToolkit.copyURL(getAppxResource("filters/ASI/MPAGE"), scriptFile);
    			}
    			else {
	    			AppxToolkit.copyURL(getAppxResource("filters/ASI/MPAGE"), scriptFile);
    			}
    			executeCommand(new String[] {"chmod", "755", scriptFile.getAbsolutePath()}, true);

    			scriptFile = new File(path + "filters" + File.separator + "ASI" + File.separator + "PDF");
    			if(CharView.view.webstartEnabled) {
	    			AppxToolkit.copyURL(getAppxResource("scripts/filters/ASI/PDF"), scriptFile);
    			}
    			else {
	    			AppxToolkit.copyURL(getAppxResource("filters/ASI/PDF"), scriptFile);
    			}
    			executeCommand(new String[] {"chmod", "755", scriptFile.getAbsolutePath()}, true);
    		}
        }
        
        // Quoted arguments (a file name with spaces, the path itself) stay one argument each
        return executeCommand("\"" + path + "appx_print\" " + submitString, true);
    }

    /**
     * SSO is not available here; a fixed message string is returned instead.
     */
    @Override
    public String authenticateSSO(Socket sock, String login) {
    	return "Not implemented for Linux";
    }

    /**
     * DialogInput is a Java logical font that maps to a monospaced face, keeping input columns
     * aligned.
     */
    @Override
    public String getDefaultInputFontName() {
    	return "DialogInput";
    }

    /**
     * Printing uses the same monospaced logical font as input fields.
     */
    @Override
    public String getDefaultPrinterFontName() {
    	return "DialogInput";
    }

}
