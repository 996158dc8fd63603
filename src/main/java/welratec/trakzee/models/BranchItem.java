/*
 * Holds a branch id and name from JSON, both defaulting to "", plus an isBranch flag set on the
 * client.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class BranchItem
  implements Serializable
{
  private boolean isBranch = true;
  
  @Expose
  @SerializedName("branch_id")
  private String branchId = "";
  
  @Expose
  @SerializedName("branch_name")
  private String branchName = "";
  
  public final String getBranchId()
  {
    return this.branchId;
  }
  
  public final String getBranchName()
  {
    return this.branchName;
  }
  
  public final boolean isBranch()
  {
    return this.isBranch;
  }
  
  public final void setBranch(boolean isBranch)
  {
    this.isBranch = isBranch;
  }
  
  public final void setBranchId(String branchId)
  {
    this.branchId = branchId;
  }
  
  public final void setBranchName(String branchName)
  {
    this.branchName = branchName;
  }
}
