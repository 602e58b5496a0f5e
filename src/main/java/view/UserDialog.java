/*
 * Builds and shows the login window that gathers connection settings for a local engine or a
 * remote server, checks them, copies them into AppxMain's static fields, stores them as options
 * and then asks the program to connect. The constructor fills each field from an AppxMain preset
 * or a remembered option. It lays out up to three tabs (Local, Remote, Options) in grid-bag panels
 * through the addComponent helpers and wires shared listeners. LoginActionListener handles
 * Connect, Sessions, Enter in text fields, and the Options tab's look combo and Advanced button,
 * telling them apart by the selected tab title and the event source. stateChanged moves focus and
 * the default button on tab changes, Cancel halts the JVM, and a successful connect hides and
 * disposes the window.
 */
package view;

import debug.AppxDebug;

import doc.AppxResource;
import doc.AppxToolkit;
import doc.Globals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * The frame is its own listener: actionPerformed is wired to Cancel, stateChanged to the tabbed
 * pane, and itemStateChanged applies a look named by a radio button's text.
 */
public class UserDialog extends JFrame implements ItemListener, ActionListener,ChangeListener
{
  private static final long serialVersionUID = 5305317786513085432L;
  public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/view/UserDialog.java,v 1.1.2.43 2020/02/19 13:02:16 devuser Exp $";
  /**
   * Receives connect(ud, mode) once the entered values have been checked and copied into AppxMain.
   */
  protected AppxMain program;
  protected JLabel        msg;
  protected JPasswordField password;
  protected JTabbedPane   tPane;

  protected JTextField    reconid;
  /**
   * Holds the local engine path, which a local login passes on as AppxMain.user.
   */
  protected JTextField    pathname;
  protected JTextField    username;
  protected JTextField    remotehost;
  protected JTextField    portid;
  /**
   * Lists the base names of the .ini files found in userClientRoot; the selected name is saved as
   * lastIniFile on every login.
   */
  protected JComboBox     inifile;
  /**
   * Starts from AppxMain.useSSO, or else from the lastUseSSO option; login validation reads the
   * useSSO option, not this box.
   */
  protected JCheckBox     useSSO;
  /**
   * Values are saved as screenRows and screenColumns on every login attempt, whichever tab is
   * selected.
   */
  JSpinner                spnOptionRows;
  JSpinner                spnOptionCols;
  
  /**
   * Self reference so inner listeners can pass the frame to the file chooser, setLook and connect.
   */
  protected UserDialog ud;
  /**
   * One constraints object is reused by every addComponent call; GridBagLayout.setConstraints
   * stores a copy, so later changes don't alter components already placed.
   */
  private GridBagConstraints c;
  private GridBagLayout locLayout;
  private GridBagLayout remLayout;
  private GridBagLayout optLayout;
  
  JButton lConn;
  private JButton rConn;
  private JButton rSess;
  private JButton oAdv;
  private JPanel bPanel;
  private JPanel locPanel;
  private JPanel remPanel;
  private JPanel optPanel;
  
  private JSpinner oRows;
  private JSpinner oCols;
  
  /**
   * Login modes handed to program.connect; NONE is only the listener field's initial value before
   * its constructor sets the real mode.
   */
  public static final int LOGIN_MODE_NONE     = 0;
  public static final int LOGIN_MODE_NORMAL   = 1;
  public static final int LOGIN_MODE_SESSIONS = 2;
  
  /**
   * Selects all text when a text component gains focus, so typing replaces the old value.
   */
  private class AutoSelectFocusListener implements FocusListener
  {
    public void focusGained(final FocusEvent evt) {
      if (evt.getComponent() instanceof JTextComponent) {
        // Formatted fields (such as spinner editors) are selected later on the event queue, so the
        // selection happens after the field's own focus handling has run.
        if (evt.getComponent() instanceof JFormattedTextField) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              ((JTextField) evt.getSource()).selectAll();
            }
          });
        } else {
          JTextComponent comp = (JTextComponent) evt.getComponent();
          comp.selectAll();
        }
      }
    }
    
    public void focusLost(java.awt.event.FocusEvent evt) {}
  }
  
  private class BrowseActionListener implements ActionListener
  {
    /**
     * Opens a modal chooser over this frame; on approval the chosen path replaces the engine
     * location and focus returns to that field, otherwise nothing changes.
     */
    public void actionPerformed(ActionEvent evt) {
      JFileChooser chooser = new JFileChooser();
      chooser.rescanCurrentDirectory();
      int retVal = chooser.showDialog(ud, "Select");
      if (retVal == JFileChooser.APPROVE_OPTION) {
        File newfile = chooser.getSelectedFile();
        pathname.setText(newfile.toString());
        pathname.requestFocus();
      }
    }
  }
  
  /**
   * A null color means black, and a null focusComp leaves focus alone; the tooltip carries the
   * full text when the label is too narrow to show it.
   */
  private void showMsg(String msgText,Color msgColor, JComponent focusComp) {
    msg.setText(msgText);
    msg.setToolTipText(msgText);
    if (msgColor == null) {
      msg.setForeground(Color.black);
    } else {
      msg.setForeground(msgColor);
    }
    if (focusComp!=null) {
      focusComp.requestFocus();
    }
    // Paints at once instead of waiting for a repaint, so a status such as the one set just before
    // the blocking connect call shows up right away.
    paint(getGraphics());
  }
  
  /**
   * Shared by every login trigger; only the mode differs, and it is fixed when the listener is
   * built.
   */
  private class LoginActionListener implements ActionListener
  {
    private int login_mode = LOGIN_MODE_NONE;
    
    public LoginActionListener(int mode) {
      login_mode = mode;
    }
    
    public void actionPerformed(ActionEvent evt) {
      boolean connected = false;
      int portnum       = 0;
      int reconnum      = 0;
      
      // The selected tab's title picks the branch: "Options" is handled apart, "Local" uses the
      // engine path, and any other tab counts as remote.
      String title = tPane.getTitleAt(tPane.getSelectedIndex());

      // On the Options tab, an event from a combo box applies the chosen look to this frame; any
      // other source, in practice the Advanced button, launches the editor. Neither path connects.
      if (title.equalsIgnoreCase("Options")) {
        Object obj= evt.getSource();
        if (obj instanceof JComboBox) {
          JComboBox jcb = (JComboBox) obj;
          String newLook = (String) jcb.getSelectedItem();
          AppxToolkit.setLook(newLook, ud);
          return;
        }

        Globals.launchEditor();
        return;
      }
      
      // Checks run in a fixed order and stop at the first failure, each showing a red message and
      // focusing the offending field: engine path, login, server, port, reconnect ID.
      if ((pathname.getText().length() == 0) && (title.equalsIgnoreCase("Local"))) {
        showMsg("APPX Engine Location required", Color.red, pathname);
        return;
      }

      // The login may be empty only when the useSSO option is on.
      if ((username.getText().length() == 0) && (title.equalsIgnoreCase("Remote")) && (!Globals.getOptionValueBoolean("useSSO"))) {
        showMsg("Login value is required", Color.red, username);
        return;
      }

      if ((remotehost.getText().length() == 0) && (title.equalsIgnoreCase("Remote"))) {
        showMsg("Server value is required", Color.red, remotehost);
        return;
      }

      // Port and reconnect ID are irrelevant if not connecting to remote host
      if (title.equalsIgnoreCase("Remote")) {
        // The port must parse as an int; for example "80a" throws NumberFormatException, so the
        // message is shown and the method returns before any state changes.
        try {
          portnum = Integer.parseInt(portid.getText());
        } catch(NumberFormatException excep) {
          showMsg("Invalid Server Port value", Color.red, portid);
          return; 
        }

        try {
          // An empty reconnect ID leaves reconnum at 0; only non-empty text must parse.
          if (reconid.getText().length() > 0) {
            reconnum = Integer.parseInt(reconid.getText());
          }
        } catch(NumberFormatException excep) {
          showMsg("Invalid Reconnect ID value", Color.red, reconid);
          return;
        }
      }

      // A local login reuses the user field for the engine path and fills password, host and port
      // with fixed values; the reconnect ID is set only for remote logins.
      if (title.equalsIgnoreCase("Local")) {
        // Local App Server
        AppxMain.user = pathname.getText();
        AppxMain.pass = "none";
        AppxMain.host = "invoke";
        AppxMain.port = 8060;
      } else {
        // Remote App Server
        AppxMain.user = username.getText();
        AppxMain.pass = new String(password.getPassword());
        AppxMain.host = remotehost.getText();
        AppxMain.port = portnum;
        AppxMain.reconid = reconnum;
      }
      
      // Every field is remembered whatever the tab, so both the local and the remote values are
      // prefilled next time.
      Globals.setOptionValue("lastPath"    , pathname.getText());
      Globals.setOptionValue("lastUser"    , username.getText());
      Globals.setOptionValue("lastHost"    , remotehost.getText());
      Globals.setOptionValue("lastPort"    , portid.getText());
      Globals.setOptionValue("lastIniFile" , (String)inifile.getSelectedItem());
      Globals.setOptionValue("lastTab"     , title);

      // Spinner values come back as Object; casting through Number accepts any numeric type the
      // model holds.
      Globals.setOptionValue("screenRows"     , ((Number)spnOptionRows.getValue()).intValue());
      Globals.setOptionValue("screenColumns"  , ((Number)spnOptionCols.getValue()).intValue());

      Globals.save(null);
      if (title.equals("Local")) {
        Globals.setOptionValue("enginePath", pathname.getText());
        if (AppxDebug.isLoggingEnabled()) {
          System.err.println("Local Engine Path = "+pathname.getText());
        }
      } else {
        Globals.setOptionValue("remoteUser", username.getText());
        Globals.setOptionValue("remoteHost", remotehost.getText());
        Globals.setOptionValue("remotePort", portid.getText());
        if (AppxDebug.isLoggingEnabled()) {
          System.err.println("Remote Host Name  = "+remotehost.getText());
          System.err.println("Remote Host Port  = "+portid.getText());
          System.err.println("Remote User Login = "+username.getText());
        }
      }
      
      // Connecting runs on the event thread and blocks; the status text is painted first by
      // showMsg.
      updateStat("Attempting Connection...");
      connected = program.connect(ud, login_mode);
      if (connected) {
        if (AppxDebug.isLoggingEnabled()) {
          System.err.println("================================================================================");
          System.err.println("Session Connected");
          System.err.println("--------------------------------------------------------------------------------");
        }
        
        // After a successful connect the same engine or remote options are stored again and
        // logged.
        if (title.equals("Local")) {
          Globals.setOptionValue("enginePath", pathname.getText());
          if (AppxDebug.isLoggingEnabled()) {
            System.err.println("Local Engine Path = "+pathname.getText());
          }
        } else {
          Globals.setOptionValue("remoteUser", username.getText());
          Globals.setOptionValue("remoteHost", remotehost.getText());
          Globals.setOptionValue("remotePort", portid.getText());
          if (AppxDebug.isLoggingEnabled()) {
            System.err.println("Remote Host Name  = "+remotehost.getText());
            System.err.println("Remote Host Port  = "+portid.getText());
            System.err.println("Remote User Login = "+username.getText());
          }
        }
        if (AppxDebug.isLoggingEnabled()) {
          System.err.println("Client Cache Path = "+Globals.getOptionValueString("cachePath"));
        }
        
        // On success the window hides, drops the password field and releases its resources. On
        // failure nothing is done here, so the window stays open with the entered values for
        // another try.
        setVisible(false);
        remove(password);
        dispose();
      }
    }
  }

  /**
   * Cancel uses halt, which ends the JVM without running shutdown hooks.
   */
  public void actionPerformed(ActionEvent evt) {
    // Cancel: terminate the program immediately
    Runtime.getRuntime().halt(0);
  }

  /**
   * Adds comp and then sets its grid cell; every cell gets 6 pixels of extra width, 2-pixel top
   * and bottom insets, horizontal fill and west anchor. The pane must use a GridBagLayout or the
   * cast throws.
   */
  void addComponent(JPanel pane, java.awt.Component comp, int x, int y) {
    pane.add(comp);
    c.gridx      = x;
    c.gridy      = y;
    c.ipadx      = 6;
    c.insets.top = 2;
    c.insets.bottom = 2;
    c.fill       = GridBagConstraints.HORIZONTAL;
    c.anchor     = GridBagConstraints.WEST;
    ((GridBagLayout)pane.getLayout()).setConstraints(comp, c);
  }

  /**
   * Labels are not focusable, so Tab moves only between input fields.
   */
  JLabel addComponent(JPanel pane, String text, int x, int y) {
    JLabel label = new JLabel(text);
    label.setFocusable(false);
    addComponent(pane,label,x,y);
    return label;
  }

  public void itemStateChanged(ItemEvent evt) {
    if (evt.getStateChange() == ItemEvent.SELECTED) {
      // The radio button's text, lowercased, is used as the look name; a false result from setLook
      // means the look is not available, and the status says so.
      String text = ((JRadioButton)evt.getSource()).getText().toLowerCase();
      if (!AppxToolkit.setLook(text, this)) {
        updateStat("Unsupported on this platform");
      } else {
        updateStat("");
      }
    }
  }
  
  /**
   * mode selects the tabs: "local", "remote" or "both", compared ignoring case; the Options tab
   * depends only on the showOptionsTab option.
   */
  public UserDialog(AppxMain program, String mode) {
    super("APPX Client Login");
    AppxToolkit.setLook(Globals.getOptionValueString("guiLook"), this);
    
    this.program = program;
    ud = this;

    // Setting this var disables the Local menu option
    if (AppxMain.applet != null) {
      mode = "remote";
    }

    //
    //  List the available .ini files (without extension)
    //

    File dir = new File(Globals.getOptionValueString("userClientRoot"));
    FilenameFilter filter = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.endsWith(".ini");
      }
    };
    
    // list returns null when the directory is missing or cannot be read; that case becomes an
    // empty list, so the combo starts empty.
    String[] iniFileNames = dir.list(filter);
    if (iniFileNames == null) {
      iniFileNames = new String[0];
    }
    String[] children  = new String[iniFileNames.length];
    for (int i = 0; i<iniFileNames.length; i++) {
      // Strips the four characters of ".ini", e.g. "site.ini" becomes "site".
      children[i] = iniFileNames[i].substring(0,iniFileNames[i].length()-4);
    }
    
    // Each field prefers a preset on AppxMain and falls back to the remembered option; a port or
    // reconnect ID of 0 counts as not preset.
    pathname   = new JTextField(AppxMain.path != null ? AppxMain.path:Globals.getOptionValueString("lastPath"), 20);
    username   = new JTextField(AppxMain.user != null ? AppxMain.user:Globals.getOptionValueString("lastUser"),20);
    password   = new JPasswordField(AppxMain.pass != null ? AppxMain.pass:"",20);
    remotehost = new JTextField(AppxMain.host != null ? AppxMain.host:Globals.getOptionValueString("lastHost"),20);
    portid     = new JTextField(AppxMain.port != 0 ? Integer.toString(AppxMain.port):Globals.getOptionValueString("lastPort"),20);
    reconid    = new JTextField(AppxMain.reconid != 0 ? Integer.toString(AppxMain.reconid):"",20);
    
    useSSO = new JCheckBox();
    useSSO.setSelected(AppxMain.useSSO != null ? AppxMain.useSSO.booleanValue():Globals.getOptionValueBoolean("lastUseSSO"));
    
    AutoSelectFocusListener autoSelectFocusListener = new AutoSelectFocusListener();
    pathname.addFocusListener(autoSelectFocusListener);
    username.addFocusListener(autoSelectFocusListener);
    password.addFocusListener(autoSelectFocusListener);
    remotehost.addFocusListener(autoSelectFocusListener);
    portid.addFocusListener(autoSelectFocusListener);
    
    // A default SpinnerNumberModel has no minimum or maximum, so rows and columns are not
    // range-checked here.
    spnOptionRows = new JSpinner(new SpinnerNumberModel());
    spnOptionRows.setValue(Globals.getOptionValueInteger("screenRows"));
    ((JSpinner.DefaultEditor)spnOptionRows.getEditor()).getTextField().addFocusListener(autoSelectFocusListener);
    
    spnOptionCols = new JSpinner(new SpinnerNumberModel());
    spnOptionCols.setValue(Globals.getOptionValueInteger("screenColumns"));
    ((JSpinner.DefaultEditor)spnOptionCols.getEditor()).getTextField().addFocusListener(autoSelectFocusListener);
    
    JComboBox cbxGuiLook = new JComboBox<String>(Globals.getGuiLooks());
    cbxGuiLook.setSelectedItem(Globals.getOptionValueString("guiLook"));
    
    oRows = new JSpinner(new SpinnerNumberModel());
    oCols = new JSpinner(new SpinnerNumberModel());

    oRows.setValue(Globals.getOptionValueInteger("screenRows"));
    oCols.setValue(Globals.getOptionValueInteger("screenColumns"));

    //
    // Create Action Listeners for the Connect and Sessions buttons.
    // Since the error checking is the same for both, the "what" is tracked
    //  with the button, not in the action.
    //
    LoginActionListener logAct = new LoginActionListener(LOGIN_MODE_NORMAL);
    // Both buttons share the same checks; only the mode passed to connect differs.
    LoginActionListener sesAct = new LoginActionListener(LOGIN_MODE_SESSIONS);
    
    //
    //  Create the contents for the messages panel
    //
    msg = new JLabel(" ");
    msg.setFocusable(false);
    msg.setForeground(Color.blue);
    
    JPanel cp = (JPanel)getContentPane();
    cp.setLayout(new BorderLayout());
    cp.setBorder(new EmptyBorder(5,5,5,5));
    
    
    //
    // Create the contents for the button panel
    //
    JButton canButton = new JButton("Cancel");
    canButton.setMnemonic('C');
    canButton.addActionListener(this);
    bPanel = new JPanel();
    bPanel.setFocusable(false);
    bPanel.setLayout(new BorderLayout());
    bPanel.setBorder(new EmptyBorder(5,0,0,0));
    bPanel.add("East", canButton);
    bPanel.add("Center", msg);
    cp.add("South", bPanel);
    
    // Tabbed Pane
    tPane = new JTabbedPane() {
      private static final long serialVersionUID = 7888219297776031894L;
      
      public void doLayout() {
        try {
          super.doLayout();
        } catch(Exception e) {
          System.err.println("JTabbedPane.layout() exception="+e);
        }
      }
    };

    inifile = new JComboBox(children) {
      private static final long serialVersionUID = 3068214666919603642L;

      // Whatever position the layout asks for, the combo is placed at the password field's x and
      // at y 6; only the width and height are kept.
      public void setBounds(int x, int y, int width, int height) {
        super.setBounds(password.getLocation().x, 6, width, height);
      }
    };
    
    // Registered before any tab is added, so the addTab and setSelectedIndex calls below already
    // run stateChanged; the Connect buttons it touches are therefore created before the first
    // addTab.
    tPane.addChangeListener(this);

    remPanel = new JPanel();
    remPanel.setFocusable(false);
    
    locPanel = new JPanel();
    locPanel.setFocusable(false);

    optPanel = new JPanel();
    optPanel.setFocusable(false);
    
    c = new GridBagConstraints();
    locLayout = new GridBagLayout();
    remLayout = new GridBagLayout();
    optLayout = new GridBagLayout();
    remPanel.setLayout(remLayout);
    locPanel.setLayout(locLayout);
    optPanel.setLayout(optLayout);
    remPanel.setBorder(new EmptyBorder(5,5,5,5));
    locPanel.setBorder(new EmptyBorder(5,5,5,5));
    optPanel.setBorder(new EmptyBorder(5,5,5,5));

    // Local Contents
    JPanel lbPan = new JPanel();
    lbPan.setFocusable(false);
    lbPan.setLayout(new FlowLayout(FlowLayout.RIGHT));
    lConn = new JButton("Connect");
    lConn.setMnemonic('o');
    lConn.addActionListener(logAct);
    lbPan.add(lConn);
    JPanel lPan = new JPanel();
    lPan.setFocusable(false);
    lPan.setLayout(new BorderLayout());
    lPan.add("North", locPanel);
    lPan.add("South", lbPan);
    
    // Remote Contents
    JPanel rbPan = new JPanel();
    rbPan.setFocusable(false);
    rbPan.setLayout(new FlowLayout(FlowLayout.RIGHT));
    rConn = new JButton("Connect");
    rConn.setMnemonic('o');
    rConn.addActionListener(logAct);
    rbPan.add(rConn);
    rSess = new JButton("Sessions");
    rSess.setMnemonic('s');
    rSess.addActionListener(sesAct);
    rbPan.add(rSess);
    JPanel rPan = new JPanel();
    rPan.setFocusable(false);
    rPan.setLayout(new BorderLayout());
    rPan.add("North", remPanel);
    rPan.add("South", rbPan);

    // Option Contents
    JPanel obPan = new JPanel();
    obPan.setFocusable(false);
    obPan.setLayout(new FlowLayout(FlowLayout.RIGHT));
    oAdv = new JButton("Advanced...");
    oAdv.setMnemonic('a');
    // The Advanced button shares the login listener; the Options-tab branch sends it to the editor
    // instead of connecting.
    oAdv.addActionListener(logAct);
    obPan.add(oAdv);
    JPanel oPan = new JPanel();
    oPan.setFocusable(false);
    oPan.setLayout(new BorderLayout());
    oPan.add("North", optPanel);
    oPan.add("South", obPan);

    // Add the panels for selection
    if (mode.equalsIgnoreCase("local") || mode.equalsIgnoreCase("both")) {
      tPane.addTab("Local", lPan);
    }
    if (mode.equalsIgnoreCase("remote") || mode.equalsIgnoreCase("both")) {
      tPane.addTab("Remote", rPan);
    }
    if (Globals.getOptionValueBoolean("showOptionsTab")) {
      tPane.addTab("Options",oPan);
    }
    // The Remote tab is reselected only when it sits at index 1 (both Local and Remote present)
    // and the last used tab was remote; otherwise index 0 is chosen. With mode "remote", Remote is
    // already at index 0.
    if ((tPane.indexOfTab("Remote") == 1) && 
        (Globals.getOptionValueString("lastTab") != null) && 
        Globals.getOptionValueString("lastTab").equalsIgnoreCase("remote")) {
      
      tPane.setSelectedIndex(1);
    } else {
      tPane.setSelectedIndex(0);
    }

    // The row counter advances after the value column, so each label and its field share a row.
    int locRow = 0;
    
    //
    // Local Contents
    //
    JButton browseButton = new JButton("Browse");
    browseButton.setMnemonic('b');
    browseButton.addActionListener(new BrowseActionListener());
    Box browsePanel = new Box(BoxLayout.X_AXIS);
    browsePanel.add(Box.createHorizontalGlue());
    browsePanel.add(browseButton);
    
    addComponent(locPanel, "Local Engine", 0, locRow);
    addComponent(locPanel, pathname, 1, locRow++);
    addComponent(locPanel, browsePanel, 1, locRow++);
    
    int remRow = 0;
    
    //
    // Remote Contents
    //
    if (!Globals.getOptionValueBoolean("useSSO")) {
      addComponent(remPanel, "Login",    0, remRow);
      addComponent(remPanel, username,   1, remRow++);
      addComponent(remPanel, "Password", 0, remRow);
      addComponent(remPanel, password,   1, remRow++);
    } else {
      addComponent(remPanel, "Login",                   0, remRow);
      JTextField sso = new JTextField("(using desktop credentials)",20);
      sso.setEnabled(false);
      addComponent(remPanel, sso , 1, remRow++);
    }
    
    // Now add the optional fields
    if (AppxMain.host == null) {
      addComponent(remPanel, "Server"            ,0, remRow);
      addComponent(remPanel, remotehost   ,1, remRow++);
    }
    
    if (AppxMain.port == 0) {
      portid.setText(Globals.getOptionValueString("lastPort"));
      addComponent(remPanel, "Server Port"       ,0, remRow);
      addComponent(remPanel, portid      ,1, remRow++);
    }
    
    if (AppxMain.reconid == 0) {
      reconid.setText("");
      remRow++;
    }
    
    int optRow = 0;
    //
    // Option Contents
    //
    addComponent(optPanel, "Rows    "  ,0, optRow);
    addComponent(optPanel, spnOptionRows, 1, optRow);
    addComponent(optPanel, "                                        "  ,2, optRow++);
    
    addComponent(optPanel, "Columns    "  ,0, optRow);
    addComponent(optPanel, spnOptionCols, 1, optRow);
    addComponent(optPanel, "                                        "  ,2, optRow++);
    
    addComponent(optPanel, "GUI Look    "  ,0, optRow);
    addComponent(optPanel, cbxGuiLook, 1, optRow++);
    
    cp.add("Center", tPane);
    
    // The saved position is offset by the origin of the graphics configuration's bounds.
    setLocation(Globals.getOptionValueInteger("loginPositionX")+Globals.getGraphicsConfiguration().getBounds().x,
                Globals.getOptionValueInteger("loginPositionY")+Globals.getGraphicsConfiguration().getBounds().y);

    // Sizes the frame to its contents before it is shown.
    pack();
    
    // Enter in any of these fields acts like Connect for the tab that is showing.
    pathname.addActionListener(logAct);
    username.addActionListener(logAct);
    password.addActionListener(logAct);
    remotehost.addActionListener(logAct);
    portid.addActionListener(logAct);
    
    // On the Options tab, a combo box action applies the chosen look through the login listener.
    cbxGuiLook.addActionListener(logAct);
    
    setVisible(true);
    
      String title = tPane.getTitleAt(tPane.getSelectedIndex());
      
      
      // rConn is the default first and is replaced by lConn when the Local tab is selected.
      getRootPane().setDefaultButton(rConn);
      if (title.equalsIgnoreCase("local")) {
          getRootPane().setDefaultButton(lConn);
          // Focus requests are queued to run after the window is shown; the last request wins, so
          // the engine path field ends up focused.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              lConn.requestFocus();
              pathname.requestFocus();
            }
          });
      } else if (title.equalsIgnoreCase("remote")) {
          rConn.requestFocus();
          // An empty login field gets focus; otherwise the cursor goes to the password.
          if (username.getText().length() == 0) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                username.requestFocus();
              }
            });
          } else {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                password.requestFocus();
              }
            });
          }
      }
    
    // Reading one enum constant makes AppxResource.Gfx initialize on a background thread while the
    // user types.
    Thread initThread = new Thread() {
      public void run() {
        // Touch the resource classes so they get initialized in the background
        AppxResource.Gfx junk = AppxResource.Gfx.ALIGN_BOTTOM;
      }
    };
    
    initThread.start();
    
  }
  
  /**
   * Same focus and default-button choice as at startup, but applied at once; the Options tab
   * changes neither.
   */
  public void stateChanged(ChangeEvent evt) {
    String title = tPane.getTitleAt(tPane.getSelectedIndex());
    if (title.equalsIgnoreCase("local")) {
      // Default to the Local Connect button rather than the Remote version
      lConn.requestFocus();
      pathname.requestFocus();
      getRootPane().setDefaultButton(lConn);
    } else if (title.equalsIgnoreCase("remote")) {
      rConn.requestFocus();
      if (username.getText().length() == 0) {
        username.requestFocus();
      } else {
        password.requestFocus();
      }
      getRootPane().setDefaultButton(rConn);
    }  
  }
  
  /**
   * Blue status text that leaves focus where it is and is painted right away.
   */
  public void updateStat(String text) {
    showMsg(text, Color.blue, null);
  }
}
