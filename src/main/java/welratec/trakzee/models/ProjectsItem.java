package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Gson model for a project entry; name starts as "" so it is non-null even when the JSON lacks it.
 */
public final class ProjectsItem {
    @SerializedName("name")
    private String name = "";

    @SerializedName("project_id")
    private int projectId;

    /**
     * The suffixed accessor names are what callers must use; renaming them breaks those call
     * sites.
     */
    public final String getName$app_prosoftektrackingproRelease() {
        return this.name;
    }

    public final int getProjectId$app_prosoftektrackingproRelease() {
        return this.projectId;
    }

    public final void setName$app_prosoftektrackingproRelease(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setProjectId$app_prosoftektrackingproRelease(int projectId) {
        this.projectId = projectId;
    }
}
