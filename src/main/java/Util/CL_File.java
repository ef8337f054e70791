package Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public class CL_File
{
	/**
	 * Writes the whole stream into the file, replacing it, and closes the stream; a failure is only
	 * printed.
	 */
	public static void copy(InputStream _is, File _file)
	{
		try (InputStream is = _is)
		{
			Files.copy(is, _file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
