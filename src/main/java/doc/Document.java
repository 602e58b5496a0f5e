package doc;

/**
 * The character screen: the text rows of the display being shown,
 * and whether the client waits for the engine.
 */
public class Document {

    private static boolean locked = true;
    private static boolean gotTimeout = false;

    private int cols;
    private int rows;
    private String[] text;
    private int forceFeatures = 0;

    public Document(int cols, int rows) {
        setSize(cols, rows);
    }

    public void setSize(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
        text = new String[rows];
    }

    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Sets the text rows of a display, top down; rows beyond the screen are dropped.
     */
    public void setText(String[] lines) {
        text = new String[rows];
        for (int i = 0; i < rows && i < lines.length; i++)
            text[i] = lines[i];
    }

    public String getRow(int row) {
        return text[row];
    }

    public void addForceFeature(int feature) {
        forceFeatures |= feature;
    }

    /**
     * True while the client waits for the engine (from the start and after
     * each answer, until the next display).
     */
    public static boolean isLocked() {
        return locked;
    }

    public static void setLocked(boolean lock) {
        locked = lock;
    }

    /**
     * True when the display timed out, until the next display.
     */
    public static boolean isGotTimeout() {
        return gotTimeout;
    }

    public static void setGotTimeout(boolean timeout) {
        gotTimeout = timeout;
    }
}
