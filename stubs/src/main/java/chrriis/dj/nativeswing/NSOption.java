// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing;

/**
 * An option given to a native component when it is made.
 */
public class NSOption {
}
