/*
 * Drives the main window through its private fields, read by reflection through CL_TestSupport. It
 * checks three behaviours: settings that round trip through PARAMETERS.XML with the password kept
 * out of plain text, a port that follows the chosen protocol, and a popup menu that acts on the
 * model rows behind the highlighted view rows after a sort. Each test begins with
 * CL_TestSupport.start, which deletes both XML files first, so no test sees what another saved,
 * and each test disposes its window at the end.
 */
package Application;

import static Application.CL_TestSupport.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class CL_ApplicationTest {
	@Test
	void settingsAreSavedAndRestoredWithThePasswordEncrypted() throws Exception {
		// Both files were just deleted, so the assertion below checks that building the window
		// writes a new KEYWORDS.XML.
		CL_Application app = CL_TestSupport.start();
		assertTrue(Files.exists(Path.of("KEYWORDS.XML")));
		CL_TestSupport.<JComboBox<String>>field(app, "m_cboProtocol").setSelectedItem("IMAPS");
		CL_TestSupport.<JTextField>field(app, "m_txtEmail").setText("user@localhost");
		CL_TestSupport.<JTextField>field(app, "m_txtAccount").setText("user");
		CL_TestSupport.<JPasswordField>field(app, "m_txtPassword").setText("s3cret-pass");
		CL_TestSupport.<JTextField>field(app, "m_txtServer").setText("127.0.0.1");
		CL_TestSupport.<JTextField>field(app, "m_txtPort").setText("3993");
		CL_TestSupport.<JCheckBox>field(app, "m_chkSSL").setSelected(true);
		// as closing the window does, without its System.exit
		Method save = CL_Application.class.getDeclaredMethod("saveParameters");
		// saveParameters is private, so setAccessible is needed before the invoke can write the
		// form to PARAMETERS.XML.
		save.setAccessible(true);
		save.invoke(app);
		app.dispose();
		// The typed password must not appear in the raw file text, because it is stored as
		// CL_CryptoAES's Base64 text.
		assertFalse(Files.readString(Path.of("PARAMETERS.XML")).contains("s3cret-pass"));

		// A second window, built without start, reads the file just written, so each getter must
		// give back the value typed before the save, with the password decrypted.
		app = new CL_Application();
		assertEquals("IMAPS", app.getProtocol());
		assertEquals("user@localhost", app.getEmail());
		assertEquals("user", app.getAccount());
		assertEquals("s3cret-pass", app.getPassword());
		assertEquals("127.0.0.1", app.getServer());
		assertEquals("3993", app.getPort());
		assertTrue(app.isSSL());
		app.dispose();
	}

	@Test
	void theProtocolComboFillsItsDefaultPort() throws Exception {
		CL_Application app = CL_TestSupport.start();
		// With no PARAMETERS.XML, the window starts on POP3 with port 110.
		assertEquals("POP3", app.getProtocol());
		assertEquals("110", app.getPort());
		JComboBox<String> cbo = field(app, "m_cboProtocol");
		// The last pair switches back to POP3, which checks that the port follows every change and
		// not only the first change away from the default.
		String[][] ports = {{"POP3S", "995"}, {"IMAP", "143"}, {"IMAPS", "993"}, {"POP3", "110"}};
		for (String[] p : ports) {
			cbo.setSelectedItem(p[0]);
			assertEquals(p[1], app.getPort());
		}
		app.dispose();
	}

	@Test
	void thePopupMenuActsOnTheHighlightedRowsAfterASort() throws Exception {
		CL_Application app = CL_TestSupport.start();
		JTable table = field(app, "m_table");
		DefaultTableModel model = CL_TestSupport.rows(app);
		for (String url : new String[] {"http://c.example/", "http://a.example/", "http://b.example/"})
			app.addRow(new Object[] {true, "sender@example.com", url, ""});
		// sorted by URL, the view shows a, b, c: rows 1, 2, 0 of the model
		table.getRowSorter().toggleSortOrder(2);
		table.setRowSelectionInterval(0, 1);

		// a right-button release over a row opens the menu, whatever the platform's popup trigger
		JPopupMenu popup = field(app, "m_PopupMenu");
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 5, 1, false, MouseEvent.BUTTON3));
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 5, 1, false, MouseEvent.BUTTON3));
		assertTrue(popup.isVisible());
		popup.setVisible(false);

		CL_TestSupport.<JMenuItem>field(app, "m_mnuUnSelectHighlighted").doClick();
		// Unselecting the highlighted rows clears only model rows 1 and 2; the count label reads
		// checked over total, here 1 / 3.
		assertEquals(true, model.getValueAt(0, 0));
		assertEquals(false, model.getValueAt(1, 0));
		assertEquals(false, model.getValueAt(2, 0));
		assertEquals("1 / 3", app.m_lblCount.getText());

		table.setRowSelectionInterval(0, 0);
		CL_TestSupport.<JMenuItem>field(app, "m_mnuSelectHighlighted").doClick();
		// The sort still holds, so view row 0 is still model row 1, which gets checked again and
		// gives 2 / 3.
		assertEquals(true, model.getValueAt(1, 0));
		assertEquals("2 / 3", app.m_lblCount.getText());

		// each item redraws the table, which clears the highlight: the menu opens only on one
		table.setRowSelectionInterval(2, 2);
		CL_TestSupport.<JMenuItem>field(app, "m_mnuUnSelectAll").doClick();
		assertEquals("0 / 3", app.m_lblCount.getText());
		table.setRowSelectionInterval(2, 2);
		CL_TestSupport.<JMenuItem>field(app, "m_mnuSelectAll").doClick();
		assertEquals("3 / 3", app.m_lblCount.getText());

		table.setRowSelectionInterval(0, 1);
		// Deleting view rows 0 and 1 removes model rows 1 and 2, so the only row left is the first
		// one added, now at model index 0.
		CL_TestSupport.<JMenuItem>field(app, "m_mnuDelete").doClick();
		assertEquals(1, model.getRowCount());
		assertEquals("http://c.example/", model.getValueAt(0, 2));
		assertEquals("1 / 1", app.m_lblCount.getText());

		table.setRowSelectionInterval(0, 0);
		CL_TestSupport.<JMenuItem>field(app, "m_mnuDeleteAll").doClick();
		assertEquals(0, model.getRowCount());
		assertEquals("0 / 0", app.m_lblCount.getText());
		app.dispose();
	}
}
