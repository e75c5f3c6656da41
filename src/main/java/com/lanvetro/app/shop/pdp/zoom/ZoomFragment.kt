/*
 * Shows a full-screen product image that opens with a shared-element transition, plus share, back
 * and visual search controls. onCreateView inflates the binding and builds the ProductViewModel
 * through a factory from RepositoryModule. onViewCreated then postpones the activity's enter
 * transition, sets the visual search button's visibility, starts the image load, wires the
 * listeners and observes search results. The Glide listener in loadImage resumes the postponed
 * transition when the load fails or just before the loaded image is drawn.
 */
package com.lanvetro.app.shop.pdp.zoom

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.nav.fragment.findNavController
import com.lanvetro.app.shop.ProductViewModel
import com.lanvetro.app.shop.search.SearchPresenterLogic
import com.lanvetro.app.utils.setOnThrottledClickListener
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import app.core.HomeNavigationDirections
import app.core.RepositoryModule
import app.common.OneShot
import app.common.RequestLimiter
import app.databinding.ZoomFragmentBinding
import app.evtelor.RequestManagers
import app.shop.nav.pdp.zoom.ZoomFragmentArgs

class ZoomFragment : Fragment() {

    /**
     * Parsed lazily on first use, so requireArguments() runs only after the fragment is attached
     * and throws if no arguments were set.
     */
    private val args by lazy { ZoomFragmentArgs.fromBundle(requireArguments()) }
    private lateinit var viewModel: ProductViewModel
    /**
     * Set in onCreateView; reading binding before that throws because the property is lateinit.
     */
    private lateinit var _binding: ZoomFragmentBinding
    private val binding get() = _binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ZoomFragmentBinding.inflate(inflater, container, false)

        RepositoryModule.provideProfileInteractor(inflater.context).also {
            // The provider is keyed to this fragment, so the view model is reused across
            // recreation of this fragment's view.
            viewModel = ViewModelProvider(this, it).get(ProductViewModel::class.java)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enterTransition =
            TransitionInflater.from(requireContext()).inflateTransition(R.transition.shared_image)

        // The transition stays on hold until loadImage's listener calls
        // startPostponedEnterTransition.
        activity?.let { ActivityCompat.postponeEnterTransition(it) }

        // First visibility pass: the button shows only when a context exists and the image
        // endpoint is enabled; setupClickListeners may override this.
        context?.let { context ->
            if (RequestLimiter.isImageEndpointEnabled(context)) {
                binding.veldeNix.visibility = View.VISIBLE
            } else {
                binding.veldeNix.visibility = View.GONE
            }
        } ?: run {
            binding.veldeNix.visibility = View.GONE
        }
        loadImage()
        // This runs after the endpoint check above and hides the visual search button for
        // premier products.
        setupClickListeners()

        // Navigation happens only when take() yields a list; a null result is ignored.
        viewModel.veldeNixResults.observe(viewLifecycleOwner, Observer<OneShot<ArrayList<VeldeNixPLPModel>>> { veldeNixResults ->
            veldeNixResults.take()?.let { results ->
                val action = HomeNavigationDirections.navigateToPlp().apply {
                    setTitle(getString(R.string.visual_search))
                    setVisualSearchModels(results)
                    // The source is passed as the enum constant's string form.
                    setVisualSearchSource(SearchPresenterLogic.SourceOfVeldeNix.OTHER.toString())
                }
                findNavController().navigate(action)
            }
        })
    }

    private fun setupClickListeners() {
        binding.share.setOnThrottledClickListener(
            View.OnClickListener {
                shareProduct()
            }
        )
        // Throws if no product was passed. For premier products the button gets no click listener
        // and is hidden. Otherwise it is shown only when the endpoint is enabled, and it keeps the
        // visibility set earlier when the endpoint is disabled.
        if (!args.product!!.isPremier()) {
            binding.veldeNix.setOnClickListener(View.OnClickListener {
                searchSimilarProducts()
            })
            if (context?.let { RequestLimiter.isImageEndpointEnabled(it) } == true) {
                binding.veldeNix.visibility = View.VISIBLE
            }
        }else {
            binding.veldeNix.visibility = View.GONE
        }

        binding.back.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun loadImage() {
        binding.image.also { view ->
            val requestManager = RequestManagers.with(this)
            // Options are built here but not applied to the request
            RequestOptions().dontTransform().fitCenter().skipMemoryCache(true)
            requestManager
                .load(args.imageUrl)
                .listener(object : RequestListener<Drawable> {
                    // Resumes the transition so a failed load does not leave the screen waiting.
                    // Returning false lets Glide carry on with its default failure handling on the
                    // target.
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        (activity)?.let {
                            ActivityCompat.startPostponedEnterTransition(it)
                        }
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // If lollipop or newer, start postponed enter transition
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The drawable is set here and true is returned so Glide does not set
                            // it again. Below Lollipop, false lets Glide put the image into the
                            // view itself.
                            binding.image.setImageDrawable(resource)
                            // Start the transition once the image is about to be drawn
                            binding.image.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    // The listener removes itself first so it fires only once;
                                    // returning true lets the frame draw.
                                    binding.image.viewTreeObserver.removeOnPreDrawListener(this)
                                    (activity)?.let {
                                        ActivityCompat.startPostponedEnterTransition(it)
                                    }
                                    return true
                                }
                            })
                            return true
                        }
                        return false
                    }
                })
                .into(view)
        }
    }

    private fun shareProduct() {
        // Sharing happens only while the fragment is attached to an activity.
        activity?.let { activity ->
            args.product!!.shareAction(activity)
        }
    }

    private fun searchSimilarProducts() {
        // The image URL and the SKU with colour are sent to the view model, and the results return
        // through veldeNixResults observed in onViewCreated.
        val source =  args.imageUrl
        val sku = args.product!!.getSkuWithColor()
        viewModel.searchVisualProducts(sku,source)
    }
}
