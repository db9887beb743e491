/*
 * Calendar month pager that serves as its own LifecycleOwner, so LiveData observers bound to it
 * run only while the view is attached to a window. When a page is selected, the view model's date
 * label is updated, and paging near either end of the month list starts an IO coroutine that loads
 * the previous or next year. setViewModel installs the pager adapter and two CalendarObserver
 * instances on months and calendarEventDates. It must be called before any page past 0 is
 * selected, because onPageSelected reads the lateinit viewModel and would throw otherwise.
 */
package com.branelor.calendar.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import calendar.ui.BaseCalendarViewModel
import calendar.CalendarObserver
import calendar.CalendarPagerAdapter
import calendarbinding.CalendarViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CalendarView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet),
    LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Distinguishes the first attach, which moves only to STARTED, from a re-attach after a
     * detach, which moves to RESUMED.
     */
    private var wasDetached = false

    private lateinit var viewModel: BaseCalendarViewModel

    val binding: CalendarViewBinding

    var adapter: CalendarPagerAdapter? = null

    init {
        binding = CalendarViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Data-binding expressions observe LiveData under this view's own lifecycle rather than a
        // fragment's.
        binding.lifecycleOwner = this
        setClipChildren(false)
        setClipToPadding(false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // Page 0 is ignored, so the first month never updates the label and never triggers
                // a load.
                if (position > 0) {
                    val calendarViewModel = viewModel
                    val months = calendarViewModel.months.value
                    if (months != null) {
                        // Assumes the pager's position indexes straight into the current months
                        // list.
                        val month = months[position]
                        calendarViewModel.dateLabelMutable.value = month.title
                        // Pages within 12 of either end trigger loading the neighbouring year
                        if (position < 12) {
                            // Takes the year from the text before the first dash of month.yearMonth;
                            // "2021-03" gives 2020. A date without a leading number throws.
                            val year = month.yearMonth.split("-").first().toInt() - 1
                            calendarViewModel.viewModelScope.launch(Dispatchers.IO) {
                                calendarViewModel.loadPreviousYear(year)
                            }
                        } else if (position > months.size - 12) {
                            val year = month.yearMonth.split("-").first().toInt() + 1
                            calendarViewModel.viewModelScope.launch(Dispatchers.IO) {
                                calendarViewModel.loadNextYear(year)
                            }
                        }
                    }
                }
            }
        })

        // Until the first attach moves the state to STARTED, observers registered in setViewModel
        // stay inactive.
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (wasDetached) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            wasDetached = false
        } else {
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        wasDetached = true
        // CREATED makes LiveData observers inactive without removing them, because the state never
        // reaches DESTROYED. They become active again on the next attach.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun setViewModel(baseCalendarViewModel: BaseCalendarViewModel) {
        viewModel = baseCalendarViewModel
        binding.viewModel = baseCalendarViewModel
        // The adapter is built from the same view model and is kept in the public adapter
        // property.
        adapter = CalendarPagerAdapter(baseCalendarViewModel).also { binding.viewPager.setAdapter(it) }

        // Each CalendarObserver gets this view plus a distinct integer: 0 for months, 1 for event
        // dates.
        viewModel.months.observe(this, CalendarObserver(this, 0))
        viewModel.calendarEventDates.observe(this, CalendarObserver(this, 1))
    }
}
