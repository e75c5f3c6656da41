// Stand-in for com.google.android.gms:play-services-fitness (history read request), not served on
// Maven Central.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit

class DataReadRequest private constructor(
    val aggregatedDataTypes: List<DataType>,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
    val bucketDurationMillis: Long
) {
    class Builder {
        private val types = ArrayList<DataType>()
        private var start = 0L
        private var end = 0L
        private var bucket = 0L

        fun aggregate(dataType: DataType): Builder = apply { types.add(dataType) }

        fun bucketByTime(duration: Int, unit: TimeUnit): Builder = apply { bucket = unit.toMillis(duration.toLong()) }

        fun setTimeRange(startTime: Long, endTime: Long, unit: TimeUnit): Builder = apply {
            start = unit.toMillis(startTime)
            end = unit.toMillis(endTime)
        }

        /**
         * Only the time range is checked here; Fit's build also rejects a request with no data
         * type, or aggregation without a bucket.
         */
        fun build(): DataReadRequest {
            require(end > start) { "Invalid time range" }
            return DataReadRequest(types, start, end, bucket)
        }
    }
}
