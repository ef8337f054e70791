/*
 * Builds the main window of a desktop tool: connection fields for a mail account on top, a
 * sortable table of rows holding a check mark, a sender, a URL and a status in the middle, and
 * buttons with counters below. The constructor shows a splash screen, copies default XML settings
 * files when they are missing, lays out the window and fills the fields from CL_Parameters;
 * closing the window writes them back and exits. The mail button starts a CL_POPThread once
 * controls() accepts the fields, and rows are added through the public addRow. Popup menu actions
 * check, uncheck, delete or open rows, either through Desktop directly or by starting one
 * CL_ThreadWebBrowser per row, and setPending, setSuccess and setError then update the status
 * column and the counters.
 */
package Application;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Keywords.CL_KeywordsDialog;

import Pop.CL_POPThread;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Util.CL_AWT;
import Util.CL_CryptoAES;
import Util.CL_File;

import WebBrowser.CL_ThreadWebBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.EventObject;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

@SuppressWarnings("unchecked")
public class CL_Application extends JFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -7275238737778549183L;

	/**
	 * Holds the frame itself so the anonymous listeners, where this names the listener, can pass
	 * the frame to CL_POPThread, CL_ThreadWebBrowser and setLocationRelativeTo.
	 */
	private CL_Application m_this = null;
	
	/**
	 * Built once in the constructor and reused; each click on the keywords button refreshes it
	 * before showing it again.
	 */
	private CL_KeywordsDialog m_UrlsSelectionDialog=null;
	private JComboBox<String> m_cboProtocol = null;
	/**
	 * True only while restoreParameters fills the fields, so the protocol listener leaves the port
	 * field alone during that time.
	 */
	boolean m_isRestoringParameters=false;
	private JTextField m_txtEmail=null;
	private JTextField m_txtAccount=null;
	private JPasswordField m_txtPassword=null;
	private JTextField m_txtServer=null;
	private JTextField m_txtPort=null;
	private JCheckBox m_chkSSL=null;
	private JPopupMenu m_PopupMenu = null;
	private JMenuItem m_mnuOpenWebbrowser=null;
	private JMenuItem m_mnuSelectHighlighted=null;
	private JMenuItem m_mnuUnSelectHighlighted=null;
	private JMenuItem m_mnuSelectAll=null;
	private JMenuItem m_mnuUnSelectAll=null;
	private JMenuItem m_mnuOpen=null;
	private JMenuItem m_mnuOpenAll=null;
	private JMenuItem m_mnuDelete=null;
	private JMenuItem m_mnuDeleteAll=null;
	private JCheckBox m_chkDeleteMessageOnServer = null;
	
	private JTable m_table=null;
	/**
	 * The model keeps rows in insertion order; because the table sorts through its own row sorter,
	 * view row numbers must go through convertRowIndexToModel before they are used on this model.
	 */
	private DefaultTableModel m_model=null;
	/**
	 * Column order matters: index 0 holds the Boolean check mark, 2 the URL opened in the browser
	 * and 3 the status text that drives the row colors.
	 */
	private final Object[] m_sColumns = {"X", "FROM","URLS","SUCCESS"};
	public JButton m_btnGetMessages=null;
	public JButton m_btnUrlsSelection=null;
	public JLabel  m_lblCount=null;
	public JLabel  m_lblResults=null;
	
	/**
	 * Counters shown in m_lblResults; setPending raises the pending count and setSuccess or
	 * setError move one entry from pending to their own count, e.g. three setPending calls then
	 * one setSuccess give Pending: 2 - Success: 1 - Error: 0.
	 */
	private int m_iPending=0;
	private int m_iSuccess=0;
	private int m_iError=0;
	
	public static String m_sLang = "FRA";
	public static String m_sStyle = null;
	/**
	 * Read once at class load, so it holds the working directory the program was started from.
	 */
	public static String DEFAULT_JAR = System.getProperty("user.dir");
	
	
	
	@SuppressWarnings("rawtypes")
	public CL_Application() {
		/****************************************************************************************************
   		 * SPLASHSCREEN
   		 ****************************************************************************************************/
   		CL_SplashScreen splash = new CL_SplashScreen();
      splash.setUndecorated(true);
   		splash.positionAtCenter(1,1);
   		splash.setVisible(true);

   		// The loader gets the splash and runs on its own thread while the constructing thread
   		// sleeps below.
   		CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splash);
   		loader.start();
   		
   		try {
				// Blocks the constructing thread for three seconds so the splash stays visible
				// before the main window is built.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

   		splash.setVisible(false);
   		
   		// nextInt(20) returns 0 to 19, so this branch runs on about one launch in twenty; a failed
   		// browse is printed and startup continues.
   		if(new Random().nextInt(20)==0) {
   			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
   				try {
						Desktop.getDesktop().browse(new URI("https://redirections.example/redirections.aspx?SOFTWARE=KE0"));
   				} catch (Exception e1) {
   					e1.printStackTrace();
   				}
   			}
   		}
		/****************************************************************************************************/
		
		if(!new File("PARAMETERS.XML").exists()) CL_File.copy(getClass().getResourceAsStream("/XML/PARAMETERS.XML"), new File("PARAMETERS.XML"));
		// Each XML file is copied from the bundled resources into the working directory only when
		// it is missing there, so an existing file with the user's settings is kept; this happens
		// before restoreParameters runs at the end of the constructor.
		if(!new File("KEYWORDS.XML").exists()) CL_File.copy(getClass().getResourceAsStream("/XML/KEYWORDS.XML"), new File("KEYWORDS.XML"));
		
		m_this=this;
		
		m_UrlsSelectionDialog = new CL_KeywordsDialog();
		
		setTitle("OpenUrlsOfEmails v2026.0.0");

		addWindowListener(new CL_Application.WindowHandler());
		
		/****************************************************************************************************
		 * POP UP MENU
		 ****************************************************************************************************/
		m_PopupMenu = new JPopupMenu();
		// Every item reports to this frame's actionPerformed, which tells them apart by comparing
		// the event source with the fields assigned here.
		m_PopupMenu.add(m_mnuOpenWebbrowser = CL_AWT.createMenuItem(this, "Open Url in WebBrowser"));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuSelectHighlighted = CL_AWT.createMenuItem(this, "Check Highlighted"));
		m_PopupMenu.add(m_mnuUnSelectHighlighted = CL_AWT.createMenuItem(this, "UnCheck Highlighted"));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuSelectAll = CL_AWT.createMenuItem(this, "Check All"));
		m_PopupMenu.add(m_mnuUnSelectAll = CL_AWT.createMenuItem(this, "UnCheck All"));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuOpen = CL_AWT.createMenuItem(this, "Open All Urls Highlighted"));
		m_PopupMenu.add(m_mnuOpenAll = CL_AWT.createMenuItem(this, "Open All Urls Checked"));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuDelete = CL_AWT.createMenuItem(this, "Delete url"));
		m_PopupMenu.add(m_mnuDeleteAll = CL_AWT.createMenuItem(this, "Clear"));
		/****************************************************************************************************
		 * ELEMENTS NORTH
		 ****************************************************************************************************/
		JPanel pnlNorth = new JPanel();
		pnlNorth.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));
		pnlNorth.setLayout(new GridBagLayout());
		// One constraints object is reused for the whole row; only gridx changes, so each label
		// and field lands in the next cell of row 0.
		GridBagConstraints northConstraints = new GridBagConstraints();
		northConstraints.fill = GridBagConstraints.BOTH;
		northConstraints.anchor = GridBagConstraints.WEST;
		northConstraints.ipadx = 3;
		northConstraints.ipady = 3;
		northConstraints.gridx = 0;
		northConstraints.gridy = 0;
		JLabel lblEmail=null;
		pnlNorth.add(lblEmail = new JLabel("E-mail : "),northConstraints);
		lblEmail.setFont(new Font("Arial",Font.PLAIN,12));
		northConstraints.gridx = 1;
		northConstraints.gridy = 0;
		pnlNorth.add(m_txtEmail = new JTextField(),northConstraints);
		m_txtEmail.setPreferredSize(new Dimension(150,22));
		m_txtEmail.setFont(new Font("Arial",Font.PLAIN,12));
		northConstraints.gridx = 2;
		northConstraints.gridy = 0;
		JLabel lblAccount=null;
		pnlNorth.add(lblAccount = new JLabel("Account : "),northConstraints);
		lblAccount.setFont(new Font("Arial",Font.PLAIN,12));
		northConstraints.gridx = 3;
		northConstraints.gridy = 0;
		pnlNorth.add(m_txtAccount = new JTextField(),northConstraints);
		m_txtAccount.setPreferredSize(new Dimension(150,22));
		m_txtAccount.setFont(new Font("Arial",Font.PLAIN,12));
		northConstraints.gridx = 4;
		northConstraints.gridy = 0;
		JLabel lblPassword=null;
		pnlNorth.add(lblPassword = new JLabel("Password : "),northConstraints);
		lblPassword.setFont(new Font("Arial",Font.PLAIN,12));
		northConstraints.gridx = 5;
		northConstraints.gridy = 0;
		pnlNorth.add(m_txtPassword = new JPasswordField(),northConstraints);
		m_txtPassword.setPreferredSize(new Dimension(100,22));
		m_txtPassword.setFont(new Font("Arial",Font.PLAIN,12));
		northConstraints.gridx = 6;
		northConstraints.gridy = 0;
		JLabel lblServer=null;
		pnlNorth.add(lblServer = new JLabel("Server : "),northConstraints);
		lblServer.setFont(new Font("Arial",Font.PLAIN,12));
		northConstraints.gridx = 7;
		northConstraints.gridy = 0;
		JPanel pnlServer=new JPanel();
		pnlServer.setLayout(new GridBagLayout());
		GridBagConstraints serverConstraints = new GridBagConstraints();
		serverConstraints.fill = GridBagConstraints.BOTH;
		serverConstraints.anchor = GridBagConstraints.WEST;
		serverConstraints.ipadx = 0;
		serverConstraints.ipady = 0;
		serverConstraints.gridx = 0;
		serverConstraints.gridy = 0;		
		pnlServer.add(m_cboProtocol = new JComboBox(),serverConstraints);
		m_cboProtocol.addItem("IMAP");
		m_cboProtocol.addItem("IMAPS");
		m_cboProtocol.addItem("POP3");
		m_cboProtocol.addItem("POP3S");
		m_cboProtocol.setPreferredSize(new Dimension(75,22));
		m_cboProtocol.setFont(new Font("Arial",Font.PLAIN,12));
		// Choosing a protocol sets its usual port: POP3 110, POP3S 995, IMAP 143, IMAPS 993; any
		// other item leaves the port as it is.
		m_cboProtocol.addActionListener(new ActionListener() {
		 public void actionPerformed(ActionEvent e) {
			 if(!m_isRestoringParameters) {
				 if(m_cboProtocol.getSelectedItem().toString().equals("POP3"  )) m_txtPort.setText("110");
				 if(m_cboProtocol.getSelectedItem().toString().equals("POP3S" )) m_txtPort.setText("995");
				 if(m_cboProtocol.getSelectedItem().toString().equals("IMAP"  )) m_txtPort.setText("143");
				 if(m_cboProtocol.getSelectedItem().toString().equals("IMAPS" )) m_txtPort.setText("993");
			 }
		 }});
		serverConstraints.gridx = 1;
		serverConstraints.gridy = 0;
		// The text smtp... is a placeholder that controls() rejects like an empty field.
		pnlServer.add(m_txtServer = new JTextField("smtp..."),serverConstraints);
		m_txtServer.setPreferredSize(new Dimension(150,22));
		m_txtServer.setFont(new Font("Arial",Font.PLAIN,12));
		// Added with gridx still 7, so the protocol box and the server field share the single cell
		// after the Server label.
		pnlNorth.add(pnlServer,northConstraints);
		northConstraints.gridx = 8;
		northConstraints.gridy = 0;
		JLabel lblPort=null;
		pnlNorth.add(lblPort = new JLabel("Port : "),northConstraints);
		lblPort.setFont(new Font("Arial",Font.PLAIN,12));
		northConstraints.gridx = 9;
		northConstraints.gridy = 0;
		// Starts at 110 until restoreParameters replaces it with the saved port.
		pnlNorth.add(m_txtPort = new JTextField("110"),northConstraints);
		m_txtPort.setPreferredSize(new Dimension(40,22));
		m_txtPort.setFont(new Font("Arial",Font.PLAIN,12));
		northConstraints.gridx = 10;
		northConstraints.gridy = 0;
		pnlNorth.add(m_chkSSL = new JCheckBox("SSL"),northConstraints);
		m_chkSSL.setFont(new Font("Arial",Font.PLAIN,12));
		
		getContentPane().add(pnlNorth,BorderLayout.NORTH);
		/****************************************************************************************************/		

		/****************************************************************************************************
		 * JTABLE
		 ****************************************************************************************************/
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridLayout(1,1,3,3));
		m_model = new DefaultTableModel();
		m_table = new JTable(m_model);
		// With auto-resize off, the preferred widths set below (20, 200, 700, 70) are kept and a
		// horizontal scrollbar appears when they exceed the view.
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_table.setFont(CL_Constants.FONT_ARIAL_PLAIN_10);
		m_table.setRowHeight(20);
		m_table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		m_table.setGridColor(Color.white);
		// Clicking a header sorts the view, which is why every handler that reads highlighted rows
		// converts them to model indices.
		m_table.setAutoCreateRowSorter(true);
		// These defaults cover every column, since DefaultTableModel reports Object as the class
		// of each column; column 0 gets its own renderer and editor below.
		m_table.setDefaultRenderer(Object.class, new AttributiveCellRenderer());
		m_table.setDefaultEditor(Object.class, new AttributiveCellEditor());
		m_table.addMouseListener(new MouseListener(){
				private Point pntStart=null;
				public void mouseClicked(MouseEvent e) {}
				public void mouseEntered(MouseEvent e) {}
				public void mouseExited(MouseEvent e) {}
				// Kept so the popup opens where the button went down rather than where it was
				// released.
				public void mousePressed(MouseEvent e) {pntStart=e.getPoint();}
				public void mouseReleased(MouseEvent e) {
					// The popup is opened on the release of the right button, at the point where
					// it was pressed, and only when a row lies under the pointer and at least one
					// row is highlighted.
					if(m_table.getSelectedRowCount()>0)
						if(e.getButton()==MouseEvent.BUTTON3) {
							int iRow = m_table.rowAtPoint(e.getPoint()); 
							if(iRow>=0) m_PopupMenu.show((Component)e.getSource(), pntStart.x, pntStart.y);
						}
		}});
		JScrollPane scrTable = new JScrollPane(m_table);
		pnlCenter.add(scrTable);

		// Setting an empty four-column data vector creates the columns now, so the column model
		// calls that follow find columns 0 to 3 instead of throwing.
		Object[][] oDatas = new Object[0][4];
		m_model.setDataVector(oDatas, m_sColumns);

		TableColumn col0  = m_table.getColumnModel().getColumn(0);
		col0.setCellRenderer(new MyCheckBoxRenderer());
		// Only this column gets a working editor; the others fall back to AttributiveCellEditor,
		// which never starts an edit.
		col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		col0.setPreferredWidth(20);

		TableColumn col1  = m_table.getColumnModel().getColumn(1);
		col1.setCellRenderer(new AttributiveCellRenderer());
		col1.setPreferredWidth(200);
		TableColumn col2  = m_table.getColumnModel().getColumn(2);
		col2.setCellRenderer(new AttributiveCellRenderer());
		col2.setPreferredWidth(700);
		TableColumn col3  = m_table.getColumnModel().getColumn(3);
		col3.setCellRenderer(new AttributiveCellRenderer());
		col3.setPreferredWidth(70);
		
		getContentPane().add(pnlCenter,BorderLayout.CENTER);
		/****************************************************************************************************/
		
		/****************************************************************************************************
		 * ELEMENTS SOUTH
		 ****************************************************************************************************/
		JPanel pnlSouth = new JPanel();
		pnlSouth.setLayout(new BorderLayout());
		
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnGetMessages = new JButton(""));
		m_btnGetMessages.setIcon(new ImageIcon(getClass().getResource("/Images/mail.png")));
		m_btnGetMessages.setPreferredSize(new Dimension(30,30));
		m_btnGetMessages.setBorderPainted(true);
		m_btnGetMessages.setFocusPainted(true);
		m_btnGetMessages.setContentAreaFilled(true);
		m_btnGetMessages.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
			// A new CL_POPThread is started on every click that passes controls(), with the state
			// of the delete checkbox read at that moment.
			if(controls()) {
				CL_POPThread pop = new CL_POPThread(m_this,m_chkDeleteMessageOnServer.isSelected());
				pop.start();
			}
		}});
		pnlButtons.add(m_btnUrlsSelection = new JButton());
		m_btnUrlsSelection.setIcon(new ImageIcon(getClass().getResource("/Images/keywords.png")));
		m_btnUrlsSelection.setPreferredSize(new Dimension(30,30));
		m_btnUrlsSelection.setBorderPainted(true);
		m_btnUrlsSelection.setFocusPainted(true);
		m_btnUrlsSelection.setContentAreaFilled(true);
		m_btnUrlsSelection.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
			// refreshKeywords runs before each showing so the dialog reflects the current keywords
			// rather than those loaded when it was built.
			m_UrlsSelectionDialog.refreshKeywords();
			m_UrlsSelectionDialog.setLocationRelativeTo(m_this);
			m_UrlsSelectionDialog.setVisible(true);
		}});
		pnlButtons.add(m_chkDeleteMessageOnServer = new JCheckBox("Delete e-mails on server"),true);		
		pnlSouth.add(pnlButtons,BorderLayout.WEST);
		
		// The leading spaces push the counters right inside the center area; setPending,
		// setSuccess and setError rebuild the same text.
		m_lblResults = new JLabel("                              Pending: 0 - Success: 0 - Error: 0");
		m_lblResults.setFont(CL_Constants.FONT_ARIAL_BOLD_14);
		pnlSouth.add(m_lblResults,BorderLayout.CENTER);
		
		m_lblCount = new JLabel("0 / 0");
		m_lblCount.setFont(CL_Constants.FONT_ARIAL_BOLD_14);
		pnlSouth.add(m_lblCount,BorderLayout.EAST);
		
		getContentPane().add(pnlSouth,BorderLayout.SOUTH);
		/****************************************************************************************************/
		
		restoreParameters();
		
		setSize(1024,738);
		setResizable(false);
		// Centering comes after setSize because it uses the frame's current size.
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/********************************************************************************************************
   * PARAMETERS
   ********************************************************************************************************/
	private void restoreParameters() {
		// Selecting the saved protocol fires the combo listener; the flag makes that listener skip
		// its default port, and the saved port is then written a few lines below.
		m_isRestoringParameters=true;
		// The protocol is stored under the key IMAP, the same key saveParameters writes.
		m_cboProtocol.setSelectedItem(CL_Parameters.get("IMAP"));
		m_txtEmail.setText(CL_Parameters.get("EMAIL"));
		m_txtAccount.setText(CL_Parameters.get("ACCOUNT"));
		// The password is kept encrypted and is decrypted here with CL_CryptoAES, the reverse of
		// what saveParameters does.
		m_txtPassword.setText(CL_CryptoAES.decrypt(CL_Parameters.get("PASSWORD")));
		m_txtServer.setText(CL_Parameters.get("SERVER"));
		m_txtPort.setText(CL_Parameters.get("PORT"));
		// Boolean.parseBoolean gives false for anything but true ignoring case, including a
		// missing value.
		m_chkSSL.setSelected(Boolean.parseBoolean(CL_Parameters.get("SSL")));
		m_isRestoringParameters=false;
	}
	/**
	 * Copies the current field values into CL_Parameters under the keys restoreParameters reads;
	 * it is called from the window-closing handler.
	 */
	private void saveParameters() {
		CL_Parameters.set("IMAP",m_cboProtocol.getSelectedItem().toString());
		CL_Parameters.set("EMAIL",    m_txtEmail.getText());
		CL_Parameters.set("ACCOUNT",  m_txtAccount.getText());
		CL_Parameters.set("PASSWORD", CL_CryptoAES.encrypt(new String(m_txtPassword.getPassword())));
		CL_Parameters.set("SERVER",   m_txtServer.getText());
		CL_Parameters.set("PORT",     m_txtPort.getText());
		CL_Parameters.set("SSL",      m_chkSSL.isSelected()+"");
	}
	/********************************************************************************************************/

	/********************************************************************************************************
   * ACTIONLISTENER
   ********************************************************************************************************/
	@SuppressWarnings("deprecation")
	public void actionPerformed(ActionEvent e) {
		// Opens each highlighted row's URL directly through Desktop, one call per row; a row whose
		// URL fails to parse or open is printed and the loop goes on with the next one.
		if(e.getSource()==m_mnuOpenWebbrowser) {
			if(m_table.getSelectedRowCount()>0) {
				int[] i = m_table.getSelectedRows();
				for(int y=0; y<i.length;y++) {
   				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
   					try {
							Desktop.getDesktop().browse(new URI(m_model.getValueAt(m_table.convertRowIndexToModel(i[y]),2).toString()));
   					} catch (Exception e1) {
   						e1.printStackTrace();
   					}
   				}
				}
			}
			m_model.fireTableDataChanged();
			m_lblCount.setText(count()+" / "+m_model.getRowCount());
		}
		else 
		if(e.getSource()==m_mnuOpen) {
			if(m_table.getSelectedRowCount()>0) {
				int[] i = m_table.getSelectedRows();
				// Every view index is converted before any thread starts, so each
				// CL_ThreadWebBrowser receives the model row of its URL.
				for(int y=0; y<i.length;y++) i[y]=m_table.convertRowIndexToModel(i[y]);
				for(int y=0; y<i.length;y++) new CL_ThreadWebBrowser(m_this, m_model.getValueAt(i[y],2).toString(), i[y]).start();
			}
		}
		else if(e.getSource()==m_mnuOpenAll) {
			// The pending counter restarts at zero before the checked rows are launched, one
			// CL_ThreadWebBrowser per row whose column 0 parses as true.
			m_iPending=0;
			if(m_table.getRowCount()>0) {
				for(int y=0; y<m_table.getRowCount();y++) {
					if(Boolean.parseBoolean(m_model.getValueAt(y,0).toString())) new CL_ThreadWebBrowser(m_this, m_model.getValueAt(y,2).toString(), y).start();
				}
			}
		}
		else if(e.getSource()==m_mnuSelectHighlighted) {
			if(m_table.getSelectedRowCount()>0) {
				int[] i = m_table.getSelectedRows();
				for(int y=0; y<i.length;y++) m_model.setValueAt(true, m_table.convertRowIndexToModel(i[y]), 0);
			}
			m_model.fireTableDataChanged();
			m_lblCount.setText(count()+" / "+m_model.getRowCount());
		}
		else if(e.getSource()==m_mnuUnSelectHighlighted) {
			if(m_table.getSelectedRowCount()>0) {
				int[] i = m_table.getSelectedRows();
				for(int y=0; y<i.length;y++) m_model.setValueAt(false, m_table.convertRowIndexToModel(i[y]), 0);
			}
			m_model.fireTableDataChanged();
			m_lblCount.setText(count()+" / "+m_model.getRowCount());
		}
		else if(e.getSource()==m_mnuSelectAll) {
			// The check-all and uncheck-all actions change every row but only run when at least
			// one row is highlighted, which the popup already requires before it opens.
			if(m_table.getSelectedRowCount()>0) {
				for(int y=0; y<m_model.getRowCount();y++) m_model.setValueAt(true, y, 0);
			}
			m_model.fireTableDataChanged();
			m_lblCount.setText(count()+" / "+m_model.getRowCount());
		}
		else if(e.getSource()==m_mnuUnSelectAll) {
			if(m_table.getSelectedRowCount()>0) {
				for(int y=0; y<m_model.getRowCount();y++) m_model.setValueAt(false, y, 0);
			}
			m_model.fireTableDataChanged();
			m_lblCount.setText(count()+" / "+m_model.getRowCount());
		}
		else if(e.getSource()==m_mnuDelete) {
			if(m_table.getSelectedRowCount()>0) {
				int[] i = m_table.getSelectedRows();
				for(int y=0; y<i.length;y++) i[y]=m_table.convertRowIndexToModel(i[y]);
				// remove from the highest model index so earlier removals don't shift the remaining ones
				Arrays.sort(i);
				// For model rows 1, 3 and 4 this removes 4, then 3, then 1, so each index still
				// points at the row it was taken from.
				for(int y=i.length-1; y>=0;y--) m_model.removeRow(i[y]);
			}
			m_model.fireTableDataChanged();
			m_lblCount.setText(count()+" / "+m_model.getRowCount());
		}
		else if(e.getSource()==m_mnuDeleteAll) {
			// Clearing the data vector directly sends no model event, which is why
			// fireTableDataChanged follows; nothing is cleared when no row is highlighted.
			if(m_table.getSelectedRowCount()>0) m_model.getDataVector().removeAllElements();
			m_model.fireTableDataChanged();
			m_lblCount.setText(count()+" / "+m_model.getRowCount());
		}
	}
	/**
	 * The array must follow m_sColumns: a Boolean or null at index 0 for the cast in
	 * MyCheckBoxRenderer, and a non-null status at index 3, on which both renderers call toString.
	 */
	public void addRow(Object[] _oData) {
		m_model.addRow(_oData);
		m_lblCount.setText(count()+" / "+m_model.getRowCount());
	}
	/**
	 * Counts rows whose column 0 reads as true; m_lblCount shows it over the row total, e.g. 2
	 * checked out of 5 rows gives 2 / 5.
	 */
	private int count() {
		int c=0;
		for(int y=0;y<m_model.getRowCount();y++) if(Boolean.parseBoolean(m_model.getValueAt(y, 0).toString())) c++;
		return c;
	}
	/**
	 * _iRow is used directly on the model, so it must be a model index like those the
	 * actionPerformed branches pass to CL_ThreadWebBrowser; clearing the check mark makes a later
	 * Open All Urls Checked skip this row.
	 */
	public void setSuccess(int _iRow) {
		m_iPending--;
		m_iSuccess++;
		m_model.setValueAt("SUCCESS", _iRow, 3);
		m_model.setValueAt(false,_iRow, 0);
		m_lblResults.setText("                              Pending: "+m_iPending+" - Success: "+m_iSuccess+" - Error: "+m_iError);
		m_lblCount.setText(count()+" / "+m_model.getRowCount());
		m_table.repaint();
	}
	/**
	 * Raises the pending count and marks the row PENDING, which the renderers paint pale yellow.
	 */
	public void setPending(int _iRow) {
		m_iPending++;
		m_model.setValueAt("PENDING", _iRow, 3);
		m_lblResults.setText("                              Pending: "+m_iPending+" - Success: "+m_iSuccess+" - Error: "+m_iError);
		m_lblCount.setText(count()+" / "+m_model.getRowCount());
		m_table.repaint();
	}
	/**
	 * Works like setSuccess but counts an error and marks the row ERROR, painted salmon; the check
	 * mark is left as it was, so the row stays counted and is included in a later Open All Urls
	 * Checked.
	 */
	public void setError(int _iRow) {
		m_iPending--;
		m_iError++;
		m_model.setValueAt("ERROR", _iRow, 3);
		m_lblResults.setText("                              Pending: "+m_iPending+" - Success: "+m_iSuccess+" - Error: "+m_iError);
		m_lblCount.setText(count()+" / "+m_model.getRowCount());
		m_table.repaint();
	}	
	/********************************************************************************************************/

	/********************************************************************************************************
   * CONTROLS
   ********************************************************************************************************/
	private boolean controls() {
		boolean isOk=true;
		m_txtEmail.setBackground(Color.WHITE);
		m_txtAccount.setBackground(Color.WHITE);
		m_txtPassword.setBackground(Color.WHITE);
		m_txtServer.setBackground(Color.WHITE);
		m_txtPort.setBackground(Color.WHITE);
		if(m_txtEmail.getText().equals("")) {m_txtEmail.setBackground(Color.RED); isOk=false;}
		if(m_txtAccount.getText().equals("")) {m_txtAccount.setBackground(Color.RED); isOk=false;}
		if(new String(m_txtPassword.getPassword()).equals("")) {m_txtPassword.setBackground(Color.RED); isOk=false;}
		if(m_txtServer.getText().equals("")) {m_txtServer.setBackground(Color.RED); isOk=false;}
		if(m_txtServer.getText().equals("smtp...")) {m_txtServer.setBackground(Color.RED); isOk=false;}
		if(m_txtPort.getText().equals("")) {m_txtPort.setBackground(Color.RED); isOk=false;}
		return isOk;
	}
	/********************************************************************************************************/

	/********************************************************************************************************
   * WINDOWADAPTER
   ********************************************************************************************************/
	class WindowHandler extends WindowAdapter {
		/**
		 * Settings are saved before System.exit so the values in the fields are kept for the next
		 * launch.
		 */
		public void windowClosing(WindowEvent e) {
			saveParameters();
			System.exit(0);
		}
	}
	/********************************************************************************************************/

	/********************************************************************************************************
   * MAIN
   ********************************************************************************************************/
	public static void main(String[] args) {
		// Builds the frame on the main thread; the constructor makes it visible itself.
		new CL_Application();
	}
	/********************************************************************************************************/

	/********************************************************************************************************
   * TABLE
   ********************************************************************************************************/
	class myTableModel extends DefaultTableModel{
 		private static final long serialVersionUID = 8978872185985240302L;

		public boolean isCellEditable(int row, int column) {
   			if(column>0) return false;
   			return true;
		}
	}
	/**
	 * Serves as the default editor so that no column except 0 can be edited: isCellEditable always
	 * returns false, so JTable never asks it for an editor component.
	 */
	class AttributiveCellEditor extends JLabel implements TableCellEditor {
		private static final long serialVersionUID = 966306323481420694L;

		public AttributiveCellEditor() {
			setOpaque(true);
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return null;
		}
		public void addCellEditorListener(CellEditorListener listener) {}
		public void cancelCellEditing() {}
		public Object getCellEditorValue() {
			return null;
		}
		public boolean isCellEditable(EventObject e) {
			return false;
		}
		public void removeCellEditorListener(CellEditorListener listener) {}
		public boolean shouldSelectCell(EventObject event) {
			return false;
		}
		public boolean stopCellEditing() {
			return false;
		}
	}
	/**
	 * Shared by columns 1 to 3 so that a whole row takes one color, matching MyCheckBoxRenderer.
	 */
	class AttributiveCellRenderer extends JLabel implements TableCellRenderer {		
		private static final long serialVersionUID = 2871120209159693402L;

		public AttributiveCellRenderer() {setOpaque(true);}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if(value!=null) setText(value.toString());
			// Highlighted rows are cyan; otherwise the status in column 3 decides, and rows
			// without a known status alternate grey on even and white on odd view rows, starting
			// with grey at row 0.
			if(isSelected) {
				setBackground(Color.CYAN);
			} else {
				// JTable.getValueAt takes the view row, the same index the renderer is given, so
				// sorting does not mix up colors between rows.
				if(table.getValueAt(row, 3).toString().equals("PENDING")) {
					setBackground(new Color(244,238,177));
				} else
				if(table.getValueAt(row, 3).toString().equals("SUCCESS")) {
					setBackground(new Color(176,242,182));
				} else
				if(table.getValueAt(row, 3).toString().equals("ERROR")) {
					setBackground(new Color(250,128,114));
				} else {
					if(row%2==0) setBackground(new Color(230,230,230));
					else setBackground(Color.WHITE);
				}
			}			
			return this;
		}
	}
	/**
	 * Draws column 0 as a check box with the same row colors as AttributiveCellRenderer; a
	 * non-null value must be a Boolean or the cast throws.
	 */
	public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
  	private static final long serialVersionUID = 8618176883417046299L;

		@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      setSelected(value != null && ((Boolean) value).booleanValue());
      if(isSelected) {
				setBackground(Color.CYAN);
			} else {
				if(table.getValueAt(row, 3).toString().equals("PENDING")) {
					setBackground(new Color(244,238,177));
				} else
				if(table.getValueAt(row, 3).toString().equals("SUCCESS")) {
					setBackground(new Color(176,242,182));
				} else
				if(table.getValueAt(row, 3).toString().equals("ERROR")) {
					setBackground(new Color(250,128,114));
				} else {
					if(row%2==0) setBackground(new Color(230,230,230));
					else setBackground(Color.WHITE);
				}
			}
      return this;
    }
  }	
	/********************************************************************************************************/

	public String getProtocol() {return m_cboProtocol.getSelectedItem().toString();}	
	/**
	 * These getters read the live field contents, not the saved parameters, so they reflect any
	 * edits made since startup.
	 */
	public String getEmail() {return m_txtEmail.getText();}
	public String getServer() {return m_txtServer.getText();}
	public String getAccount() {return m_txtAccount.getText();}
	public String getPassword() {return new String(m_txtPassword.getPassword());}
	public String getPort() {return m_txtPort.getText();}
	public boolean isSSL() {return m_chkSSL.isSelected();}
}
