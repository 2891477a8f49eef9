/*
 * Maps a fixed index to a Kotlin class, so each shared instance acts as a Provider2 that returns
 * one type.
 */
package app.clipboard

import expo.modules.clipboard.GetImageOptions
import expo.modules.clipboard.GetStringOptions
import expo.modules.clipboard.SetStringOptions
import providers.Provider2

class ClassProvider(val index: Int) : Provider2 {
  companion object {
    @JvmField val getStringOptionsType = ClassProvider(0)
    @JvmField val stringType = ClassProvider(1)
    @JvmField val setStringOptionsType = ClassProvider(2)
    @JvmField val getImageOptionsType = ClassProvider(3)
    /**
     * Index 4 has no case of its own and falls to else, which returns String::class like any
     * unknown index.
     */
    @JvmField val defaultStringType = ClassProvider(4)
  }

  override fun invoke(): Any {
    return when (index) {
      0 -> GetStringOptions::class
      1 -> String::class
      2 -> SetStringOptions::class
      3 -> GetImageOptions::class
      else -> String::class
    }
  }
}
