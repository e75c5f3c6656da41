/*
 * A snowfall overlay triggered by shaking, which listens to the accelerometer only while a fixed
 * calendar condition holds. Each reading becomes an acceleration beyond gravity. Three strong
 * shakes close enough together start an 8-second snowfall, and readings are ignored while it runs.
 * The listener is registered at construction and on attach, and unregistered on detach.
 */
package com.lanvetro.app.views

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.ViewEasterEggBinding
import java.util.Calendar
import kotlin.math.pow
import kotlin.math.sqrt

class EasterEggView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    styleResId: Int = 0
) : FrameLayout(context, attrs, styleResId), SensorEventListener {

    private val binding = ViewEasterEggBinding.inflate(LayoutInflater.from(context), this, true)

    private val snowDurationMs: Long = 8000L

    private var snowing: Boolean = false
    private var shakeCount: Int = 0
    private var lastShakeTime: Long = 0

    private var sensorManager: SensorManager? = null

    init {
        registerSensor()
    }

    fun registerSensor() {
        // When the condition is inactive, sensorManager stays null, so the unregister call in
        // onDetachedFromWindow does nothing.
        if (!isEasterEggActive()) return
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager?.apply {
            registerListener(
                this@EasterEggView, getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST
            )
        }
    }

    private fun isEasterEggActive() = when {
        Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER && Calendar.getInstance()
            .get(Calendar.DAY_OF_MONTH) > 19 && Calendar.getInstance()
            .get(Calendar.YEAR) == 2021 && "brandfour" in listOf(
                "brandone",
                "brandtwo",
                "brandthree",
                "brandfour",
                "brandfive",
                "brandsix",
                "brandseven"
            ) -> true
        else -> false
    }

    private fun startSnowfall() {
        snowing = true
        binding.snowfall.apply {
            visibility = View.VISIBLE
            restartFalling()
            // The delayed block ends the snowfall and clears snowing, which lets onSensorChanged
            // count new shakes again.
            postDelayed({
                stopFalling()
                snowing = false
            }, snowDurationMs)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event also fails this check, so the event is known to be non-null below.
        if (event?.sensor?.type != Sensor.TYPE_ACCELEROMETER) return
        if (snowing) {
            return
        }

        val millis = System.currentTimeMillis()
        // If more than 3 s have passed since the last counted shake, the count starts over.
        if (millis - lastShakeTime > 3000) {
            shakeCount = 0
        }
        // Readings within 200 ms of the last counted shake are skipped, so one physical shake is
        // not counted several times.
        if (millis - lastShakeTime > 200) {
            val x: Float = event.values[0]
            val y: Float = event.values[1]
            val z: Float = event.values[2]
            // This is the vector's magnitude minus standard gravity. For example, (0, 0, 30) gives
            // 30 − 9.81 ≈ 20.19, which passes the threshold of 20 below, while a device at rest
            // gives about 0.
            val acceleration: Double = sqrt(x.toDouble().pow(2.0) + y.toDouble().pow(2.0) + z.toDouble().pow(2.0)) -
                    SensorManager.GRAVITY_EARTH

            if (acceleration > 20) {
                lastShakeTime = millis
                shakeCount++

                if (shakeCount == 3) {
                    startSnowfall()
                    shakeCount = 0
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerSensor()
    }

    override fun onDetachedFromWindow() {
        sensorManager?.unregisterListener(this)
        super.onDetachedFromWindow()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
