/*
 * Builds model loaders whose type and source are fixed by kind. Kind 0 pairs ModelLoaderImpl with
 * a Downloader, kind 1 with a DataFetcherSet, and kind 3 with a CommonClient. Kind 2 gives a
 * JsonLoader over a JsonParser. The Int constructor creates its own source for kinds 1 and 2.
 */
package app.loader

import dataloader.DataFetcherSet
import dataloader.LoaderOptions
import dataloader.ModelLoader
import dataloader.ModelLoaderFactory
import http.CommonClient
import http.Downloader
import json.JsonParser
import jsonloader.JsonLoader

class LoaderFactory : ModelLoaderFactory {
    var kind: Int
    val source: Any

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> source = DataFetcherSet(3)
            2 -> source = JsonParser(18)
            else -> {
                val client = getSharedClient()
                this.kind = 0
                source = client
            }
        }
    }

    constructor(client: CommonClient) {
        kind = 3
        source = client
    }

    constructor(downloader: Downloader) {
        kind = 0
        source = downloader
    }

    override fun build(
        options: LoaderOptions
    ): ModelLoader<*> {
        when(kind) {
            0 -> return ModelLoaderImpl(source as Downloader, 0)
            // Loader kind 2 makes ModelLoaderImpl accept models whose string form starts with
            // data:image.
            1 -> return ModelLoaderImpl(source as DataFetcherSet, 2)
            2 -> return JsonLoader(source as JsonParser)
            else -> return ModelLoaderImpl(source as CommonClient)
        }
    }

    companion object {
        @Volatile
        @JvmField
        var sharedClient: CommonClient? = null

        /**
         * Double-checked locking: the outer check skips the lock once a client exists, and the
         * inner check keeps two threads that both saw null from each creating one.
         */
        private fun getSharedClient() : CommonClient {
            if (sharedClient == null) {
                synchronized(LoaderFactory::class.java) {
                    if (sharedClient == null) {
                        sharedClient = CommonClient()
                    }
                }
            }
            return sharedClient!!
        }
    }
}
