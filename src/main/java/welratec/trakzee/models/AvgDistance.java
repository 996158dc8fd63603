package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only label, value and unit for the average distance figure.
 */
public final class AvgDistance
{
  @SerializedName("label")
  private final String label;
  
  @SerializedName("unit")
  private final String unit;
  
  @SerializedName("value")
  private final String value;
  
  // Assigned here rather than inline so the getters read the values Gson sets
  public AvgDistance()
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
