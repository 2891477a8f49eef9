/*
 * A React package that passes both native module and view manager creation to a single
 * AppDelegate, built once per package instance. The delegate is set up with an Expo adapter
 * package as its module processors, no traversed registries, and a holder that wraps the view
 * manager package list.
 */
package app.bridge4

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.adapters.react.ReactAdapterPackage
import app.material.ValueFactory
import app.packages.ViewManagers
import app.registry.AppDelegate
import app.support.Holder

class AppReactPackage : ReactPackage {

  @JvmField
  val delegate: AppDelegate

  init {
    val packages = ViewManagers.getPackages()
    val adapter = AppDelegate()
    adapter.moduleProcessors = ReactAdapterPackage()
    adapter.traversedRegistries = null
    val holder = Holder(17, false)
    holder.value = packages
    adapter.viewManagers = holder
    delegate = adapter
  }

  /**
   * Both overrides pass the React context through unchanged, so the delegate configuration from
   * init decides what is created.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext) =
    delegate.createNativeModules(reactContext)

  override fun createViewManagers(reactContext: ReactApplicationContext) =
    delegate.createViewManagers(reactContext)

  companion object {
    @JvmField
    val lazyHolder = lazy(ValueFactory(27))
  }
}
