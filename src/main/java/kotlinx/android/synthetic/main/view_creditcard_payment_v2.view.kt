/*
 * Gives any View typed properties for the views of the card-payment layout, found under the
 * receiver on each read and never cached. Because nothing is cached, the properties still find the
 * views after the layout is re-inflated, as long as they are read from the new tree. A missing id
 * fails at the read rather than giving null, and a view of another class throws
 * ClassCastException. Reading several fields one after another repeats the search each time.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.view_creditcard_payment_v2.view

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanvetro.coast.R

// The ids of layout view_creditcard_payment_v2 as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val View.existingCardLayout: LinearLayout get() = findViewById(R.id.existingCardLayout)
val View.no_cards_layout: LinearLayout get() = findViewById(R.id.no_cards_layout)
val View.maskedCardLabel: AppCompatTextView get() = findViewById(R.id.maskedCardLabel)
val View.cardTypeDetailsExistImv: AppCompatImageView get() = findViewById(R.id.cardTypeDetailsExistImv)
val View.cardHolderNameLabel: AppCompatTextView get() = findViewById(R.id.cardHolderNameLabel)
val View.cardExpiryLabel: AppCompatTextView get() = findViewById(R.id.cardExpiryLabel)
val View.changeCardTVB: AppCompatTextView get() = findViewById(R.id.changeCardTVB)
/**
 * The fields in this file are found only by their ids, so each edit is tied to its TextInputLayout
 * by the layout and not by anything here.
 */
val View.cvcInputEdit: TextInputEditText get() = findViewById(R.id.cvcInputEdit)
val View.ccInputEdit: TextInputEditText get() = findViewById(R.id.ccInputEdit)
val View.nameInputEdit: TextInputEditText get() = findViewById(R.id.nameInputEdit)
val View.ccExpiryDateInputEdit: TextInputEditText get() = findViewById(R.id.ccExpiryDateInputEdit)
val View.ccSecurityCodeInputEdit: TextInputEditText get() = findViewById(R.id.ccSecurityCodeInputEdit)
val View.cvcInputLayout: TextInputLayout get() = findViewById(R.id.cvcInputLayout)
val View.ccInputLayout: TextInputLayout get() = findViewById(R.id.ccInputLayout)
val View.nameInputLayout: TextInputLayout get() = findViewById(R.id.nameInputLayout)
val View.expiry_date_input: TextInputLayout get() = findViewById(R.id.expiry_date_input)
val View.security_code_input: TextInputLayout get() = findViewById(R.id.security_code_input)
val View.card_icon: AppCompatImageView get() = findViewById(R.id.card_icon)
val View.ocrImageButton: AppCompatImageButton get() = findViewById(R.id.ocrImageButton)
/**
 * A new lookup on every read, like every property here, so a checked state read twice comes from
 * the same view only if the tree has not changed in between.
 */
val View.saveCardCheckBox: MaterialCheckBox get() = findViewById(R.id.saveCardCheckBox)
