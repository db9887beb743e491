/*
 * Lets the user photograph or pick images, crop them in a CropImageView and give each one a
 * description, with the image list kept in a MediaPickerViewModel. initViews loads the launch
 * extras into the view model and wires up the observers and listeners. Picker or camera results
 * come back through onActivityResult. There a picked image is copied into the app's picture
 * folder, the file is re-saved upright when its EXIF says it is rotated, and the image goes to the
 * crop view. The photoFile and mCropImageUri fields carry state between the intent launch, the
 * result callback and the permission callback, so they must be set before those callbacks read
 * them.
 */
package com.branelor.image_editor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.system.ErrnoException
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope
import app.base3.DaggerBaseActivity as BaseActivity
import app.base3.showStatusSnackbarRes
import app.imageeditor.DiscardDialogListener
import app.imageeditor.ImageEdit
import app.imageeditor.ImageEditAdapter
import app.imageeditor.ImageEditorMenuListener
import app.imageeditor.ImageEditorObserver
import app.imageeditor.ImageEditorToolbarListener
import app.imageeditor.MediaPickerViewModel
import app.imageeditor.NoopDialogListener
import com.branelor.duquoinil.R
import databinding.ActivityImageEditorBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.canhub.cropper.CropImageView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageEditorActivity : BaseActivity<ActivityImageEditorBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped to this activity by the viewModels delegate, so the item list survives configuration
     * changes.
     */
    val viewModel: MediaPickerViewModel by viewModels { viewModelFactory }

    /**
     * Read from the "openCamera" extra in initViews and false when the extra is absent.
     */
    var openCamera = false

    /**
     * Read from the "maxThumbnailPositions" extra, defaulting to 4.
     */
    var maxThumbnailPositions: Int = 0

    lateinit var thumbnailAdapter: ImageEditAdapter

    /**
     * The file the camera writes into, or the private copy of a picked image. rotateAndSaveImage
     * always writes here, so it must be assigned before a result with null data arrives.
     */
    lateinit var photoFile: File

    /**
     * Set only when reading a picked URI seems to need the storage permission.
     * onRequestPermissionsResult loads it once the permission is granted.
     */
    lateinit var mCropImageUri: Uri

    /**
     * FileProvider.getUriForFile needs this authority to match a provider the app declares.
     */
    val fileProviderAuthority by lazy { "${applicationContext.packageName}.fileprovider" }

    /**
     * Returns a File object in the app-specific external Pictures folder but does not create the
     * file itself. A failed mkdirs is only logged, so any later write is where a missing folder
     * would surface.
     */
    fun createPictureFile(name: String): File {
        val pictureDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        if (pictureDirectory != null) {
            if (!pictureDirectory.exists()) {
                val dirCreated = pictureDirectory.mkdirs()
                if (!dirCreated) {
                    Log.wtf("Main", "failed to create directory")
                }
            }
        }
        return File(pictureDirectory?.path + File.separator + name)
    }

    /**
     * The camera branch also assigns photoFile as a side effect, so the result handler can find
     * the capture. The gallery branch wraps ACTION_OPEN_DOCUMENT in a titled chooser.
     */
    fun createImageIntent(isCamera: Boolean): Intent {
        return if (isCamera) {
            photoFile = createPictureFile("photo" + System.currentTimeMillis() + ".jpg")

            val photoURI: Uri =
                FileProvider.getUriForFile(this, fileProviderAuthority, photoFile)

            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // A FileProvider content URI is unreadable to other apps without a grant, so every
                // package that can handle the capture intent gets read and write access to it.
                val cameraActivities =
                    packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)

                val listOfCameraActivities: ArrayList<String> = ArrayList(cameraActivities.size)
                for (activity in cameraActivities) {
                    listOfCameraActivities.add(activity.activityInfo.packageName)
                }

                for (packageName in listOfCameraActivities) {
                    grantUriPermission(
                        packageName,
                        photoURI,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
            }
        } else {
            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/*"
            }.let { intent -> Intent.createChooser(intent, resources.getString(R.string.intent_dialog_title)) }
        }
    }

    /**
     * "No" uses a listener that does nothing; only "Yes" goes through DiscardDialogListener.
     */
    fun showExitDialog() {
        val excludeDialog = MaterialAlertDialogBuilder(this)
            .setTitle((resources.getString(R.string.cancel_exit)))
            .setMessage((resources.getString(R.string.exit_message)))
            .setNegativeButton(R.string.no, NoopDialogListener.instance)
            .setPositiveButton(R.string.yes, DiscardDialogListener(this, 0))
        excludeDialog.show()
    }

    /**
     * requestCode is not checked, so every activity result is handled as an image result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                // Cancelling closes the editor only while it holds no images, so the caller gets
                // RESULT_CANCELED when the first pick is abandoned.
                if (viewModel.itemsLiveData.value.orEmpty().isEmpty()) {
                    setResult(RESULT_CANCELED, Intent())
                    finish()
                }
            }
            return
        }

        // A camera that honours EXTRA_OUTPUT may return no Intent, so the image is loaded straight
        // from photoFile.
        if (data == null) {
            val uri = Uri.fromFile(photoFile)
            binding.cropImageView.setImageUriAsync(uri)
        } else {
            // A result with no data URI, or one tagged as a capture, is treated as coming from the
            // camera, and photoFile's content URI is used in place of a picked URI.
            val isCamera =
                data.data == null || data.action == MediaStore.ACTION_IMAGE_CAPTURE

            val uri: Uri? = if (isCamera) FileProvider.getUriForFile(
                this,
                fileProviderAuthority,
                photoFile
            ) else data.data

            // Without READ_EXTERNAL_STORAGE, opening the stream is used as a probe. A
            // FileNotFoundException caused by an ErrnoException counts as missing permission,
            // while success or any other failure counts as readable.
            var doesNotHavePermission = false
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                doesNotHavePermission = try {
                    contentResolver.openInputStream(uri!!)?.close()
                    false
                } catch (e: FileNotFoundException) {
                    e.cause is ErrnoException
                } catch (e: Exception) {
                    false
                }
            }

            if (doesNotHavePermission) {
                if (uri != null) {
                    mCropImageUri = uri
                }
                // Loading resumes in onRequestPermissionsResult with the stored URI.
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
            } else {
                // Copies the picked content in 4 KiB chunks into a new timestamped file; read
                // returns -1 at end of stream. photoFile then names the copy, so the rotation step
                // below works on the app's own file.
                if (uri != null) {
                    val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
                    val fileDescriptor = parcelFileDescriptor?.fileDescriptor

                    val inputStream = FileInputStream(fileDescriptor)
                    val newFile = createPictureFile("photo" + System.currentTimeMillis() + ".jpg")
                    val outputStream = FileOutputStream(newFile.absolutePath)
                    val buffer = ByteArray(4 * 1024) // buffer size
                    while (true) {
                        val byteCount = inputStream.read(buffer)
                        if (byteCount == -1) break
                        outputStream.write(buffer, 0, byteCount)
                    }
                    outputStream.close()
                    parcelFileDescriptor?.close()
                    photoFile = newFile
                }
                binding.cropImageView.setImageUriAsync(uri)
            }
        }

        // Runs after both the camera path and the copy path, so whichever file photoFile now names
        // gets its EXIF orientation applied; a missing or empty file is skipped because there is
        // nothing to decode.
        // A first pick still waiting for the storage permission has no photoFile yet.
        if (::photoFile.isInitialized && photoFile.exists() && photoFile.length() > 0) {
            rotateImageIfNeeded(photoFile.absolutePath)
        }
    }

    /**
     * Only the first result is checked and the request code is ignored; an empty array, as from an
     * interrupted request, counts as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            binding.cropImageView.setImageUriAsync(mCropImageUri)
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.permissions_not_granted),
                Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     * Extension on a nullable ImageEdit that loads it into the crop view. An item with a local
     * imageFile is loaded from its uri with both Glide caches skipped, so changes on disk are
     * reread. Otherwise imageWebUrl is loaded, skipping only the memory cache. On failure a
     * snackbar is shown and the item is deleted from the view model by its position.
     */
    fun ImageEdit?.loadToCropFromThumbnail() {

        if (this?.imageFile != null) {
            Glide.with(this@ImageEditorActivity)
                .asBitmap()
                .load(uri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(object : CustomViewTarget<CropImageView, Bitmap>(binding.cropImageView) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.root.showStatusSnackbarRes(R.string.loading_image_error, true)
                            viewModel.deleteItem(this@loadToCropFromThumbnail.position)
                        }
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Clears the current image before setting the new bitmap.
                        binding.cropImageView.clearImage()
                        binding.cropImageView.setImageBitmap(resource)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                    }

                })
        } else {
            // Here the receiver may be null; Glide is then given a null model and a failed load
            // deletes position 0.
            Glide.with(this@ImageEditorActivity)
                .asBitmap()
                .load(this?.imageWebUrl)
                .skipMemoryCache(true)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.root.showStatusSnackbarRes(R.string.loading_image_error, true)
                            viewModel.deleteItem(this@loadToCropFromThumbnail?.position ?: 0)
                        }
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        binding.cropImageView.clearImage()
                        binding.cropImageView.setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
        }
    }

    /**
     * The tag defaults to 0 when missing. Normal, undefined and mirrored orientations fall
     * through, so the file is left untouched.
     */
    fun rotateImageIfNeeded(path: String) {
        val exif = ExifInterface(path)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateAndSaveImage(path, 180F)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateAndSaveImage(path, 270F)
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateAndSaveImage(path, 90F)
        }
    }

    /**
     * The bitmap is decoded from path but written to photoFile; every shown call passes
     * photoFile's own path. For example, a 4000x3000 image turned by 90 degrees becomes 3000x4000.
     */
    fun rotateAndSaveImage(path: String, degree: Float) {
        // Decode the bitmap from the file
        val bitmap: Bitmap = BitmapFactory.decodeFile(path)

        // Create a matrix for rotating the bitmap
        val matrix: Matrix = Matrix().apply {
            postRotate(degree)
        }

        // Rotate the bitmap
        val rotatedBitmap: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // Save the rotated bitmap back to the file
        val stream = ByteArrayOutputStream()

        // Bitmap.compress writes no EXIF, so the saved file has no orientation tag and a later
        // pass leaves it unrotated. Quality 100 limits recompression loss.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray: ByteArray = stream.toByteArray()

        FileOutputStream(photoFile).use { fileOutputStream ->
            fileOutputStream.write(byteArray)
        }
    }

    /**
     * Back asks for confirmation through the exit dialog instead of finishing at once.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Crops the shown image to the crop window (the whole image while the overlay is hidden); the
     * result arrives at the crop-complete listener.
     */
    fun cropImage() {
        // Writes to a fixed name in the cache folder, so each crop overwrites the previous output.
        binding.cropImageView.croppedImageAsync(customOutputUri = Uri.fromFile(File(cacheDir, "cropped.jpg")))
    }

    /**
     * Disabled while the list is null and enabled for an empty list. Otherwise every item needs a
     * non-empty description: three items with one blank leaves it disabled.
     */
    fun updateSaveButton() {
        binding.btnSave.isEnabled = if (viewModel.itemsLiveData.value == null) {
            false
        } else {
            if (viewModel.itemsLiveData.value!!.isEmpty()) {
                true
            } else {
                viewModel.itemsLiveData.value!!.all {
                    it.imageDescription.isNotEmpty()
                }
            }
        }
    }

    /**
     * Missing extras fall back to an empty list, false flags and 4 thumbnail positions.
     */
    override fun initViews() {

        val extras = intent.extras
        openCamera = extras?.getBoolean("openCamera") ?: false
        val items = extras?.getParcelableArrayList<ImageEdit>("images") ?: ArrayList()
        viewModel.items.value = items
        viewModel.isSaved.value = extras?.getBoolean("isMultipleLoad", false) ?: false
        viewModel.isCropping.value = extras?.getBoolean("isEditing", false) ?: false
        maxThumbnailPositions = extras?.getInt("maxThumbnailPositions", 4) ?: 4

        // Each observer and listener is told apart by the number passed with it. The observers are
        // registered after the view model values are set.
        viewModel.isCroppingLiveData.observe(this, ImageEditorObserver(this, 0))
        viewModel.isSavedLiveData.observe(this, ImageEditorObserver(this, 1))
        viewModel.selectedItemLiveData.observe(this, ImageEditorObserver(this, 2))
        viewModel.selectedIndexLiveData.observe(this, ImageEditorObserver(this, 3))
        viewModel.itemsLiveData.observe(this, ImageEditorObserver(this, 4))
        viewModel.currentItemLiveData.observe(this, ImageEditorObserver(this, 5))
        viewModel.isDeleteSuccessLiveData.observe(this, ImageEditorObserver(this, 6))
        viewModel.isBusyLiveData.observe(this, ImageEditorObserver(this, 7))

        binding.toolbar.setOnMenuItemClickListener(ImageEditorMenuListener(this, 2))

        binding.btnGallery.setOnClickListener(ImageEditorToolbarListener(this, 3))
        binding.btnCamera.setOnClickListener(ImageEditorToolbarListener(this, 0))

        binding.cropImageView.setOnCropImageCompleteListener(ImageEditorMenuListener(this, 0))
        binding.cropImageView.setOnSetImageUriCompleteListener(ImageEditorMenuListener(this, 1))

        binding.toolbar.setNavigationOnClickListener(ImageEditorToolbarListener(this, 1))
        binding.btnSave.setOnClickListener(ImageEditorToolbarListener(this, 2))

        binding.tieAltText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Writes the text into the selected item whose display path matches the current item.
            // Assigning the list back re-emits it, so observers such as the save button update.
            override fun afterTextChanged(editable: Editable?) {
                viewModel.items.value?.find { imageEdit ->
                    imageEdit.getDisplayPath() == viewModel.currentItem.value?.getDisplayPath() && imageEdit.selected
                }?.imageDescription = editable.toString()
                viewModel.items.value = viewModel.itemsLiveData.value
            }
        })

        // On the Next action the keyboard is hidden and the item at position+1 is selected while
        // that index is inside the list. With three items, position 1 selects index 2; position 2
        // gives 3, which is not below 3, so nothing changes. The action is consumed either way.
        binding.tieAltText.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.tieAltText.clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.tieAltText.windowToken, 0)

                // Assumes an item's position equals its index in the list.
                val currentItemPosition = viewModel.currentItemLiveData.value?.position?.plus(1)
                currentItemPosition?.takeIf {
                    it < viewModel.itemsLiveData.value?.size ?: 0
                }?.let {
                    viewModel.selectItem(viewModel.itemsLiveData.value?.get(it))
                }

                //  go to next thumbnail item in view
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun bindViewModel() {
        // Gives the layout's data binding this view model.
        binding.viewModel = viewModel
    }

    /**
     * The layout the base activity inflates for this screen.
     */
    override val layoutId: Int get() = R.layout.activity_image_editor

}
