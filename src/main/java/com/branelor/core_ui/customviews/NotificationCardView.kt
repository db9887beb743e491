/*
 * Hosts a notification layout inflated into this view and keeps handles to its message, icon,
 * button and card views for callers to fill in. It implements SwipeListener and carries swipe
 * settings as public fields. Card touch handling is attached only when setOnBarTouchListener is
 * called, which stores the listener and wires a NotificationCardTouchListener built from this view
 * to the card.
 */
package com.branelor.core_ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.branelor.duquoinil.R
import com.google.android.material.card.MaterialCardView
import swipe.SwipeListener
import viewhelpers.NotificationCardTouchListener

class NotificationCardView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0), SwipeListener {

    /**
     * Stays null until setOnBarTouchListener is called.
     */
    var barTouchListener: OnBarTouchListener? = null

    val swipeThreshold: Float = 0.1f
    val swipeFullThreshold: Float = 0.6f
    var swipeEnabled: Boolean = true
    val swipeAnimationDuration: Float = 800F

    var notificationMessage: TextView
    var notificationIcon: ImageView
    var notificationButton: Button
    var notificationCardView: MaterialCardView

    interface OnBarTouchListener {
        fun onBarTouch(notificationId: Int)
    }

    init {
        inflate(getContext(), R.layout.notification_element, this)
        // Lets children draw into this view's padding area instead of being clipped at it.
        this.clipToPadding = false

        // These lookups must follow inflate; each !! throws during construction if the layout
        // lacks that id.
        notificationMessage = findViewById<TextView>(R.id.notification_message)!!
        notificationIcon = findViewById<ImageView>(R.id.notification_icon)!!
        notificationButton = findViewById<Button>(R.id.notification_button)!!
        notificationCardView = findViewById<MaterialCardView>(R.id.notification_card_view)!!
    }

    internal fun setOnBarTouchListener(listener: OnBarTouchListener?) {
        barTouchListener = listener

        // Each call installs a new touch listener on the card, replacing the previous one, even
        // when the given listener is null.
        notificationCardView.setOnTouchListener(NotificationCardTouchListener(this))
    }

    override fun onSwipeProgress(hidden: Int, disabled: Int) {

    }

    override fun onSwipeEnd(hidden: Int, disabled: Int) {

    }

    @Keep
    companion object
}
