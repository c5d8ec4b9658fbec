/*
 * Runnable that calls JobInfoSchedulerService.a with the stored service and job parameters, so
 * that call can be posted to a thread or executor. create builds one, typed as Runnable.
 */
package unnamed;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class JobFinishTask implements Runnable {
    public final JobInfoSchedulerService service;
    public final JobParameters parameters;

    public JobFinishTask(JobInfoSchedulerService service, JobParameters parameters) {
        this.service = service;
        this.parameters = parameters;
    }

    public static Runnable create(JobInfoSchedulerService service, JobParameters parameters) {
        return new JobFinishTask(service, parameters);
    }

    @Override
    public void run() {
        JobInfoSchedulerService.a(this.service, this.parameters);
    }
}
