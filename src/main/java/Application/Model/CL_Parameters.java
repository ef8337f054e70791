package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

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

/**
 * Settings store backed by one XML file: each key is an element under the root, holding its value
 * as text. Every method parses the whole file again, and rewrites it whole on change. Each method
 * catches all exceptions, shows a dialog with the message and file name, and never rethrows.
 */
public class CL_Parameters implements CL_Constants
{
  /**
   * Resolved once when the class loads, as in CL_Keywords.
   */
  private static String XMLFILE = CL_Path.getDefault()+"PARAMETERS.XML";
  
  /**
   * Parses the whole file again.
   */
  private static Document parse() throws Exception
  {
    try (FileInputStream fis = new FileInputStream(new File(XMLFILE)))
    {
      DOMParser prsr = new DOMParser();
      CL_Keywords.disableExternalEntities(prsr);
      prsr.parse(new InputSource(fis));
      return prsr.getDocument();
    }
  }
  
  /**
   * Returns the element of the root that is named after the key, or null when there is none.
   */
  private static Node find(Document _doc, String _sKey)
  {
    NodeList parametersChildren = _doc.getDocumentElement().getChildNodes();
    for (int k=0;k<parametersChildren.getLength();k++)
    {
      if (parametersChildren.item(k).getNodeName().equals(_sKey))
        return parametersChildren.item(k);
    }
    return null;
  }
  
  
  /**
   * Returns the value of the key; a missing key, or a file that cannot be read, gives "".
   */
  public static String get(String _sKey)
  {
    try 
    {
      Node item = find(parse(), _sKey);
      if (item!=null)
        return item.getTextContent();
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    } 
    return "";
  }
  
  
  /**
   * Writes the value under the key, adding the key's element to the root when it is missing.
   */
  public static void set(String _sKey, String _sValue)
  {
    try 
    {
      Document doc = parse();
      Node item = find(doc, _sKey);
      if (item==null)
        item = doc.getDocumentElement().appendChild(doc.createElement(_sKey));
      item.setTextContent(_sValue);
      transformXml(doc);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    } 
  }
  
  
  /**
   * Replaces the whole file with the document, encoded as UTF-8. The white space between the
   * elements stays as it was read, so each rewrite keeps the file's layout.
   */
  private static void transformXml(Document _document)
  {
    try
    {
      Source source = new DOMSource(_document);
      File file = new File(XMLFILE);
      Result resultat = new StreamResult(file);
      TransformerFactory fabrique = TransformerFactory.newInstance();
      Transformer transformer = fabrique.newTransformer();
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(source, resultat);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "OpenUrlsOfEmails v2026.0.0", JOptionPane.ERROR_MESSAGE);
    }
  }
}
