/*
 * Decodes picture files on its own background looper and hands the bitmaps back through the
 * caller's response handler. queuePicture stores the latest parameters per target in mRequestMap
 * and posts a load message. handleRequest decodes and optionally rotates, then posts the result to
 * the response thread, where the listener is called only if that target's request is unchanged.
 * The thread must be started and its looper prepared before queuePicture or clearQueue are called,
 * because mRequestHandler is only created in onLooperPrepared.
 */
package maksim.kolosov.fishersnotepad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PictureLoader<T> extends HandlerThread {

    /**
     * Maps each target to {file path, rotation degrees as text}. The loader thread and the
     * response thread both read this map.
     */
    private ConcurrentMap<T,String[]> mRequestMap = new ConcurrentHashMap<>();
    private Handler mRequestHandler;
    private Handler mResponseHandler;
    private PictureLoadListener<T> mPictureLoadListener;

    private static final String TAG = "PictureLoader";

    private static final int MESSAGE_LOAD = 0;

    public interface PictureLoadListener<T> {
        void onPictureLoaded(T target, Bitmap pictureBitmap);
    }

    public PictureLoader(Handler responseHandler) {
        super(TAG);
        mResponseHandler = responseHandler;
    }

    public void setPictureLoadListener(PictureLoadListener<T> listener) {
        mPictureLoadListener = listener;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_LOAD) {
                    @SuppressWarnings("unchecked")
                    T target = (T) msg.obj;
                    handleRequest(target);
                }
            }
        };
    }

    public void queuePicture(T target, String[] pictureParams) {
        // A null path withdraws the target's pending request, so any message already queued for it
        // finds nothing to load.
        if (pictureParams[0] == null) {
            mRequestMap.remove(target);
        } else {
            mRequestMap.put(target, pictureParams);
            mRequestHandler.obtainMessage(MESSAGE_LOAD, target).sendToTarget();
        }
    }

    public void clearQueue() {
        // Drops queued load messages but leaves mRequestMap entries in place.
        mRequestHandler.removeMessages(MESSAGE_LOAD);
    }

    private void handleRequest(final T target) {
        final String[] pictureParams = mRequestMap.get(target);

        // The request may have been withdrawn after the message was queued
        if (pictureParams == null || pictureParams[0] == null) {
            return;
        }

        Bitmap pictureBitmap = BitmapFactory.decodeFile(pictureParams[0]);
        // Rotation is skipped when the degrees are null, empty or "0"; any other value, such as
        // "90", must parse as an int.
        if (pictureParams[1] != null && !pictureParams[1].equals("") && !pictureParams[1].equals("0")) {
            pictureBitmap = PicturesFunctions.rotateBitmap(pictureBitmap, Integer.valueOf(pictureParams[1]));
        }

        final Bitmap bitmap = pictureBitmap;

        mResponseHandler.post(new Runnable() {
            public void run() {
                // Compares by identity: re-queuing the target with a new array, even one with
                // equal contents, or withdrawing it, discards this stale bitmap.
                if (mRequestMap.get(target) != pictureParams) {
                    return;
                }

                mRequestMap.remove(target);
                // The listener must be set before the first result arrives.
                mPictureLoadListener.onPictureLoaded(target, bitmap);
            }
        });
    }
}
