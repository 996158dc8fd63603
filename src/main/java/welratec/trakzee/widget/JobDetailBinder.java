/*
 * Fills the job summary views in a layout with a JobDetailBean's name and three point counts. If
 * the bean has no JobData, bind returns and leaves the views showing what they had before.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import welratec.trakzee.models.JobData;
import welratec.trakzee.models.JobDetailBean;

import app.ViewIds;

public final class JobDetailBinder {
    private final View view;

    /**
     * The context is accepted but not stored; only the view is kept for the lookups done in bind.
     */
    public JobDetailBinder(Context context, View view) {
        this.view = view;
    }

    public final void bind(JobDetailBean jobDetailBean) {
        JobData jobData = jobDetailBean.getJobData();
        if (jobData != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) this.view.findViewById(ViewIds.tvJobName);
            appCompatTextView.setText(jobData.getJobName());
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) this.view.findViewById(ViewIds.tvCheckPointsValue);
            // Counts go through String.valueOf so setText shows the number as text and does not
            // read an int as a string resource ID.
            appCompatTextView2.setText(String.valueOf(jobData.getJobTotalPoint()));
            AppCompatTextView appCompatTextView3 = (AppCompatTextView) this.view.findViewById(ViewIds.tvVisitedJobValue);
            appCompatTextView3.setText(String.valueOf(jobData.getJobVisitedPoint()));
            AppCompatTextView appCompatTextView4 = (AppCompatTextView) this.view.findViewById(ViewIds.tvUpComingJobValue);
            appCompatTextView4.setText(String.valueOf(jobData.getJobUpcomingPoint()));
        }
    }
}
