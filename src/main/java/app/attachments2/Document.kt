/*
 * Holds a picked document's name and optional Uri, empty by default.
 */
package app.attachments2

import android.net.Uri

data class Document(val fileName:String="",val uri: Uri?=null)
