/*
 * Lists projects as radio rows and reports a tapped project's id and name to the listener. The
 * checked row follows selectedProjectId, which starts at 0 and is read from preferences only in
 * refreshSelectedProject. A tap does not change it, so the radio mark moves only after the caller
 * calls refreshSelectedProject.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppPreferences
import welratec.trakzee.models.ProjectsItem

class ProjectListAdapter(
    private val context: Context,
    private val listener: ProjectSelectionListener
) :
    RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder>() {

    private var selectedProjectId = 0

    interface ProjectSelectionListener {
        fun onProjectSelected(projectId: Int, name: String)
    }

    class ProjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val radioButton: RadioButton = itemView.findViewById(R.id.rbAppName)
        fun getRadioButton(): RadioButton {
            return radioButton
        }

        private val panel: ViewGroup = itemView.findViewById(R.id.panelProjectSelection)
        fun getPanel(): ViewGroup {
            return panel
        }
    }

    private var projects = ArrayList<ProjectsItem>()

    fun setProjects(appList: ArrayList<ProjectsItem>) {
        // Keeps a reference to the given list rather than a copy, so later changes to it appear on
        // the next bind.
        projects = appList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ProjectViewHolder, position: Int) {
        holder.getRadioButton().text = projects[position].name
        holder.getRadioButton().isChecked =
            selectedProjectId == projects[position].projectId

        // The handler reads projects at the position captured when the row was bound.
        holder.getPanel().setOnClickListener {
            listener.onProjectSelected(
                projects[position].projectId,
                projects[position].name
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_app_selection, parent, false)
        return ProjectViewHolder(view)
    }

    fun refreshSelectedProject() {
        val prefs = AppPreferences(context)
        selectedProjectId = prefs.getSelectedProjectId()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = projects.size

}
