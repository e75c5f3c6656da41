// Stand-in for com.google.android.gms:play-services-fitness (Google Fit), not served on Maven
// Central: the options, data types and history reads the step challenge calls. No Fit service can
// be reached without Google Play services, so reads fail on a device without them.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Fitness {
    @JvmStatic
    fun getHistoryClient(context: Context, account: GoogleSignInAccount): HistoryClient = HistoryClient(context, account)
}

class HistoryClient internal constructor(private val context: Context, private val account: GoogleSignInAccount) {
    /**
     * Fit runs in Google Play services: without them the read fails. Otherwise it answers, for an account granted the
     * read scopes, the steps this Fit holds in the range, one bucket per bucket length (none are recorded here).
     */
    fun readData(request: DataReadRequest): Task<DataReadResponse> {
        val services = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (services != ConnectionResult.SUCCESS) return Tasks.forException(ApiException(Status(services)))
        if (!account.grantedScopes.containsAll(request.aggregatedDataTypes.map { Scope(it.readScope) }))
            return Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED)))
        val step = request.bucketDurationMillis.takeIf { it > 0 } ?: (request.endTimeMillis - request.startTimeMillis)
        val buckets = (request.startTimeMillis until request.endTimeMillis step step).map { start ->
            val points = recordedSteps.filter { it.first >= start && it.first < minOf(start + step, request.endTimeMillis) }
            Bucket(listOf(DataSet(points.map { DataPoint(mapOf(Field.FIELD_STEPS.name to it.second)) })))
        }
        return Tasks.forResult(DataReadResponse(buckets))
    }

    companion object {
        /** The steps recorded on this device, as (time in ms, count): no step sensor runs here, so none. */
        val recordedSteps = ArrayList<Pair<Long, Int>>()
    }
}

/** The data types and access an app asks for; the scopes become part of the Google sign-in. */
class FitnessOptions private constructor(private val scopes: List<Scope>) : GoogleSignInOptionsExtension {

    override fun getImpliedScopes(): List<Scope> = scopes

    class Builder internal constructor() {
        private val scopes = ArrayList<Scope>()

        fun addDataType(dataType: DataType, access: Int): Builder {
            scopes.add(Scope(if (access == ACCESS_WRITE) dataType.writeScope else dataType.readScope))
            return this
        }

        fun build(): FitnessOptions = FitnessOptions(scopes)
    }

    companion object {
        const val ACCESS_READ = 0
        const val ACCESS_WRITE = 1

        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
