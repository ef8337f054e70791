package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows the dialogs of the program.
 */
public class CL_OptionPane
{
	/**
	 * Shows a message dialog over the component; the type is one of JOptionPane's message types.
	 */
	public static void showMessageDialog(Component _parent, Object _oMessage, String _sTitle, int _iType)
	{
		JOptionPane.showMessageDialog(_parent, _oMessage, _sTitle, _iType);
	}
}
