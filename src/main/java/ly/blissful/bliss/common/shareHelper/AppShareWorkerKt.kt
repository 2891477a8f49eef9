/*
 * Holds the cache image name that both share workers overwrite on each share.
 */
@file:JvmName("AppShareWorkerKt")

package ly.blissful.bliss.common.shareHelper

const val temp_image_filename = "legends_share_this.jpg"
