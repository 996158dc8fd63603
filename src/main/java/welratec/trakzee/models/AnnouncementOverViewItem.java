/*
 * Holds one scheduled announcement from JSON and supplies both the column titles and a matching
 * row of cells for an overview table. Unlike the keyed reports, the titles carry no keys, so cells
 * line up with titles purely by position. The seven cells from getTableRowData must stay in the
 * same order and number as the seven titles from getTitleItems. The id, start and end dates, days
 * and receiverNames fields are carried for other uses and never appear in the table.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class AnnouncementOverViewItem
  implements TableRowProvider, Serializable
{
  public static final Companion Companion;
  
  @Expose
  @SerializedName("announcement_id")
  private int announcementId;
  
  @Expose
  @SerializedName("end_date")
  private long endDate;
  
  @Expose
  @SerializedName("schedule_type")
  private int scheduleType;
  
  @Expose
  @SerializedName("start_date")
  private long startDate;
  
  /**
   * String fields default to "" so a payload that omits them yields empty cells instead of null
   * ones.
   */
  @Expose
  @SerializedName("message")
  private String message = "";
  
  @Expose
  @SerializedName("announcement_time")
  private String announcementTime = "";
  
  @Expose
  @SerializedName("announcement_via")
  private String announcementVia = "";
  
  @Expose
  @SerializedName("priority")
  private String priority = "";
  
  @Expose
  @SerializedName("receiver_user_level")
  private String receiverUserLevel = "";
  
  @Expose
  @SerializedName("receiver")
  private String receiver = "";
  
  /**
   * Starts as an empty list, so a payload without "receiver_names" gives an empty list rather than
   * null.
   */
  @Expose
  @SerializedName("receiver_names")
  private ArrayList<String> receiverNames = new ArrayList<>();
  
  /**
   * Defaults to "1" when the payload has no "days" field.
   */
  @Expose
  @SerializedName("days")
  private String days = "1";
  
  static
  {
    Companion = new Companion();
  }
  
  public final int getAnnouncementId()
  {
    return this.announcementId;
  }
  
  public final String getAnnouncementTime()
  {
    return this.announcementTime;
  }
  
  public final String getAnnouncementVia()
  {
    return this.announcementVia;
  }
  
  public final String getDays()
  {
    return this.days;
  }
  
  public final long getEndDate()
  {
    return this.endDate;
  }
  
  public final String getMessage()
  {
    return this.message;
  }
  
  public final String getPriority()
  {
    return this.priority;
  }
  
  public final String getReceiver()
  {
    return this.receiver;
  }
  
  public final ArrayList<String> getReceiverNames()
  {
    return this.receiverNames;
  }
  
  public final String getReceiverUserLevel()
  {
    return this.receiverUserLevel;
  }
  
  public final int getScheduleType()
  {
    return this.scheduleType;
  }
  
  public final long getStartDate()
  {
    return this.startDate;
  }
  
  @Override
  public ArrayList<TableCell> getTableRowData()
  {
    // Cells follow the title order exactly: time, message, via, priority, receiver level,
    // receiver, schedule type. The last cell holds scheduleType as text, so a value of 2 shows as
    // "2".
    return CollectionsKt.arrayListOf(new TableCell[] { new TableCell(this.announcementTime), new TableCell(this.message), new TableCell(this.announcementVia), new TableCell(this.priority), new TableCell(this.receiverUserLevel), new TableCell(this.receiver), new TableCell(String.valueOf(this.scheduleType)) });
  }
  
  public final void setAnnouncementId(int announcementId)
  {
    this.announcementId = announcementId;
  }
  
  public final void setAnnouncementTime(String announcementTime)
  {
    this.announcementTime = announcementTime;
  }
  
  public final void setAnnouncementVia(String announcementVia)
  {
    this.announcementVia = announcementVia;
  }
  
  public final void setDays(String days)
  {
    this.days = days;
  }
  
  public final void setEndDate(long endDate)
  {
    this.endDate = endDate;
  }
  
  public final void setMessage(String message)
  {
    this.message = message;
  }
  
  public final void setPriority(String priority)
  {
    this.priority = priority;
  }
  
  public final void setReceiver(String receiver)
  {
    this.receiver = receiver;
  }
  
  public final void setReceiverNames(ArrayList<String> receiverNames)
  {
    this.receiverNames = receiverNames;
  }
  
  public final void setReceiverUserLevel(String receiverUserLevel)
  {
    this.receiverUserLevel = receiverUserLevel;
  }
  
  public final void setScheduleType(int scheduleType)
  {
    this.scheduleType = scheduleType;
  }
  
  public final void setStartDate(long startDate)
  {
    this.startDate = startDate;
  }
  
  public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
  public static final class Companion
  {
    private Companion() {}
    
    /**
     * Stateless, unlike the keyed reports: each call builds a new list and touches no shared
     * state.
     */
    public final ArrayList<TitleItem> getTitleItems(Context context)
    {
      ArrayList<TitleItem> titleItems = new ArrayList<>();
      String title = context.getString(R.string.announcement_time);
      // Every title here passes a null key, which is why getTableRowData can build its cells
      // without keys and match them by position.
      titleItems.add(new TitleItem(title, 160, false, 17, null, null, true, 52, null));
      title = context.getString(R.string.message);
      titleItems.add(new TitleItem(title, 200, false, 8388611, null, null, false, 116, null));
      title = context.getString(R.string.announcement_via);
      titleItems.add(new TitleItem(title, 160, false, 8388611, null, null, false, 116, null));
      title = context.getString(R.string.announcement_priority);
      titleItems.add(new TitleItem(title, 0, false, 0, null, null, false, 126, null));
      title = context.getString(R.string.receiver_user_level);
      titleItems.add(new TitleItem(title, 0, false, 8388611, null, null, false, 118, null));
      title = context.getString(R.string.receiver);
      titleItems.add(new TitleItem(title, 0, false, 0, null, null, false, 122, null));
      title = context.getString(R.string.edit_schedule);
      // Typed as ColumnType.INT, matching the numeric text that getTableRowData puts in this
      // column.
      titleItems.add(new TitleItem(title, 0, false, 0, null, ColumnType.INT, false, 90, null));
      return titleItems;
    }
  }
}
