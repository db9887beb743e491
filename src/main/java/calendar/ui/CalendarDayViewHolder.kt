/*
 * Exposes the typed day-cell binding so the adapter can set its day.
 */
package calendar.ui

import app.recycler.base.BindingViewHolder
import databinding.CalendarDayItemBinding

class CalendarDayViewHolder(val binding: CalendarDayItemBinding) : BindingViewHolder(binding)
