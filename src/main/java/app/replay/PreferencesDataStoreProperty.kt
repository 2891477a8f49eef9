/*
 * Lazily creates one editor holder per property instance, backed by a file store with migrations,
 * and serves it through property delegation on a Context. The first read builds it under a lock,
 * and later reads return the volatile cached value without locking.
 */
package app.replay

import android.content.Context
import codec.Serializer
import app.ui.dispatch.DispatchingThunk
import app.ui.dispatch.EditorHolder
import initializers.MigrationInitializer
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import storage.FileStorage
import storage.StorageBackedStore

class PreferencesDataStoreProperty(
    val fileName: String,
    val serializer: Serializer,
    val produceMigrations: (Context) -> List<Any?>,
    val scope: CoroutineScope
) : ReadOnlyProperty<Context, EditorHolder> {

    val lock = Any()

    @Volatile
    var INSTANCE: EditorHolder? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): EditorHolder {
        val editorHolder = this.INSTANCE
        if (editorHolder != null) {
            return editorHolder
        }
        // The null check is repeated inside the lock, so concurrent first reads build only once.
        // The file path comes from LambdaDispatcher id 0.
        synchronized(this.lock) {
            if (this.INSTANCE == null) {
                val applicationContext = thisRef.applicationContext
                val serializer = this.serializer
                val migrations = produceMigrations.invoke(applicationContext)
                val scope = this.scope
                val lambdaDispatcher = LambdaDispatcher(applicationContext, 0, this)
                val store = StorageBackedStore(FileStorage(DispatchingThunk(lambdaDispatcher, 2)), listOf(MigrationInitializer(7, null, migrations)), serializer, scope)
                val holder = EditorHolder(store)
                // The cached value wraps holder in a second EditorHolder rather than storing
                // holder itself.
                this.INSTANCE = EditorHolder(holder)
            }
            val editorHolder2 = this.INSTANCE
            return editorHolder2!!
        }
    }
}
