/*
 * Shows step challenges in a RecyclerView, one row per Challenge, with each row in one of two
 * modes. The step count given at construction is compared with each challenge's stepsToComplete.
 * Below the goal, the row shows a progress bar and the steps still remaining. At or above it, the
 * row shows a completed section with optional content and a promo code that can be copied. Copying
 * sets promoRedeemed on the Challenge object held in the list, so the row shows the copied label
 * whenever it is bound again.
 */
package com.lanvetro.app.home.profile.pedometer

import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.pedometer.Challenge
import com.bumptech.glide.Glide
import app.common.withNonNullPair
import app.databinding.ItemPedometerBinding
import java.text.NumberFormat

/**
 * The class offers no way to change the list or the step count after construction.
 */
internal class PedometerAdapter constructor(
    private val dataSet: List<Challenge>,
    private val steps: Int
) : RecyclerView.Adapter<PedometerAdapter.ChallengeViewHolder>() {

    inner class ChallengeViewHolder constructor(private val binding: ItemPedometerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holders are recycled between challenges, so each branch sets visibility for both layouts
         * and hides or shows its own views again instead of keeping what the last bind left.
         */
        fun bind(challenge: Challenge) {
            with(binding) {
                valueView.text = challenge.title
                subtitleView.text = challenge.description ?: ""
                if (challenge.challengeImageUrl == null) {
                    iconTwo.visibility = View.GONE
                } else {
                    iconTwo.visibility = View.VISIBLE
                    // The Glide request is built first so the optional size override can be added
                    // before it is loaded into the image view.
                    val glide = Glide.with(root).load(challenge.challengeImageUrl)
                    withNonNullPair(challenge.imageWidth, challenge.imageHeight) { width, height ->
                        glide.override(width, height)
                    }
                    glide.into(iconTwo)
                }
                // Example: with 2500 steps and a goal of 10000, progress is 2500*100/10000 = 25
                // and the remaining count is 7500, formatted with the default locale's grouping.
                // The division only runs when the goal is larger than steps, so a goal of 0 with
                // non-negative steps takes the completed branch.
                if (steps < challenge.stepsToComplete) {
                    sectionLayout.visibility = (View.GONE)
                    rootLayout.visibility = (View.VISIBLE)
                    progressBar.progress = steps * 100 / challenge.stepsToComplete
                    rowValueView.text = (NumberFormat.getIntegerInstance()
                        .format(challenge.stepsToComplete - steps))
                } else {
                    rootLayout.visibility = (View.GONE)
                    sectionLayout.visibility = (View.VISIBLE)
                    sectionIconTwo.visibility = (View.GONE)
                    if (!challenge.contentSlotId.isNullOrEmpty()) {
                        contentAssetView.loadSlot(challenge.contentSlotId)
                    }

                    // The promo rows are hidden when there is no code or when a callout is
                    // present; the callout text then appears in titleView instead.
                    if (challenge.stepsPromo == null || challenge.stepsPromoCallout != null) {
                        iconOne.visibility = View.GONE
                        sectionTitleView.text = ""
                        sectionTitleView.visibility = View.GONE
                        sectionIconOne.visibility = View.GONE
                        rowTitleView.visibility = View.GONE

                        challenge.stepsPromoCallout?.let { titleView.text = it }
                    } else {
                        iconOne.visibility = View.VISIBLE
                        sectionTitleView.visibility = View.VISIBLE
                        rowTitleView.visibility = View.VISIBLE
                        sectionIconOne.visibility = View.VISIBLE

                        sectionTitleView.text = (challenge.stepsPromo)

                        // Only an explicit false shows the copy-code label; a null promoRedeemed
                        // shows the copied label, the same as true.
                        if (challenge.promoRedeemed == false) {
                            rowTitleView.text = (root.context?.getString(R.string.step_challenge_copy_code))
                        } else {
                            rowTitleView.text = (root.context?.getString(R.string.step_challenge_code_copied))
                        }

                        // A tap copies the promo code, marks the challenge redeemed and changes
                        // the label right away, so the label matches without a rebind.
                        rowLayout.setOnClickListener {
                            val clipboard =
                                ContextCompat.getSystemService(
                                    this@ChallengeViewHolder.binding.root.context,
                                    ClipboardManager::class.java
                                )
                            val clip = ClipData.newPlainText(
                                android.R.attr.label.toString(), challenge.stepsPromo
                            )
                            // If no clipboard service is returned, nothing is copied, but the
                            // challenge is still marked redeemed on the next line.
                            clipboard?.setPrimaryClip(clip)
                            challenge.promoRedeemed = true
                            this@ChallengeViewHolder.binding.rowTitleView.text =
                                (this@ChallengeViewHolder.binding.root.context?.getString(R.string.step_challenge_code_copied))
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = dataSet.size

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChallengeViewHolder {
        return ChallengeViewHolder(
            ItemPedometerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }
}
