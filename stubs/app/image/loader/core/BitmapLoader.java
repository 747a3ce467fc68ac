// Stand-in for the app's image loader library: a thin front over Universal Image Loader 1.9.5,
// which does the downloading, decoding, caching and display.
package image.loader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class BitmapLoader {
    private static final int FADE_MS = 300;

    private final ImageLoader loader;
    private final String name; // only tells loaders apart
    private final int screenMax;
    private int maxWidth;
    private int maxHeight;
    private int displayWidth;
    private Bitmap loadingImage;
    private boolean animationEnabled = true;
    private boolean cacheEnabled = true;

    private BitmapLoader(Context context, String name) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loader = ImageLoader.getInstance();
        synchronized (BitmapLoader.class) {
            if (!loader.isInited()) {
                loader.init(new ImageLoaderConfiguration.Builder(app).build());
            }
        }
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        screenMax = Math.max(1, Math.max(dm.widthPixels, dm.heightPixels));
        this.name = name;
    }

    public static BitmapLoader create(Context context) {
        return new BitmapLoader(context, null);
    }

    /** The name only tells loaders apart. */
    public static BitmapLoader create(Context context, String name) {
        return new BitmapLoader(context, name);
    }

    /** Upper bound of the decoded width (0 = none). */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /** Upper bound of the decoded height (0 = none). */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /** The width pictures are shown at. */
    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getImageSize() {
        return displayWidth;
    }

    /** Shown in the view from the moment loadImage is called until the picture is in. */
    public void setLoadingImage(Bitmap loadingImage) {
        this.loadingImage = loadingImage;
    }

    /** Fade-in on display when true, plain display when false. */
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /** Memory and disk cache on or off. */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void loadImage(ImageView view, String url) {
        if (loadingImage != null && !loadingImage.isRecycled()) {
            view.setImageBitmap(loadingImage);
        }
        if (TextUtils.isEmpty(url)) {
            // Nothing to load: keep the loading image and drop any earlier request for this view.
            loader.cancelDisplayTask(view);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheEnabled)
                .cacheOnDisk(cacheEnabled)
                .displayer(animationEnabled ? new FadeInBitmapDisplayer(FADE_MS) : new SimpleBitmapDisplayer())
                .build();
        loader.displayImage(url, new ImageViewAware(view), options, targetSize(view), null, null);
    }

    /**
     * Decode size: the display width capped by the maxima. A side without a bound gets a value
     * that does not limit UIL's sampling for the view's scale type; with no bound at all UIL
     * sizes the picture from the view itself (null).
     */
    private ImageSize targetSize(ImageView view) {
        int width = displayWidth;
        if (maxWidth > 0 && (width <= 0 || width > maxWidth)) {
            width = maxWidth;
        }
        int height = maxHeight;
        if (width <= 0 && height <= 0) {
            return null;
        }
        int free = ViewScaleType.fromImageView(view) == ViewScaleType.CROP ? 1 : screenMax;
        return new ImageSize(width > 0 ? width : free, height > 0 ? height : free);
    }

    /** Frees the memory cache. */
    public void release() {
        loader.clearMemoryCache();
    }
}
