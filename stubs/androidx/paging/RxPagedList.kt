// Stand-in for androidx.paging:paging-rxjava2 (not served on Maven Central): a DataSource.Factory as
// a Flowable of PagedLists, built with paging-runtime's legacy PagedList.Builder. A new list is
// built from a fresh DataSource each time the current one is invalidated.
package androidx.paging

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

@Suppress("DEPRECATION")
fun <Key : Any, Value : Any> DataSource.Factory<Key, Value>.toFlowable(
    pageSize: Int,
    initialLoadKey: Key? = null,
): Flowable<PagedList<Value>> {
    val config = PagedList.Config.Builder().setPageSize(pageSize).build()
    val fetchScheduler = Schedulers.io()
    val notifyScheduler = AndroidSchedulers.mainThread()
    return Flowable.create<PagedList<Value>>(
        { emitter -> PagedListEmitter(this, config, initialLoadKey, fetchScheduler, notifyScheduler, emitter).start() },
        BackpressureStrategy.LATEST,
    ).subscribeOn(fetchScheduler).observeOn(notifyScheduler)
}

@Suppress("DEPRECATION")
private class PagedListEmitter<Key : Any, Value : Any>(
    private val factory: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config,
    private val initialLoadKey: Key?,
    private val fetchScheduler: Scheduler,
    notifyScheduler: Scheduler,
    private val emitter: FlowableEmitter<PagedList<Value>>,
) : DataSource.InvalidatedCallback {
    private val fetchExecutor = Executor { fetchScheduler.scheduleDirect(it) }
    private val notifyExecutor = Executor { notifyScheduler.scheduleDirect(it) }
    private var dataSource: DataSource<Key, Value>? = null
    private var list: PagedList<Value>? = null

    fun start() {
        emitter.setCancellable { dataSource?.removeInvalidatedCallback(this) }
        emitter.onNext(build())
    }

    override fun onInvalidated() {
        if (!emitter.isCancelled) fetchExecutor.execute { emitter.onNext(build()) }
    }

    /** Starts from the key the last list had reached, as the paging library does. */
    private fun build(): PagedList<Value> {
        dataSource?.removeInvalidatedCallback(this)
        @Suppress("UNCHECKED_CAST")
        val key = (list?.lastKey as Key?) ?: initialLoadKey
        val source = factory.create()
        source.addInvalidatedCallback(this)
        dataSource = source
        // A list is built only once per DataSource here. The paging library's RxPagedListBuilder
        // creates a new source and builds again for as long as the new list comes out detached,
        // that is, when its source was invalidated during the first load. This code emits such a
        // list anyway, and the next list comes from the onInvalidated callback registered just
        // above.
        return PagedList.Builder(source, config)
            .setInitialKey(key)
            .setFetchExecutor(fetchExecutor)
            .setNotifyExecutor(notifyExecutor)
            .build()
            .also { list = it }
    }
}
