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
            items.value?.find { it.selected }?.selected=false
            items.value?.get(0)?.selected=true
            currentIndex.value=0
            currentItem.value=items.value?.get(0)
            items.postValue(itemsLiveData.value)
            isDeleteSuccess.value=true
        } else {
            isDeleteSuccess.value=false
        }
    }

    /**
     * Replaces the image at currentIndex (0 when unset) with the local file, or adds it when
     * currentIndex is the free position after the last image. The description is carried over
     * from currentItem and the web URL is cleared.
     */
    fun updateItem(imageUri : Uri, imageFile : File) {
        if (currentIndex.value.orZero() == items.value?.size) {
            items.value?.add(ImageEdit(imageUri, "", "", false, currentIndex.value.orZero(), imageFile))
        }
        // With a null list, item is null and every assignment is skipped. An out-of-range index
        // throws.
        items.value?.get(currentIndex.value.orZero()).let { item ->
            item?.uri = imageUri
            item?.imageDescription= (currentItem.value?.imageDescription ?: "")
            item?.imageFile = imageFile
            item?.imageWebUrl = ""
            item?.position = currentIndex.value.orZero()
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
        items.value?.filter { it.selected }?.forEach { it.selected=false }
        // A match needs both the image and its position, because an image may repeat across
        // entries.
        items.value?.find { it.uri == item?.uri && it.position == item?.position }
                .let { it?.selected=true }
        // Posted asynchronously, so currentIndex is updated after currentItem and selectedItem. A
        // null item or a failed match posts null.
        currentIndex.postValue(items.value?.find { it.uri == item?.uri && it.selected }?.position)
        selectedItem.value=item
        items.postValue(itemsLiveData.value)
    }
}
