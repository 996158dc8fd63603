package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only label, value and unit for the average driving time figure.
 */
public final class AvgDrivingTime
{
  @SerializedName("label")
  private final String label;
  
  @SerializedName("unit")
  private final String unit;
  
  @SerializedName("value")
  private final String value;
  
  // Assigned here rather than inline so the getters read the values Gson sets
  public AvgDrivingTime()
  {
    this.label = "";
    this.unit = "";
    this.value = "";
  }
  
  public final String getLabel()
  {
    return this.label;
  }
  
  public final String getUnit()
  {
    return this.unit;
  }
  
  public final String getValue()
  {
    return this.value;
  }
}
