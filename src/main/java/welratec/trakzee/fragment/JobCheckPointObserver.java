/*
 * Reacts to job detail results by filtering the job's check points down to one status and passing
 * them to a list adapter. Failures go to the shared error handler along with the owning fragment's
 * activity. JobCheckPointsFragment creates it with the status read from its arguments.
 */
package welratec.trakzee.fragment;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.adapter.CheckpointAdapter;
import app.base.ApiResult;
import app.util.ErrorHandler;

import welratec.trakzee.models.JobCheckPointData;
import welratec.trakzee.models.JobData;
import welratec.trakzee.models.JobDetailBean;

final class JobCheckPointObserver<T> implements Observer<ApiResult<JobDetailBean>> {
    final CheckpointAdapter adapter;
    final JobCheckPointsFragment fragment;
    /**
     * Compared with each check point's getPointStatusId; JobCheckPointsFragment titles the value 1
     * as visited and any other value as upcoming.
     */
    final int pointStatus;

    JobCheckPointObserver(int pointStatus, CheckpointAdapter checkpointAdapter, JobCheckPointsFragment jobCheckPointsFragment) {
        this.pointStatus = pointStatus;
        this.adapter = checkpointAdapter;
        this.fragment = jobCheckPointsFragment;
    }

    @Override
    public final void onChanged(ApiResult<JobDetailBean> apiResult) {
        if (apiResult instanceof ApiResult.Success) {
            JobData jobData = ((JobDetailBean) ((ApiResult.Success) apiResult).getData()).getJobData();
            // Null job data leaves the adapter unchanged, and any result that is neither Success
            // nor Failure is ignored.
            if (jobData != null) {
                Iterable<?> jobCheckPointData = jobData.getJobCheckPointData();
                ArrayList arrayList = new ArrayList();
                // keep only the check points with the requested status
                for (Object item : jobCheckPointData) {
                    if (((JobCheckPointData) item).getPointStatusId() == this.pointStatus) {
                        arrayList.add(item);
                    }
                }
                // The adapter also gets the job's getJobPointEtaRequired value, and it still
                // receives an empty list when no check point matches.
                this.adapter.updateItems(jobData.getJobPointEtaRequired(), arrayList);
            }
        } else if (apiResult instanceof ApiResult.Failure) {
            ErrorHandler.handle((ApiResult.Failure) apiResult, this.fragment.requireActivity());
        }
    }
}
