/*
 * Serves a page from a local JDK HttpServer that answers 200 on one path and 404 on all others.
 * The test opens the checked rows through the popup menu and polls the results label until the
 * loads end, then opens one row chosen through a sorted view.
 */
package WebBrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Application.CL_Application;
import Application.CL_TestSupport;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class CL_PanelWebBrowserTest {
	@Test
	void openAllUrlsCheckedMarksEachCheckedRowSuccessOrError() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			byte[] b = "<html><body>page</body></html>".getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "text/html");
			// The 404 makes the page load fail, which marks that row ERROR.
			x.sendResponseHeaders(x.getRequestURI().getPath().equals("/ok") ? 200 : 404, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		CL_Application app = CL_TestSupport.start();
		app.addRow(new Object[] {true, "a@example.com", base + "/ok", ""});
		app.addRow(new Object[] {true, "a@example.com", base + "/missing", ""});
		app.addRow(new Object[] {false, "a@example.com", base + "/ok", ""});
		CL_TestSupport.<JMenuItem>field(app, "m_mnuOpenAll").doClick();

		String sDone = "Pending: 0 - Success: 1 - Error: 1";
		// Loads end on other threads and report back through invokeLater, so the label is polled
		// up to 100 times, 100 ms apart.
		for (int i = 0; i < 100 && !app.m_lblResults.getText().trim().equals(sDone); i++) Thread.sleep(100);
		assertEquals(sDone, app.m_lblResults.getText().trim());
		DefaultTableModel rows = CL_TestSupport.rows(app);
		assertEquals("SUCCESS", rows.getValueAt(0, 3));
		// A loaded row is unchecked while a failed one stays checked, hence 1 / 3; the unchecked
		// third row was never opened.
		assertEquals(false, rows.getValueAt(0, 0));
		assertEquals("ERROR", rows.getValueAt(1, 3));
		assertEquals(true, rows.getValueAt(1, 0));
		assertEquals("", rows.getValueAt(2, 3));
		assertEquals("1 / 3", app.m_lblCount.getText());

		// sorted by URL, the view shows /missing, /ok, /ok: its second row is the model's first
		JTable table = CL_TestSupport.field(app, "m_table");
		table.getRowSorter().toggleSortOrder(2);
		table.setRowSelectionInterval(1, 1);
		CL_TestSupport.<JMenuItem>field(app, "m_mnuOpen").doClick();
		sDone = "Pending: 0 - Success: 2 - Error: 1";
		for (int i = 0; i < 100 && !app.m_lblResults.getText().trim().equals(sDone); i++) Thread.sleep(100);
		assertEquals(sDone, app.m_lblResults.getText().trim());
		// The opened row was model row 0, so model row 2, which has the same URL, keeps its empty
		// status.
		assertEquals("", rows.getValueAt(2, 3));
		app.dispose();
		server.stop(0);
	}
}
