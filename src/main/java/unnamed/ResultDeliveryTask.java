package unnamed;

/**
 * Runnable that passes the GeocodeTask's list to its listener's onSearchSuccess, on whichever
 * thread runs it.
 */
public class ResultDeliveryTask implements Runnable {
    public final GeocodeTask geocodeTask;

    public ResultDeliveryTask(GeocodeTask task) {
        this.geocodeTask = task;
    }

    @Override
    public void run() {
        geocodeTask.onTuyaGeocodeSearchListener.onSearchSuccess(geocodeTask.list);
    }
}
