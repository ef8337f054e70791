/*
 * Stores keyword records in one XML file as RECORD elements holding KEY_ID, KEY_NAME and
 * KEY_ISSELECTED, and offers add, lookup, list, update and delete on them. Each public operation
 * opens the file and parses it into a fresh DOM with external entities turned off. It works on
 * that tree and, when it changes anything, writes the whole tree back through transformXml. No
 * tree is kept between calls, so the file is the only shared state and each call sees what the
 * previous write left. Read and write failures are caught in each method and shown as an error
 * dialog naming the file rather than thrown.
 */
package Application.Model;

import Bean.CL_BeanKeyword;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Keywords implements CL_Constants
{
  /**
   * Built once when the class loads, so a later change to the default directory is not picked up.
   * Every method reads or rewrites this same file.
   */
  private static String XMLFILE = CL_Path.getDefault()+"KEYWORDS.XML";
  
  // Keeps the parser from resolving external entities and external DTDs; CL_Parameters uses it too
  static void disableExternalEntities(DOMParser _prsr) throws Exception
  {
    _prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
    _prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    _prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
  }
  
  /**
   * Appends a new RECORD to the root with the next free ID and the bean's name and selection flag,
   * then rewrites the file. The bean's own ID is not used.
   */
  public static void addRecord(CL_BeanKeyword _bc)
  {
    FileInputStream fis = null;
    try 
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      disableExternalEntities(prsr);
      prsr.parse(src);
      Document doc = prsr.getDocument();
      Node recordNode = doc.createElement("RECORD");
      Node item = doc.createElement("KEY_ID");
      recordNode.appendChild(item);
      // nextID parses the file again from disk, so the ID comes from what is saved, not from this
      // in-memory tree; with records 3 and 7 saved it yields "8".
      Node value = doc.createTextNode(nextID());
      item.appendChild(value);
      item = doc.createElement("KEY_NAME");
      recordNode.appendChild(item);
      value = doc.createTextNode(_bc.getName());
      item.appendChild(value);
      item = doc.createElement("KEY_ISSELECTED");
      recordNode.appendChild(item);
      // Stored as the text "true" or "false", which selectAll reads back with
      // Boolean.parseBoolean.
      value = doc.createTextNode(""+_bc.isSelected());
      item.appendChild(value);
      // The document's first child is taken as the root, so the file must begin with the root
      // element rather than a comment or processing instruction.
      Node keywordsNode = doc.getFirstChild();
      keywordsNode.appendChild(recordNode);
      doc.getDocumentElement().normalize();
      transformXml(doc);
    }
    catch (Exception e)
    {
      // Reached only before the write, since transformXml catches its own errors, so the file on
      // disk is left as it was.
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    } 
    finally
    {
      // Closes the input stream whether or not parsing succeeded; a failure to close is ignored.
      if (fis!=null)
      {
        try
        {
          fis.close();
        }
        catch (Exception e){}
        fis=null;
      }
    }
  }
  
  
  /**
   * Matches the name against every stored keyword without regard to case, reloading the file
   * through selectAll on each call; "Foo" matches a stored "FOO". A null name returns false
   * without reading the file.
   */
  public static boolean exists(String _sName)
  {
    if (_sName==null) return false;
    ArrayList<CL_BeanKeyword> alKeywords = selectAll();
    for (int i=0;i<alKeywords.size();i++)
    {
      if (alKeywords.get(i).getName().toLowerCase().equals(_sName.toLowerCase()))
        return true;
    }
    return false;
  }
  
  
  /**
   * Scans every KEY_ID under RECORD elements for the largest value and returns it plus one as a
   * string. An empty file yields "1" and gaps are not reused: IDs 2 and 5 give "6". If reading
   * fails, the dialog is shown and the result is the maximum found before the failure plus one,
   * "1" when none was found.
   */
  public static String nextID()
  {
    long lMaxID = 0;
    FileInputStream fis = null;
    try 
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      disableExternalEntities(prsr);
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList keywordsChildren = doc.getDocumentElement().getChildNodes();
      for (int k=0;k<keywordsChildren.getLength();k++)
      {
        if (keywordsChildren.item(k).getNodeName().equals("RECORD")) 
        {
          Node recordNode = keywordsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          for (int l=0;l<recordChildren.getLength();l++)
          {
            if (recordChildren.item(l).getNodeName().equals("KEY_ID"))
            {
              if (lMaxID<Long.parseLong(recordChildren.item(l).getTextContent()))
                lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    } 
    finally
    {
      if (fis!=null)
      {
        try
        {
          fis.close();
        }
        catch (Exception e){}
        fis=null;
      }
    }
    return ""+(lMaxID+1);
  }
  
  
  /**
   * Builds one bean per RECORD element, filling only the fields whose tags appear; missing tags
   * leave the bean defaults of ID 0, null name and false.
   */
  public static ArrayList<CL_BeanKeyword> selectAll()
  {
    ArrayList<CL_BeanKeyword> al = new ArrayList<CL_BeanKeyword>();
    FileInputStream fis = null;
    try 
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      disableExternalEntities(prsr);
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList keywordsChildren = doc.getDocumentElement().getChildNodes();
      for (int k=0;k<keywordsChildren.getLength();k++)
      {
        if (keywordsChildren.item(k).getNodeName().equals("RECORD")) 
        {
          Node recordNode = keywordsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          CL_BeanKeyword bc = new CL_BeanKeyword();
          for (int l=0;l<recordChildren.getLength();l++)
          {
            if (recordChildren.item(l).getNodeName().equals("KEY_ID"))
              bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if (recordChildren.item(l).getNodeName().equals("KEY_NAME"))
              bc.setName(recordChildren.item(l).getTextContent());
            if (recordChildren.item(l).getNodeName().equals("KEY_ISSELECTED"))
              bc.setSelected(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
          }
          al.add(bc);
        }
      }
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    } 
    finally
    {
      if (fis!=null)
      {
        try
        {
          fis.close();
        }
        catch (Exception e){}
        fis=null;
      }
    }
    // Sorted by name through CL_BeanKeyword.compareTo. On a read failure the records gathered so
    // far are still sorted and returned.
    Collections.sort(al);
    return al;
  }
  
  
  /**
   * Finds the RECORD whose KEY_ID text equals the bean's ID and overwrites its name and selection
   * flag. It then rewrites the whole file even when no record matched.
   */
  public static void updateRecord(CL_BeanKeyword _bc)
  {
    FileInputStream fis = null;
    try 
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      disableExternalEntities(prsr);
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList keywordsChildren = doc.getDocumentElement().getChildNodes();
      for (int k=0;k<keywordsChildren.getLength();k++)
      {
        if (keywordsChildren.item(k).getNodeName().equals("RECORD")) 
        {
          Node recordNode = keywordsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          // Reset for each record and set only at the matching KEY_ID. Only KEY_NAME and
          // KEY_ISSELECTED elements that come after KEY_ID inside the record are changed, which
          // holds for records written by addRecord because it puts KEY_ID first.
          boolean ok = false;
          for (int l=0;l<recordChildren.getLength();l++)
          {
            if (recordChildren.item(l).getNodeName().equals("KEY_ID"))
            {
              // The comparison is textual, so "007" in the file would not match ID 7.
              if (recordChildren.item(l).getTextContent().equals(_bc.getID()+""))
                ok = true;
            }
            if (ok && recordChildren.item(l).getNodeName().equals("KEY_NAME"))
              recordChildren.item(l).setTextContent(_bc.getName());
            if (ok && recordChildren.item(l).getNodeName().equals("KEY_ISSELECTED"))
              recordChildren.item(l).setTextContent(_bc.isSelected()+"");
          }
        }
      }
      transformXml(doc);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    } 
    finally
    {
      if (fis!=null)
      {
        try
        {
          fis.close();
        }
        catch (Exception e){}
        fis=null;
      }
    }
  }
  
  
  /**
   * Removes the RECORD whose KEY_ID text equals the bean's ID, then rewrites the file; only the ID
   * is compared, not the name.
   */
  public static void deleteRecord(CL_BeanKeyword _bc)
  {
    FileInputStream fis = null;
    try 
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      disableExternalEntities(prsr);
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList keywordsChildren = doc.getDocumentElement().getChildNodes();
      for (int k=0;k<keywordsChildren.getLength();k++)
      {
        if (keywordsChildren.item(k).getNodeName().equals("RECORD")) 
        {
          Node recordNode = keywordsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          for (int l=0;l<recordChildren.getLength();l++)
          {
            if (recordChildren.item(l).getNodeName().equals("KEY_ID"))
            {
              if (recordChildren.item(l).getTextContent().equals(_bc.getID()+""))
                keywordsChildren.item(k).getParentNode().removeChild(keywordsChildren.item(k));
            }
          }
        }
      }
      transformXml(doc);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    } 
    finally
    {
      if (fis!=null)
      {
        try
        {
          fis.close();
        }
        catch (Exception e){}
        fis=null;
      }
    }
  }
  
  
  /**
   * Removes every RECORD that contains a KEY_ID element and rewrites the file. The root and any
   * other children stay in place.
   */
  public static void deleteAll()
  {
    FileInputStream fis = null;
    try 
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      disableExternalEntities(prsr);
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList keywordsChildren = doc.getDocumentElement().getChildNodes();
      for (int k=0;k<keywordsChildren.getLength();k++)
      {
        if (keywordsChildren.item(k).getNodeName().equals("RECORD")) 
        {
          Node recordNode = keywordsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          for (int l=0;l<recordChildren.getLength();l++)
          {
            if (recordChildren.item(l).getNodeName().equals("KEY_ID"))
            {
              keywordsChildren.item(k).getParentNode().removeChild(keywordsChildren.item(k));
              // the live list shifted down, so look at the same index again
              k--;
              // Stops scanning the removed record so the same node is not removed a second time.
              break;
            }
          }
        }
      }
      transformXml(doc);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    } 
    finally
    {
      if (fis!=null)
      {
        try
        {
          fis.close();
        }
        catch (Exception e){}
        fis=null;
      }
    }
  }
  
  
  /**
   * Serialises the given tree over XMLFILE, replacing its contents, with indentation and UTF-8
   * encoding. Errors are shown in a dialog and not passed back, so callers cannot tell whether the
   * write succeeded.
   */
  public static void transformXml(Document _document)
  {
    try
    {
      Source source = new DOMSource(_document);
      File file = new File(XMLFILE);
      Result resultat = new StreamResult(file);
      TransformerFactory fabrique = TransformerFactory.newInstance();
      Transformer transformer = fabrique.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(source, resultat);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    }
  }
}
