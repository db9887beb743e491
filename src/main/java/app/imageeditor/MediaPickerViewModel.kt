package app.imageeditor

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base3.BaseViewModel
import extensions.orFalse
import extensions.orZero
import java.io.File

/**
 * Holds the editable image list plus the current and selected entries. Each MutableLiveData is
 * paired with a read-only LiveData getter that returns the same object.
 */
class MediaPickerViewModel : BaseViewModel() {
    val items = MutableLiveData<ArrayList<ImageEdit>>()
    val itemsLiveData: LiveData<ArrayList<ImageEdit>> get() = items

    val selectedItem = MutableLiveData<ImageEdit>()
    val selectedItemLiveData: LiveData<ImageEdit> get() = selectedItem

    val selectedIndex = MutableLiveData<Int>()
    val selectedIndexLiveData: LiveData<Int> get() = selectedIndex

    val currentIndex = MutableLiveData<Int>()
    val currentIndexLiveData: LiveData<Int> get() = currentIndex

    val currentItem = MutableLiveData<ImageEdit>()
    val currentItemLiveData: LiveData<ImageEdit> get() = currentItem

    val isBusy = MutableLiveData<Boolean>()
    val isBusyLiveData: LiveData<Boolean> get() = isBusy

    val isSaved = MutableLiveData<Boolean>()
    val isSavedLiveData: LiveData<Boolean> get() = isSaved

    val isCropping = MutableLiveData<Boolean>()
    val isCroppingLiveData: LiveData<Boolean> get() = isCropping

    val isDeleteSuccess = MutableLiveData<Boolean>()
    val isDeleteSuccessLiveData: LiveData<Boolean> get() = isDeleteSuccess

    /**
     * When items remain after the removal, the first one becomes current and selected, and
     * isDeleteSuccess reports true. When the list ends up empty, it reports false.
     */
    fun deleteItem(index : Int) {
        if(items.value?.isNotEmpty().orFalse()) {
            // Only a non-empty list is checked, so an index outside 0..size-1 throws
            // IndexOutOfBoundsException.
            items.value?.removeAt(index)
            // The list is mutated in place and then re-posted, so observers get notified even
            // though the reference is the same.
            items.postValue(itemsLiveData.value)
        }
        if(items.value?.isNotEmpty().orFalse()) {
            items.value?.find { it.isSelected }?.isSelected=false
            items.value?.get(0)?.isSelected=true
            currentIndex.value=0
            currentItem.value=items.value?.get(0)
            items.postValue(itemsLiveData.value)
            isDeleteSuccess.value=true
        } else {
            isDeleteSuccess.value=false
        }
    }

    /**
     * Replaces the image at currentIndex (0 when unset) with the local file. The description is
     * carried over from currentItem and the web URL is cleared.
     */
    fun updateItem(imageUri : Uri, imageFile : File) {
        // With a null or empty list, item is null and every assignment is skipped. An out-of-range
        // index throws.
        items.value?.get(currentIndex.value.orZero()).let { item ->
            item?.imageUri = imageUri
            item?.imageDescription= (currentItem.value?.imageDescription ?: "")
            item?.imageFile = imageFile
            item?.imageWebUrl = ""
            item?.imageIndex = currentIndex.value.orZero()
            item?.let { items.value?.set(currentIndex.value.orZero(), it) }
        }
        items.value = itemsLiveData.value
        // Reselecting the item refreshes the selection flags and currentItem with the updated
        // entry.
        selectItem(items.value?.get(currentIndex.value.orZero()))
    }

    fun setBusy(busy : Boolean) {
        this.isBusy.value = busy
    }

    fun selectItem(item : ImageEdit?) {
        currentItem.value=item
        // Clears every flag first, so at most one item is selected afterwards.
        items.value?.filter { it.isSelected }?.forEach { it.isSelected=false }
        // A match needs both imageId and imageIndex, because ids alone may repeat across entries.
        items.value?.find { it.imageId == item?.imageId && it.imageIndex == item?.imageIndex }
                .let { it?.isSelected=true }
        // Posted asynchronously, so currentIndex is updated after currentItem and selectedItem. A
        // null item or a failed match posts null.
        currentIndex.postValue(items.value?.find { it.imageId == item?.imageId && it.isSelected }?.imageIndex)
        selectedItem.value=item
        items.postValue(itemsLiveData.value)
    }
}
