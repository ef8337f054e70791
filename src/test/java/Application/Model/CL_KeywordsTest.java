/*
 * Checks CL_Keywords on a KEYWORDS.XML rebuilt before each test from the resource copy, plus the
 * keywords a, b and c, which get IDs 1 to 3.
 */
package Application.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Bean.CL_BeanKeyword;

import Util.CL_File;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_KeywordsTest {
	@BeforeEach
	void emptyFile() {
		CL_File.copy(getClass().getResourceAsStream("/XML/KEYWORDS.XML"), new File("KEYWORDS.XML"));
		for (String s : new String[] {"a", "b", "c"}) {
			CL_BeanKeyword bk = new CL_BeanKeyword();
			bk.setName(s);
			CL_Keywords.addRecord(bk);
		}
	}

	@Test
	void nextIdFollowsTheLargestIdLeft() {
		assertEquals("4", CL_Keywords.nextID());
		// Rows come sorted by name, so index 1 is b with ID 2. With ID 3 still there, the next ID
		// stays 4; once c goes, only ID 1 remains, which gives 2.
		CL_Keywords.deleteRecord(CL_Keywords.selectAll().get(1));
		assertEquals("4", CL_Keywords.nextID());
		CL_Keywords.deleteRecord(CL_Keywords.selectAll().get(1));
		assertEquals("2", CL_Keywords.nextID());
	}

	@Test
	void deleteAllRemovesEveryRecordAndKeepsTheFileUsable() {
		CL_Keywords.deleteAll();
		assertEquals(0, CL_Keywords.selectAll().size());
		assertEquals("1", CL_Keywords.nextID());
		CL_BeanKeyword bk = new CL_BeanKeyword();
		bk.setName("d");
		CL_Keywords.addRecord(bk);
		assertEquals(1, CL_Keywords.selectAll().get(0).getID());
	}
}
