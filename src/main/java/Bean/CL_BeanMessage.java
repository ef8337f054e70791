/*
 * Holds one message entry: an ID, a selection flag, a URL and an email address.
 */
package Bean;

public class CL_BeanMessage
{
  private int m_iID = 0;
  private boolean m_isSelected = false;
  /**
   * URL and email start as the marker strings "NO_URL" and "NO_EMAIL" rather than null, so the
   * getters return these until a setter replaces them.
   */
  private String m_sUrl = "NO_URL";
  private String m_sEmail = "NO_EMAIL";
  
  public int getID()
  {
    return m_iID;
  }
  
  public boolean isSelected()
  {
    return m_isSelected;
  }
  
  public String getUrl()
  {
    return m_sUrl;
  }
  
  public String getEmail()
  {
    return m_sEmail;
  }
  
  public void setID(int _iID)
  {
    m_iID = _iID;
  }
  
  public void setSelected(boolean _b)
  {
    m_isSelected = _b;
  }
  
  public void setUrl(String _sUrl)
  {
    m_sUrl = _sUrl;
  }
  
  public void setEmail(String _sEmail)
  {
    m_sEmail = _sEmail;
  }
}
