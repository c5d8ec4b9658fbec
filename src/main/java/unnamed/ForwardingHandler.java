package unnamed;

import android.os.Looper;
import android.os.Message;

/**
 * Handler that passes every message on to its owner.
 */
public final class ForwardingHandler extends BaseHandler {
  public final MeshController owner;

  public ForwardingHandler(MeshController owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }

  /**
   * Runs on the given looper's thread; every message goes to MeshController.dispatchMessage with
   * owner.
   */
  @Override
  public final void handleMessage(Message message) {
    MeshController.dispatchMessage(owner, message);
  }
}
