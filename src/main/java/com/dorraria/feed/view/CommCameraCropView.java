/*
 * Image view holding the captured or album picture and producing a cropped copy of the part
 * visible above a bottom panel. setImageBitmap stores the shown bitmap as the crop source,
 * flipping camera shots first on one device model, and tells a listener that the crop box changed.
 * getCropRect maps that bitmap through the current image matrix for on-screen use. getResultBitmap
 * redraws it through the same matrix at source resolution.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.Logger;

/**
 * 用于显示拍照图片以及进行裁剪预览
 */
public class CommCameraCropView extends AppCompatImageView {

    /**
     * Bitmap last passed to setImageBitmap, after any flip; both results derive from it and null
     * means nothing to crop.
     */
    private Bitmap sourceBitmap;
    private boolean showCrop = true;

    /**
     * Height cut from the bottom of the crop area, in the same units as the screen and view sizes
     * it is subtracted from.
     */
    private int bottomHeight;

    private boolean isFromAlbum;

    private int infoOrientation;
    private int pictureOrientation = 1;
    private int orientation = -1;
    private CropBoxChangedListener cropBoxChangedListener;

    public CommCameraCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap rotateBitmap(Bitmap bp, int angle) {
        Matrix matrix = new Matrix();
        // Rotates about the bitmap centre so a 180-degree turn keeps the same size; on
        // OutOfMemoryError the result is null.
        matrix.setRotate(angle, bp.getWidth() / 2.0f, bp.getHeight() / 2.0f);

        Bitmap rotate = null;
        try {
            rotate = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        return rotate;
    }


    @Override
    public void setImageBitmap(Bitmap bitmap) {
        //Nexus 5X 拍照图片上下颠倒
        if (!isFromAlbum && android.os.Build.VERSION.SDK_INT >= 23 && Build.MODEL.equals("Nexus 5X")) {
            bitmap = rotateBitmap(bitmap, 180);
        }
        // If the flip ran out of memory, bitmap is null here, so the view clears and isBusy
        // reports true.
        super.setImageBitmap(bitmap);
        sourceBitmap = bitmap;
        if (cropBoxChangedListener != null) {
            cropBoxChangedListener.onCropBoxChanged();
        }
    }


    @Override
    public void setImageResource(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            // Bitmap resources go through setImageBitmap so the source and listener stay in step;
            // other drawables leave sourceBitmap as it was.
            setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            setImageDrawable(drawable);
        }
    }

    public void setShowCrop(boolean isShow) {
        showCrop = isShow;
        postInvalidate();
    }

    private float getScaleFactor(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float skewY = values[Matrix.MSKEW_Y];
        // For a matrix of scale s and rotation θ these two entries are s·cosθ and s·sinθ, so the
        // root gives s whatever the rotation; a plain scale of 0.5 yields 0.5.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public Bitmap getResultBitmap() {
        if (sourceBitmap == null) {
            return null;
        }
        if (!showCrop) {
            return sourceBitmap;
        }
        float scaleFactor = getScaleFactor(getImageMatrix());
        Matrix matrix = new Matrix(getImageMatrix());
        float scaleFactorReciprocal = 1.0f / scaleFactor;
        // Undoing the on-screen scale, translation included, makes the canvas draw the source at
        // its own pixel density.
        matrix.postScale(scaleFactorReciprocal, scaleFactorReciprocal);
        Bitmap bitmap;
        try {
            int widht = (int) (DimenUtil.getScreenWidth(getContext()) * scaleFactorReciprocal);
            // Output covers the screen above the panel at source scale: a 1080×1920 screen, 240
            // bottom height and scale 0.5 give 2160×3360.
            int height = (int) ((DimenUtil.getScreenHeight(getContext()) - bottomHeight) * scaleFactorReciprocal);
            bitmap = Bitmap.createBitmap(widht, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.concat(matrix);
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
        } catch (OutOfMemoryError e) {
            Logger.logThrowable("CommCameraCropView", e);
            // Any failure, memory included, falls back to the uncropped source rather than null.
            bitmap = sourceBitmap;
        } catch (Exception e) {
            Logger.logThrowable("CommCameraCropView", e);
            bitmap = sourceBitmap;
        }
        return bitmap;
    }

    public void setIsFromAlbum(boolean isFromAlbum) {
        this.isFromAlbum = isFromAlbum;
    }


    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    /**
     * The camera's mounting angle and the device orientation (1 portrait, 2 and 3 the landscapes) when
     * the picture was taken.
     */
    public void setImageOrientation(int infoOrientation, int pictureOrientation) {
        this.infoOrientation = infoOrientation;
        this.pictureOrientation = pictureOrientation;
    }

    /**
     * The device orientation now (1 portrait, 2 and 3 the landscapes).
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCropBoxChangedListener(CropBoxChangedListener listener) {
        this.cropBoxChangedListener = listener;
    }

    /**
     * No picture shown yet: nothing to crop, rotate or retake from.
     */
    public boolean isBusy() {
        return sourceBitmap == null;
    }

    /**
     * The box on screen that the search takes: the shown picture within the area above the bottom
     * panel, in view coordinates; empty without a picture.
     */
    public RectF getCropRect() {
        RectF rect = new RectF();
        if (sourceBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return rect;
        }
        rect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        getImageMatrix().mapRect(rect);
        // The image matrix works inside the padding, so the offset moves the box into view
        // coordinates.
        rect.offset(getPaddingLeft(), getPaddingTop());
        // Clips to the area above the panel: a picture mapped to 0,100,1080,1900 in a 1080×1920
        // view with bottom height 240 becomes 0,100,1080,1680; no overlap leaves the box empty.
        if (!rect.intersect(0, 0, getWidth(), Math.max(0, getHeight() - bottomHeight))) {
            rect.setEmpty();
        }
        return rect;
    }

    public interface CropBoxChangedListener {
        void onCropBoxChanged();
    }
}
