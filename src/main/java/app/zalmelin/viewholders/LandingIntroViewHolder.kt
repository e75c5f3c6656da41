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
            if (settingsRepo.storedInt== AppCompatDelegate.MODE_NIGHT_YES) data.darkModeImage else data.image
         // With nothing to show, the whole item is hidden.
         if(data.title == null && imageUrl == null && data.description == null && data.label == null){
             binding.root.visibility = View.GONE
         }
        // The title appears only when there is no image; the image takes its place.
        if(data.title!=null && imageUrl==null){
            binding.title.text = data.title
            binding.title.visibility =View.VISIBLE
            // Justification values are applied directly as Gravity flags.
            binding.title.gravity = data.titleJustification
        }else{
            binding.title.visibility =View.GONE
        }

        if(imageUrl!=null){
            GlideImageView.loadUrl(binding.imageView, imageUrl)
            binding.imageView.visibility =View.VISIBLE
        }else{
            binding.imageView.visibility =View.GONE
        }

        if(data.description!=null){
            binding.description.text = data.description
            binding.description.visibility =View.VISIBLE
            binding.description.gravity = data.descriptionJustification
        }else{
            binding.description.visibility =View.GONE
        }

        if(data.label!=null){
            binding.label.text = data.label
            binding.label.visibility =View.VISIBLE
            binding.label.gravity = data.labelJustification
        }else{
            binding.label.visibility =View.GONE
        }
    }

    override fun unbind() {
    }
}
