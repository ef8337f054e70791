package SplashScreen;

import javax.swing.JFrame;

/**
 * The window shown while the program starts; CL_AsyncImageLoader puts the splash image in it.
 */
public class CL_SplashScreen extends JFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * Sizes the window and centres it on the screen.
	 * 
	 * @param _iWidth width
	 * @param _iHeight height
	 */
	public void positionAtCenter(int _iWidth, int _iHeight)
	{
		setSize(_iWidth, _iHeight);
		setLocationRelativeTo(null);
	}
}
