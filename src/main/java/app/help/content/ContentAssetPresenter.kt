/*
 * Fetches several content assets at once, pushing each one to the view as soon as it loads and
 * hiding the loading state once every request has finished.
 */
package app.help.content

import android.annotation.SuppressLint
import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.presenter.BasePresenter
import io.reactivex.Completable
import io.reactivex.Single
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

class ContentAssetPresenter(view : ContentAssetView2) : BasePresenter<ContentAssetView2>(view){

	@SuppressLint("CheckResult")
	fun loadZalmeLin(context : Context, contentAssetIds : List<String>){
		view.showLoading()
		// doOnSuccess sits before onErrorResumeNext, so a failed fetch is swapped for an empty
		// result that is not shown, and one failure does not stop the merge.
		val requests = contentAssetIds.map {
			EvtelorFacadeHolder.facadeFor(context).getContentAsset(it)
					.doOnSuccess {
						if(it.id != null && view.isViewReady()) {
							view.showContentAsset(it)
						}
					}
					.onErrorResumeNext(Single.just(ContentAssetResult()))
					.ignoreElement()
		}
		Completable.merge(requests).subscribe({
			if(isFragmentActive()) {
				view.hideLoading()
			}
		}, {
			if(isFragmentActive()) {
				view.showError(it)
			}
		})
	}
}
