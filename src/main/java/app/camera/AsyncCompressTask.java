/*
 * Compresses a Bitmap into a given file on a background thread and hands the resulting file to a
 * CompressCallback. doInBackground passes the first bitmap argument to the static compressBitmap.
 * compressBitmap delegates to ImageCompressor.compressToFile and turns its 0 result into the
 * target file and anything else into null. onPostExecute then delivers that file, or null, on the
 * callback.
 */
package app.camera;

import android.graphics.Bitmap;

import com.dorraria.comm.util.ExecutorAsyncTask;
import com.dorraria.comm.util.Logger;

import java.io.File;

public class AsyncCompressTask extends ExecutorAsyncTask<Bitmap, Void, File> {
    private static final String TAG = AsyncCompressTask.class.getSimpleName();
    private File file;
    private CompressCallback callback;

    public AsyncCompressTask(File file, CompressCallback callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected File doInBackground(Bitmap... params) {
        Bitmap targetBitmap = params[0];

        // A null bitmap skips compression entirely, so the callback receives null.
        if (targetBitmap == null) {
            return null;
        }

        return compressBitmap(targetBitmap, file);
    }

    @Override
    protected void onPostExecute(File file) {
        if (callback != null) {
            callback.onCompressed(file);
        }

        // Clearing the callback makes it fire at most once per task and drops the reference after
        // delivery.
        callback = null;
    }

    public interface CompressCallback {
        void onCompressed(File file);
    }

    public static File compressBitmap(Bitmap bitmap, File targetFile) {
        if (targetFile == null) {
            return null;
        }

        long startTime = System.currentTimeMillis();

        int result = ImageCompressor.compressToFile(bitmap, targetFile);

        Logger.debug(TAG, "图片压缩处理时间：" + (System.currentTimeMillis() - startTime));

        // Only the 0 code from compressToFile counts as success; the -1 and -2 codes both become
        // null.
        return result == 0 ? targetFile : null;
    }
}
