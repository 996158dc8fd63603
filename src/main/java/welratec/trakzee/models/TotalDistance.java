/*
 * Holds the label, unit and value text of the total distance as read by Gson, and exposes them
 * only through getters.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only label, value and unit for the total distance figure.
 */
public final class TotalDistance
{
  @SerializedName("label")
  private final String label;

  @SerializedName("unit")
  private final String unit;

  @SerializedName("value")
  private final String value;

  /**
   * Gson runs this no-arg constructor and then sets the final fields by reflection, so a key
   * absent from the answer stays empty text.
   */
  public TotalDistance()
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
