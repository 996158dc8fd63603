/*
 * Holds one selectable language from JSON: an id, a name, a code and a googlecode string.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ChangeLanguageItem
{
  @Expose
  @SerializedName("code")
  private String code = "";
  
  /**
   * Unlike code and name, googlecode has no default, so it is null when the payload omits it.
   */
  @Expose
  @SerializedName("googlecode")
  private String googlecode;
  
  @Expose
  @SerializedName("id")
  private int id;
  
  @Expose
  @SerializedName("name")
  private String name = "";
  
  public final String getCode()
  {
    return this.code;
  }
  
  public final String getGooglecode()
  {
    return this.googlecode;
  }
  
  public final int getId()
  {
    return this.id;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final void setCode(String code)
  {
    this.code = code;
  }
  
  public final void setGooglecode(String googlecode)
  {
    this.googlecode = googlecode;
  }
  
  public final void setId(int id)
  {
    this.id = id;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
}
