/*
 * Stores a particle system in one flat float array, nine values per particle. advance turns
 * elapsed time into spawns through fractional accumulators, and spawn appends one randomized
 * particle. compact ages, moves and drops particles in place. The area size and spawn rates must
 * be set first, since spawn positions scale with the area.
 */
package app.textfx

import android.graphics.Color
import android.graphics.Paint
import app.textfx.Callback
import app.particles.ParticleParams
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class ParticleDrawable(color: Int, sizeScale: Float, spread: Float) {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    val sizeScale = sizeScale / 8.0f
    /**
     * Style values are scaled down: a spread of 20 gives a spread scale of 1.
     */
    val spreadScale = spread / 20.0f

    var triggered = false
    var alpha = 1.0f
    var exhausted = false
    var particleCount = 0
    // Nine floats per particle: x, y, vx, vy, alpha, alpha rate, size, lifetime, age
    var particleData = FloatArray(576)

    var lastUpdate = -1L
    var spawnRateX = 0f
    var spawnRateY = 0f
    var spawnPhaseX = 0f
    var spawnPhaseY = 0f
    var areaWidth = 0f
    var areaHeight = 0f
    var onFinished: Callback? = null

    companion object {
        val SPARK_PARAMS = ParticleParams(1.6f, 8.0f, 0.25f, -0.25f, 0.013f)
        val EMBER_PARAMS = ParticleParams(1.2f, 12.0f, 0.18f, -0.3f, 0.007f)
    }

    fun spawn(params: ParticleParams) {
        // The array grows by doubling: at 64 particles, the 576 floats fall short of the 585
        // needed, so it becomes 1152.
        val needed = (particleCount + 1) * 9
        if (needed > particleData.size) {
            val newSize = (particleData.size * 2).coerceAtLeast(needed)
            particleData = particleData.copyOf(newSize)
        }
        val off = particleCount * 9
        val rand = Random.Default
        val angle = rand.nextFloat() * 6.2831855f
        val sp = params.speed * spreadScale
        // Speed varies by up to half either way, so the factor lies between 0.5 and 1.5.
        val velocity = sp * (1.0f + (rand.nextFloat() - 0.5f) * 0.5f * 2.0f)

        particleData[off] = rand.nextFloat() * areaWidth
        particleData[off + 1] = rand.nextFloat() * areaHeight
        particleData[off + 2] = cos(angle) * velocity
        particleData[off + 3] = sin(angle) * velocity
        // Starting alpha is drawn from 0.8 to 1.2 and then clamped, so it ends up between 0.8 and
        // 1.
        particleData[off + 4] = (0.8f + rand.nextFloat() * 0.2f * 2.0f).coerceIn(0.0f, 1.0f)
        particleData[off + 5] = params.fade
        // Size and lifetime each vary by up to 30 percent either way.
        particleData[off + 6] = params.growth * (1.0f + (rand.nextFloat() - 0.5f) * 0.3f * 2.0f)
        particleData[off + 7] = params.lifetime * (1.0f + (rand.nextFloat() - 0.5f) * 0.3f * 2.0f)
        particleData[off + 8] = 0.0f

        particleCount++
    }

    fun advance(dt: Float) {
        // Fractional spawns carry over between calls: at a rate of 50 and a step of 0.016, the
        // phase gains 0.8 per call, so four calls in five spawn a particle.
        spawnPhaseX += spawnRateX * dt
        spawnPhaseY += spawnRateY * dt
        while (spawnPhaseX >= 1.0f) {
            spawnPhaseX -= 1.0f
            spawn(SPARK_PARAMS)
        }
        while (spawnPhaseY >= 1.0f) {
            spawnPhaseY -= 1.0f
            spawn(EMBER_PARAMS)
        }
    }

    fun compact(dt: Float) {
        // Survivors are copied down over dead slots, keeping their order, and the count is then
        // cut to the number of survivors.
        var writeIdx = 0
        for (i in 0 until particleCount) {
            val off = i * 9
            val newAge = particleData[off + 8] + dt
            val newAlpha = (particleData[off + 4] + particleData[off + 5] * dt).coerceIn(0.0f, 1.0f)

            // A particle dies when its age reaches its lifetime or its alpha falls to zero.
            val dead = newAge >= particleData[off + 7] || newAlpha <= 0.0f
            if (dead) continue

            val destOff = writeIdx * 9
            if (destOff != off) {
                System.arraycopy(particleData, off, particleData, destOff, 9)
            }

            particleData[destOff] += particleData[destOff + 2] * dt
            particleData[destOff + 1] += particleData[destOff + 3] * dt
            particleData[destOff + 4] = newAlpha
            particleData[destOff + 8] = newAge

            writeIdx++
        }
        particleCount = writeIdx
    }
}
