/*
 * Subclasses build the Intent that starts their screen from a given context.
 */
package unnamed

import android.content.Context
import android.content.Intent

/**
 * Companion of a screen: the intent that starts it.
 */
abstract class BaseCompanion {
    abstract fun createIntent(context: Context): Intent
}
