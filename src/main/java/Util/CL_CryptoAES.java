package Util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the password that PARAMETERS.XML stores, written as Base64 text.
 */
public class CL_CryptoAES
{
	private static final SecretKeySpec KEY = new SecretKeySpec("OpenUrlsOfEmails".getBytes(StandardCharsets.UTF_8), "AES");

	/**
	 * Gives the text encrypted, in Base64; a failure is printed and gives "".
	 */
	public static String encrypt(String _sText)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			return Base64.getEncoder().encodeToString(cipher.doFinal(_sText.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Gives back the text that encrypt gave; "" (no password saved yet) and a failure give "".
	 */
	public static String decrypt(String _sText)
	{
		if (_sText.equals("")) return "";
		try
		{
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			return new String(cipher.doFinal(Base64.getDecoder().decode(_sText)), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
