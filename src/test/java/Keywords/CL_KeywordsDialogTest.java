/*
 * Drives the keywords dialog that the main window holds, adding, ticking and deleting keywords
 * through its package-visible fields, and checks each action both in the table and in
 * KEYWORDS.XML.
 */
package Keywords;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.CL_TestSupport;
import Application.Model.CL_Keywords;

import Bean.CL_BeanKeyword;

import java.awt.Color;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class CL_KeywordsDialogTest {
	private void add(CL_KeywordsDialog _dlg, String _sName) {
		_dlg.m_txtKeyword.setText(_sName);
		_dlg.m_btnAdd.doClick();
	}

	@Test
	void theDialogAddsTicksAndDeletesTheKeywordsOfTheFile() throws Exception {
		CL_Application app = CL_TestSupport.start();
		CL_KeywordsDialog dlg = CL_TestSupport.field(app, "m_UrlsSelectionDialog");
		dlg.refreshKeywords();
		add(dlg, "shop");
		add(dlg, "example");
		assertEquals(Color.WHITE, dlg.m_txtKeyword.getBackground());
		add(dlg, "");
		assertEquals(Color.RED, dlg.m_txtKeyword.getBackground());
		// This name is refused as well, because it already exists in another case; the red mark
		// and the two rows show that nothing was added.
		add(dlg, "EXAMPLE");
		assertEquals(Color.RED, dlg.m_txtKeyword.getBackground());
		assertEquals(2, dlg.m_table.getRowCount());

		// sorted by name: example, shop
		assertEquals("shop", dlg.m_table.getValueAt(1, 1));
		// Writing column 0 fires the model listener, which stores the second row's tick in the
		// file before the delete runs.
		dlg.m_table.setValueAt(true, 1, 0);
		dlg.m_table.setRowSelectionInterval(0, 0);
		dlg.m_btnDelete.doClick();

		ArrayList<CL_BeanKeyword> al = CL_Keywords.selectAll();
		assertEquals(1, al.size());
		assertEquals("shop", al.get(0).getName());
		assertTrue(al.get(0).isSelected());
		assertEquals(1, dlg.m_table.getRowCount());
		assertEquals(true, dlg.m_table.getValueAt(0, 0));

		dlg.m_btnDeleteAll.doClick();
		assertEquals(0, CL_Keywords.selectAll().size());
		assertEquals(0, dlg.m_table.getRowCount());
		app.dispose();
	}
}
