package doc;

import comm.AppxTrustManager;
import debug.AppxDebug;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.io.File;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import view.CharView;

public class Globals {

  public static final String CONNECT_MODE_BOTH = "both";
  public static final String CONNECT_MODE_LOCAL = "local";
  public static final String CONNECT_MODE_REMOTE = "remote";

  public static final String DATE_FORMAT_APPX_RAW = "yyyyMMddHHmmssSS";

  public static final String SCALING_QUALITY_HIGH = "high";
  public static final String SCALING_QUALITY_LOW = "low";

  public static final int ENCODING_NONE = 0;
  public static final int ENCODING_RAW = 1;
  public static final int ENCODING_NATIONAL = 2;
  public static final int ENCODING_UCODE32 = 3;
  public static final int ENCODING_NETWORK = 4;

  public static final Insets zeroInsets = new Insets(0, 0, 0, 0);

  private static Globals currentGlobals;

  private static final String DEFAULT_INI_FILENAME = "preferences.ini";

  private static final int OPTION_SECTION = 0;
  private static final int OPTION_TAG = 1;
  private static final int OPTION_HIDDEN = 2;
  private static final int OPTION_EDIT_AT_RUNTIME = 3;
  private static final int OPTION_AUTOSAVE = 4;
  private static final int OPTION_FORCESAVE = 5;
  private static final int OPTION_EXPANDSTRING = 6;
  private static final int OPTION_CREATEDIRS = 7;
  private static final int OPTION_DATATYPE = 8;
  private static final int OPTION_DATALIST = 9;
  private static final int OPTION_VALUE = 10;
  private static final int OPTION_DEFAULT = 11;
  private static final int OPTION_OLD_TAG = 12;
  private static final int OPTION_OLD_VAL = 13;
  private static final int OPTION_DESC = 14;

  private static String[] args;
  private static String launchName;
  private static String[] tileModeList = null;
  private static String[] iconSizeList = null;
  private static String[] iconStyleList = null;
  private static String[] fontList = null;
  private static String[] encodingList = null;
  private static String[] displayList = null;
  private static String[] SSLModeList = null;
  private static String[] GUILookList = {"appx", "java", "native", "web"};
  private static GraphicsDevice[] gDevs = null;

  private static Hashtable<Object, Integer> optionPointers;
  private static String[] expandedCache;

  private static Insets defaultEditInsets;


  private INIFile ini;
  private String iniFile;

  private static final void populateScanLists() {

    // populate the GUI with scanned option lists

    if (tileModeList == null) {  // only fill these once

      String[] TOOLBAR_SIZES = {"Small", "Medium", "Large"};
      String[] TOOLBAR_STYLES = {"Icons", "Text", "Both"};
      String[] SSL_MODES = {"required", "optional", "disabled"};

      iconSizeList = TOOLBAR_SIZES;
      iconStyleList = TOOLBAR_STYLES;
      SSLModeList = SSL_MODES;
      fontList = getSystemFontNames();
      encodingList = getEncodingList();

      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      gDevs = ge.getScreenDevices();
      displayList = new String[gDevs.length];
      for (int i = 0; i < gDevs.length; i++) {
        displayList[i] = "" + (i + 1);
      }

      setOptionList("baseTilingMode", tileModeList);
      setOptionList("toolbarIconSize", TOOLBAR_SIZES);
      setOptionList("toolbarStyle", TOOLBAR_STYLES);
      setOptionList("baseFontName", fontList);
      setOptionList("characterEncoding", encodingList);
      setOptionList("displayNumber", displayList);
      setOptionList("SSLMode", SSL_MODES);
      setOptionList("guiLook", GUILookList);

    }
  }



  private static final String[] getEncodingList() {

    Map<String, Charset> map = Charset.availableCharsets();
    Iterator<String> it = map.keySet().iterator();

    String result[] = new String[map.size()];
    int counter = 0;
    while (it.hasNext()) {
      result[counter++] = it.next();
    }

    return result;
  }



  public static final String[] getGuiLooks() {
    return GUILookList;
  }



  private static final String[] getSystemFontNames() {
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    return ge.getAvailableFontFamilyNames();
  }



  public static final void updateDebugMask() {

    AppxDebug.debugMask = 0;

    if (Globals.getOptionValueBoolean("logClassCreation")) {
      AppxDebug.debugMask += 1;
    }

    if (Globals.getOptionValueBoolean("logServerRequests")) {
      AppxDebug.debugMask += 2;
    }

    if (Globals.getOptionValueBoolean("logObjectEvents")) {
      AppxDebug.debugMask += 4;
    }

    if (Globals.getOptionValueBoolean("logTokenScanList")) {
      AppxDebug.debugMask += 8;
    }

    if (Globals.getOptionValueBoolean("logGetFileList")) {
      AppxDebug.debugMask += 16;
    }

    if (Globals.getOptionValueBoolean("logGetFieldList")) {
      AppxDebug.debugMask += 32;
    }

    if (Globals.getOptionValueBoolean("logBitsSent")) {
      AppxDebug.debugMask += 64;
    }

    if (Globals.getOptionValueBoolean("logBitsRecv")) {
      AppxDebug.debugMask += 128;
    }

    if (Globals.getOptionValueBoolean("logKeyboardEvents")) {
      AppxDebug.debugMask += 256;
    }

    if (Globals.getOptionValueBoolean("logTopBoxTitle")) {
      AppxDebug.debugMask += 512;
    }

    if (Globals.getOptionValueBoolean("logConsoleToFile")) {
      AppxDebug.debugMask += 1024;
    }

    if (Globals.getOptionValueBoolean("logKeyboardEventStack")) {
      AppxDebug.debugMask += 2048;
    }

    if (Globals.getOptionValueBoolean("logRawWidgetData")) {
      AppxDebug.debugMask += 4096;
    }

    if (Globals.getOptionValueBoolean("logRawEventData")) {
      AppxDebug.debugMask += 8192;
    }

    if (Globals.getOptionValueBoolean("logFileTransfers")) {
      AppxDebug.debugMask += 16384;
    }

  }



  public static final int getToolbarContentHeight() {
    if (getOptionValueString("toolbarStyle").equals("Icons") == false) {  // any text
      return getToolbarIconHeight() + 16; // fixed text label height
    }
    else {
      return getToolbarIconHeight();
    }

  }



  public static final int getToolbarIconHeight() {
    if (getOptionValueString("toolbarStyle").equals("Text")) {  // only text
      return 0;
    }
    else {  // any or all icon
      if (getOptionValueString("toolbarIconSize") != null) {
        String iSize = getOptionValueString("toolbarIconSize");
        if (iSize.equalsIgnoreCase("Small")) {
          return 16;
        }
        else if (iSize.equalsIgnoreCase("Medium")) {
          return 24;
        }
        else if (iSize.equalsIgnoreCase("Large")) {
          return 32;
        }
      }
      return 24;   // medium
    }
  }



  public static final String rndByteString() {// gives 3 digit 000-127
    String result = "" + rndByte();
    while (result.length() < 3) {
      result = "0" + result;
    }
    return result;
  }



  public static final int rndByte() {
    return random.nextInt(128);
  }



  public static final String expandAppxString(String tokenizedString, boolean adjustSlashes) {

    // this returns a expanded string

    if (tokenizedString == null) {
      return null;
    }

    if (tokenizedString.indexOf("$(") < 0) {
      return tokenizedString;
    }

    tokenizedString = replace(tokenizedString, "$(host)", "$(remoteHost)");
    tokenizedString = replace(tokenizedString, "$(user)", "$(remoteUser)");
    tokenizedString = replace(tokenizedString, "$(pathname)", "$(enginePath)");
    tokenizedString = replace(tokenizedString, "$(pid)", "$(lastPid)");
    tokenizedString = replace(tokenizedString, "$(port)", "$(remotePort)");

    if (Globals.getOptionValueString("lastTab") != null && Globals.getOptionValueString("lastTab").equals("Local")) { // resort to connecting to localhost;
      tokenizedString = replace(tokenizedString, "$(remoteHost)", "localhost");
    }

    if (tokenizedString.indexOf("$(now)") >= 0) {
      tokenizedString = replace(tokenizedString, "$(now)", now(DATE_FORMAT_APPX_RAW));
    }

    if (tokenizedString.indexOf("$(rndByte)") >= 0) {
      tokenizedString = replace(tokenizedString, "$(rndByte)", "" + rndByteString());
    }

    for (Object[] option : options) {

      if (tokenizedString.indexOf("$(" + option[OPTION_TAG] + ")") >= 0) { // this tag has an entry - put it in
        tokenizedString = replace(tokenizedString, "$(" + option[OPTION_TAG] + ")", getOptionValueString((String) option[OPTION_TAG]));
      }
    }

    // then look at system properties

    Properties prop = System.getProperties();
    Enumeration<?> e = prop.keys();

    while (e.hasMoreElements()) {

      String key = (String) e.nextElement();
      String val = (String) prop.get(key);

      if (tokenizedString.indexOf("$(" + key + ")") >= 0) // this tag has an entry - put it in
      {
        tokenizedString = replace(tokenizedString, "$(" + key + ")", val);
      }
    }

    if ((adjustSlashes) && (File.separatorChar == '/')) { // getting for a unix box
      tokenizedString = tokenizedString.replace('\\', '/');
    }

    return tokenizedString;

  }



  public static final String getClientUserHome() {
    if (optionPointers == null) { // for initialization
      return getSysProp("user.home") + File.separatorChar + ".appx";
    }
    else {
      return getOptionValueString("userHome") + File.separatorChar + ".appx";
    }
  }



  public static Globals getCurrentGlobals() {
    if (currentGlobals == null) {
      reset();
    }
    return currentGlobals;
  }



  public static final String getIniFile() {
    return getCurrentGlobals().iniFile == null ? getIniFileDefault() : getCurrentGlobals().iniFile;
  }



  private static final String getIniFileDefault() {
    return getClientUserHome() + File.separatorChar + DEFAULT_INI_FILENAME;
  }



  public static final boolean getOptionAutoSave(int index) {
    return ((Boolean) options[index][OPTION_AUTOSAVE]).booleanValue();
  }



  public static final int[] getOptionMapping() {
    return getOptionMapping(null);
  }



  public static final int[] getOptionMapping(String section) {

    int cnt = getOptionCount(section);
    if (cnt > 0) {
      int[] result = new int[cnt];
      int idx = 0;
      for (int i = 0; i < options.length; i++) {
        if (section == null || options[i][OPTION_SECTION].equals(section)) { // include anything from this tab
          if ((options[i][OPTION_HIDDEN] == Boolean.FALSE) || (getOptionValueBoolean("showExperimental"))) { // don't insert if hidden already
            if (options[i][OPTION_TAG].equals("lastPassword")) { // special handling for this field -- don't display to the user in any case
              // do nothing, don't display
            }
            else {
              result[idx++] = i;
            }
          }
        }
      }
      return result;
    }
    return null;
  }



  public static final int getCompleteOptionCount() {
    return options.length;
  }



  public static final int getOptionCount() {
    return getOptionCount(null);
  }



  public static final int getOptionCount(String section) {
    int cnt = 0;
    for (Object[] option : options) {
      if ((section == null) || (option[OPTION_SECTION].equals(section))) {
        if ((option[OPTION_HIDDEN] == Boolean.FALSE) || (getOptionValueBoolean("showExperimental"))) { // don't count if hidden already
          if (option[OPTION_TAG].equals("lastPassword")) { // special handling for this field -- don't display to the user in any case
            // do nothing, don't display
          }
          else {
            cnt++;
          }
        }
      }
    }

    return cnt;
  }



  public static final Object getOptionDataType(int index) {
    return (options[index][OPTION_DATATYPE]);
  }



  public static final Object getOptionDataList(int index) {
    return (options[index][OPTION_DATALIST]);
  }



  public static final String getOptionDefaultValueString(String tag) {

    Integer ptr = optionPointers.get(tag);
    if (ptr != null) {
      return getOptionDefaultValueString(ptr.intValue());
    }
    else {
      System.err.println("Globals.getOptionDefaultValueString() failed.  Unknown Option Tag=" + tag);
      Thread.dumpStack();
      return null;
    }
  }



  public static final String getOptionDescription(int index) {
    return (String) options[index][OPTION_DESC];
  }



  public static final boolean getOptionEditable(int idx) {
    if ((CharView.view != null) && (CharView.view.isConnected()) && (((Boolean) options[idx][OPTION_EDIT_AT_RUNTIME]).booleanValue() == false)) {
      return false;
    }
    else {
      return true;
    }

  }



  public static final boolean getOptionEditable(String tag) {

    Integer ptr = optionPointers.get(tag);
    if (ptr != null) {
      return getOptionEditable(ptr.intValue());
    }
    else {
      System.err.println("Globals.getOptionEditable() failed.  Unknown Option Tag=" + tag);
      Thread.dumpStack();
      return false;
    }
  }



  public static final String getOptionDefaultValueListString(int idx) {
    Object obj = options[idx][OPTION_DEFAULT];
    String result = null;
    if (obj == null) {
      return null;
    }

    try {
      if (options[idx][OPTION_DATATYPE] == String.class) {
        result = (String) obj;
      }
      else if (options[idx][OPTION_DATATYPE] == Integer.class) {
        String[] list = (String[]) options[idx][OPTION_DATALIST];
        result = list[((Integer) obj).intValue()];
      }
    }
    catch (Exception e) {
      System.err.println("Globals.getOptionDefaultValueString() failed.  Exception=" + e);
    }

    return result;
  }



  public static final String getOptionDefaultValueString(int idx) {
    Object obj = options[idx][OPTION_DEFAULT];
    String result = null;
    if (obj == null) {
      return null;
    }

    try {
      if (options[idx][OPTION_DATATYPE] == String.class) {
        result = (String) obj;
      }
      else if (options[idx][OPTION_DATATYPE] == Integer.class) {
        result = ((Integer) obj).toString();
      }
      else if (options[idx][OPTION_DATATYPE] == Float.class) {
        result = ((Float) obj).toString();
      }
      else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
        result = ((Boolean) obj).toString();
      }
    }
    catch (Exception e) {
      System.err.println("Globals.getOptionDefaultValueString() failed.  Exception=" + e);
    }

    return result;
  }



  public static final boolean getOptionForceSave(int index) {
    return ((Boolean) options[index][OPTION_FORCESAVE]).booleanValue();
  }



  public static final String getOptionOldTag(int index) {
    return (String) options[index][OPTION_OLD_TAG];
  }



  public static final String getOptionSection(int index) {
    return (String) options[index][OPTION_SECTION];
  }



  public static final String getOptionTag(int index) {
    return (String) options[index][OPTION_TAG];
  }



  public static final Boolean getOptionHidden(int index) {
    return (Boolean) options[index][OPTION_HIDDEN];
  }



  public static final Object getOptionValue(String tag) {

    Integer ptr = optionPointers.get(tag);
    Object result = null;

    if (ptr != null) {
      int idx = ptr.intValue();
      result = options[idx][OPTION_VALUE];
    }
    else {
      System.err.println("Globals.getOptionValue() failed.  Unknown Option Tag=" + tag);
      Thread.dumpStack();
    }
    return result;
  }



  public static final boolean getOptionValueBoolean(String tag) {

    Integer ptr = optionPointers.get(tag);
    boolean result = Boolean.FALSE;
    Object obj;

    if (ptr != null) {
      int idx = ptr.intValue();
      obj = options[idx][OPTION_VALUE];

      if (obj == null) {
        obj = options[idx][OPTION_DEFAULT];
      }

      if (obj == null) {
        return result;
      }

      try {
        if (options[idx][OPTION_DATATYPE] == String.class) {
          result = new Boolean((String) obj);
        }
        else if (options[idx][OPTION_DATATYPE] == Integer.class) {
          result = (((Integer) obj).intValue() != 0);
        }
        else if (options[idx][OPTION_DATATYPE] == Float.class) {
          result = (((Float) obj).intValue() != 0);
        }
        else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
          result = ((Boolean) obj);
        }
      }
      catch (Exception e) {
        System.err.println("Globals.getOptionValueBoolean(" + tag + ") failed.  Exception=" + e);
      }
    }
    else {
      System.err.println("Globals.getOptionValueBoolean(" + tag + ") failed.  Unknown Option Tag=" + tag);
      Thread.dumpStack();
    }
    return result;
  }



  public static final float getOptionValueFloat(String tag) {

    Integer ptr = optionPointers.get(tag);
    float result = 0.0f;
    Object obj;

    if (ptr != null) {

      int idx = ptr.intValue();
      obj = options[idx][OPTION_VALUE];

      if (obj == null) {
        obj = options[idx][OPTION_DEFAULT];
      }

      try {
        if (options[idx][OPTION_DATATYPE] == String.class) {
          result = Float.parseFloat((String) obj);
        }
        else if (options[idx][OPTION_DATATYPE] == Integer.class) {
          result = ((Integer) obj).intValue();
        }
        else if (options[idx][OPTION_DATATYPE] == Float.class) {
          result = ((Float) obj).floatValue();
        }
        else if (options[idx][OPTION_DATATYPE] == Boolean.class) {
          result = (((Boolean) obj).booleanValue() ? 1.0f : 0.0f);
        }
      }
      catch (Exception e) {
        System.err.println("Globals.getOptionValueFloat() failed.  Exception=" + e);
      }
    }
    else {
      System.err.println("Globals.getOptionValueFloat() failed.  Unknown Option Tag=" + tag);
      Thread.dumpStack();
    }

    return result;

  }



	// Hashtable of allowable options and their internal indices

	// Types of values in this.options:
	//	index 1 - option tag key (<String>)
	//	index 6 - whether the string option contains tokens which should be expanded (<Boolean>)
	//	index 7 - whether the option is a directory (<Boolean>)
	//	index 8 - data type of option <String>, <Integer>, <Float>, or <Boolean>
	//	index 9 - list of options for each value <String>
	//	index 10 - value for option <Object> of type <data type of option>
	//	index 11 - default value for option <Object> of type <data type of option>
	//	index 13 - original old option value for option <Object> of type <data type of option>

	
	// For efficiency, fully expanded values for this.options are stored in an array
	// with indices corresponding to the same for this.options



	public static final int getOptionValueInteger(String tag)
	{
		if (optionPointers == null) return 0;

		Integer ptr = optionPointers.get(tag);
		int result = 0;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			Object obj = options[idx][OPTION_VALUE];
			if (obj == null) obj = options[idx][OPTION_DEFAULT];
			try
			{
				if (options[idx][OPTION_DATATYPE] == String.class) result = Integer.parseInt((String)obj);
				else if (options[idx][OPTION_DATATYPE] == Integer.class) result = ((Integer)obj).intValue();
				else if (options[idx][OPTION_DATATYPE] == Float.class) result = ((Float)obj).intValue();
				else if (options[idx][OPTION_DATATYPE] == Boolean.class) result = ((Boolean)obj).booleanValue() ? 1 : 0;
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
		Integer ptr = optionPointers.get(tag);
		String result = null;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			Object obj = options[idx][OPTION_VALUE];
			if ((obj == null) && useDefault) obj = options[idx][OPTION_DEFAULT];
			if (obj == null) return null;
			try
			{
				if (options[idx][OPTION_DATATYPE] == String.class) result = (String)obj;
				else if (options[idx][OPTION_DATATYPE] == Integer.class)
				{
					String[] list = (String[])options[idx][OPTION_DATALIST];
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
		Integer ptr = optionPointers.get(tag);
		String result = null;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			if ((expandedCache[idx] == null) || (!useExpandedCache))
			{
				Object obj = options[idx][OPTION_VALUE];
				if ((obj == null) && useDefault) obj = options[idx][OPTION_DEFAULT];
				if (obj == null) return null;
				try
				{
					if (options[idx][OPTION_DATATYPE] == String.class) result = (String)obj;
					else if (options[idx][OPTION_DATATYPE] == Integer.class)
					{
						String[] list = (String[])options[idx][OPTION_DATALIST];
						result = list[((Integer)obj).intValue()];
					}
				}
				catch (Exception e)
				{
					System.err.println("Globals.getOptionValueListString() failed.  Exception=" + e);
				}

				if (useExpandedCache)
				{
					if (options[idx][OPTION_EXPANDSTRING] == Boolean.TRUE) expandedCache[idx] = expandAppxString(result, false);
					else expandedCache[idx] = result;

					if (options[idx][OPTION_CREATEDIRS] == Boolean.TRUE) Secure.createDirs(expandedCache[idx]);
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
		Integer ptr = optionPointers.get(tag);
		String result = null;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			Object obj = options[idx][OPTION_VALUE];
			if ((obj == null) && useDefault) obj = options[idx][OPTION_DEFAULT];
			if (obj == null) return null;
			try
			{
				if (options[idx][OPTION_DATATYPE] == String.class) result = (String)obj;
				else if (options[idx][OPTION_DATATYPE] == Integer.class) result = ((Integer)obj).toString();
				else if (options[idx][OPTION_DATATYPE] == Float.class) result = ((Float)obj).toString();
				else if (options[idx][OPTION_DATATYPE] == Boolean.class) result = ((Boolean)obj).toString();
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
		Integer ptr = optionPointers.get(tag);
		String result = null;
		if (ptr != null)
		{
			int idx = ptr.intValue();
			if ((expandedCache[idx] == null) || (!useExpandedCache))
			{
				Object obj = options[idx][OPTION_VALUE];
				if ((obj == null) && useDefault) obj = options[idx][OPTION_DEFAULT];
				if (obj == null) return null;
				try
				{
					if (options[idx][OPTION_DATATYPE] == String.class) result = (String)obj;
					else if (options[idx][OPTION_DATATYPE] == Integer.class) result = ((Integer)obj).toString();
					else if (options[idx][OPTION_DATATYPE] == Float.class) result = ((Float)obj).toString();
					else if (options[idx][OPTION_DATATYPE] == Boolean.class) result = ((Boolean)obj).toString();
				}
				catch (Exception e)
				{
					System.err.println("Globals.getOptionValueString() failed.  Exception=" + e);
				}

				if (useExpandedCache)
				{
					if (options[idx][OPTION_EXPANDSTRING] == Boolean.TRUE) expandedCache[idx] = expandAppxString(result, false);
					else expandedCache[idx] = result;

					if (options[idx][OPTION_CREATEDIRS] == Boolean.TRUE) Secure.createDirs(expandedCache[idx]);
				}
				else
				{
					if (options[idx][OPTION_EXPANDSTRING] == Boolean.TRUE) result = expandAppxString(result, false);
					if (options[idx][OPTION_CREATEDIRS] == Boolean.TRUE) Secure.createDirs(result);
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
		new PropertySheet(false,section);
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
		for (int i = 0; i < options.length; i++) optionPointers.put(options[i][OPTION_TAG], new Integer(i));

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
		Integer ptr = optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (value == null) options[idx][OPTION_VALUE] = options[idx][OPTION_OLD_VAL];	// Get original old value
			else
			{
				try
				{
					if (options[idx][OPTION_DATATYPE] == String.class) options[idx][OPTION_VALUE] = value;
					else if (options[idx][OPTION_DATATYPE] == Integer.class) options[idx][OPTION_VALUE] = new Integer(value);
					else if (options[idx][OPTION_DATATYPE] == Float.class) options[idx][OPTION_VALUE] = new Float(value);
					else if (options[idx][OPTION_DATATYPE] == Boolean.class) options[idx][OPTION_VALUE] = new Boolean(value);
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
		Integer ptr = optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			else options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			try
			{
				if (options[idx][OPTION_DATATYPE] == String.class) options[idx][OPTION_VALUE] = new String(value + "");
				else if (options[idx][OPTION_DATATYPE] == Integer.class) options[idx][OPTION_VALUE] = new Integer(value ? 1 : 0);
				else if (options[idx][OPTION_DATATYPE] == Float.class) options[idx][OPTION_VALUE] = new Float(value ? 1 : 0);
				else if (options[idx][OPTION_DATATYPE] == Boolean.class) options[idx][OPTION_VALUE] = new Boolean(value);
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
		Integer ptr = optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			else options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			try
			{
				if (options[idx][OPTION_DATATYPE] == String.class) options[idx][OPTION_VALUE] = new String(value + "");
				else if (options[idx][OPTION_DATATYPE] == Integer.class) options[idx][OPTION_VALUE] = new Integer((int)value);
				else if (options[idx][OPTION_DATATYPE] == Float.class) options[idx][OPTION_VALUE] = new Float(value);
				else if (options[idx][OPTION_DATATYPE] == Boolean.class) options[idx][OPTION_VALUE] = new Boolean(value != 0.0f);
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
		Integer ptr = optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			else options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			try
			{
				if (options[idx][OPTION_DATATYPE] == String.class) options[idx][OPTION_VALUE] = new String(value + "");
				else if (options[idx][OPTION_DATATYPE] == Integer.class) options[idx][OPTION_VALUE] = new Integer(value);
				else if (options[idx][OPTION_DATATYPE] == Float.class) options[idx][OPTION_VALUE] = new Float(value);
				else if (options[idx][OPTION_DATATYPE] == Boolean.class) options[idx][OPTION_VALUE] = new Boolean(value != 0);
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
		Integer ptr = optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			options[idx][OPTION_DATALIST] = newList;
		}
	}
	
	public static final void setOptionListValue(String tag, String value, boolean force)
	{
		Integer ptr = optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			else options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			if ((value == null) || (value.length() == 0))
			{
				options[idx][OPTION_VALUE] = null;
				return;
			}
			try
			{
				if (options[idx][OPTION_DATATYPE] == String.class) options[idx][OPTION_VALUE] = value;
				else if (options[idx][OPTION_DATATYPE] == Integer.class)
				{
					String[] list = (String[])options[idx][OPTION_DATALIST];
					for (int i = 0; i < list.length; i++)
					{
						if (list[i].equals(value))
						{
							options[idx][OPTION_VALUE] = new Integer(i);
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
		Integer ptr = optionPointers.get(tag);
		if (ptr != null)
		{
			int idx = ptr.intValue();
			expandedCache[idx] = null;

			if (force) options[idx][OPTION_FORCESAVE] = Boolean.TRUE;
			else options[idx][OPTION_FORCESAVE] = options[idx][OPTION_AUTOSAVE];
			if ((value == null) || (value.length() == 0))
			{
				options[idx][OPTION_VALUE] = null;
				return;
			}
			try
			{
				if (options[idx][OPTION_DATATYPE] == String.class) options[idx][OPTION_VALUE] = value;
				else if (options[idx][OPTION_DATATYPE] == Integer.class) options[idx][OPTION_VALUE] = new Integer(value);
				else if (options[idx][OPTION_DATATYPE] == Float.class) options[idx][OPTION_VALUE] = new Float(value);
				else if (options[idx][OPTION_DATATYPE] == Boolean.class) options[idx][OPTION_VALUE] = new Boolean(value);
			}
			catch (Exception e)
			{
				System.err.println("Globals.setOptionValue() failed.  Exception=" + e);
			}
		}
		else System.err.println("Globals.setOptionValue() failed.  Unknown Option Tag=" + tag);
	}

	private boolean iniFileLoaded = false;
	
	private Hashtable<String, String> serverConstants;

	private static GraphicsConfiguration currentGC;
  /**
   * Option descriptions
   */

  // Lists used to generate menu pulldown listboxes
  //


  //
  // An array of ini options for everything that may be needed
  // and how it will appear in the options editor list
  //
  private static Object[][] options = {
    { "Constants", "[Constants]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "Constants", "nationalEncoding",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "Constants", "networkEncoding",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "Constants", "rawEncoding",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "Constants", "ucode32Encoding",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},

    { "Debug", "[Debug]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "Debug", "debugLogLevel",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      AppxDebug.sevTxt, null, new Integer(0), null, null,
      "Set debug level for logging to the logfile"},
    { "Debug", "debugNotifyLevel",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      AppxDebug.sevTxt, null, new Integer(6), null, null,
      "Set debug level for popup dialogs"},
    { "Debug", "loggingEnabled",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Turn on debug logging"},
    { "Debug", "memoryCheckTimer",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(15), null, null,
      "Seconds between About Dialog memory checks"},
    { "Debug", "showKeyCodes",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Show and Log keyboard keycodes"},

    { "Experimental", "[Experimental]",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "Experimental", "addToolbarBorder",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Add a border to the toolbar window"},
    { "Experimental", "autoFillMainWindow",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "If using a scrollpane, fill extra space with main window BG color"},
    { "Experimental", "autoFontScaling",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Can font size auto adjust as window resizes"},
    { "Experimental", "autoGuiParser",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Activate client autoGui parser"},
    { "Experimental", "autoGuiWindowMargins",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "turn on auto-gui window margins"},

    { "Experimental", "cacheHtmlImages",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Implement HTML image cache"},
    { "Experimental", "cacheImagesInMemory",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Cache all resource images in memory?"},
    { "Experimental", "cacheImagesToMemory",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Cache resource images to memory?"},
    { "Experimental", "clearCache",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "clear .appx cache directory"},
    { "Experimental", "convertMultiLine",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "convert Multi-line labels to HTML?"},
    { "Experimental", "forceAntiAliasing",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Force AntiAliasing"},
    { "Experimental", "forceWidgetMovable",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Force all widgets to be movable"},
    { "Experimental", "hideMenuBorder",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "hide the border line between the menubar and the toolbar"},
    { "Experimental", "inputByteLengthCheck",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Test raw byte lengths for data entry fields"},
    { "Experimental", "loadHyperlinksInPlace",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Launch hyperlinks into the html viewer widget."},
    { "Experimental", "newImageEditorTools",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "New Image Editor Tools"},
    { "Experimental", "newPulldownMenus",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "New pulldown menu code allows same name in more than one place."},
    { "Experimental", "newResizeCode",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Enable new resize code"},
    { "Experimental", "newTypeaheadCode",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Enable new typeahead test code"},
    { "Experimental", "newWidgetParser",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Activate new code for parsing widgets"},

    { "Experimental", "showExperimental",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Show hidden experimental options?"},
    { "Experimental", "showTypeaheadLog",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log typeahead messages?"},
    { "Experimental", "timeoutMultiplier",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Float.class,
      null, null, new Float(1.0f), null, null,
      "Timout multiplier applied to server timeout value" },
    { "Experimental", "toolbarBorderRaised",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "draw the toolbar border as a raised border" },

    { "LastLogin", "[LastLogin]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "LastLogin", "lastHost",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Remote login hostname"},
    { "LastLogin", "lastIniFile",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Last profile"},
    { "LastLogin", "lastPassword",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Remote login password"},
    { "LastLogin", "lastPath",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Engine pathname for Local execution"},
    { "LastLogin", "lastPid",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Last server side process id"},
    { "LastLogin", "lastPort",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(8060), null, null,
      "Remote connection Appx server port"},
    { "LastLogin", "lastTab",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Engine pathname for Local execution"},
    { "LastLogin", "lastUser",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Remote login user id"},
    { "LastLogin", "lastUseSSO",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, null, null, null,
      "Last Use SSO"},
    { "LastLogin", "userData",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "User Data to pass to server"},

    { "LocalPaths", "[LocalPaths]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "LocalPaths", "cacheHost",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null,
      "$(cacheRoot)" + File.separatorChar + "$(host)", null, null,
      "Cache path directory for the current host"},
    { "LocalPaths", "cachePath",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null,
      "$(cacheHost)" + File.separatorChar + "$(port)", null, null,
      "Cache path directory for the current session"},
    { "LocalPaths", "cacheRoot",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null,
      "$(userClientRoot)" + File.separatorChar + "cache", null, null,
      "Cache path root directory for all client cache files"},
    { "LocalPaths", "clientHome",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null, getSysProp("user.dir"), null, null,
      "Appx Client home directory"},
    { "LocalPaths", "dataCachePath",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null,
      "$(cachePath)" + File.separatorChar + "Data", null, null,
      "Data cache path directory for the current session"},
    { "LocalPaths", "dropCachePath",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null,
      "$(cachePath)" + File.separatorChar + "Drop", null, null,
      "Drag and drop cache path directory for the current session"},
    { "LocalPaths", "printCachePath",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null,
      "$(cachePath)" + File.separatorChar + "Print", null, null,
      "Print cache path directory for the current session"},
    { "LocalPaths", "resourceCachePath",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null,
      "$(cachePath)" + File.separatorChar + "Resource", null, null,
      "Resource cache path directory for the current session"},
    { "LocalPaths", "themeDir",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null,
      "$(themeHome)" + File.separatorChar + "$(themeName)", null, null,
      "Theme directory currently in use" },
    { "LocalPaths", "themeHome",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null,
      "$(clientHome)" + File.separatorChar + "themes", null, null,
      "Root theme directory to use in locating all themes" },
    { "LocalPaths", "tokenCachePath",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null,
      "$(cachePath)" + File.separatorChar + "Token", null, null,
      "Token cache path directory for the current session"},
    { "LocalPaths", "userClientRoot",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null,
      "$(userHome)" + File.separatorChar + ".appx", null, null,
      "Appx Client root directory for all local files or a user"},
    { "LocalPaths", "userHome",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, String.class,
      null, null, getSysProp("user.home"), null, null,
      "Local user home directory"},

    { "LogOptions", "[LogOptions]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "LogOptions", "logBitsRecv",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log bits received"},
    { "LogOptions", "logBitsSent",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log bits sent"},
    { "LogOptions", "logClassCreation",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log the creation of Java classes"},
    { "LogOptions", "logConsoleToFile",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Log console debug info to logfile"},
    { "LogOptions", "logFileTransfers",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log file transfer statistics"},
    { "LogOptions", "logGetFieldList",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log get field list information"},
    { "LogOptions", "logGetFileList",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log get file list information"},
    { "LogOptions", "logKeyboardEventStack",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log keyboard event stack info"},
    { "LogOptions", "logKeyboardEvents",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log keyboard events"},
    { "LogOptions", "logObjectEvents",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log object events"},
    { "LogOptions", "logRawEventData",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log raw event data"},
    { "LogOptions", "logRawWidgetData",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log raw widget data"},
    { "LogOptions", "logServerRequests",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log server request messages"},
    { "LogOptions", "logTokenScanList",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log Token Scanlist information"},
    { "LogOptions", "logTopBoxTitle",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Log topmost window titles"},

    { "Options", "[Options]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "Options", "allowAquaButtons",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Allow native Aqua buttons on OSX?"},
    { "Options", "alwaysOnTop",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Window always on top?"},
    { "Options", "appxDoubleClick",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Enable Appx DoubleClick = EnterKey logic"},
    { "Options", "arrowScrollEditor",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "arrow keys will scroll ilf code if at top or bottom of region"},
    { "Options", "arrowScrollRegion",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "arrow keys will scroll & scrolling area if at top / bottom of region"},
    { "Options", "autoSelect",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Select text as a field gains focus"},
    { "Options", "autoTabOut",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Tab to next field after current field is filled"},
    { "Options", "borderlessMode",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Remove main window border decorations"},
    { "Options", "characterEncoding",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      encodingList, null, "windows-1252", null, null,
      "Character Set Encoding " },
    { "Options", "displayNumber",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      displayList, null, "1", null, null,
      "Which workstation display to use for a multi-head PC" },
    { "Options", "drawBlockCursor",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Draw the block cursor"},
    { "Options", "drawScrollActive",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Draw the scrolling region record selected"},
    { "Options", "editorForceSize",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Force design widgets to not truncate content"},
    { "Options", "endMappedToCtrlE",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Should the Ctrl-E sequence map to an Appx END key action?"},
    { "Options", "dockingScrollbar",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Hide scrollbar unless the mouse is near the scrollbar location"},
    { "Options", "guiInterface",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Turn the GUI Interface On or Off"},
    { "Options", "hidePrefsMenuItem",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Hide the menu option to edit the preferences.ini file"},
    { "Options", "hideStaticClientMenus",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Hide the client autoGui static pulldown menus"},
    { "Options", "mainWindowScrollPane",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Use a scrollpane for the main display and stop auto-zooming"},
    { "Options", "messageComboRows",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(8), null, null,
      "How many rows displayed in status message list before scrollbar"},
    { "Options", "newScanButton",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Activate new code for smaller scan button"},
    { "Options", "oldLayerNumbers",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Use pre-5.1 layer numbers (1,2,3) instead of new (10,20,30)"},
    { "Options", "presentationBg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "#000000", null, null,
      "Background color to fill around client window"},
    { "Options", "presentationFg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "#FFFFFF", null, null,
      "Background color to fill around client window"},
    { "Options", "presentationFooterSize",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(14), null, null,
      "Font size of footer message in Presentation Mode"},
    { "Options", "presentationMode",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Hide frame, stretch to fill screen, and center"},
    { "Options", "presentationRemote",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Presentation Remote Mode"},
    { "Options", "randomizeWindowLocation",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Add randomness so new windows don't exactly overlay prior window"},
    { "Options", "resizeMainWindowPane",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Dynamically resize the main display scrollpane?"},
    { "Options", "showButtonFocus",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Show focus border when button has focus"},
    { "Options", "showGridlines",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Show gridlines in the Image Editor"},
    { "Options", "showOptionNumbers",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Show numeric option numbers of buttons"},
    { "Options", "showScrollbar",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Should the scrollbar be visible at all?"},
    { "Options", "swipeScrollMode",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Swipe to Scroll Mode"},
    { "Options", "textReverseEnterKey",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "ENTER in Text Field performs Newline only, Ctrl-Enter fires button"},
    { "Options", "toolbarIconSize",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      iconSizeList, null, "Medium", null, null,
      "Toolbar Icon Size"},
    { "Options", "toolbarStyle",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      iconStyleList, null, "Both", null, null,
      "Toolbar Button Style"},
    { "Options", "useMainTitlebar",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Use the main window titlebar instead of a MDI type titlebar"},
    { "Options", "useScrollNavBar",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Use a NavBar for scrollers instead of a ScrollBar"},
    { "Options", "useTableForScan",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Use the scan screen with table widget"},
    { "Options", "valueChangedTimer",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(300), null, null,
      "Milliseconds to wait after typing for value changed events to fire" },
    { "Options", "windowOpacity",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(100), null, null,
      "Window opacity (0=transparent, 100=fully opaque)" },

    { "OutputEdit", "[OutputEdit]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "OutputEdit", "editorCellGridColor",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "#CCCCFF", null, null,
      "Grid line color for the character cell grid"},
    { "OutputEdit", "editorInchGridColor",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "#FFCCCC", null, null,
      "Grid line color for the form inches grid"},
    { "OutputEdit", "printColsPerInch",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Float.class,
      null, null, new Float(10.0), null, null,
      "printable columns per inch for PDF design"},
    { "OutputEdit", "printRowsPerInch",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Float.class,
      null, null, new Float(6.0), null, null,
      "printable rows per inch for PDf design"},

    { "Performance", "[Performance]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "Performance", "busyRepaintTimer",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(600), null, null,
      "Milliseconds between repaints when waiting on server (600=1 Second)"},
    { "Performance", "repaintLevel",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(1), null, null,
      "Screen repaint optimization level"},
    { "Performance", "scalingQuality",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "high", "scaling", null,
      "Determine how images are scaled"},
    { "Performance", "tcpNoDelay",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "TCP_NODELAY setting"},

    { "ReportViewers", "[ReportViewers]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "ReportViewers", "autoDeleteTimer",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(30), null, null,
      "How many seconds to wait before auto-deleting print files"},
    { "ReportViewers", "pdfReportViewer",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Viewer for PDF files"},
    { "ReportViewers", "txtReportViewer",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Viewer for TXT files"},

    { "SSL", "[SSL]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "SSL", "SSLAnonAllowed",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Allow SSL connections to servers that don't have an SSL certificate"},
    { "SSL", "SSLHandshakeTimeout",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(3), null, null,
      "Login older server fallback timeout in seconds"},
    { "SSL", "SSLMismatchAllowed",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Allow SSL Mismatched options with user acknowledgement"},
    { "SSL", "SSLMode",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      SSLModeList, null, "optional", null, null,
      "Use SSL for connections?"},
    { "SSL", "SSLSelfSignedAllowed",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Allow SSL certificates not signed by a trusted signing authority"},

    { "Startup", "[Startup]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "Startup", "baseFontName",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      fontList, null, LocalPrint.getDefaultInputFontName(), "font", null,
      "Base font to use on screens"},
    { "Startup", "baseTilingMode",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      tileModeList, null, null, "bmode", null,
      "Base wallpaper tiling mode"},
    { "Startup", "baseWallpaper1",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, "tile1", null,
      "Base wallpaper for level 1 windows"},
    { "Startup", "baseWallpaper2",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, "tile2", null,
      "Base wallpaper for level 2 windows"},
    { "Startup", "baseWallpaper3",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, "tile3", null,
      "Base wallpaper for level 3 windows"},
    { "Startup", "baseWallpaper4",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, "tile4", null,
      "Base wallpaper for level 4 windows"},
    { "Startup", "baseWallpaper5",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, "tile5", null,
      "Base wallpaper for level 5 windows"},
    { "Startup", "connectTimeout",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(3), null, null,
      "Secconds to wait on a login connect to complete"},
    { "Startup", "colorAppletBg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "appletBg", null,
      "Applet Background Color"},
    { "Startup", "colorBoldFg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "boldFg", null,
      "Bold Foreground Color"},
    { "Startup", "colorButtonBg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "buttonBg", null,
      "Button Background Color"},
    { "Startup", "colorButtonFg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "buttonFg", null,
      "Button Foreground Color"},
    { "Startup", "colorEditBg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "editBg", null,
      "Edit Background Color"},
    { "Startup", "colorFocusedFieldBg",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Edit Background Color for active field"},
    { "Startup", "colorFrameBg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "frameBg", null,
      "Frame Background Color" },
    { "Startup", "colorFrameFg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "frameFg", null,
      "Frame Foreground Color" },
    { "Startup", "colorScrollBg",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "#FFFFFF", null, null,
      "Color of scrolling record background" },
    { "Startup", "colorScrollBgActive",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "#EFF7FE", null, null,
      "Color of active scrolling record background" },
    { "Startup", "colorScrollSelectActive",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "#0000FF", null, null,
      "Color of scrolling selector border on active record" },
    { "Startup", "colorScrollSelectOther",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "#FF0000", null, null,
      "Color of scrolling selector border on other records" },
    { "Startup", "colorStdBg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "bg", null,
      "Standard Background Color"},
    { "Startup", "colorStdFg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "fg", null,
      "Standard Foreground Color"},
    { "Startup", "colorWindowBg",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "windowBg", null,
      "Window Background Color" },
    { "Startup", "connectMode",
      Boolean.FALSE, Boolean.TRUE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "both", "mode", null,
      "Preset the connection type"},
    { "Startup", "commandShell",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, "shell", null,
      "OS Command Shell for launching files"},
    { "Startup", "embedApplet",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, "embed", Boolean.TRUE,
      "Should the applet run embedded"},
    { "Startup", "enginePath",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, "pathname", null,
      "Engine pathname for Local execution"},
    { "Startup", "guiLook",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "appx", "look", null,
      "LookAndFeel Java theme to use"},
    { "Startup", "ie11fix",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Enable IE11 HTML Editor fix - requires restarting client after changing" },
    { "Startup", "initialFontSize",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(14), null, null,
      "Base font size to use on startup"},
    { "Startup", "loginPositionX",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(300), null, null,
      "Login Dialog screen position X"},
    { "Startup", "loginPositionY",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(300), null, null,
      "Login Dialog screen position Y"},
    { "Startup", "mapEndKey",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "endkey", null,
      "Key to use for the End key"},
    { "Startup", "mapOptionKey",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "optkey", null,
      "Key to use for the Option key"},
    { "Startup", "mapTabKey",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "tabkey", null,
      "Key to use for the Tab key"},
    { "Startup", "minColumns",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(80), "mincols", null,
      "Min Screen grid cell columns"},
    { "Startup", "minRows",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(21), "minrows", null,
      "Min Screen grid cell rows"},
    { "Startup", "netcardLockupFix",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Workaround for bad notebook netcard, limit constants exchanged" },
    { "Startup", "profileName",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, null, null,
      "Name of profile to use from INI file"},
    { "Startup", "readServerStack",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Read server pcb stack for client widget persistence"},
    { "Startup", "reconnectId",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(0), null, null,
      "Reconnect ID"},
    { "Startup", "remoteHost",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "host", null,
      "Remote login hostname"},
    { "Startup", "remotePassword",
      Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "password", null,
      "Remote login password"},
    { "Startup", "remotePort",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(0), "port", null,
      "Remote connection Appx server port"},
    { "Startup", "remoteUser",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "user", null,
      "Remote login user id"},
    { "Startup", "runApplication",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "application", null,
      "Application to run on startup"},
    { "Startup", "runDatabase",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "database", null,
      "Database to run on startup"},
    { "Startup", "runProcess",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "process", null,
      "Process to run on startup"},
    { "Startup", "runProcessType",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "ptype", null,
      "Process Type to run on startup"},
    { "Startup", "mergeBoxes",
      Boolean.TRUE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Merge boxes that touch top and two sides of screen" },
    { "Startup", "screenAspect",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Float.class,
      null, null, new Float(2.625), null, null,
      "Screen cell width multiplier to get height"},
    { "Startup", "screenColumns",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(144), "cols", null,
      "Screen grid cell columns"},
    { "Startup", "screenRows",
      Boolean.FALSE, Boolean.FALSE, Boolean.TRUE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(35), "rows", null,
      "Screen grid cell rows"},
    { "Startup", "showDateScans",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, "datescan", Boolean.TRUE,
      "Show scan buttons on date fields"},
    { "Startup", "showMenubar",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Show Menubar on client window"},
    { "Startup", "showOptionsTab",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Show the Login Options tab?"},
    { "Startup", "showScanButtons",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Show Scan Buttons on client window"},
    { "Startup", "showStatusbar",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Show Statusbar on client window"},
    { "Startup", "showToolbar",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Show Toolbar on client window"},
    { "Startup", "startupWallMode",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, "smode", null,
      "Wallpaper tiling mode for startup wallpaper"},
    { "Startup", "startupWallpaper",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, null, "splash", null,
      "Wallpaper to load into the window in start"},
    { "Startup", "startX",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(-1), null, null,
      "Startup screen position X"},
    { "Startup", "startY",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(-1), null, null,
      "Startup screen position Y"},
    { "Startup", "themeName",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "default", "theme", null,
      "Name of theme directory to use" },
    { "Startup", "useSSO",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, "sso", null,
      "SSO Authentication?" },
    { "Startup", "widgetFontAdjust",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(0), null, null,
      "Font scaling adjustment for widgets"},
    { "Startup", "windowTitle",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, String.class,
      null, null, "APPX - $(host):$(port):$(lastPid)", "title", null,
      "Text to show in the window title" },

    { "UIDefaults", "[UIDefaults]",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, null, null, null, ""},
    { "UIDefaults", "allowXpTheme",
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.TRUE, null, null,
      "Allow XP theme to be used" },
    { "UIDefaults", "caretColor",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "#000000", null, null,
      "Caret color for data entry widgets" },
    { "UIDefaults", "editInsetBottom",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(0), null, null,
      "Bottom insets for data entry widgets" },
    { "UIDefaults", "editInsetLeft",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(1), null, null,
      "Left insets for data entry widgets" },
    { "UIDefaults", "editInsetRight",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(0), null, null,
      "Right insets for data entry widgets" },
    { "UIDefaults", "editInsetTop",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(0), null, null,
      "Top insets for data entry widgets" },
    { "UIDefaults", "editorFullMinRows",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(6), null, null,
      "minimum rows needed to show full HTML editor decorations" },
    { "UIDefaults", "editorHeight",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(400), null, null,
      "popup editor height" },
    { "UIDefaults", "editorWidth",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Integer.class,
      null, null, new Integer(600), null, null,
      "popup editor width" },
    { "UIDefaults", "scanTooltip",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, String.class,
      null, null, "Click to scan for a value from a lookup file", null, null,
      "Scan button tooltip" },
    { "UIDefaults", "showErrorDialogs",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Show ERROR text in a popup dialog"},
    { "UIDefaults", "showMessageDialogs",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Show MESSAGE text in a popup dialog"},
    { "UIDefaults", "showWarningDialogs",
      Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,
      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.class,
      null, null, Boolean.FALSE, null, null,
      "Show WARNING text in a popup dialog"},
  };


  // globals
  private static final Random random = new Random();
  private static int currentDisplayNumber = 1;
  private static String[] encodings = null;
  private static X509Certificate currentCertificate = null;
  private static AppxTrustManager.TrustLevel trustlevel = null;
  private static String algorithm = "AES";
        
    
    public Hashtable<String,String> getServerConstants() { return this.serverConstants; }
         
    private final void loadFromIniFile(String profileName) {
        
        this.ini = new INIFile();
        
        iniFileLoaded = this.ini.setIniFileName(getIniFile());

        if (profileName == null) {
            profileName = ini.getIniString("Default:","profileName","Default");
        }
        String profile = profileName + ":";
        
        int optionCount = options.length;
        
        for (int i = 0; i < optionCount; i++) {
            String section = profile + getOptionSection(i);
            String keyword = getOptionTag(i);
            String datavalue = ini.getIniString(section,keyword,getOptionValueString(keyword,false,false));
            setOptionValue(keyword,datavalue);
        }
    }
    
    private final void saveToIniFile(String profileName,boolean forceUpdate) {
        String profile;
        
        if (profileName == null) {
            profile = "Default:";
        } else {
            profile = profileName + ":";
        }
        
        int optionCount = options.length;
        
        for (int i = 0; i < optionCount; i++) {
            
            if (getOptionForceSave(i) || !iniFileLoaded) {
            
                String section = profile + getOptionSection(i);
                String keyword = getOptionTag(i);
                
                if (keyword.charAt(0) == '[') continue;
                if (keyword.equals("lastPassword")) continue;
                
                String datavalue; 
                
                if (getOptionForceSave(i)) {
                    datavalue = getRawOptionValueString(keyword,false);
                    
                    if ((datavalue!=null) && datavalue.equals(getOptionDefaultValueString(keyword))) 
                        datavalue = null;
                      
                    if ((datavalue!=null) && datavalue.length() == 0) 
                        datavalue = null;
                    
                } else {
                    datavalue = null;
                }
                
                ini.setIniString(section,keyword,datavalue);
            }
        }
        
        ini.save();
    }
    
    public void setServerConstants(Hashtable<String,String> serverConstants) {
        this.serverConstants = serverConstants;
        
        if (serverConstants == null) return;
        
        // To get encoding from server
        if (serverConstants.containsKey("ENCODING_RAW"))
            setOptionValue("rawEncoding",serverConstants.get("ENCODING_RAW"));

        if (serverConstants.containsKey("ENCODING_NATIONAL"))
            setOptionValue("nationalEncoding",serverConstants.get("ENCODING_NATIONAL"));

        if (serverConstants.containsKey("ENCODING_UCODE32"))
            setOptionValue("ucode32Encoding",serverConstants.get("ENCODING_UCODE32"));

        if (serverConstants.containsKey("ENCODING_NETWORK"))
            setOptionValue("networkEncoding",serverConstants.get("ENCODING_NETWORK"));
        
        loadEncodings();
    }
    
    public static final String[] parseQuotedStrings(String sourceString) {
        int count = countQuotedStrings(sourceString);
        if (count == 0) return null;
        String workString = sourceString.trim();
        String[] result = new String[count];
        count = 0;
        String workToken;
        while ((workToken = parseFirstQuotedString(workString)) != null) {
            result[count] = workToken;
            count = count + 1;
            workString = workString.substring(workToken.length()).trim();
        }
        return result;
    }
    
    public static final String[] parseQuotedStringsRemovingQuotes(String sourceString) {
        int count = countQuotedStrings(sourceString);
        if (count == 0) return null;
        String workString = sourceString.trim();
        String[] result = new String[count];
        count = 0;
        String workToken;
        while ((workToken = parseFirstQuotedString(workString)) != null) {
            result[count] = stripQuotesFromString(workToken);
            count = count + 1;
            workString = workString.substring(workToken.length()).trim();
        }
        return result;
    }
    
    public static final int countQuotedStrings(String sourceString) {
        if (sourceString == null) return 0;
        String workString = sourceString.trim();
        if (workString.length() < 1) return 0;
        int count = 0;
        String workToken;
        while ((workToken = parseFirstQuotedString(workString)) != null) {
            count = count + 1;
            workString = workString.substring(workToken.length()).trim();
        }
        return count;
    }
    
    public static final String parseFirstQuotedString(String sourceString) {
        if ((sourceString == null) || (sourceString.trim().length() < 1)) return null;
        String workString = sourceString.trim();
        int length = workString.length();
        int idx = 0;
        char quote = '\u0000';
        char currChar;
        while ((idx < length) && ((!Character.isWhitespace(workString.charAt(idx))) || (quote != '\u0000'))) {
            currChar = workString.charAt(idx);
            if ((currChar == '\'') || (currChar == '"')) {
                if (quote == '\u0000')
                    quote = currChar;
                else if (currChar == quote)
                    quote = '\u0000';
            }
            idx = idx + 1;
        }
        return workString.substring(0,idx);
    }
    
    public static final String stripQuotesFromString(String sourceString) {
        if (sourceString == null) return null;
        if ((sourceString.startsWith("'") && sourceString.endsWith("'")) || 
            (sourceString.startsWith("\"") && sourceString.endsWith("\""))) {
            return sourceString.substring(1,(sourceString.length()-1));
        }
        return sourceString;
    }
    
    public static final String stripAllQuotesFromString(String sourceString) {
        String resultString = stripQuotesFromString(sourceString);
        if (resultString == null) return null;
        int position;
        String part1;
        String part2;
        position = resultString.indexOf("\"");
        while (position >= 0) {
            part1 = resultString.substring(0,position);
            part2 = resultString.substring(position + 1);
            resultString = part1 + part2;
            position = resultString.indexOf("\"");
        }
        position = resultString.indexOf("'");
        while (position >= 0) {
            part1 = resultString.substring(0,position);
            part2 = resultString.substring(position + 1);
            resultString = part1 + part2;
            position = resultString.indexOf("'");
        }
        return resultString;
    }
    
    public static final Insets getDefaultEditInsets() {
        if (defaultEditInsets == null)
            defaultEditInsets = new Insets(getOptionValueInteger("editInsetTop"),
                                           getOptionValueInteger("editInsetLeft"),
                                           getOptionValueInteger("editInsetBottom"),
                                           getOptionValueInteger("editInsetRight"));
        return defaultEditInsets;
    }

    public static String[] getFontList() {
        return getSystemFontNames();
    }
    
    public static GraphicsConfiguration getGraphicsConfiguration() {
        if (currentGC == null) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] gDevs = ge.getScreenDevices();
            currentDisplayNumber = getOptionValueInteger("displayNumber");
            if ((currentDisplayNumber < 1) || (currentDisplayNumber > gDevs.length)) {
                System.err.println("Display number " + currentDisplayNumber + " out of range, setting to display 1");
                currentDisplayNumber = 1;
                setOptionValue("displayNumber",1);
            }
            currentGC = gDevs[currentDisplayNumber - 1].getDefaultConfiguration();
        }
        return currentGC;
    }

    public static String[] getArgs() {
        return args;
    }
    
    public static void setArgs(String[] argslist) {
        args = argslist.clone();
        if ((args == null) || (args.length < 1) || (args[0] == null)) return;
        
        // Quote the value of any name=value argument that contains a space
        for (int idx = 0; idx < args.length; idx++) {
            String arg = args[idx];
            if ((arg.indexOf(' ') > 0) && (arg.indexOf('=') > 0)) {
                int eq = arg.indexOf('=');
                String newArg = arg.substring(0,eq+1)+"\""+arg.substring(eq+1)+"\"";
                args[idx] = newArg;
            }
        }
        
    }

    public static String getLaunchName() {
        return launchName;
    }

    public static void setLaunchName(String launchNameStr) {
        launchName = launchNameStr;
    }
    
    public static void newInstance() {
        newInstance(null);
    }
    
    public static void newInstance(String newArgs) {
        System.err.println("newInstance() launchName=[" + launchName + "], args=[" + dumpArgs(args).replaceAll("-remotePassword=[^ ]*","-remotePassword=***") + "], newArgs=[" + newArgs + "]");
        
        String argString = newArgs;
        if (argString == null)
            argString = dumpArgs(args).replaceAll("-remotePassword=[^ ]*","");
        String argStringUC = argString.toUpperCase();
        if (getOptionValueString("lastTab").equalsIgnoreCase("remote")) {
            String runString = launchName + " " + argString;
            if (argStringUC.indexOf("-connectMode".toUpperCase()) < 0)
                runString += " -connectMode=remote";
            if (argStringUC.indexOf("-remoteUser".toUpperCase()) < 0)
                runString += " -remoteUser=\"" + getOptionValueString("lastUser") + "\"";
            if (argStringUC.indexOf("-remotePort".toUpperCase()) < 0)
                runString += " -remotePort=" + getOptionValueString("lastPort");
            if (argStringUC.indexOf("-remoteHost".toUpperCase()) < 0)
                runString += " -remoteHost=" + getOptionValueString("lastHost");
            if (argStringUC.indexOf("-remotePassword".toUpperCase()) < 0)
                runString += " -remotePassword=++" + encrypt(getOptionValueString("lastPassword")) + "++";
            LocalPrint.startWindowsDocument(runString);
        } else {
            String runString = null;
            if (launchName.endsWith("\""))
                runString = launchName + argString;
            else
                runString = "\"" + launchName + "\"" + argString;
            if (argStringUC.indexOf("-connectMode".toUpperCase()) < 0)
                runString += " -connectMode=local";
            if (argStringUC.indexOf("-enginePath".toUpperCase()) < 0)
                runString += " -enginePath=" + getOptionValueString("lastPath");
            LocalPrint.startWindowsDocument(runString);
        }
    }
    
    private static String dumpArgs(String[] argList) {
        String result = "";
        for (String arg: argList) result = result + " " + arg;
        return result;
    }
    
    public static void setProp(String pair) {
        int delim = pair.indexOf('=');
        if (delim > 0) {
            String tag = pair.substring(0,delim);
            String value = pair.substring(delim+1);
            setOptionValue(tag,value);
        }
    }
    
    public static String getEncodingFor(int type) {
        if ((encodings != null) && (type <= (encodings.length - 1)))
            return encodings[type];
        else
            return getOptionValueString("characterEncoding");
    }
    
    public static void loadEncodings() {
        encodings = new String[5];
        encodings[ENCODING_NONE] = getOptionValueString("characterEncoding");
        encodings[ENCODING_RAW] = getOptionValueString("rawEncoding");
        encodings[ENCODING_NATIONAL] = getOptionValueString("nationalEncoding");
        encodings[ENCODING_UCODE32] = getOptionValueString("ucode32Encoding");
        encodings[ENCODING_NETWORK] = getOptionValueString("networkEncoding");
        if (encodings[ENCODING_RAW] == null) encodings[ENCODING_RAW] = encodings[ENCODING_NONE];
        if (encodings[ENCODING_NATIONAL] == null) encodings[ENCODING_NATIONAL] = encodings[ENCODING_NONE];
        if (encodings[ENCODING_UCODE32] == null) encodings[ENCODING_UCODE32] = encodings[ENCODING_NONE];
        if (encodings[ENCODING_NETWORK] == null) encodings[ENCODING_NETWORK] = encodings[ENCODING_NONE];
    }
    
    public static boolean validateEncodedString(String value,int enc) {
        String encoding = getEncodingFor(enc);
        try {
            byte[] testBytes = value.getBytes(encoding);
            String testString = new String(testBytes,encoding);
            if (testString.equals(value)) 
                return true;
            else {
                CharView.view.setStatusText("'" + value + "' is not valid for '" + encoding + "' encoding.",Color.white,Color.red);
                return false;
            }
        } catch (Exception ex) {
            CharView.view.setStatusText("Exception='" + ex.getMessage());
            return false;
        }
    }
    
        
    public static AppxTrustManager.TrustLevel getTrustLevel() {
        return trustlevel;
    }

    public static void setTrustLevel(AppxTrustManager.TrustLevel trustlevel) {
        if (Globals.trustlevel == null)
            Globals.trustlevel = trustlevel;
    }
    
    public static X509Certificate getCurrentCertificate() {
        return currentCertificate;
    }
    
    public static void setCurrentCertificate(X509Certificate cert) {
        if (currentCertificate == null) currentCertificate = cert;
    }
    
    public static Key generateKey() {
        return generateKey(new Date());
    }
    
    // Key is built from the timestamp (to the second) with a fixed tail
    public static Key generateKey(Date d) {
        byte[] keyValue = new byte[16];
        String DATE_FORMAT = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        byte[] keyTemp = sdf.format(d.getTime()).getBytes();
        System.arraycopy(keyTemp,0,keyValue,0,14);
        keyValue[12] = '1';
        keyValue[13] = '2';
        keyValue[14] = '3';
        keyValue[15] = '7';
        return new SecretKeySpec(keyValue,"AES");
    }
    public static String encrypt(String plainText) {
        try {
            Key key = generateKey();
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encVal = cipher.doFinal(plainText.getBytes());
            return Base64.getEncoder().encodeToString(encVal);
        } catch (Exception e) {
            return null;
        }
    }
    
    // Tries keys for the current second and the four seconds before it
    public static String decrypt(String encryptedText) {
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 5; i++) {
            try {
                Key key = generateKey(cal.getTime());
                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(Cipher.DECRYPT_MODE, key);
                byte[] decodedValue = Base64.getMimeDecoder().decode(encryptedText);
                byte[] decValue = cipher.doFinal(decodedValue);
                return new String(decValue);
            } catch (Exception e) {
                cal.add(Calendar.SECOND,-1);
            }    
        }
        return null;
    }
    
    
}
