/*
 * Accepts a storage path and a state Bundle but stores or reads neither.
 */
package unnamed;

import android.os.Bundle;

public class StateHolder2 {
  public StateHolder2(String storagePath) {
  }

  public void restoreState(Bundle bundle) {

  }
}
