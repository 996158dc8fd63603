/*
 * Holds the settings for one graph: a title, its data points as strings, a graph type, line and
 * fill colour values, and a flag for time-based data, all changeable through setters. The second
 * constructor fills in defaults for arguments the caller leaves out and then delegates to the
 * first.
 */
package welratec.trakzee.models;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BaseGraphModel
{
  private int fillColor;
  
  private ArrayList<String> graphData;
  
  private String graphType;
  
  private boolean isTime;
  
  private int lineColor;
  
  private String title;
  
  public BaseGraphModel(String title, ArrayList<String> graphData, String graphType, int lineColor, int fillColor, boolean isTime)
  {
    this.title = title;
    this.graphData = graphData;
    this.graphType = graphType;
    this.lineColor = lineColor;
    this.fillColor = fillColor;
    this.isTime = isTime;
  }
  
  // Each set bit of defaultsMask replaces the matching argument with its default
  public BaseGraphModel(String title, ArrayList<String> graphData, String graphType, int lineColor, int fillColor, boolean isTime, int defaultsMask, DefaultConstructorMarker marker)
  {
    // Mask bits 1, 2, 8, 0x10 and 0x20 select title, graphData, lineColor, fillColor and isTime;
    // graphType has no bit and is always passed through. A mask of 0x18 sets both colours to
    // R.color.chart_line, so they then hold a colour resource id.
    this((defaultsMask & 1) != 0 ? "" : title, (defaultsMask & 2) != 0 ? new ArrayList<String>() : graphData, graphType, (defaultsMask & 8) != 0 ? R.color.chart_line : lineColor, (defaultsMask & 0x10) != 0 ? R.color.chart_line : fillColor, (defaultsMask & 0x20) != 0 ? false : isTime);
  }
  
  public final int getFillColor()
  {
    return this.fillColor;
  }
  
  public final ArrayList<String> getGraphData()
  {
    return this.graphData;
  }
  
  public final String getGraphType()
  {
    return this.graphType;
  }
  
  public final int getLineColor()
  {
    return this.lineColor;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final boolean isTime()
  {
    return this.isTime;
  }
  
  public final void setFillColor(int fillColor)
  {
    this.fillColor = fillColor;
  }
  
  public final void setGraphData(ArrayList<String> graphData)
  {
    this.graphData = graphData;
  }
  
  public final void setGraphType(String graphType)
  {
    this.graphType = graphType;
  }
  
  public final void setLineColor(int lineColor)
  {
    this.lineColor = lineColor;
  }
  
  public final void setTime(boolean isTime)
  {
    this.isTime = isTime;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
}
