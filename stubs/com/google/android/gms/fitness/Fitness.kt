// Stand-in for com.google.android.gms:play-services-fitness (Google Fit), not served on Maven
// Central: the options, data types and history reads the step challenge calls. No Fit service can
// be reached from here, so reads fail with "Google Fit is not available".
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.common.api.Scope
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
    fun readData(request: DataReadRequest): Task<DataReadResponse> =
        Tasks.forException(IllegalStateException("Google Fit is not available"))
}

/** The data types and access an app asks for; the scopes become part of the Google sign-in. */
class FitnessOptions private constructor(private val scopes: List<Scope>) : GoogleSignInOptionsExtension {

    override fun getExtensionType(): Int = 3

    override fun getImpliedScopes(): List<Scope> = scopes

    override fun toBundle(): android.os.Bundle = android.os.Bundle()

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
