/*
 * Holds one announcement read from JSON, with its id, message, millis value and read flag, plus an
 * isExpand flag that lives only on the client and is not mapped from the payload.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AnnouncementItem
  implements Serializable
{
  @Expose
  @SerializedName("announcement_id")
  private int announcementId;
  
  private boolean isExpand;
  
  @Expose
  @SerializedName("is_read")
  private boolean isRead;
  
  @Expose
  @SerializedName("message")
  private String message = "";
  
  @Expose
  @SerializedName("millis")
  private long millis;
  
  public final int getAnnouncementId()
  {
    return this.announcementId;
  }
  
  public final String getMessage()
  {
    return this.message;
  }
  
  public final long getMillis()
  {
    return this.millis;
  }
  
  public final boolean isExpand()
  {
    return this.isExpand;
  }
  
  public final boolean isRead()
  {
    return this.isRead;
  }
  
  public final void setAnnouncementId(int announcementId)
  {
    this.announcementId = announcementId;
  }
  
  public final void setExpand(boolean isExpand)
  {
    this.isExpand = isExpand;
  }
  
  public final void setMessage(String message)
  {
    this.message = message;
  }
  
  public final void setMillis(long millis)
  {
    this.millis = millis;
  }
  
  public final void setRead(boolean isRead)
  {
    this.isRead = isRead;
  }
}
