package Pop;

import Application.CL_Application;
import Application.Model.CL_Keywords;

import Bean.CL_BeanKeyword;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.search.FlagTerm;
import javax.swing.JOptionPane;

/**
 * This class implements the <code>Runnable</code> methods.<br>
 */
public class CL_POPThread extends Thread implements CL_Constants, Runnable
{
	// ******************************************************************************************************
	// Definition of the global variables
	// ******************************************************************************************************
	/** Definition of the application */
	private CL_Application m_application = null;
	/** Definition of the flag to delete emails on server */
	private boolean m_isDeleteEmailsOnServer = false;
		
	// ******************************************************************************************************
	// Constructor
	// ******************************************************************************************************
	/**
	 * Constructor
	 *  
	 * @param _application Application
     * @param _isDeleteEmailsOnServer flag to delete emails on server
	 */
	public CL_POPThread(CL_Application _application, boolean _isDeleteEmailsOnServer)
	{
		// Set the application
		m_application = _application;
		// Set isDeleteEmailsOnServer
		m_isDeleteEmailsOnServer = _isDeleteEmailsOnServer;
	}

	// ******************************************************************************************************
	// Subroutines of the running thread
	// ******************************************************************************************************
	/**
	 * Method <code>run</code> implements the thread methods. <br>
	 */
	public void run()
	{
		// Declare and initialize the variables
		Authenticator	auth			= null;
		Session			mailSession		= null;
		Folder			folder			= null;
		Store			store			= null;
		boolean			isIMAP			= m_application.getProtocol().equals("IMAP");
		boolean			isIMAPS			= m_application.getProtocol().equals("IMAPS");
		boolean			isPOP3			= m_application.getProtocol().equals("POP3");
		boolean			isPOP3S			= m_application.getProtocol().equals("POP3S");
		
		// Try to
		try {
			// Define properties
			Properties props = new Properties();
			// Copy the IMAP properties
			if (isIMAP) {
				props.setProperty("mail.store.protocol", "imap");
				props.setProperty("mail.imap.host", m_application.getServer());
				props.setProperty("mail.imap.port", m_application.getPort());
				if (m_application.isSSL()) {
					props.put("mail.imap.starttls.enable", "true");
					props.put("mail.imap.socketFactory.port", m_application.getPort());
					props.put("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.put("mail.imap.socketFactory.fallback", "false");
				}
				props.setProperty("mail.imap.auth", "true");
			}
			// Copy the properties for IMAPS
			if (isIMAPS) {
				props.setProperty("mail.store.protocol", "imaps");
				props.setProperty("mail.imaps.host", m_application.getServer());
				props.setProperty("mail.imaps.port", m_application.getPort());
				if (m_application.isSSL()) {
					props.put("mail.imaps.starttls.enable", "true");
					props.put("mail.imaps.socketFactory.port", m_application.getPort());
					props.put("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.put("mail.imaps.socketFactory.fallback", "false");
				}
				props.setProperty("mail.imaps.auth", "true");
			}
			// Copy the properties for POP3
			if (isPOP3) {
				props.setProperty("mail.store.protocol", "pop3");
				props.setProperty("mail.pop3.host", m_application.getServer());
				props.setProperty("mail.pop3.port", m_application.getPort());
				if (m_application.isSSL()) {
					props.put("mail.pop3.starttls.enable", "true");
					props.put("mail.pop3.socketFactory.port", m_application.getPort());
					props.put("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.put("mail.pop3.socketFactory.fallback", "false");
				}
				props.setProperty("mail.pop3.auth", "true");
			}
			// Copy the properties for POP3S
			if (isPOP3S) {
				props.setProperty("mail.store.protocol", "pop3s");
				props.setProperty("mail.pop3s.host", m_application.getServer());
				props.setProperty("mail.pop3s.port", m_application.getPort());
				if (m_application.isSSL()) {
					props.put("mail.pop3s.starttls.enable", "true");
					props.put("mail.pop3s.socketFactory.port", m_application.getPort());
					props.put("mail.pop3s.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.put("mail.pop3s.socketFactory.fallback", "false");
				}
				props.setProperty("mail.pop3s.auth", "true");
			}
			// Create the class for the authentication
			class MessageAuthenticator extends Authenticator {
			    public PasswordAuthentication getPasswordAuthentication() {
			        return new PasswordAuthentication(m_application.getAccount(), m_application.getPassword());
			    }
			}
			// Create the instance of the MessageAuthenticator
			auth = new MessageAuthenticator();
			// Create a session
			mailSession = Session.getInstance(props, auth);
			// Create a store
			store = mailSession.getStore();
			// Connect to the mail server
			store.connect();
			// Get a folder
			folder = store.getFolder("INBOX");
			// Open the folder
			folder.open(Folder.READ_WRITE);
			// Get the unread messages from the inbox
			Message[] messages = folder.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
			
			// Check if there are messages
			if (messages.length > 0) {
				// Define the list with keywords
				ArrayList<CL_BeanKeyword> arlKeywords = CL_Keywords.selectAll();
				
				// Loop through all messages
				for (int i = 0; i < messages.length; i++) {
					// Try to
					try {
						// Declare and initialize the variables
						boolean isAtLeastOneFound = false;
						Pattern myPattern = Pattern.compile("(http|https)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
						Matcher myMatcher = myPattern.matcher(getText(messages[i]));

						// Loop while all urls of the content are found
						while (myMatcher.find() == true) {
							// Define and initialize the variable
							Object oData[] = new Object[4];
							oData[0] = new Boolean(true);
							oData[1] = "";
							// Loop through all from
							for (int m = 0; messages[i].getFrom() != null && m < messages[i].getFrom().length; m++) {
								// Check if the from contains an email
								if (messages[i].getFrom()[m].toString().contains("<") && messages[i].getFrom()[m].toString().contains(">")) {
									// Parse the email				
									oData[1] = oData[1] + messages[i].getFrom()[m].toString().substring(messages[i].getFrom()[m].toString().indexOf("<") + 1, messages[i].getFrom()[m].toString().lastIndexOf(">")) + ";";
									// But if not...
								} else {
									// Then add the whole line
									oData[1] = oData[1] + messages[i].getFrom()[m].toString() + ";";
								}
							}
							// Check if the value ends with ;
							if (((String) oData[1]).endsWith(";")) {
								// Remove the rest
								oData[1] = ((String) oData[1]).substring(0, ((String) oData[1]).length() - 1); 
							}
							oData[2] = myMatcher.group();
							oData[3] = "";
							boolean isOneKeywordSelected = false;
							boolean isFound = false;
							// Loop through all keywords
							for (int e = 0; e < arlKeywords.size(); e++) {
								// Check if the URL contains the keyword and if the keyword is selected
								if (((String) oData[2]).contains(arlKeywords.get(e).getName()) && arlKeywords.get(e).isSelected()) {
									isFound = true;
								}
								// Tag isOneKeywordSelected if one keyword is selected
								isOneKeywordSelected = isOneKeywordSelected || arlKeywords.get(e).isSelected();
							}
							// Check if one keyword is matched or none are selected
							if (isFound || isOneKeywordSelected == false) {
								// Add the record
								isAtLeastOneFound = true;
								m_application.addRow(oData);
							}
						}
						
						// Check if at least one url has been found and if the delete mails flag is true
						if (m_isDeleteEmailsOnServer && isAtLeastOneFound) {
							// Delete the mail
							messages[i].setFlag(Flags.Flag.DELETED, true);
						}
					// Capture errors while reading the content
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		// Show the error of a missing provider
		} catch (NoSuchProviderException e) {
			CL_OptionPane.showMessageDialog(m_application, CL_AWT.createLabel(e.getMessage()), "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
		// Show the error of the mail server
		} catch (MessagingException e) {
			CL_OptionPane.showMessageDialog(m_application, CL_AWT.createLabel(e.getMessage()), "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
		// Finally...
		} finally {
			// Check if the folder is open
			if (folder != null && folder.isOpen()) {
				try {
					folder.close(true);
				} catch (MessagingException e) {
					e.printStackTrace();
				}
			}
			// Check if the store is connected
			if (store != null && store.isConnected()) {
				try {
					store.close();
				} catch (MessagingException e) {
					e.printStackTrace();
				}
			}
			
			// Clear the references
			folder = null;
			store = null;
			mailSession = null;
			auth = null;
		}
	}

	/**
	 * Method <code>getText</code> gives the text of a part: the text of each of its parts for a
	 * multipart, but only the first one of alternatives, which all hold the same text. <br>
	 *
	 * @param _part part of a message
	 * @return the text of the part
	 */
	private String getText(Part _part) throws MessagingException, IOException
	{
		Object oContent = _part.getContent();
		// Check if the part holds other parts
		if (oContent instanceof Multipart) {
			Multipart multipart = (Multipart) oContent;
			String sText = "";
			// Loop through the parts
			for (int j = 0; j < (_part.isMimeType("multipart/alternative") ? 1 : multipart.getCount()); j++) {
				sText = sText + getText(multipart.getBodyPart(j)) + "\n";
			}
			return sText;
		}
		return oContent.toString();
	}
}
