package Constants;

import java.awt.Font;

/**
 * Constants shared by the classes that implement this interface.
 */
public interface CL_Constants
{
	/** Font of the table */
	public static final Font FONT_ARIAL_PLAIN_10 = new Font("Arial", Font.PLAIN, 10);
	/** Font of the labels of the results */
	public static final Font FONT_ARIAL_BOLD_14 = new Font("Arial", Font.BOLD, 14);
}
