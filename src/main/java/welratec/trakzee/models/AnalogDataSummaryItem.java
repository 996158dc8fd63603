/*
 * Holds one analog-port summary row for a vehicle, read from JSON by Gson, and turns it into table
 * cells for an overview report whose columns the user can customise. Column layout is shared
 * state: the static alTitleItem list is filled by getTitleItems and then read by every instance's
 * getTableRowData. getTitleItems must therefore run before rows are built, and rebuilding it
 * changes the columns of every row built afterwards. Titles and cells are linked only by string
 * keys, so the two sides must use the same key for each column.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AnalogDataSummaryItem
  implements Serializable, TableRowProvider
{
  public static final Companion Companion;
  /**
   * Column keys shared by the title items and the table cells; createTitleItem and getTitleItems
   * also spell some of these as literals, so a key changed here must change there too or that
   * column drops out of every row.
   */
  public static final String AI_PORT_NO = "ai_port_no";
  /**
   * This is a column key, not a JSON name; the value it labels comes from the JSON field
   * "current_val".
   */
  public static final String CURRENT_VALUE = "last_value1";
  public static final String DEVICE_MODEL = "device_model";
  public static final String IMEI_NO = "imei_no";
  public static final String LAST_DATA_TIME = "data_time";
  public static final String MAX_VALUE = "max_value";
  public static final String MIN_VALUE = "min_value";
  public static final String VEHICLE = "vehicle_no";
  /**
   * Empty until getTitleItems fills it; while empty, getTableRowData returns an empty row for
   * every item.
   */
  private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
  
  @SerializedName("ai_port_id")
  private int aiPortId;
  
  /**
   * Gson builds this class through its default constructor, so a string field missing from the
   * payload keeps "--" and the int fields stay 0.
   */
  @SerializedName("ai_port_no")
  private String aiPortNo = "--";
  
  @SerializedName("current_val")
  private String currentVal = "--";
  
  @SerializedName("device_type")
  private String deviceType = "--";
  
  @SerializedName("image")
  private int image;
  
  @SerializedName("imei_no")
  private String imeiNo = "--";
  
  @SerializedName("last_data_time")
  private String lastDataTime = "--";
  
  @SerializedName("max_val")
  private String maxVal = "--";
  
  @SerializedName("min_val")
  private String minVal = "--";
  
  @SerializedName("vehicle_id")
  private int vehicleId;
  
  @SerializedName("object")
  private String vehicleNo = "--";
  
  static
  {
    Companion = new Companion();
  }
  
  private final ArrayList<TableCell> createTableRowData()
  {
    // Builds eight cells, one per column key, each holding its field's current value; their order
    // here does not matter because getTableRowData reorders them to match the titles.
    return CollectionsKt.arrayListOf(new TableCell[] { new TableCell(this.vehicleNo, null, VEHICLE, 2, null), new TableCell(this.imeiNo, null, IMEI_NO, 2, null), new TableCell(this.deviceType, null, DEVICE_MODEL, 2, null), new TableCell(this.aiPortNo, null, AI_PORT_NO, 2, null), new TableCell(this.maxVal, null, MAX_VALUE, 2, null), new TableCell(this.minVal, null, MIN_VALUE, 2, null), new TableCell(this.currentVal, null, CURRENT_VALUE, 2, null), new TableCell(this.lastDataTime, null, LAST_DATA_TIME, 2, null) });
  }
  
  public final int getAiPortId()
  {
    return this.aiPortId;
  }
  
  public final String getAiPortNo()
  {
    return this.aiPortNo;
  }
  
  public final String getCurrentVal()
  {
    return this.currentVal;
  }
  
  public final String getDeviceType()
  {
    return this.deviceType;
  }
  
  public final int getImage()
  {
    return this.image;
  }
  
  public final String getImeiNo()
  {
    return this.imeiNo;
  }
  
  public final String getLastDataTime()
  {
    return this.lastDataTime;
  }
  
  public final String getMaxVal()
  {
    return this.maxVal;
  }
  
  public final String getMinVal()
  {
    return this.minVal;
  }
  
  // Keeps only the cells whose keys match the current title columns, in column order
  @Override
  public ArrayList<TableCell> getTableRowData()
  {
    ArrayList<TableCell> rowData = new ArrayList<>();
    Iterable<TitleItem> titleItems = alTitleItem;
    // Title keys are collected in column order; that order decides the order of the returned
    // cells.
    ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
    Iterator<TitleItem> titleIterator = titleItems.iterator();
    while (titleIterator.hasNext()) {
      titleKeys.add(titleIterator.next().getKey());
    }
    ArrayList<TableCell> cells = createTableRowData();
    ArrayList<String> cellKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cells, 10));
    Iterator<TableCell> cellIterator = cells.iterator();
    while (cellIterator.hasNext()) {
      cellKeys.add(cellIterator.next().getKey());
    }
    Iterator<String> keyIterator = titleKeys.iterator();
    while (keyIterator.hasNext())
    {
      String key = keyIterator.next();
      // A title whose key has no cell is skipped, so a row can be shorter than the title list;
      // indexOf picks the first cell with that key. With titles keyed vehicle_no, max_value,
      // imei_no, the row is vehicleNo, maxVal, imeiNo.
      if (cellKeys.contains(key))
      {
        rowData.add(cells.get(cellKeys.indexOf(key)));
      }
    }
    return rowData;
  }
  
  public final int getVehicleId()
  {
    return this.vehicleId;
  }
  
  public final String getVehicleNo()
  {
    return this.vehicleNo;
  }
  
  public final void setAiPortId(int aiPortId)
  {
    this.aiPortId = aiPortId;
  }
  
  public final void setAiPortNo(String aiPortNo)
  {
    this.aiPortNo = aiPortNo;
  }
  
  public final void setCurrentVal(String currentVal)
  {
    this.currentVal = currentVal;
  }
  
  public final void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }
  
  public final void setImeiNo(String imeiNo)
  {
    this.imeiNo = imeiNo;
  }
  
  public final void setLastDataTime(String lastDataTime)
  {
    this.lastDataTime = lastDataTime;
  }
  
  public final void setMaxVal(String maxVal)
  {
    this.maxVal = maxVal;
  }
  
  public final void setMinVal(String minVal)
  {
    this.minVal = minVal;
  }
  
  public final void setVehicleId(int vehicleId)
  {
    this.vehicleId = vehicleId;
  }
  
  public final void setVehicleNo(String vehicleNo)
  {
    this.vehicleNo = vehicleNo;
  }
  
  public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
  public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
  public static final class Companion
  {
    private Companion() {}
    
    /**
     * Builds a fresh catalogue of all eight columns on every call; getTitleItems uses it only to
     * look titles up by key.
     */
    private final ArrayList<TitleItem> createTitleItem(Context context)
    {
      ArrayList<TitleItem> titleItems = new ArrayList<>();
      String title = context.getString(R.string.master_object);
      titleItems.add(new TitleItem(title, 0, false, 0, "vehicle_no", null, false, 110, null));
      title = context.getString(R.string.imei_number);
      titleItems.add(new TitleItem(title, 160, false, 8388611, "imei_no", null, false, 100, null));
      title = context.getString(R.string.device_model);
      titleItems.add(new TitleItem(title, 0, false, 8388611, "device_model", null, false, 102, null));
      title = context.getString(R.string.ai_port_no);
      titleItems.add(new TitleItem(title, 0, false, 8388611, "ai_port_no", null, false, 102, null));
      title = context.getString(R.string.max_value);
      titleItems.add(new TitleItem(title, 0, false, 0, "max_value", null, false, 110, null));
      title = context.getString(R.string.min_value);
      titleItems.add(new TitleItem(title, 0, false, 0, "min_value", null, false, 110, null));
      title = context.getString(R.string.current_value);
      titleItems.add(new TitleItem(title, 0, false, 0, CURRENT_VALUE, null, false, 110, null));
      title = context.getString(R.string.master_last_data_time);
      titleItems.add(new TitleItem(title, 200, false, 0, "data_time", null, false, 108, null));
      return titleItems;
    }
    
    public final ArrayList<TitleItem> getAlTitleItem()
    {
      return AnalogDataSummaryItem.alTitleItem;
    }
    
    // Object column first, then the customized columns this report knows, in the customized order
    public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem)
    {
      // Clears the shared list in place, so any list returned earlier by this method or by
      // getAlTitleItem changes as well.
      getAlTitleItem().clear();
      ArrayList<TitleItem> alTitleItem = getAlTitleItem();
      String objectTitle = context.getString(R.string.master_object);
      // The object column is always first and is built with its own arguments, not taken from
      // createTitleItem's vehicle_no entry.
      alTitleItem.add(new TitleItem(objectTitle, 0, false, 0, "vehicle_no", null, true, 46, null));
      ArrayList<String> headerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
      Iterator<Header> headerIterator = alCustomizedReportItem.iterator();
      while (headerIterator.hasNext()) {
        headerNames.add(headerIterator.next().getName());
      }
      // remove(Object) drops only the first "vehicle_no", which keeps the object column from being
      // added a second time; a header list that repeats it still adds it again.
      headerNames.remove("vehicle_no");
      ArrayList<TitleItem> allTitleItems = createTitleItem(context);
      ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allTitleItems, 10));
      Iterator<TitleItem> titleIterator = allTitleItems.iterator();
      while (titleIterator.hasNext()) {
        titleKeys.add(titleIterator.next().getKey());
      }
      Iterator<String> nameIterator = headerNames.iterator();
      while (nameIterator.hasNext())
      {
        String name = nameIterator.next();
        // Names matching no catalogue key are skipped, and a repeated name adds the same TitleItem
        // twice. Headers max_value, vehicle_no, foo, imei_no give the columns object, max value,
        // IMEI.
        if (titleKeys.contains(name)) {
          getAlTitleItem().add(allTitleItems.get(titleKeys.indexOf(name)));
        }
      }
      return getAlTitleItem();
    }
    
    public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem)
    {
      // Swaps the shared reference; the next getTitleItems call clears and refills whichever list
      // was set here.
      AnalogDataSummaryItem.alTitleItem = alTitleItem;
    }
  }
}
