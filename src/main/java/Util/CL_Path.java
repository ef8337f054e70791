package Util;

import Application.CL_Application;

import java.io.File;

/**
 * Paths of the program's files.
 */
public class CL_Path
{
	/**
	 * The folder of PARAMETERS.XML and KEYWORDS.XML, the working directory, ending in a separator.
	 */
	public static String getDefault()
	{
		return CL_Application.DEFAULT_JAR + File.separator;
	}
}
