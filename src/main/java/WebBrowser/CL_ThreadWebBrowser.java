package WebBrowser;

import Application.CL_Application;

/**
 * This class implements the <code>Runnable</code> methods.<br>
 */
public class CL_ThreadWebBrowser extends Thread implements Runnable
{
	// ******************************************************************************************************
	// Definition of the global variables
	// ******************************************************************************************************
	/** Definition of the application */
	private CL_Application			m_application	= null;
	/** Definition of the URL */
	private String					m_sURL				= "NO_URL";
	/** Definition of the row */
	private int						m_iRow				= 0;
		
	// ******************************************************************************************************
	// Constructor
	// ******************************************************************************************************
	/**
	 * Constructor
	 * 
	 * @param _application Application
	 * @param _sURL url
	 * @param _iRow row
	 */
	public CL_ThreadWebBrowser(CL_Application _application, String _sURL, int _iRow)
	{
		// Define the variables
		m_application		= _application;
		m_sURL				= _sURL;
		m_iRow				= _iRow;
	}

	// ******************************************************************************************************
	// Subroutines of the running thread
	// ******************************************************************************************************
	/**
	 * Method <code>run</code> implements the thread methods. <br>
	 */
	public void run()
	{
		// Set the panel to pending
		m_application.setPending(m_iRow);
		// Create the WebBrowser
		new CL_PanelWebBrowser(m_application, m_sURL, m_iRow);
		// Yield
		Thread.yield();
	}
}
