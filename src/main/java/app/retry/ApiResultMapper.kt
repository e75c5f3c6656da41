package app.retry

import com.lanvetro.app.utils.LanvetroException
import com.lanvetro.mobile.service.retro.model.results.ApiResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * Maps a successful [Response] with a body to a [Single] of that body,
 * any other response to a [Single] error.
 */
class ApiResultMapper<T : ApiResult> : Function<Response<T>, SingleSource<T>> {

    /**
     * Non-2xx responses and 2xx responses with no body both become errors that carry the response.
     */
    override fun apply(apiResultResponse: Response<T>): SingleSource<T> {
        return if (apiResultResponse.isSuccessful && apiResultResponse.body() != null) {
            // body() is checked non-null above, so !! cannot throw here.
            Single.just(apiResultResponse.body()!!)
        } else Single.error(LanvetroException(apiResultResponse))
    }
}
