/*
 * Runs the whole fetch against an in-process GreenMail server. Before each test, two plain-text
 * mails are sent by SMTP and a blank-state window is started; fetch then fills the form and waits
 * for the CL_POPThread. The tests check the rows a fetch adds, the single row from a multipart
 * mail, keyword filtering, deletion on the server, IMAP reading only unread mails, and the refusal
 * of an empty form.
 */
package Pop;

import static Application.CL_TestSupport.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Application.CL_Application;
import Application.CL_TestSupport;
import Application.Model.CL_Keywords;

import Bean.CL_BeanKeyword;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.awt.Color;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_POPThreadTest {
	private GreenMail m_greenMail = null;
	private CL_Application m_app = null;

	@BeforeEach
	void start() {
		// Dynamic ports let the servers start without clashing with ports already in use.
		m_greenMail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));
		m_greenMail.start();
		// This login and password must match what fetch types into the form.
		m_greenMail.setUser("user@localhost", "user", "secret");
		// This mail holds two URLs, one with a query string, and its sender has a display name, of
		// which the row keeps only the address.
		mail("Alice <alice@example.com>", "Hello, see https://shop.example/a and http://news.example/b?x=1 today.");
		mail("bob@example.org", "One link: https://www.example.net/shop/c");
		m_app = CL_TestSupport.start();
	}

	@AfterEach
	void stop() {
		m_app.dispose();
		m_greenMail.stop();
	}

	private void mail(String _sFrom, String _sText) {
		GreenMailUtil.sendTextEmail("user@localhost", _sFrom, "urls", _sText, m_greenMail.getSmtp().getServerSetup());
	}

	/** Fills the form as a user does and presses the first button, then waits for the fetch. */
	private DefaultTableModel fetch(String _sProtocol, int _iPort) throws Exception {
		CL_TestSupport.<JComboBox<String>>field(m_app, "m_cboProtocol").setSelectedItem(_sProtocol);
		CL_TestSupport.<JTextField>field(m_app, "m_txtEmail").setText("user@localhost");
		CL_TestSupport.<JTextField>field(m_app, "m_txtAccount").setText("user");
		CL_TestSupport.<JPasswordField>field(m_app, "m_txtPassword").setText("secret");
		CL_TestSupport.<JTextField>field(m_app, "m_txtServer").setText("127.0.0.1");
		CL_TestSupport.<JTextField>field(m_app, "m_txtPort").setText(_iPort+"");
		m_app.m_btnGetMessages.doClick();
		// Each fetch thread is joined for up to 20 seconds; when the controls refused the form, no
		// such thread exists and the loop ends at once.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof CL_POPThread) t.join(20000);
		return CL_TestSupport.rows(m_app);
	}

	@Test
	void pop3ListsEachUrlWithItsSender() throws Exception {
		DefaultTableModel rows = fetch("POP3", m_greenMail.getPop3().getPort());
		assertEquals(3, rows.getRowCount());
		// A row holds the checked flag, the sender address, the URL and an empty status; the three
		// URLs come in mail order.
		assertEquals(java.util.List.of(true, "alice@example.com", "https://shop.example/a", ""), java.util.List.copyOf(rows.getDataVector().get(0)));
		assertEquals("http://news.example/b?x=1", rows.getValueAt(1, 2));
		assertEquals("bob@example.org", rows.getValueAt(2, 1));
		assertEquals("https://www.example.net/shop/c", rows.getValueAt(2, 2));
		assertEquals("3 / 3", m_app.m_lblCount.getText());
	}

	@Test
	void aMultipartMailGivesTheUrlsOfItsTextOnce() throws Exception {
		MimeMessage msg = new MimeMessage(GreenMailUtil.getSession(m_greenMail.getSmtp().getServerSetup()));
		msg.setFrom("dave@example.com");
		msg.setRecipients(Message.RecipientType.TO, new InternetAddress[] {new InternetAddress("user@localhost")});
		MimeMultipart alternative = new MimeMultipart("alternative");
		for (String s : new String[] {"Read https://d.example/text", "<a href=\"https://d.example/text\">Read</a>"}) {
			MimeBodyPart part = new MimeBodyPart();
			part.setText(s);
			alternative.addBodyPart(part);
		}
		msg.setContent(alternative);
		GreenMailUtil.sendMimeMessage(msg);
		DefaultTableModel rows = fetch("POP3", m_greenMail.getPop3().getPort());
		// The same URL sits in both the plain part and the HTML part, yet it gives one row, after
		// the three rows from the earlier mails.
		assertEquals(4, rows.getRowCount());
		assertEquals("https://d.example/text", rows.getValueAt(3, 2));
	}

	@Test
	void aSelectedKeywordKeepsOnlyItsUrlsAndNoneKeepsThemAll() throws Exception {
		for (String s : new String[] {"shop", "news"}) {
			CL_BeanKeyword bk = new CL_BeanKeyword();
			bk.setName(s);
			bk.setSelected(s.equals("shop"));
			CL_Keywords.addRecord(bk);
		}
		// Only shop is ticked, so the news URL is dropped while the two URLs containing shop are
		// kept.
		DefaultTableModel rows = fetch("POP3", m_greenMail.getPop3().getPort());
		assertEquals(2, rows.getRowCount());
		assertEquals("https://shop.example/a", rows.getValueAt(0, 2));
		assertEquals("https://www.example.net/shop/c", rows.getValueAt(1, 2));

		for (CL_BeanKeyword bk : CL_Keywords.selectAll()) {
			bk.setSelected(false);
			CL_Keywords.updateRecord(bk);
		}
		// With no keyword ticked every URL is kept; without deletion the mails stay on the POP3
		// server, so this fetch adds three rows to the two already listed.
		assertEquals(2 + 3, fetch("POP3", m_greenMail.getPop3().getPort()).getRowCount());
	}

	@Test
	void deleteOnServerRemovesOnlyTheMailsThatGaveUrls() throws Exception {
		mail("carol@example.com", "No link in this one.");
		// The third mail has no URL, so it is the one mail the fetch leaves on the server.
		CL_TestSupport.<JCheckBox>field(m_app, "m_chkDeleteMessageOnServer").setSelected(true);
		assertEquals(3, fetch("POP3", m_greenMail.getPop3().getPort()).getRowCount());
		MimeMessage[] left = m_greenMail.getReceivedMessages();
		assertEquals(1, left.length);
		assertEquals("No link in this one.", GreenMailUtil.getBody(left[0]).trim());
	}

	@Test
	void imapReadsOnlyTheUnreadMails() throws Exception {
		assertEquals(3, fetch("IMAP", m_greenMail.getImap().getPort()).getRowCount());
		// The first fetch marks the mails read, so the second adds no row and the count stays 3.
		assertEquals(3, fetch("IMAP", m_greenMail.getImap().getPort()).getRowCount());
	}

	@Test
	void controlsMarkTheEmptyFieldsAndStartNoFetch() throws Exception {
		JTextField server = field(m_app, "m_txtServer");
		JTextField email = field(m_app, "m_txtEmail");
		// On a first start the server field holds this text, which the controls treat as unfilled
		// and mark red, like the empty email and password fields.
		assertEquals("smtp...", server.getText());
		m_app.m_btnGetMessages.doClick();
		assertEquals(Color.RED, server.getBackground());
		assertEquals(Color.RED, email.getBackground());
		assertEquals(Color.RED, CL_TestSupport.<JPasswordField>field(m_app, "m_txtPassword").getBackground());
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof CL_POPThread));
	}
}
