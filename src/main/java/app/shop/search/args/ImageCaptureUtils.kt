/*
 * Prepares photos for image search by launching the camera into a temp file under cacheDir/images,
 * or by copying an image Uri into such a file, and by rewriting a file with its EXIF rotation
 * applied. Each decode first reads only the bounds. computeSampleOptions then picks an
 * inSampleSize so the decoded bitmap stays small before it is written as PNG. The path returned by
 * launchCamera is only worth reading after the fragment receives the capture result.
 */
package app.shop.search.args

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.lanvetro.coast.R
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException

class ImageCaptureUtils {

    companion object ImageCaptureHelper {
        @Throws(IOException::class)
        fun createImageFile(context: Context): File {
            val directory: File =
                File(context.cacheDir, "images")
            // The mkdirs result is ignored; createTempFile throws IOException if the file still
            // can't be created.
            directory.mkdirs()

            return File.createTempFile(
                    "ImageSearchPhoto",
                    ".jpg",
                    directory)
        }

        private fun computeSampleOptions(options: BitmapFactory.Options): BitmapFactory.Options {
            val srcWidth = options.outWidth
            val srcHeight = options.outHeight
            // Area limit for the target size: 1048576 / 4 = 262144 pixels.
            val maxSizeTotal: Float = 1048576f / 4

            var targetWidth: Float = 480f
            // targetHeight keeps the source aspect ratio at every step of the shrink loop.
            var targetHeight: Float = targetWidth * srcHeight / srcWidth

            // shrink the target width until the target area fits the limit
            while (targetWidth * targetHeight > maxSizeTotal) {
                targetWidth -= 10
                targetHeight = targetWidth * srcHeight / srcWidth
            }

            // The sample factor is the source-to-target ratio, truncated to an Int. Example:
            // 4000x3000 gives a 480x360 target of 172800 pixels, under the limit, so factor 8.33
            // becomes 8. A 3000x4000 source starts at 480x640, which is 307200 pixels, shrinks to
            // 440x586.7 and gives factor 6.82, which becomes 6.
            val factor: Float = Math.min(
                    srcWidth / targetWidth,
                    srcHeight / targetHeight)

            // Turns the bounds-only options from the callers into real decode options, so they can
            // go straight into the second decode.
            options.inJustDecodeBounds = false
            options.inSampleSize = factor.toInt()

            return options
        }

        private fun decodeOptionsForPath(path: String): BitmapFactory.Options {
            val options: BitmapFactory.Options = BitmapFactory.Options()

            options.inJustDecodeBounds = true
            // This bounds-only pass fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeFile(path, options)
            return computeSampleOptions(options)
        }

        private fun decodeOptionsForDescriptor(descriptor: FileDescriptor): BitmapFactory.Options {
            val options: BitmapFactory.Options = BitmapFactory.Options()

            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(descriptor, null, options)
            return computeSampleOptions(options)
        }

        private fun rotateBitmap(original: Bitmap, degrees: Float): Bitmap {
            val matrix: Matrix = Matrix()
            matrix.postRotate(degrees)
            return Bitmap.createBitmap(
                    original,
                    0, 0,
                    original.width,
                    original.height, matrix,
                    true)
        }

        fun fixImageOrientation(path: String): File {
            val exif: ExifInterface = ExifInterface(path)
            val orientation: Int = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)
            val options: BitmapFactory.Options = decodeOptionsForPath(path)
            var bitmap = BitmapFactory.decodeFile(path, options)

            // Any orientation other than the three plain rotations, UNDEFINED included, leaves the
            // decoded pixels as they are.
            bitmap = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
                else -> bitmap
            }
            // save to path
            val outputStream: FileOutputStream = FileOutputStream(path)

            // The rotated image replaces the file's contents at path; quality 100 has no effect on
            // PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.close()
            bitmap.recycle()
            return File(path)
        }

        /**
         *  Decodes the image behind an Uri and saves it as a PNG into a File in cacheDir/images
         */
        @Throws(IOException::class)
        fun copyUriToFile(context: Context, uri: Uri): File {
            // A null descriptor from the resolver becomes an IOException, and so does a failed
            // decode below.
            val fileDescriptor: ParcelFileDescriptor = context.contentResolver.openFileDescriptor(
                    uri,
                    "r") ?: throw IOException()
            val actualFileDescriptor: FileDescriptor = fileDescriptor.fileDescriptor
            val bitmap: Bitmap? = BitmapFactory.decodeFileDescriptor(actualFileDescriptor, null,
                    decodeOptionsForDescriptor(actualFileDescriptor))

            // The descriptor is closed before the null check, so it is released even when the
            // decode failed.
            fileDescriptor.close()
            // make sure it's not null
            bitmap ?: throw IOException()

            // Each copy goes into a new temp file from createImageFile, so repeated calls do not
            // overwrite earlier copies.
            val targetFile: File = createImageFile(context)
            val outputStream: FileOutputStream = FileOutputStream(targetFile)

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.close()
            bitmap.recycle()
            return targetFile
        }

        /**
         *  Launches a camera intent using a [Fragment]
         * @param [onError] is used as a fallback in case a camera app
         * is not found, will be called both in case there is no camera or another I/O error happens
         *
         * @return the absolute path where the taken [File] can be read. This is intended to be
         * used only after *successfully* retrieving a result in the [Activity] callback method.
         *
         */
        fun launchCamera(activity: Activity,
                         fragment: Fragment,
                         onError: kotlin.Function1<String, kotlin.Unit>): String? {
            val intent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            // If no app handles ACTION_IMAGE_CAPTURE, onError gets the no_camera string and null
            // is returned.
            if (intent.resolveActivity(activity.packageManager) != null) {
                val targetFile: File
                try {
                    targetFile = createImageFile(activity)
                } catch (ex: IOException) {
                    onError(ex.toString())
                    return null
                }

                // The camera app writes into targetFile through a FileProvider content Uri, so
                // this authority must match the app's provider declaration.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        activity,
                        "com.lanvetro.coast.fileprovider",
                        targetFile))
                // the result is delivered to the fragment
                fragment.startActivityForResult(
                        intent,
                        6)

                // The caller must keep this path to read the photo once the fragment gets the
                // result for request code 6.
                return targetFile.absolutePath
            } else {
                val message: String = activity.getString(R.string.no_camera)

                onError(message)
                return null
            }
        }
    }
}
