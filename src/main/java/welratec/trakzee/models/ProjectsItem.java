/*
 * Holds one project's name and numeric id, read from JSON under the keys "name" and "project_id".
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectsItem {
    @SerializedName("name")
    private String name = "";

    @SerializedName("project_id")
    private int projectId;

    /**
     * Kotlin callers read these as the properties name and projectId.
     */
    public final String getName() {
        return this.name;
    }

    public final int getProjectId() {
        return this.projectId;
    }

    public final void setName(String name) {
        // Rejects null, so through this setter name keeps a non-null value like its "" start;
        // projectId starts at 0.
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setProjectId(int projectId) {
        this.projectId = projectId;
    }
}
