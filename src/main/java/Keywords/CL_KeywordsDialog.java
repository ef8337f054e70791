package Keywords;

import Application.Model.CL_Keywords;

import Bean.CL_BeanKeyword;

import Constants.CL_Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog over the keywords of KEYWORDS.XML: the URLs of the mails are listed only when they
 * contain one of the checked keywords, or all of them when none is checked.
 */
public class CL_KeywordsDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 1L;

	/** The keywords in the table's row order */
	private ArrayList<CL_BeanKeyword> m_alKeywords = new ArrayList<CL_BeanKeyword>();
	JTextField m_txtKeyword=null;
	JButton m_btnAdd=null;
	JButton m_btnDelete=null;
	JButton m_btnDeleteAll=null;
	JTable m_table=null;
	private DefaultTableModel m_model=null;
	private final Object[] m_sColumns = {"X", "KEYWORD"};

	public CL_KeywordsDialog() {
		setTitle("Keywords");
		setModal(true);

		/****************************************************************************************************
		 * ELEMENTS NORTH
		 ****************************************************************************************************/
		JPanel pnlNorth = new JPanel(new BorderLayout());
		pnlNorth.add(m_txtKeyword = new JTextField(),BorderLayout.CENTER);
		m_txtKeyword.setFont(new Font("Arial",Font.PLAIN,12));
		pnlNorth.add(m_btnAdd = new JButton("Add"),BorderLayout.EAST);
		m_btnAdd.addActionListener(this);
		getContentPane().add(pnlNorth,BorderLayout.NORTH);
		/****************************************************************************************************/

		/****************************************************************************************************
		 * JTABLE
		 ****************************************************************************************************/
		m_model = new DefaultTableModel(m_sColumns,0) {
			private static final long serialVersionUID = 1L;

			// Column 0 is drawn and edited as a check box; the name is read-only.
			public Class<?> getColumnClass(int column) {return column==0 ? Boolean.class : String.class;}
			public boolean isCellEditable(int row, int column) {return column==0;}
		};
		m_table = new JTable(m_model);
		m_table.setFont(CL_Constants.FONT_ARIAL_PLAIN_10);
		m_table.setRowHeight(20);
		m_table.getColumnModel().getColumn(0).setMaxWidth(20);
		// Ticking or clearing a check box writes the keyword's new flag to the file at once.
		m_model.addTableModelListener(e -> {
			if(e.getType()==TableModelEvent.UPDATE && e.getColumn()==0) {
				CL_BeanKeyword bk = m_alKeywords.get(e.getFirstRow());
				bk.setSelected((Boolean)m_model.getValueAt(e.getFirstRow(), 0));
				CL_Keywords.updateRecord(bk);
			}
		});
		getContentPane().add(new JScrollPane(m_table),BorderLayout.CENTER);
		/****************************************************************************************************/

		/****************************************************************************************************
		 * ELEMENTS SOUTH
		 ****************************************************************************************************/
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnDelete = new JButton("Delete"));
		m_btnDelete.addActionListener(this);
		pnlSouth.add(m_btnDeleteAll = new JButton("Delete all"));
		m_btnDeleteAll.addActionListener(this);
		getContentPane().add(pnlSouth,BorderLayout.SOUTH);
		/****************************************************************************************************/

		setSize(new Dimension(300,400));
	}

	/********************************************************************************************************
   * KEYWORDS
   ********************************************************************************************************/
	/**
	 * Fills the table with the keywords of the file, sorted by name.
	 */
	public void refreshKeywords() {
		m_alKeywords = CL_Keywords.selectAll();
		m_model.setRowCount(0);
		for(CL_BeanKeyword bk : m_alKeywords) m_model.addRow(new Object[] {bk.isSelected(), bk.getName()});
	}
	/********************************************************************************************************/

	/********************************************************************************************************
   * ACTIONLISTENER
   ********************************************************************************************************/
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==m_btnAdd) {
			// An empty name, or one that is already known in any case, is refused and marked red.
			m_txtKeyword.setBackground(Color.WHITE);
			if(m_txtKeyword.getText().equals("") || CL_Keywords.exists(m_txtKeyword.getText())) {
				m_txtKeyword.setBackground(Color.RED);
				return;
			}
			CL_BeanKeyword bk = new CL_BeanKeyword();
			bk.setName(m_txtKeyword.getText());
			CL_Keywords.addRecord(bk);
			m_txtKeyword.setText("");
		}
		else if(e.getSource()==m_btnDelete) {
			int[] i = m_table.getSelectedRows();
			for(int y=0; y<i.length;y++) CL_Keywords.deleteRecord(m_alKeywords.get(i[y]));
		}
		else if(e.getSource()==m_btnDeleteAll) {
			CL_Keywords.deleteAll();
		}
		refreshKeywords();
	}
	/********************************************************************************************************/
}
