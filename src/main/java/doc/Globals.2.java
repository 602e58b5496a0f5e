package doc;

import comm.AppxTrustManager;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

public class Globals
{
	private static Globals currentGlobals;

	// Hashtable of allowable options and their internal indices
	private static Hashtable<Object, Integer> optionPointers;

	// Types of values in this.options:
	//	index 1 - option tag key (<String>)
	//	index 6 - whether the string option contains tokens which should be expanded (<Boolean>)
	//	index 7 - whether the option is a directory (<Boolean>)
	//	index 8 - data type of option <String>, <Integer>, <Float>, or <Boolean>
	//	index 9 - list of options for each value <String>
	//	index 10 - value for option <Object> of type <data type of option>
	//	index 11 - default value for option <Object> of type <data type of option>
	//	index 13 - original old option value for option <Object> of type <data type of option>

	private static Object[][] options;
	
	// For efficiency, fully expanded values for this.options are stored in an array
	// with indices corresponding to the same for this.options

	private static String[] expandedCache;

	private static Insets defaultEditInsets;

	public static final int getOptionValueInteger(String tag)
	{
		if (optionPointers == null) return 0;

		Integer ptr = (Integer)optionPointers.get(tag);
		int result = 0;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			Object obj = options[idx][10];
			if (obj == null) obj = options[idx][11];
			try
			{
				if (options[idx][8] == String.class) result = Integer.parseInt((String)obj);
				else if (options[idx][8] == Integer.class) result = ((Integer)obj).intValue();
				else if (options[idx][8] == Float.class) result = ((Float)obj).intValue();
				else if (options[idx][8] == Boolean.class) result = ((Boolean)obj).booleanValue() ? 1 : 0;
			}
			catch (Exception e)
			{
				System.err.println("Globals.getOptionValueInteger() failed.  Exception=" + e);
			}
		}
		else
		{
			System.err.println("Globals.getOptionValueInteger() failed.  Unknown Option Tag=" + tag);
			Thread.dumpStack();
		}
		return result;
	}

	public static final String getOptionValueString(String tag)
	{
		return getOptionValueString(tag, true);
	}

	public static final String getOptionValueString(String tag, boolean useDefault)
	{
		return getOptionValueString(tag, useDefault, true);
	}

	public static final String getRawOptionValueListString(String tag, boolean useDefault)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		String result = null;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			Object obj = options[idx][10];
			if ((obj == null) && useDefault) obj = options[idx][11];
			if (obj == null) return null;
			try
			{
				if (options[idx][8] == String.class) result = (String)obj;
				else if (options[idx][8] == Integer.class)
				{
					String[] list = (String[])options[idx][9];
					result = list[((Integer)obj).intValue()];
				}
			}
			catch (Exception e)
			{
				System.err.println("Globals.getRawOptionValueListString() failed.  Exception=" + e);
			}
		}
		else
		{
			System.err.println("Globals.getRawOptionValueListString() failed.  Unknown Option Tag=" + tag);
			Thread.dumpStack();
		}
		return result;
	}

	public static final String getOptionValueListString(String tag, boolean useDefault, boolean useExpandedCache)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		String result = null;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			if ((expandedCache[idx] == null) || (!useExpandedCache))
			{
				Object obj = options[idx][10];
				if ((obj == null) && useDefault) obj = options[idx][11];
				if (obj == null) return null;
				try
				{
					if (options[idx][8] == String.class) result = (String)obj;
					else if (options[idx][8] == Integer.class)
					{
						String[] list = (String[])options[idx][9];
						result = list[((Integer)obj).intValue()];
					}
				}
				catch (Exception e)
				{
					System.err.println("Globals.getOptionValueListString() failed.  Exception=" + e);
				}

				if (useExpandedCache)
				{
					if (options[idx][6] == Boolean.TRUE) expandedCache[idx] = expandAppxString(result, false);
					else expandedCache[idx] = result;

					if (options[idx][7] == Boolean.TRUE) Secure.createDirs(expandedCache[idx]);
				}
			}
			if (useExpandedCache) result = expandedCache[idx];
		}
		else
		{
			System.err.println("Globals.getOptionValueListString() failed.  Unknown Option Tag=" + tag);
			Thread.dumpStack();
		}
		return result;
	}

	public static final String getRawOptionValueString(String tag, boolean useDefault)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		String result = null;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			Object obj = options[idx][10];
			if ((obj == null) && useDefault) obj = options[idx][11];
			if (obj == null) return null;
			try
			{
				if (options[idx][8] == String.class) result = (String)obj;
				else if (options[idx][8] == Integer.class) result = ((Integer)obj).toString();
				else if (options[idx][8] == Float.class) result = ((Float)obj).toString();
				else if (options[idx][8] == Boolean.class) result = ((Boolean)obj).toString();
			}
			catch (Exception e)
			{
				System.err.println("Globals.getRawOptionValueString() failed.  Exception=" + e);
			}
		}
		else
		{
			System.err.println("Globals.getRawOptionValueString() failed.  Unknown Option Tag=" + tag);
			Thread.dumpStack();
		}
		return result;
	}

	public static final String getOptionValueString(String tag, boolean useDefault, boolean useExpandedCache)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		String result = null;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			if ((expandedCache[idx] == null) || (!useExpandedCache))
			{
				Object obj = options[idx][10];
				if ((obj == null) && useDefault) obj = options[idx][11];
				if (obj == null) return null;
				try
				{
					if (options[idx][8] == String.class) result = (String)obj;
					else if (options[idx][8] == Integer.class) result = ((Integer)obj).toString();
					else if (options[idx][8] == Float.class) result = ((Float)obj).toString();
					else if (options[idx][8] == Boolean.class) result = ((Boolean)obj).toString();
				}
				catch (Exception e)
				{
					System.err.println("Globals.getOptionValueString() failed.  Exception=" + e);
				}

				if (useExpandedCache)
				{
					if (options[idx][6] == Boolean.TRUE) expandedCache[idx] = expandAppxString(result, false);
					else expandedCache[idx] = result;

					if (options[idx][7] == Boolean.TRUE) Secure.createDirs(expandedCache[idx]);
				}
				else
				{
					if (options[idx][6] == Boolean.TRUE) result = expandAppxString(result, false);
					if (options[idx][7] == Boolean.TRUE) Secure.createDirs(result);
				}
			}
			if (useExpandedCache) result = expandedCache[idx];
		}
		else
		{
			System.err.println("Globals.getOptionValueString() failed.  Unknown Option Tag=" + tag);
			Thread.dumpStack();
		}
		return result;
	}

	private static final String getSysProp(String key)
	{
		return Secure.getSystemProperty(key);
	}

	public static boolean isISOControl(char c)
	{
		if (Character.isISOControl(c)) return true;
		if ((c > 32) && (c <= 40)) return true;
		return false;
	}

	/**
	 * check operating system
	 * @return true if Windows os
	 */
	public static boolean isWindowsOS(){
		final String osname =System.getProperty("os.name");
 		return (osname.indexOf("Windows") !=-1); 
    }

	public static boolean isMacOS(){
		final String osname =System.getProperty("os.name");
 		return (osname.indexOf("Mac") !=-1); 
    }

	public static final void launchEditor()
	{
		populateScanLists();
		new PropertySheet(true,null);
	}

	public static final void launchEditorNoSave()
	{
		launchEditorNoSave(null);
	}

	public static final void launchEditorNoSave(String section)
	{
		populateScanLists();
		new PropertySheet(false,null);
	}

	public static final String now(String format)
	{
		final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		SimpleDateFormat sdf;
		if (format == null) sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
		else sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(cal.getTime()).substring(0, 16);
	}

	public static final String replace(String searchTarget, String searchString, String newString)
	{
		if ((searchTarget == null) || (searchString == null)) return searchTarget;

		int index = searchTarget.toLowerCase().indexOf(searchString.toLowerCase());
		if (index < 0) return searchTarget;

		String leftPart = "";
		String rightPart = "";

		if (index > 0) leftPart = searchTarget.substring(0, index);
		if (newString == null) newString = "";
		if (index + searchString.length() < searchTarget.length()) rightPart = searchTarget.substring(index + searchString.length());

		return leftPart + newString + rightPart;
	}

	public static final void resetExpandedCache()
	{
		expandedCache = new String[options.length];
	}

	public static final void reset()
	{
		defaultEditInsets = null;

		currentGlobals = new Globals();

		optionPointers = new Hashtable<Object, Integer>();
		for (int i = 0; i < options.length; i++) optionPointers.put(options[i][1], new Integer(i));

		resetExpandedCache();
	}

	public static final void save(String profileName)
	{
		getCurrentGlobals().saveToIniFile(profileName, false);
	}

	public static final void save(String profileName, boolean forceUpdate)
	{
		getCurrentGlobals().saveToIniFile(profileName, forceUpdate);
	}

	public static void setCurrentGlobals(Globals _currentGlobals)
	{
		currentGlobals = _currentGlobals;
	}

	public static final void setIniFile(String iniFile, String profileName)
	{
		reset();
		getCurrentGlobals();
		currentGlobals.iniFile = iniFile;
		currentGlobals.loadFromIniFile(profileName);
	}

	public static final void setOptionOldValue(String tag, String value)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (value == null) options[idx][10] = options[idx][13];	// Get original old value
			else
			{
				try
				{
					if (options[idx][8] == String.class) options[idx][10] = value;
					else if (options[idx][8] == Integer.class) options[idx][10] = new Integer(value);
					else if (options[idx][8] == Float.class) options[idx][10] = new Float(value);
					else if (options[idx][8] == Boolean.class) options[idx][10] = new Boolean(value);
				}
				catch (Exception e)
				{
					System.err.println("Globals.setOptionOldValue() failed.  Exception=" + e);
				}
			}
		}
		else
		{
			System.err.println("Globals.setOptionOldValue() failed.  Unknown Option Tag=" + tag);
			Thread.dumpStack();
		}
	}

	public static final void setOptionValue(String tag, boolean value)
	{
		setOptionValue(tag, value, false);
	}

	public static final void setOptionValue(String tag, boolean value, boolean force)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][5] = Boolean.TRUE;
			else options[idx][5] = options[idx][4];
			try
			{
				if (options[idx][8] == String.class) options[idx][10] = new String(value + "");
				else if (options[idx][8] == Integer.class) options[idx][10] = new Integer(value ? 1 : 0);
				else if (options[idx][8] == Float.class) options[idx][10] = new Float(value ? 1 : 0);
				else if (options[idx][8] == Boolean.class) options[idx][10] = new Boolean(value);
			}
			catch (Exception e)
			{
				System.err.println("Globals.setOptionValue() failed.  Exception=" + e);
			}
		}
		else System.err.println("Globals.setOptionValue() failed.  Unknown Option Tag=" + tag);
	}

	public static final void setOptionValue(String tag, float value)
	{
		setOptionValue(tag, value, false);
	}

	public static final void setOptionValue(String tag, float value, boolean force)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][5] = Boolean.TRUE;
			else options[idx][5] = options[idx][4];
			try
			{
				if (options[idx][8] == String.class) options[idx][10] = new String(value + "");
				else if (options[idx][8] == Integer.class) options[idx][10] = new Integer((int)value);
				else if (options[idx][8] == Float.class) options[idx][10] = new Float(value);
				else if (options[idx][8] == Boolean.class) options[idx][10] = new Boolean(value != 0.0f);
			}
			catch (Exception e)
			{
				System.err.println("Globals.setOptionValue() failed.  Exception=" + e);
			}
		}
		else System.err.println("Globals.setOptionValue() failed.  Unknown Option Tag=" + tag);
	}

	public static final void setOptionValue(String tag, int value)
	{
		setOptionValue(tag, value, false);
	}

	public static final void setOptionValue(String tag, int value, boolean force)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][5] = Boolean.TRUE;
			else options[idx][5] = options[idx][4];
			try
			{
				if (options[idx][8] == String.class) options[idx][10] = new String(value + "");
				else if (options[idx][8] == Integer.class) options[idx][10] = new Integer(value);
				else if (options[idx][8] == Float.class) options[idx][10] = new Float(value);
				else if (options[idx][8] == Boolean.class) options[idx][10] = new Boolean(value != 0);
			}
			catch (Exception e)
			{
				System.err.println("Globals.setOptionValue() failed.  Exception=" + e);
			}
		}
		else System.err.println("Globals.setOptionValue() failed.  Unknown Option Tag=" + tag);
	}

	public static final void setOptionValue(String tag, String value)
	{
		setOptionValue(tag, value, false);
	}

	private static final void setOptionList(String tag, String[] newList)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			options[idx][9] = newList;
		}
	}
	
	public static final void setOptionListValue(String tag, String value, boolean force)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][5] = Boolean.TRUE;
			else options[idx][5] = options[idx][4];
			if ((value == null) || (value.length() == 0))
			{
				options[idx][10] = null;
				return;
			}
			try
			{
				if (options[idx][8] == String.class) options[idx][10] = value;
				else if (options[idx][8] == Integer.class)
				{
					String[] list = (String[])options[idx][9];
					for (int i = 0; i < list.length; i++)
					{
						if (list[i].equals(value))
						{
							options[idx][10] = new Integer(i);
							return;
						}
					}
				}
			}
			catch (Exception e)
			{
				System.err.println("Globals.setOptionListValue() failed.  Exception=" + e);
			}
		}
		else System.err.println("Globals.setOptionListValue() failed.  Unknown Option Tag=" + tag);
	}

	public static final void setOptionValue(String tag, String value, boolean force)
	{
		Integer ptr = (Integer)optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][5] = Boolean.TRUE;
			else options[idx][5] = options[idx][4];
			if ((value == null) || (value.length() == 0))
			{
				options[idx][10] = null;
				return;
			}
			try
			{
				if (options[idx][8] == String.class) options[idx][10] = value;
				else if (options[idx][8] == Integer.class) options[idx][10] = new Integer(value);
				else if (options[idx][8] == Float.class) options[idx][10] = new Float(value);
				else if (options[idx][8] == Boolean.class) options[idx][10] = new Boolean(value);
			}
			catch (Exception e)
			{
				System.err.println("Globals.setOptionValue() failed.  Exception=" + e);
			}
		}
		else System.err.println("Globals.setOptionValue() failed.  Unknown Option Tag=" + tag);
	}

	private boolean iniFileLoaded = false;
	private String iniFile;
	
	private Hashtable<String, String> serverConstants;

	private static GraphicsConfiguration currentGC;
	private static int currentDisplayNumber;
	private static String[] encodings;
	private static X509Certificate currentCertificate;
	private static AppxTrustManager.TrustLevel trustlevel;
	private static String algorithm;
}
