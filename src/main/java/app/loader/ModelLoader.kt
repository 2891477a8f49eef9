/*
 * Loads image data from a model whose accepted type and fetch path depend on kind. Kind 0 takes
 * ImageUrl through a downloader, kind 1 byte arrays, kind 2 anything whose string form starts with
 * data:image, and kind 3 files. Any other kind, including the 4 set by the CommonClient
 * constructor, takes ImageModel. buildLoadData casts the model to the type handles tests, so it
 * must only receive models that handles accepted.
 */
package app.loader

import dataloader.DataFetcherSet
import dataloader.ImageUrl
import dataloader.LoadData
import dataloader.ModelLoader
import dataloader.StreamLoader
import fetcher.DataFetcher
import http.CommonClient
import http.Downloader
import imagemodel.ImageModel
import imagemodel.ModelInterceptor
import java.io.File
import keys.ByteSource
import loadoptions.LoadOptions

class ModelLoaderImpl(val source: Any, val kind: Int) : ModelLoader<Any> {
    constructor(client: CommonClient) : this(client, 4)

    override fun handles(model: Any): Boolean {
        when(kind) {
            0 -> return model is ImageUrl
            1 -> return model is ByteArray
            // Any object qualifies here by its toString, so a string holding a data:image URI
            // passes.
            2 -> return model.toString().startsWith("data:image")
            3 -> return model is File
            else -> return model is ImageModel
        }
    }

    override fun buildLoadData(
        model: Any,
        width: Int,
        height: Int,
        options: LoadOptions
    ): LoadData {
        when(kind) {
            0 -> {
                val downloader = model as ImageUrl
                return LoadData(downloader, WindowMetricsFactory(source as Downloader, downloader))
            }
            1 -> {
                val bytes = model as ByteArray
                return LoadData(ByteSource(bytes), StreamLoader(bytes, 1, source as DataFetcherSet))
            }
            2 -> {
                return LoadData(ByteSource(model), DataFetcher(model.toString(), source as DataFetcherSet, 1))
            }
            3 -> {
                val file = model as File
                return LoadData(ByteSource(file), DataFetcher(file, source as DataFetcherSet, 2))
            }
            else -> {
                val imageModel = model as ImageModel
                // Each load builds a fresh client from the source client's builder, with a
                // ModelInterceptor for this model added.
                val builder = (source as CommonClient).newBuilder()
                builder.interceptors.add(ModelInterceptor(imageModel))
                val client = CommonClient(builder)
                val downloader = imageModel.downloader
                return LoadData(downloader, WindowMetricsFactory(client, downloader))
            }
        }
    }

}
