/*
 * Shows paged Notification items as RecyclerView rows. onCreateViewHolder inflates a data-binding
 * row layout, and onBindViewHolder passes the item at each position to its holder. The shared
 * diffCallback lets the paging adapter compare old and new lists by equality when a new paged list
 * arrives. Only then does it decide which rows to update.
 */
package app.notifications.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.notifications3.Notification
import databinding.NotificationsListItemBinding

class NotificationsAdapter : PagedListAdapter<Notification,
        NotificationsAdapter.NotificationViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // getItem can return null for a position that is not loaded yet, and bind then leaves the
        // row unchanged.
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding = NotificationsListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return NotificationViewHolder(binding)
    }

    class NotificationViewHolder(private val binding: NotificationsListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(notification: Notification?) {
            notification?.let {
                binding.notification = it
                // Applies the new value at once, so a recycled row does not briefly show its
                // previous notification.
                binding.executePendingBindings()
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Notification>() {
            // Both checks use equals, so a change to any field makes the item count as a different
            // item rather than an updated one.
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Notification, newItem: Notification) =
                oldItem == newItem
        }
    }
}
