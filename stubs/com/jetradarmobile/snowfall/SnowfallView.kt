// Stands in for com.jetradarmobile.snowfall.SnowfallView (android-snowfall, not on Maven Central): a view in which
// white flakes fall from the top; restartFalling() starts a new fall, stopFalling() lets no new flakes start.
package com.jetradarmobile.snowfall

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

class SnowfallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private class Flake(var x: Float, var y: Float, val radius: Float, val speed: Float)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val flakes = mutableListOf<Flake>()
    private var falling = false

    fun restartFalling() {
        flakes.clear()
        falling = true
        repeat(FLAKES) { flakes += newFlake(Random.nextFloat() * height) }
        invalidate()
    }

    fun stopFalling() {
        falling = false
    }

    private fun newFlake(y: Float) = Flake(
        Random.nextFloat() * width.coerceAtLeast(1),
        y,
        2f + Random.nextFloat() * 6f,
        2f + Random.nextFloat() * 8f
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val iterator = flakes.listIterator()
        while (iterator.hasNext()) {
            val flake = iterator.next()
            flake.y += flake.speed
            if (flake.y > height) {
                // A flake that left the view starts again at the top while it is still snowing.
                if (falling) iterator.set(newFlake(0f)) else iterator.remove()
                continue
            }
            canvas.drawCircle(flake.x, flake.y, flake.radius, paint)
        }
        if (flakes.isNotEmpty()) postInvalidateOnAnimation()
    }

    private companion object {
        const val FLAKES = 120
    }
}
