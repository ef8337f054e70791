package Util;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JMenuItem;

/**
 * Builds the Swing components that the windows share.
 */
public class CL_AWT
{
	/**
	 * Gives a menu item with that text, whose clicks go to the listener.
	 */
	public static JMenuItem createMenuItem(ActionListener _listener, String _sText)
	{
		JMenuItem item = new JMenuItem(_sText);
		item.addActionListener(_listener);
		return item;
	}

	/**
	 * Gives a label with that text, the body of the error dialogs.
	 */
	public static JLabel createLabel(String _sText)
	{
		return new JLabel(_sText);
	}
}
