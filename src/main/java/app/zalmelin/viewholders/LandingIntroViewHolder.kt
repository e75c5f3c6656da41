/*
 * Binds a landing intro block of title, image, description and action label, and uses the
 * dark-mode image when the stored theme setting is night mode. Each part is shown only when
 * present, and the whole item is hidden when all four are missing. When both a title and an image
 * exist, only the image is shown.
 */
package app.zalmelin.viewholders

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro
import app.databinding.AssetLandingIntroBinding
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.GlideImageView

class LandingIntroViewHolder(private val binding: AssetLandingIntroBinding): AssetViewHolder(binding.root) {

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        val settingsRepo  = SettingsRepo(binding.root.context)
        binding.contentAsset = data as ContentAssetLandingIntro
        val imageUrl:String? =
            if (settingsRepo.getDarkMode()== AppCompatDelegate.MODE_NIGHT_YES) data.darkModeImage else data.image
         // Checks the chosen imageUrl, so in dark mode a missing darkModeImage counts as no image
         // even when image is set.
         if(data.title == null && imageUrl == null && data.description == null && data.label == null){
             binding.root.visibility = View.GONE
         }else{
             binding.root.visibility = View.VISIBLE
         }
        // The title and the image share one slot, so when there is an image the title stays
        // hidden.
        if(data.title!=null && imageUrl==null){
            binding.titleText.text = data.title
            binding.titleText.visibility =View.VISIBLE
            // The justification fields are applied directly as gravity values.
            binding.titleText.gravity = data.titleJustification
        }else{
            binding.titleText.visibility =View.GONE
        }

        if(imageUrl!=null){
            GlideImageView.loadUrl(binding.image, imageUrl)
            binding.image.visibility =View.VISIBLE
        }else{
            binding.image.visibility =View.GONE
        }

        if(data.description!=null){
            binding.descriptionText.text = data.description
            binding.descriptionText.visibility =View.VISIBLE
            binding.descriptionText.gravity = data.descriptionJustification
        }else{
            binding.descriptionText.visibility =View.GONE
        }

        if(data.label!=null){
            binding.actionText.text = data.label
            binding.actionText.visibility =View.VISIBLE
            binding.actionText.gravity = data.labelJustification
        }else{
            binding.actionText.visibility =View.GONE
        }
    }

    override fun unbind() {
    }
}
