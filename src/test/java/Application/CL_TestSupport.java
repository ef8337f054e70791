package Application;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Starts the program for the tests and reaches the components of its windows.
 */
public class CL_TestSupport {
	/** Starts the program as a first start does: no PARAMETERS.XML or KEYWORDS.XML yet. */
	public static CL_Application start() {
		new File("PARAMETERS.XML").delete();
		new File("KEYWORDS.XML").delete();
		return new CL_Application();
	}

	/** The value of a field that the component keeps private. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object _o, String _sName) throws Exception {
		Field f = _o.getClass().getDeclaredField(_sName);
		f.setAccessible(true);
		return (T)f.get(_o);
	}

	/** The rows of the main window's table, in the model's order. */
	public static DefaultTableModel rows(CL_Application _app) throws Exception {
		return (DefaultTableModel)CL_TestSupport.<JTable>field(_app, "m_table").getModel();
	}
}
