package SplashScreen;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Loads the splash image from the resources and shows it in the splash, centred at its size.
 */
public class CL_AsyncImageLoader extends Thread
{
	/** Definition of the splash */
	private CL_SplashScreen m_splash = null;

	/**
	 * Constructor
	 * 
	 * @param _splash splash
	 */
	public CL_AsyncImageLoader(CL_SplashScreen _splash)
	{
		m_splash = _splash;
	}

	/**
	 * Method <code>run</code> implements the thread methods. <br>
	 */
	public void run()
	{
		ImageIcon icon = new ImageIcon(getClass().getResource("/Images/splash.png"));
		SwingUtilities.invokeLater(() -> {
			m_splash.getContentPane().add(new JLabel(icon));
			m_splash.positionAtCenter(icon.getIconWidth(), icon.getIconHeight());
			m_splash.validate();
		});
	}
}
