/*
 * Holds one chart payload from JSON: a list of chart values, an optional table, label and unit
 * strings for the x axis and two y axes, and flags for a second y axis, sub-data and time-valued y
 * axes. Every field has only a getter, so the object is filled once by Gson and only read
 * afterwards.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ChartData
{
  /**
   * Starts as an empty list, so getChartValue returns an empty list rather than null when the
   * payload has no "chart_value".
   */
  @SerializedName("chart_value")
  private final List<ChartValue> chartValue = new ArrayList<>();
  
  @SerializedName("dual_y_axis")
  private boolean dualYAxis;
  
  @SerializedName("sub_data_flag")
  private boolean subDataFlag;
  
  /**
   * Has no default, so getTable returns null when the payload has no "table".
   */
  @SerializedName("table")
  private Table table;
  
  @SerializedName("x_label")
  private final String xLabel;
  
  @SerializedName("x_unit")
  private final String xUnit;
  
  @SerializedName("y1_label")
  private final String y1Label;
  
  /**
   * The boolean flags stay false when the payload omits them.
   */
  @SerializedName("y1_time_flag")
  private boolean y1TimeFlag;
  
  @SerializedName("y1_unit")
  private final String y1Unit;
  
  @SerializedName("y2_label")
  private final String y2Label;
  
  @SerializedName("y2_time_flag")
  private boolean y2TimeFlag;
  
  @SerializedName("y2_unit")
  private final String y2Unit;
  
  // Assigned here rather than inline so the getters read the values Gson sets
  public ChartData()
  {
    this.xLabel = "";
    this.xUnit = "";
    this.y1Label = "";
    this.y1Unit = "";
    this.y2Label = "";
    this.y2Unit = "";
  }
  
  public final List<ChartValue> getChartValue()
  {
    return this.chartValue;
  }
  
  public final boolean getDualYAxis()
  {
    return this.dualYAxis;
  }
  
  public final boolean getSubDataFlag()
  {
    return this.subDataFlag;
  }
  
  public final Table getTable()
  {
    return this.table;
  }
  
  public final String getXLabel()
  {
    return this.xLabel;
  }
  
  public final String getXUnit()
  {
    return this.xUnit;
  }
  
  public final String getY1Label()
  {
    return this.y1Label;
  }
  
  public final boolean getY1TimeFlag()
  {
    return this.y1TimeFlag;
  }
  
  public final String getY1Unit()
  {
    return this.y1Unit;
  }
  
  public final String getY2Label()
  {
    return this.y2Label;
  }
  
  public final boolean getY2TimeFlag()
  {
    return this.y2TimeFlag;
  }
  
  public final String getY2Unit()
  {
    return this.y2Unit;
  }
}
