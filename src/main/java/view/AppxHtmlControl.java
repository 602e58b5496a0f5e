/*
 * Hosts one native web component inside a Swing panel placed on a character-cell grid of a
 * Display. The component can be a web browser, a CKEditor HTML editor, a syntax highlighter, or a
 * Flash, media or VLC player. The constructor picks the component by testing substrings of the
 * lowercased type string in a fixed order. setText and getText then route content to whichever
 * component was built, using instanceof checks. Every created component skips paintImmediately
 * while the parent display's screen is locked, and browser navigation or editor dirty-state
 * changes mark the control touched. Inline editors get a button that opens a full editor in a
 * dialog, and CKEditor option files are parsed by loadConfigFile into option maps.
 */
package view;

import chrriis.common.WebServer;
import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NSPanelComponent;
import chrriis.dj.nativeswing.swtimpl.components.HTMLEditorAdapter;
import chrriis.dj.nativeswing.swtimpl.components.HTMLEditorDirtyStateEvent;
import chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer;
import chrriis.dj.nativeswing.swtimpl.components.JHTMLEditor;
import chrriis.dj.nativeswing.swtimpl.components.JSyntaxHighlighter;
import chrriis.dj.nativeswing.swtimpl.components.JVLCPlayer;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;
import chrriis.dj.nativeswing.swtimpl.components.win32.JWMediaPlayer;

import doc.AppxResource;
import doc.Globals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

// * Html view with embedded JWebBrowser
public class AppxHtmlControl extends JPanel implements AppxControl, AppxControlItem,
                                                      FocusListener, KeyListener
{
 private static final long serialVersionUID = 2686899945799131653L;
 /**
  * The display whose screen lock gates painting and which key handling and tab ordering are
  * passed.
  */
 Display parent=null;
 /**
  * ctrl is the native component chosen by the full constructor; methods that dereference it
  * without a null check assume that constructor ran.
  */
 private NSPanelComponent ctrl=null, ctrl2=null;

 /**
  * Last text given to setText, refreshed by getText from a browser or editor.
  */
 private String text=null;
 private String type=null;
 private String editorConfig=null;
 private JPanel editorPanel=null;
 /**
  * 1 for the full editor and the non-editor components, 0 for the inline editor that gets the
  * pop-up button, -1 for read-only or before construction.
  */
 private int editorMode=-1;

// Constructors ---------------------------------------------------------------
 public AppxHtmlControl(Display disp, int rows, int cols) {
  super(new BorderLayout());
  editorPanel=new JPanel(new BorderLayout());
  editorPanel.setOpaque(true);
  add(editorPanel, BorderLayout.CENTER);

  // super stays transparent
  super.setBorder(BorderFactory.createEmptyBorder());
  // super is called here because the overrides below send setOpaque and setBorder to inner
  // components instead of this panel.
  super.setOpaque(false);
  parent=disp;
 }

 /**
  * Forwards to the native component; ignored while ctrl is still null, as during construction.
  */
 @Override public void setOpaque(boolean b) {
  if(ctrl==null) return;
  ctrl.setOpaque(b);
 }

 @Override public void setBackground(Color c) {
  if(ctrl==null) return;
  ctrl.setBackground(c);
 }

 /**
  * Borders go to editorPanel, so the edit button added at EAST on the outer panel stays outside
  * the border; calls made before editorPanel is assigned are ignored.
  */
 @Override public void setBorder(Border border) {
  if(editorPanel==null) return;
  editorPanel.setBorder(border);
 }

 /**
  * Always a new empty border, so updateOptions copies an empty border rather than the inner
  * panel's border.
  */
 @Override public Border getBorder() {
  return BorderFactory.createEmptyBorder();
 }

 public AppxHtmlControl(Display disp, int x, int y, int width, int height, String wHtmlViewerType) {
        this(disp, x, y, width, height, wHtmlViewerType, null);
 }
 /**
  * Holds the pop-up edit button; only created for inline editors, and getPreferredSize adds its
  * width when present.
  */
 JPanel rightPanel = null;
    /**
     * Position and size in character cells, not pixels; getLocation and getPreferredSize scale
     * them by the CharView character size.
     */
    private Rectangle bounds;

 /**
  * Chooses the component by substring, first match wins, so "codeedit" gives a highlighter and any
  * type with no keyword gives a plain browser. For an "autoedit" type, a height below the
  * editorFullMinRows option gives "inline", otherwise "edit"; for example, height 3 with a minimum
  * of 5 gives inline.
  */
 public AppxHtmlControl(Display disp, int x, int y, int width, int height, String wHtmlViewerType, String config) {
  this(disp, height, width);
  // wHtmlViewerType must be non-null; all later tests, here and in setText, use this lowercased
  // copy.
  type=wHtmlViewerType.toLowerCase();
  // A null result makes the editor factories use their built-in CKEditor options.
  editorConfig=CharView.view.getEditorConfig(config);
  // Bounds are set before any sizing call, because getPreferredSize and getLocation dereference
  // them.
  setCellBounds(x, y, width, height);
  setEnabled(true);

  if(type.contains("autoedit")) {
   if(height < Globals.getOptionValueFloat("editorFullMinRows")) {
    type="inline";
   }
   else {
    type="edit";
   }
  }

  editorMode=1;
  if(type.contains("code")) {
   ctrl=createSyntaxHighlighter();
  }
  else if(type.contains("edit")) {
   ctrl=createEditorFull();
  }
  else if(type.contains("inline")) {
   ctrl=createEditor(true);
   editorMode=0;
  }
  else if(type.contains("readonly")) {
   ctrl=createEditor(false);
   editorMode=-1;
  }
  else if(type.contains("flash")) {
   ctrl=createFlashPlayer();
  }
  else if(type.contains("media")) {
   ctrl=createMediaPlayer();
  }
  else if (type.contains("vlc")){
   ctrl=createVLCPlayer();
  }
  else {
   ctrl=createBrowser();
  }

  // Keys typed inside the native component reach this class's key handlers.
  ctrl.getNativeComponent().addKeyListener(this);
  editorPanel.add(ctrl, BorderLayout.CENTER);

  // Only the inline editor (editorMode 0) gets the button that opens the full editor.
  if(ctrl instanceof JHTMLEditor && editorMode==0) {
   JButton jb=new JButton(AppxResource.Gfx.HTMLEDIT_ICON.icon());
   jb.addActionListener(new ActionListener() {
      @Override public void actionPerformed(java.awt.event.ActionEvent e) {
       launchHTMLeditor();
      }
   });

   jb.setActionCommand("edit");
   jb.setBorder(BorderFactory.createEmptyBorder());
   jb.setMargin(new Insets(0,0,0,0));
   jb.setOpaque(false);
   rightPanel=new JPanel(new BorderLayout());
   rightPanel.add(jb, BorderLayout.NORTH);

   rightPanel.setOpaque(false);
   super.add(rightPanel, BorderLayout.EAST);
  }

  // Goes through the setBorder override, so the text-field border lands on editorPanel.
  setBorder(UIManager.getBorder("TextField.border"));
 }

 /**
  * Focus requests go straight to the native component.
  */
 @Override public void requestFocus() {
  ctrl.requestFocus();
 }

 @Override public boolean requestFocus(boolean temporary) {
  return(ctrl.requestFocus(temporary));
 }

 @Override public boolean requestFocusInWindow() {
  return(ctrl.requestFocusInWindow());
 }

 @Override public boolean requestDefaultFocus() {
  return(ctrl.requestDefaultFocus());
 }

 /**
  * Runs finalization on demand to dispose the native peer; any Throwable is printed, not rethrown.
  */
 public void runFinalize() {
  try {
   finalize();
  } catch(Throwable e) {
    e.printStackTrace();
  }
 }

 /**
  * Disposes the native peer after superclass finalization.
  */
 @Override protected void finalize() throws Throwable {
  super.finalize();
  ctrl.disposeNativePeer();
 }

// Web Browser control----------- createBrowser--------------------
 private JWebBrowser createBrowser() {
  // The anonymous subclass skips immediate painting while the display is locked; every factory
  // below uses the same override.
  JWebBrowser jwb=new JWebBrowser(JWebBrowser.destroyOnFinalization()) {
   @Override public void paintImmediately(int x, int y, int w, int h) {
    if(!parent.isScreenLocked()) {
     super.paintImmediately(x, y, w, h);
    }
   }
  };

  // Navigation bars only for "browse" types; the menu bar is always hidden.
  if (type.contains("browse")) {
   jwb.setBarsVisible(true);
  }
  else {
   jwb.setBarsVisible(false);
  }

  jwb.setMenuBarVisible(false);
  jwb.addWebBrowserListener(new WebBrowserAdapter() {
   @Override public void locationChanging(WebBrowserNavigationEvent e) {
    super.locationChanging(e);
    String url=e.getNewResourceLocation();
    int c=url.startsWith("about:") ? 6 : 0;
    if(Character.isDigit(url.charAt(c))) {
     e.consume();
     CharView.view.accessServer(Integer.parseInt(url.substring(c)));
    }
   }
  // Any completed navigation marks the control touched.
  @Override public void locationChanged(WebBrowserNavigationEvent e) {
    super.locationChanged(e);
    setTouched(true);
   }
  });

  return(jwb);
 }

// HTML edit control----------- createEditorFull--------------------
 private JHTMLEditor createEditorFull() {
  JHTMLEditor.HTMLEditorImplementation hei=null;
  NSOption nso=null;

  hei=JHTMLEditor.HTMLEditorImplementation.CKEditor;
  Map<String, String> optionMap=new HashMap<>();
  boolean loadConfig=true;
  if(editorConfig==null) {
   optionMap.put("skin","'v2'");
   optionMap.put("toolbar","["
                          +"  ['Font','FontSize'],"
                          +"['TextColor','BGColor','Bold','Italic','-','Source'],"
                          +"  ['JustifyLeft','JustifyCenter','JustifyRight','JustifyBlock','-',"
                          +"  'NumberedList','BulletedList','-','Outdent','Indent'],"
                          +"  ['Cut','Copy','Paste','-','Undo','Redo','-','Link','Table','HorizontalRule']]");
  }
  else {
   loadConfig=loadConfigFile(optionMap, editorConfig, true);
  }
  nso=JHTMLEditor.CKEditorOptions.setOptions(optionMap);
  JHTMLEditor jhe=new JHTMLEditor(hei, nso, JHTMLEditor.destroyOnFinalization()) {
   @Override public void paintImmediately(int x, int y, int w, int h) {
    if(!parent.isScreenLocked()) {
     super.paintImmediately(x, y, w, h);
    }
   }
  };

  // Any dirty-state change marks the control touched.
  jhe.addHTMLEditorListener(new HTMLEditorAdapter() {
   public void notifyDirtyStateChanged(HTMLEditorDirtyStateEvent e) {
    setTouched(true);
   }
  });
  return(jhe);
 }

// HTML edit control----------- createEditor--------------------
 private JHTMLEditor createEditor(boolean ed) {
  JHTMLEditor.HTMLEditorImplementation hei=null;
  NSOption nso=null;

  hei=JHTMLEditor.HTMLEditorImplementation.CKEditor;
  Map<String, String> optionMap=new HashMap<>();
  boolean loadConfig=true;
  if(editorConfig==null) {
   optionMap.put("skin","'v2'");
   optionMap.put("bodyClass","'zzzz'");
   optionMap.put("resize_enabled","false");
   optionMap.put("autoParagraph","false");
   optionMap.put("toolbar","");
  }
  else {
   // Passing ed lets the parser blank toolbar values when the editor is read-only.
   loadConfig=loadConfigFile(optionMap, editorConfig, ed);
  }
  // Set after any file options, so the elements path and toolbar plugins are removed even if the
  // file names other plugins.
  optionMap.put("removePlugins","'elementspath,toolbar'");
  if(!ed) {
   optionMap.put("readOnly","true");
  }
  nso=JHTMLEditor.CKEditorOptions.setOptions(optionMap);
  JHTMLEditor jhe=new JHTMLEditor(hei, nso, JHTMLEditor.destroyOnFinalization()) {
   @Override public void paintImmediately(int x, int y, int w, int h) {
    if(!parent.isScreenLocked()) {
     super.paintImmediately(x, y, w, h);
    }
   }
  };

  jhe.addHTMLEditorListener(new HTMLEditorAdapter() {
   public void notifyDirtyStateChanged(HTMLEditorDirtyStateEvent e) {
    setTouched(true);
   }
  });
  return(jhe);
 }

 public void setEnabledX(boolean e) {
  if(this.ctrl instanceof JHTMLEditor) {
   JHTMLEditor ctrl=(JHTMLEditor)this.ctrl;
  }
 }

 public void setEditorConfig(String config) {
 }

// Read and load CKEDITOR.CONFIG file to construct config map
 private boolean loadConfigFile(Map<String, String> map, String path, boolean ed) {
  if(path==null) return(false);
  BufferedReader br;

  try {
   br=new BufferedReader(new FileReader(path));
  }
  catch(Exception e) {
   return(false);
  }

  String line=null;
  String keyword="";
  String value="";
  int colon=0;
  char lastChar=0;
  boolean comment=false;

  do {
   try {
    line=br.readLine();

    // continue in a do-while jumps to the loop test, so a null line ends the loop while a blank
    // one is skipped.
    if(line==null || line.trim().length() < 1) {
     continue;
    }

    line=line.trim();

    // Test for comment block start, unless already in comment
    if(!comment && line.matches(".*[/][*].*")) {
     if(!line.matches(".*[*][/].*")) {
      comment=true;
      continue;  // can't analyze rest of comment, next line
     }
     continue; // don't analyze trailing part of partial comment
    }

    // Test for comment block end
    if(comment && line.matches(".*[*][/].*")) {
     comment=false;
     continue;  // don't analyze trailing part of partial comment
    }

    // Lines inside a comment block are ignored.
    if(!comment) {
     lastChar=line.charAt(line.length() - 1);
     if(keyword.length() == 0 && line.indexOf(":") > 0 && lastChar != ':' && lastChar != ',' && lastChar != '+') {
      // A property without a trailing comma (the last one) ends on its line all the same
      line += ",";
      lastChar=',';
     }
     if(lastChar == ':' || lastChar==',' || lastChar=='+') {
      // Discard last colon/comma/plus
      line=line.substring(0, line.length() - 1).trim();

      // Only the first colon splits key from value, so "x: 'a:b'," gives keyword x and value
      // 'a:b'.
      if(keyword.length() == 0) {
       // No active keyword, so extract keyword from line
       colon=line.indexOf(":");
       if(colon < 0) {
        // No colon on line; a trailing ":" completes the keyword
        if(lastChar==':') {
         keyword=line;
        }

        // Skip to next line
        continue;
       }
       keyword=line.substring(0, colon).trim();
       line=line.substring(colon+1).trim();
      }

      // Add line to existing value (usually blank)
      value += line;
      // A trailing ':' or '+' leaves the keyword active so the next lines append to value.
      if(lastChar==',') {
       // Values containing "$(" are expanded by Globals.expandAppxString, stripped of quotes to
       // form a file path, and served through the default WebServer. The resulting URL has %2F and
       // %3A turned back into '/' and ':' and is re-quoted.
       if(value.toLowerCase().indexOf("$(") >= 0) {
        value=Globals.expandAppxString(value, true);
        File file=new File(value.replace("'", "").replace("\"", ""));
        String url=WebServer.getDefaultWebServer().getResourcePathURL(file.getAbsoluteFile().getParent().replace('\\','/'), file.getName());
        value="'"+url.replace("%2F", "/").replace("%3A", ":")+"'";
       }

       // Any keyword containing "toolbar" gets an empty value for read-only editors.
       if(keyword.toLowerCase().contains("toolbar") && !ed) {
        value="";
       }
       map.put(keyword, value);
       keyword="";
       value="";
      }
     }
    }
   } catch(Exception e) {
     // Any exception stops parsing; properties already stored stay in the map.
     break;
   }
  } while(line != null);
  // A property still open at end of file is stored with whatever value it has gathered.
  if(keyword.length() > 0) {
    if(keyword.equalsIgnoreCase("toolbar") && !ed) {
     value="";
    }
    map.put(keyword, value);
  }

  try {
   br.close();
  }
  catch(Exception e) {
   return(false);
  }

  return(true);
 }

// Flash control----------

 private JFlashPlayer createFlashPlayer() {
  // Same paint suppression; created without a destroy-on-finalization option.
  JFlashPlayer jfp=new JFlashPlayer() {
   @Override public void paintImmediately(int x, int y, int w, int h) {
    if(!parent.isScreenLocked()) {
     super.paintImmediately(x, y, w, h);
    }
   }
  };

  return(jfp);
 }

// Media player control
 private JWMediaPlayer createMediaPlayer() {
  // Media player with its control bar shown.
  JWMediaPlayer jmp=new JWMediaPlayer() {
   @Override public void paintImmediately(int x, int y, int w, int h) {
    if(!parent.isScreenLocked()) {
     super.paintImmediately(x, y, w, h);
    }
   }
  };

  jmp.setControlBarVisible(true);
  return(jmp);
 }

// Syntax Highlighter
 private JSyntaxHighlighter createSyntaxHighlighter() {
  // The content language is chosen later in setText from the type string.
  JSyntaxHighlighter jsh=new JSyntaxHighlighter() {
   @Override public void paintImmediately(int x, int y, int w, int h) {
    if(!parent.isScreenLocked()) {
     super.paintImmediately(x, y, w, h);
    }
   }
  };

  return(jsh);
 }

// VLC video player
 private JVLCPlayer createVLCPlayer() {
  // VLC player with its control bar shown.
  JVLCPlayer jvp=new JVLCPlayer() {
   @Override public void paintImmediately(int x, int y, int w, int h) {
    if(!parent.isScreenLocked()) {
     super.paintImmediately(x, y, w, h);
    }
   }
  };
  jvp.setControlBarVisible(true);
  return(jvp);
 }

// Open the full HTML Editor in a popup dialog -- launchHTMLeditor--------------------
 private void launchHTMLeditor() {
  // Opens a full editor seeded with the inline editor's HTML in a non-modal dialog sized by the
  // editorWidth and editorHeight options. ctrl must be a JHTMLEditor, which holds because only
  // inline editors get the button.
  JHTMLEditor popupCtrl=createEditorFull();
  JPanel popupCtrlPanel=null;
  JPanel popupBtnPanel=null;
  JButton popupOkButton=null;
  JButton popupCancelButton=null;
  JDialog popupDialog=new JDialog();
  HTMLTracker popupOkTracker=null;
  HTMLTracker popupCancelTracker=null;
  JPanel popupFooterPanel=null;
  int popH=Globals.getOptionValueInteger("editorHeight");
  int popW=Globals.getOptionValueInteger("editorWidth");

  popupCtrl.setHTMLContent(((JHTMLEditor)ctrl).getHTMLContent());
  if(popupCtrlPanel==null) {
   popupCtrlPanel=new JPanel(new BorderLayout());
   popupCtrlPanel.setPreferredSize(new Dimension(popW, popH));
   popupCtrlPanel.add(popupCtrl, BorderLayout.CENTER);
   popupBtnPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
   popupOkButton=new JButton(AppxResource.Gfx.DIA_OK_ICON.icon());
   popupCancelButton=new JButton(AppxResource.Gfx.DIA_CAN_ICON.icon());
   popupDialog.setModal(false);
   // Dispose-on-close makes the WINDOW_CLOSING events sent by both buttons dispose the dialog.
   popupDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

   // OK closes the dialog and copies the edited content back
   popupOkTracker=new HTMLTracker(popupDialog) {
    // OK hides and closes the dialog, then copies the pop-up content into the current ctrl.
    @Override public void actionPerformed(ActionEvent e) {
     popupDialog.setVisible(false);
     popupDialog.dispatchEvent(new WindowEvent(popupDialog, WindowEvent.WINDOW_CLOSING));
     ((JHTMLEditor)ctrl).setHTMLContent(popupCtrl.getHTMLContent());
    }
   };
   popupCancelTracker=new HTMLTracker(popupDialog) {
    @Override public void actionPerformed(ActionEvent e) {
     popupDialog.setVisible(false);
     popupDialog.dispatchEvent(new WindowEvent(popupDialog, WindowEvent.WINDOW_CLOSING));
    }
   };

   popupOkButton.addActionListener(popupOkTracker);
   popupCancelButton.addActionListener(popupCancelTracker);
   popupBtnPanel.add(popupOkButton);
   popupBtnPanel.add(popupCancelButton);
   popupFooterPanel=new JPanel(new BorderLayout());
   popupFooterPanel.add(popupBtnPanel, BorderLayout.EAST);
   popupCtrlPanel.add(popupFooterPanel, BorderLayout.SOUTH);
   popupDialog.add(popupCtrlPanel);
   popupDialog.pack();
  }

  // Center the dialog over the main view, kept on screen
  Rectangle rect=CharView.view.getBounds();
  Point loc=CharView.view.getLocation();
  // Centers over the main view: for a view at x=50 that is 600 wide and popW 800, x becomes
  // 50-100=-50 and is clamped to 0.
  loc.x += (rect.width - popW) / 2;
  loc.y += (rect.height - popH) / 2;
  if(loc.x < 0) {
   loc.x=0;
  }
  if(loc.y < 0) {
   loc.y=0;
  }
  popupDialog.setLocation(loc);
  popupDialog.setVisible(true);

  // When the OK tracker reports saved, the inline editor is rebuilt with the same enabled state,
  // given a new key listener since its native component is new, and filled with the pop-up
  // content.
  if(popupOkTracker.isSaved()) {
   boolean ed=isEnabled();
   editorPanel.remove(ctrl);
   ctrl=createEditor(ed);
   ctrl.getNativeComponent().addKeyListener(this);
   editorPanel.add(ctrl, BorderLayout.CENTER);
   ((JHTMLEditor)ctrl).setHTMLContent(popupCtrl.getHTMLContent());
  }
 }

 @Override public Point getLocation() {
  // Pixel position is cell times character size plus offset; for example, cell x 10 with charWidth
  // 8 and offset.x 3 gives 83.
  return new Point(bounds.x * CharView.charWidth + offset.x, bounds.y * CharView.charHeight + offset.y);
 }

 @Override public Dimension getPreferredSize() {
  if(ctrl!=null && ctrl instanceof JHTMLEditor && rightPanel!=null) {
   // Width is cells times charWidth plus 5 plus offset.width, plus the button panel width for
   // inline editors.
   return new Dimension(bounds.width * CharView.charWidth + 5 + offset.width + rightPanel.getPreferredSize().width,
                        bounds.height * CharView.charHeight + offset.height);
  }

  return new Dimension(bounds.width * CharView.charWidth + 5 + offset.width, bounds.height * CharView.charHeight + offset.height);
 }

 /**
  * A browser returns its location only for "browse" types on a real page, and its HTML otherwise;
  * editors return their HTML; other components return the last text set.
  */
 public String getText() {
  if(ctrl instanceof JWebBrowser) {
   text=((JWebBrowser)ctrl).getResourceLocation();
   if(text==null || text.equals("about:blank") || !type.contains("browse")) {
    text=((JWebBrowser)ctrl).getHTMLContent();
   }
  }
  else if(ctrl instanceof JHTMLEditor) {
   text=((JHTMLEditor)ctrl).getHTMLContent();
  }

  return(text);
 }

 public boolean isEnabledX() {
  return(true);
 }

 @Override public boolean isFocusable() {
  // Focusable only while enabled.
  return(isEnabled());
 }

 @Override public void paintImmediately(int x, int y, int w, int h) {
  if(!parent.isScreenLocked()) {
   super.paintImmediately(x, y, w, h);
  }
 }

 /**
  * Changes the cell size in place; bounds must already be set.
  */
 public void setCellSize(int w, int h) {
  bounds.width=w;
  bounds.height=h;
 }

 public void setFontSize(int s) {
 }

 /**
  * URLs with http, https or file prefixes navigate a browser, while other browser text is loaded
  * as HTML by the later branch. Players load the text as a location. A null text is stored but
  * nothing is loaded, and exceptions are printed to standard error.
  */
 public void setText(String txt) {
  text=txt;
  if(txt==null) return;
  try {
   if(ctrl instanceof JWebBrowser && (txt.startsWith("http://") || txt.startsWith("https://") || txt.startsWith("file://"))) {
    ((JWebBrowser)ctrl).navigate(txt);
   }
   else if(ctrl instanceof JFlashPlayer) {
    ((JFlashPlayer)ctrl).load(txt);
   }
   else if(ctrl instanceof JWMediaPlayer) {
    ((JWMediaPlayer)ctrl).load(txt);
   }
   else if(ctrl instanceof JSyntaxHighlighter) {
    // Java unless the type names another language; tests run in order, so "codehtml" matches "htm"
    // and "codejs" gives Javascript.
    JSyntaxHighlighter.ContentLanguage cl=JSyntaxHighlighter.ContentLanguage.Java;
    if(type.contains("cpp")) {
     cl=JSyntaxHighlighter.ContentLanguage.Cpp;
    }
    else if(type.contains("csharp")) {
     cl=JSyntaxHighlighter.ContentLanguage.CSharp;
    }
    else if(type.contains("css")) {
     cl=JSyntaxHighlighter.ContentLanguage.CSS;
    }
    else if(type.contains("delphi")) {
     cl=JSyntaxHighlighter.ContentLanguage.Delphi;
    }
    else if(type.contains("htm")) {
     cl=JSyntaxHighlighter.ContentLanguage.HTML;
    }
    else if(type.contains("javascript") || type.contains("js")) {
     cl=JSyntaxHighlighter.ContentLanguage.Javascript;
    }
    else if(type.contains("php")) {
     cl=JSyntaxHighlighter.ContentLanguage.PHP;
    }
    else if(type.contains("python") || type.contains("py")) {
     cl=JSyntaxHighlighter.ContentLanguage.Python;
    }
    else if(type.contains("ruby")) {
     cl=JSyntaxHighlighter.ContentLanguage.Ruby;
    }
    else if(type.contains("sql")) {
     cl=JSyntaxHighlighter.ContentLanguage.SQL;
    }
    else if(type.contains("vb")) {
     cl=JSyntaxHighlighter.ContentLanguage.VB;
    }
    else if(type.contains("xml")) {
     cl=JSyntaxHighlighter.ContentLanguage.XML;
    }

    ((JSyntaxHighlighter)ctrl).setContent(txt, cl);
   }
   else if(ctrl instanceof JVLCPlayer) {
    ((JVLCPlayer)ctrl).load(txt);
   }
   else if(ctrl instanceof JWebBrowser) {
    ((JWebBrowser)ctrl).setHTMLContent(txt);
   }
   else if(ctrl instanceof JHTMLEditor) {
    ((JHTMLEditor)ctrl).setHTMLContent(txt);
   }
  }
  catch(Exception e) {
   System.err.println("HTML Exception = "+e);
  }
 }

 public void updateOptions(AppxControl ac) {
  // ac must be another AppxHtmlControl or the cast throws; its text is reloaded here through
  // setText.
  AppxHtmlControl ahc=(AppxHtmlControl)ac;
  setBackground(ahc.getBackground());
  setBorder(ahc.getBorder());
  setEnabled(ahc.isEnabled());
  setFont(ahc.getFont());
  setForeground(ahc.getForeground());
  setText(ahc.getText());
  setToolTipText(ahc.getToolTipText());
 }

// ------------------------
    private boolean movable=false;
    /**
     * Pixel adjustments: x and y are added to the location, width and height to the preferred
     * size.
     */
    private Rectangle offset=new Rectangle(0,0,0,0);
    /**
     * Set by navigation and editor changes, read through isTouched.
     */
    private boolean touched=false;

 @Override public void addScanButton(boolean add) {}

 @Override public boolean containsCell(int x, int y) {
  // Tests a character cell, not a pixel.
  return bounds.contains(new Point(x,y));
 }

 @Override public String getAppxText() {
  return getText();
 }

 @Override public Rectangle getCellBounds() {
  return bounds;
 }

 @Override public Rectangle getOffset() {
  return(offset);
 }

 @Override public boolean isTouched() {
  return(touched);
 }

 @Override public void setAppxText(String txt) {
  setText(txt);
 }

 @Override public void setCellBounds(int x, int y, int width, int height) {
  bounds=new Rectangle(x, y, width, height);
 }

 @Override public void setOffset(Rectangle r) {
  offset=r;
 }

 @Override public void setTouched(boolean newTouched) {
  // AppxControlUtils is told only when the flag actually changes.
  if(touched != newTouched) {
   AppxControlUtils.setTouched(newTouched);
  }

  touched=newTouched;
 }

 @Override public void setMargin(Insets insets) {
  AppxControlUtils.setMargin(this, insets);
 }

 @Override public boolean isMovable() {
  return(this.movable);
 }

 @Override public void setMovable(boolean b) {
  this.movable=b;
 }

 @Override public void setOffsetLocation(int x, int y) {
   // Mutates the stored rectangle, which after setOffset is the caller's own object.
   offset.x=x;
   offset.y=y;
 }

/**
 * Holds this control's tab-order settings.
 */
private AppxControlItemObj appxControlItemObj=new AppxControlItemObj();

 // * Returns the order value on TAB moving
 @Override public int getTabable() {
  return(appxControlItemObj.getTabable(parent));
 }

 @Override public void setTabable(int tab) {
  appxControlItemObj.setTabable(tab);
 }

 @Override public void setTabable(boolean tab) {
  appxControlItemObj.setTabable(tab);
 }

    /**
     * Implementation of FocusListener#focusGained.
     * @param e the event.
     */
    @Override public void focusGained(FocusEvent e) {
     // Passes focus on to the native component.
     ctrl.requestFocus();
    }

    /**
     * Implementation of FocusListener#focusLost.
     * @param e the event.
     */
    @Override public void focusLost(FocusEvent e) {
    }

// Key event listeners ---------------
 /**
  * This Function will be called when the Keyboard event is 'KEY_PRESSED'.
  * @param e the KeyEvent.
  */
 @Override public void keyPressed(KeyEvent e) {
  // The shared handler sees the key first; the event is consumed while CharView's seqIdx is
  // positive.
  AppxControlUtils.keyPressed(e, parent);
  if(CharView.view.seqIdx>0) {
   e.consume();
   return;
  }
 }

 @Override public void keyReleased(KeyEvent e) {
  AppxControlUtils.keyReleased(e, parent);
  if(CharView.view.seqIdx>0) {
   e.consume();
   return;
  }
 }

 @Override public void keyTyped(KeyEvent e) {
  AppxControlUtils.keyTyped(e, parent);
  if(CharView.view.seqIdx>0) {
   e.consume();
   return;
  }
 }

 // Temporary background color -- pushBgColor----------------
     private Color pushedBg;

 /**
  * Saves the original background only on the first push, so nested pushes keep it. super is used
  * because setBackground here colors ctrl instead of this panel.
  */
 @Override public void pushBgColor(Color c) {
  if(pushedBg==null) {
   pushedBg=super.getBackground();
   super.setBackground(c);
  }
 }

 @Override public void popBgColor() {
  // Restores the saved color if one exists and clears it so the next push saves again.
  if(pushedBg!=null)
   super.setBackground(pushedBg);
  pushedBg=null;
 }

}
