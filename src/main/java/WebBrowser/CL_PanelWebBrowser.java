package WebBrowser;

import Application.CL_Application;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class loads one URL in the background and reports its row's status to the application.<br>
 */
public class CL_PanelWebBrowser extends JPanel
{
	private static final long serialVersionUID = 1L;

	// ******************************************************************************************************
	// Definition of the global variables
	// ******************************************************************************************************
	/** Definition of the page view */
	private JEditorPane				m_edpPage			= null;
	
	// ******************************************************************************************************
	// Constructor
	// ******************************************************************************************************
	/**
	 * Constructor: starts loading the URL; the row turns SUCCESS once the page is loaded, ERROR when
	 * it cannot be (a malformed URL, a refused connection, an HTTP error status).
	 * 
	 * @param _application Application
	 * @param _sURL url
	 * @param _iRow row
	 */
	public CL_PanelWebBrowser(CL_Application _application, String _sURL, int _iRow)
	{
		// Create the page view
		setLayout(new BorderLayout());
		add(new JScrollPane(m_edpPage = new JEditorPane()), BorderLayout.CENTER);
		m_edpPage.setEditable(false);
		// The page property changes when the page has been loaded
		m_edpPage.addPropertyChangeListener("page", e -> SwingUtilities.invokeLater(() -> _application.setSuccess(_iRow)));
		// Load the page
		try {
			m_edpPage.setPage(_sURL);
		} catch (Exception e) {
			SwingUtilities.invokeLater(() -> _application.setError(_iRow));
		}
	}
}
