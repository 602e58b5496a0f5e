package doc;

import comm.AppxTrustManager;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

import view.CharView;

public class Globals {
    private static String[] encodings;
    private static GraphicsConfiguration currentGC;
    private static int currentDisplayNumber;
    private static X509Certificate currentCertificate;
    private static AppxTrustManager.TrustLevel trustlevel;
    private static Insets defaultEditInsets;
    private static String[] args;
    private static String launchName;
    private static GraphicsDevice[] gDevs = null;
    private static Object[][] options;
        
    private INIFile ini;
    private boolean iniFileLoaded = false;
    
    private Hashtable<String,String> serverConstants;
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
        args = (String[])argslist.clone();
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
        encodings[0] = getOptionValueString("characterEncoding");
        encodings[1] = getOptionValueString("rawEncoding");
        encodings[2] = getOptionValueString("nationalEncoding");
        encodings[3] = getOptionValueString("ucode32Encoding");
        encodings[4] = getOptionValueString("networkEncoding");
        if (encodings[1] == null) encodings[1] = encodings[0];
        if (encodings[2] == null) encodings[2] = encodings[0];
        if (encodings[3] == null) encodings[3] = encodings[0];
        if (encodings[4] == null) encodings[4] = encodings[0];
    }
    
    public static boolean validateEncodedString(String value,int enc) {
        String encoding = getEncodingFor(enc);
        try {
            byte[] testBytes = value.getBytes(encoding);
            String testString = new String(testBytes,encoding);
            if (testString.equals(value)) 
                return true;
            else {
                CharView.view_2.setStatusText("'" + value + "' is not valid for '" + encoding + "' encoding.",Color.white,Color.red);
                return false;
            }
        } catch (Exception ex) {
            CharView.view_2.setStatusText("Exception='" + ex.getMessage());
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
        Key key = new SecretKeySpec(keyValue,"AES");
        return key;
    }
    private static String algorithm;    
    public static String encrypt(String plainText) {
        try {
            Key key = generateKey();
            Cipher chiper = Cipher.getInstance(algorithm);
            chiper.init(Cipher.ENCRYPT_MODE, key);
            byte[] encVal = chiper.doFinal(plainText.getBytes());
            String encryptedValue = new BASE64Encoder().encode(encVal);
            return encryptedValue;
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
                Cipher chiper = Cipher.getInstance(algorithm);
                chiper.init(Cipher.DECRYPT_MODE, key);
                byte[] decordedValue = new BASE64Decoder().decodeBuffer(encryptedText);
                byte[] decValue = chiper.doFinal(decordedValue);
                String decryptedValue = new String(decValue);
                return decryptedValue;
            } catch (Exception e) {
                cal.add(Calendar.SECOND,-1);
            }    
        }
        return null;
    }
    
    
}
