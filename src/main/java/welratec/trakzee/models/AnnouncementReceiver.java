/*
 * Pairs a receiver string with an ids string, each held twice: once in the fields named by
 * @SerializedName and once in fields without annotations.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

public final class AnnouncementReceiver
{
  private String ids;
  
  @SerializedName("ids")
  private String mIds;
  
  @SerializedName("receiver")
  private String mReceiver;
  
  private String receiver;
  
  /**
   * Writes both arguments to both pairs of fields, so right after construction getIds equals
   * getMIds and getReceiver equals getMReceiver.
   */
  public AnnouncementReceiver(String receiver, String ids)
  {
    this.receiver = receiver;
    this.ids = ids;
    this.mReceiver = receiver;
    this.mIds = ids;
  }
  
  public final String getIds()
  {
    return this.ids;
  }
  
  public final String getMIds()
  {
    return this.mIds;
  }
  
  public final String getMReceiver()
  {
    return this.mReceiver;
  }
  
  public final String getReceiver()
  {
    return this.receiver;
  }
  
  /**
   * Each setter changes only its own field, so after one of them runs the two members of a pair
   * can hold different values.
   */
  public final void setIds(String ids)
  {
    this.ids = ids;
  }
  
  public final void setMIds(String mIds)
  {
    this.mIds = mIds;
  }
  
  public final void setMReceiver(String mReceiver)
  {
    this.mReceiver = mReceiver;
  }
  
  public final void setReceiver(String receiver)
  {
    this.receiver = receiver;
  }
}
