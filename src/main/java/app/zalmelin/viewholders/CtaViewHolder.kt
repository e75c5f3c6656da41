/*
 * Binds a call-to-action asset made of an optional description text and an optional action button.
 * For a step challenge with a challenge id stored in app preferences, the button label can switch
 * to an opted-in title. A click either navigates within the app for step challenges or hands the
 * asset's navigation to the listener.
 */
package app.zalmelin.viewholders

import android.view.Gravity
import android.view.View
import androidx.navigation.Navigation
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetCta
import com.lanvetro.app.zalmelin.models.TextJustification
import app.core.AppPrefs
import app.core.HomeNavigationDirections
import app.databinding.ItemAssetCtaBinding
import java.util.Locale

class CtaViewHolder(private val binding: ItemAssetCtaBinding) : AssetViewHolder(binding.root) {
    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.contentAsset = data as ContentAssetCta
        if (data.description != null) {
            binding.titleView.text = data.description
            if (data.descriptionJustification != null) {
                // Matching against enum names ignores case, so "centre" maps to CENTER and "right"
                // to END; any other value falls back to START.
                when (data.descriptionJustification!!.uppercase(Locale.ROOT)) {
                    TextJustification.CENTRE.name -> binding.titleView.gravity = Gravity.CENTER
                    TextJustification.RIGHT.name -> binding.titleView.gravity = Gravity.END
                    else -> binding.titleView.gravity = Gravity.START
                }
            } else {
                binding.titleView.gravity = Gravity.START
            }
            binding.titleView.visibility = View.VISIBLE
        } else {
            binding.titleView.visibility = View.GONE
        }

        // A null or empty title hides the button, so no click handler is attached.
        if (data.title != null && data.title!!.isNotEmpty()) {
            binding.actionButton.text = data.title
            if (data.stepChallenge == true ){
                val challengeId = AppPrefs.fromContext(itemView.context).stepChallengeUid
                if (!challengeId.isNullOrEmpty()) {
                    binding.actionButton.text = data.optedInTitle ?: data.title
                }
            }
            binding.actionButton.visibility = View.VISIBLE
            binding.actionButton.setOnClickListener(CtaClickListener(data, listener))
        } else {
            binding.actionButton.visibility = View.GONE
        }
    }

    override fun unbind() {
    }

    class CtaClickListener (
        private val asset: ContentAsset,
        private val listener: ContentAssetListener?
        ): View.OnClickListener {
        override fun onClick(view: View) {
            if((asset as ContentAssetCta).stepChallenge != null && (asset).stepChallenge == true){
                val navigation = asset.navigation
                if (navigation != null) {
                    // Only the last path segment is used as the destination; for example,
                    // "a/b/challenge" navigates to "challenge".
                    HomeNavigationDirections.navigateToPath(navigation.substringAfterLast("/")).also {directions-> Navigation.findNavController(view).navigate(directions) }
                }
            }else{
                // A non-challenge asset without navigation does nothing on click.
                asset.navigation?.let {
                    listener?.subscribeSku(it, asset.name, asset.addCustomerDetails)
                }
            }

        }
    }
}
