// Stand-in for the device's surface behind a SurfaceView, as a Robolectric shadow of android.view.SurfaceView
// (Robolectric's own holder has no Surface and no Canvas). Its holder's Surface is valid once the view has a size;
// lockCanvas() gives a Canvas over a bitmap of the view's size, and unlockCanvasAndPost() shows that bitmap: frame()
// is the last frame posted. Register it with @Config(shadows = ShadowCanvasSurfaceView.class); for the pixels, run
// with @GraphicsMode(NATIVE).
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {

    private final Holder holder = new Holder();
    private volatile Bitmap frame;

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public Bitmap frame() {
        return frame;
    }

    public class Holder extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return realView.getWidth() > 0 && realView.getHeight() > 0;
            }
        };
        private Bitmap drawing;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            drawing = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frame = drawing;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, realView.getWidth(), realView.getHeight());
        }
    }
}
