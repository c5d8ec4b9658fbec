/*
 * Posted to the UI thread by GeocodeTask, it passes the task's results list to its listener's
 * onSearchSuccess.
 */
package unnamed;

public class ResultNotifier implements Runnable {
    public final GeocodeTask  geocodeTask;
    public ResultNotifier(GeocodeTask geocodeTask){
        this.geocodeTask = geocodeTask;
    }
    @Override
    public void run() {
        geocodeTask.listener.onSearchSuccess(geocodeTask.results);
    }
}
