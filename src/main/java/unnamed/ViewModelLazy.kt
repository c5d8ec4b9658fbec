/*
 * Gives a ViewModel lazily: the factory and store producers run only on the first read of value.
 * The ViewModel fetched from a new ViewModelProvider is cached and returned on every later read.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class ViewModelLazy<VM : ViewModelBase>(
        private val viewModelClass: KClass<VM>,
        private val storeProducer: () -> ViewModelStoreBase,
        private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() {
            // A non-null cache skips the producers, so they run at most once after a successful
            // fetch.
            var viewModel = cached
            if (viewModel == null) {
                val factory = factoryProducer()
                val store = storeProducer()
                viewModel = ViewModelProvider(store, factory).get(viewModelClass.java) as VM
                cached = viewModel
            }
            return viewModel
        }

    /**
     * True only after value has been read successfully at least once.
     */
    override fun isInitialized(): Boolean = cached != null
}
