/*
 * Runnable that, while holding the holder's lock, passes the response's result to the holder's
 * listener; when no listener is set, the run does nothing.
 */
package unnamed;

/** 请求成功的时候调用 */
public final class SuccessDispatcher implements Runnable {
  public final RequestHolder holder;
  public final TaskResult2 response;

  public SuccessDispatcher(RequestHolder holder, TaskResult2 response) {
    this.holder = holder;
    this.response = response;
  }

  @Override
  public final void run() {
    synchronized(RequestHolder.getLock(this.holder)) {
    if(RequestHolder.getListener(this.holder) != null) {
      RequestHolder.getListener(this.holder).onSuccess(this.response.getResult());
    }
    }

  }
}
