// Stand-in for com.google.android.gms:play-services-fitness (Google Fit data model), not served
// on Maven Central: the step-count types, data sets and points the step challenge reads.
package com.google.android.gms.fitness.data

class DataType private constructor(val name: String, val readScope: String, val writeScope: String) {
    companion object {
        private const val ACTIVITY_READ = "https://www.googleapis.com/auth/fitness.activity.read"
        private const val ACTIVITY_WRITE = "https://www.googleapis.com/auth/fitness.activity.write"

        @JvmField
        val TYPE_STEP_COUNT_DELTA = DataType("com.google.step_count.delta", ACTIVITY_READ, ACTIVITY_WRITE)

        @JvmField
        val AGGREGATE_STEP_COUNT_DELTA = DataType("com.google.step_count.delta", ACTIVITY_READ, ACTIVITY_WRITE)
    }
}

class Field private constructor(val name: String) {
    companion object {
        @JvmField
        val FIELD_STEPS = Field("steps")
    }
}

class Value(private val value: Int) {
    fun asInt(): Int = value
}

class DataPoint(private val values: Map<String, Int>) {
    fun getValue(field: Field): Value = Value(values[field.name] ?: 0)
}

class DataSet(val dataPoints: List<DataPoint>)

class Bucket(val dataSets: List<DataSet>)
