package com.lanvetro.app.home.homefragment

import android.animation.Animator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanvetro.app.zalmelin.models.ContentAssetChristmasCodeReveal
import com.lanvetro.coast.R
import app.databinding.ChristmasRevealBinding
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChristmasCodeRevealFragment : Fragment() {

    private lateinit var binding: ChristmasRevealBinding
    private var reveal: ContentAssetChristmasCodeReveal? = null

    private var currentStep = 0 // Keeps track of the current interaction step

    companion object {
        fun newInstance(reveal: ContentAssetChristmasCodeReveal?): ChristmasCodeRevealFragment {
            val fragment = ChristmasCodeRevealFragment()
            val args = Bundle()
            // The asset travels as JSON text in the arguments Bundle, so it can be rebuilt when
            // the fragment is recreated. A null asset is serialised too and reads back as null.
            val jsonStr = Gson().toJson(reveal, ContentAssetChristmasCodeReveal::class.java)
            args.putString("CHRISTMAS_CODE_REVEAL", jsonStr)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_christmas_code_reveal, container, false)
        binding = ChristmasRevealBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRevealFromArguments()
        setupController()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)
    }

    private fun loadRevealFromArguments() {
        val args = arguments
        // The key must match the one written in newInstance; if it is missing, reveal stays null
        // and every hint and the code are shown as null text.
        reveal = args?.getString("CHRISTMAS_CODE_REVEAL")?.let {
            Gson().fromJson(it, ContentAssetChristmasCodeReveal::class.java)
        }
        currentStep = 0
    }

    private fun setupController() {
        // A do-nothing listener makes the overlay consume taps, so they never reach the views
        // behind it.
        binding.christmasRevealLayout.setOnClickListener(NoOpClickListener)
        // The close button is raised above the overlapping animation views so it stays visible and
        // tappable.
        binding.closeChristmasReveal.bringToFront()
        binding.closeChristmasReveal.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.christmasRevealLayout.visibility = View.VISIBLE
        binding.imXmasCodeHand.visibility = View.VISIBLE
        binding.interactiveHint.text = reveal?.interactionHint1

        binding.christmasLottieAnimationShake.visibility = View.VISIBLE
        binding.christmasLottieAnimationShake.playAnimation()

        // The step is not saved, so a recreated view starts the sequence again from the first
        // hint.
        currentStep = 0

        binding.xmasLottieAnimations.setOnClickListener(AnimationTapListener())
    }

    // Click listener that does nothing
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {}
    }

    /**
     * Listener attached to the main animation view to handle the multi-step reveal sequence.
     */
    inner class AnimationTapListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Taps advance the step: the first gives 1, the second gives 2, and a tap after the
            // eruption gives 3.
            currentStep++ // Increment step counter

            when (currentStep) {
                1 -> {
                    // Step 1 triggered. Move to Step 2 state. (Hint 2)
                    binding.interactiveHint.text = reveal?.interactionHint2

                    // Play the shake animation again
                    binding.christmasLottieAnimationShake.playAnimation()
                    binding.imXmasCodeHand.visibility = View.INVISIBLE
                }

                2 -> {
                    // Step 2 triggered. Move to Step 3 state (Lottie Eruption). (Hint 3)
                    binding.interactiveHint.text = reveal?.interactionHint3

                    binding.christmasLottieAnimationShake.visibility = View.GONE

                    // Set and play Lottie Eruption
                    binding.christmasLottieAnimationEruption.visibility = View.VISIBLE
                    binding.christmasLottieAnimationEruption.playAnimation()
                    // Taps are ignored while the eruption runs, so the step cannot reach 3 until
                    // the end listener makes the view clickable again.
                    binding.xmasLottieAnimations.isClickable = false

                    // Attach an animation listener to Lottie to catch the end of the reveal
                    binding.christmasLottieAnimationEruption.addAnimatorListener(AnimationEndListener())
                }

                // The step is reset before leaving so that a late eruption callback does nothing.
                3 -> {
                    currentStep = 0
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * Listener to catch the end of the Lottie "Eruption" animation.
     */
    inner class AnimationEndListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // This guard stops a late end callback from showing the code after the step has
            // already been reset to 0.
            if (currentStep == 2) { // Only act while still on the eruption step
                // Set the final Hint 4 text
                binding.interactiveHint.text = reveal?.interactionHint4

                binding.finalLiveString.text = reveal?.couponCode

                // Show the COPY CODE button
                binding.copyCodeBtn.visibility = View.VISIBLE
                binding.codeRevealBubbleLayout.visibility = View.VISIBLE

                binding.xmasLottieAnimations.isClickable = true


                // Set the listener for the copy button
                binding.copyCodeBtn.setOnClickListener(CopyCodeClickListener())
            }
        }
    }

    /**
     * Listener for the Copy Code button.
     */
    inner class CopyCodeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // With no coupon code, a tap copies nothing, shows no tick and does not close.
            reveal?.couponCode?.let {
                copyToClipboard(it)

                // Visual confirmation (change button text/color)
                binding.copyCodeBtn.text = "\u2713"
                binding.copyCodeBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

                // lifecycleScope belongs to the fragment, so the delayed block is cancelled if the
                // fragment is destroyed within the two seconds.
                lifecycleScope.launch {

                    // Wait for 2000 ms (2 seconds)
                    delay(2000)

                    // Action to perform after the delay
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }
}
