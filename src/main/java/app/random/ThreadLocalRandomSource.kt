/*
 * Random source that asks ThreadLocalRandom.current() on every use, so each calling thread gets
 * its own generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import randombase.PlatformRandom

class ThreadLocalRandomSource : PlatformRandom() {
  /**
   * until is exclusive, and ThreadLocalRandom throws IllegalArgumentException when from is not
   * below until.
   */
  override fun nextLongInRange(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)

  override val random: Random
    get() = ThreadLocalRandom.current()
}
