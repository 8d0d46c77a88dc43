/*
 * Shows a Photo's image file in a centre-cropped ImageView, decoding it on a background task at
 * roughly the view's laid-out size and rotating it by its EXIF orientation. setPhoto, visibility
 * changes and layout size changes only mark the view dirty; nothing loads until loadIfNeeded is
 * called while the view is visible and dirty. setPhoto must therefore come first, and a layout
 * with a nonzero size must already have happened, or the task yields no bitmap. unload cancels a
 * pending task and recycles the bitmap, and also runs on detach; a finished load optionally fades
 * the view in and notifies onPhotoLoadedListener.
 */
package com.obsavia.happyme.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obsavia.happyme.logic.photos.Photo;

import java.io.File;
import java.io.IOException;

public class PhotoView extends ImageView {
    Bitmap mBitmap;
    Photo mPhoto;
    boolean mVisible = true;
    /**
     * Set by every change that may call for a new load and by unload; cleared only by
     * loadIfNeeded.
     */
    boolean mDirty = true;
    int mTargetWidth = 0;
    int mTargetHeight = 0;
    /**
     * Pending decode task, kept so it can be cancelled before a new load or on unload.
     */
    LoadBitmap mLoadBitmap;
    public boolean animate = true;
    public interface OnPhotoLoadedListener {
        void OnPhotoLoaded(PhotoView view);
    }
    public OnPhotoLoadedListener onPhotoLoadedListener;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setPhoto(Photo photo) {
        mPhoto = photo;
        mDirty = true;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public void setVisible(boolean value) {
        if(mVisible != value) {
            mVisible = value;
            mDirty = true;
        }
    }

    public boolean getVisible() {
        return mVisible;
    }

    public boolean isLoaded() {
        return mBitmap != null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        if(changed) {
            // Only the size is recorded here; the next loadIfNeeded call decides whether to
            // decode.
            mTargetWidth = right-left;
            mTargetHeight = bottom-top;
            mDirty = true;
        }
    }

    public void loadIfNeeded() {
        if(mVisible && mDirty) {
            mDirty = false;
            // A bitmap already present is kept even if the photo or size has changed since; unload
            // must run first to force a fresh decode.
            if(!isLoaded()) {
                if(mLoadBitmap != null) {
                    // A cancelled AsyncTask skips onPostExecute, so the old task cannot deliver
                    // its bitmap after this point.
                    mLoadBitmap.cancel(true);
                    mLoadBitmap = null;
                }
                System.gc();
                // Path and size are copied into params here, so the background thread reads only
                // this snapshot and not the view's fields.
                LoadBitmapParams params = new LoadBitmapParams();
                params.filePath = mPhoto.getFilePath();
                params.targetWidth = mTargetWidth;
                params.targetHeight = mTargetHeight;
                mLoadBitmap = new LoadBitmap();
                mLoadBitmap.photoView = this;
                mLoadBitmap.execute(params);
            }
        }
    }

    public void unload() {
        mDirty = true;

        if(mLoadBitmap != null) {
            mLoadBitmap.cancel(true);
            mLoadBitmap = null;
        }

        if(mBitmap != null) {
            // Recycling frees the pixel memory at once, and clearing the ImageView keeps it from
            // drawing the recycled bitmap.
            mBitmap.recycle();
            mBitmap = null;
            setImageBitmap(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unload();
    }

    private class LoadBitmap extends AsyncTask<LoadBitmapParams, Void, Bitmap> {
        public PhotoView photoView;

        @Override
        public Bitmap doInBackground(LoadBitmapParams... params) {
            // A view not yet laid out has a zero target size; loading then yields null, which
            // leaves isLoaded false.
            if(params.length == 0 ||
                params[0].targetWidth == 0 ||
                params[0].targetHeight == 0) {
                return null;
            }

            File file = new File(params[0].filePath);

            if(file.exists()) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // First pass reads only the image dimensions, without allocating pixels.
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(params[0].filePath, bmOptions);
                int photoW = bmOptions.outWidth;
                int photoH = bmOptions.outHeight;
                // Integer division keeps the factor whole: a 4000x3000 file into a 400x300 view
                // gives min(10, 10) = 10, which the decoder rounds down to a power of two, 8,
                // giving 500x375. A file smaller than the view gives 0 and decodes at full size.
                int scaleFactor = Math.min(photoW/params[0].targetWidth, photoH/params[0].targetHeight);

                bmOptions.inJustDecodeBounds = false;
                bmOptions.inSampleSize = scaleFactor;
                bmOptions.inPurgeable = true;

                Bitmap bm = BitmapFactory.decodeFile(params[0].filePath, bmOptions);

                // Rotate depending on Exif info
                try {
                    ExifInterface exif = new ExifInterface(params[0].filePath);

                    // A missing tag reads as normal orientation. Mirrored orientations are not
                    // listed and stay unrotated.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                    int degrees = 0;
                    switch(orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        degrees = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                    }

                    // A file that does not decode leaves nothing to rotate.
                    if(degrees != 0 && bm != null) {
                        Matrix bmpmatrix = new Matrix();
                        bmpmatrix.postRotate(degrees);
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), bmpmatrix, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A file that fails to decode returns null; a failed EXIF read leaves the bitmap
                // unrotated.
                return bm;
            }

            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread; a null result is stored as well, so isLoaded stays false.
            mBitmap = bitmap;
            setImageBitmap(bitmap);

            if(animate)
            {
                // Cross fade in image view
                setAlpha(0f);

                int duration =
                        getResources().getInteger(android.R.integer.config_shortAnimTime);

                // Fades in over the platform's short animation time.
                animate()
                    .alpha(1f)
                    .setDuration(duration);
            }

            if(onPhotoLoadedListener != null)
                onPhotoLoadedListener.OnPhotoLoaded(photoView);
        }
    }

    public class LoadBitmapParams {
        /**
         * Filled on the UI thread by loadIfNeeded; a zero width or height makes the task return
         * null.
         */
        public String filePath;
        public int targetWidth;
        public int targetHeight;
    }
}
