/*
 * Holds one keyword as read from or written to the keyword file: a numeric ID, a name and a
 * selection flag, ordered naturally by name.
 */
package Bean;

public class CL_BeanKeyword implements Comparable<Object>
{
  private int m_iID = 0;
  private String m_strName = null;
  private boolean m_isSelected = false;
  
  public int getID()
  {
    return m_iID;
  }
  
  public String getName()
  {
    return m_strName;
  }
  
  public boolean isSelected()
  {
    return m_isSelected;
  }
  
  public void setID(int _iID)
  {
    m_iID = _iID;
  }
  
  public void setName(String _value)
  {
    m_strName = _value;
  }
  
  public void setSelected(boolean _value)
  {
    m_isSelected = _value;
  }
  
  /**
   * Orders by name with String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
   * A non-keyword argument throws ClassCastException and a null name throws NullPointerException.
   */
  @Override
  public int compareTo(Object other)
  {
    return getName().compareTo(((CL_BeanKeyword)other).getName());
  }
}
