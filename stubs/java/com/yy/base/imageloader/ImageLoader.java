package com.yy.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.LruCache;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.logger.MLog;
import com.yy.base.okhttp.GraceUtil;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.grace.Request;
import com.yy.grace.Response;
import com.yy.grace.ResponseBody;
import com.yy.grace.networkinterceptor.BizScenc;

import java.io.IOException;

/**
 * Stand-in for the app's image loader (outside code, not served): fetches the URL through Grace on a
 * background thread, decodes it with BitmapFactory (sampled down to the requested size) and shows it
 * on the main thread; the placeholder is shown meanwhile, the error drawable on failure. Decoded
 * images are kept in a small memory cache, which preloadImage fills.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    private static final LruCache<String, Bitmap> sCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static void loadImage(RecycleImageView view, String url, Object thumbnail, Drawable placeholder,
                                 Drawable error, ImageLoadListener listener) {
        Builder b = new Builder(view, url);
        b.thumbnail = thumbnail instanceof String ? (String) thumbnail : null;
        b.placeholder = placeholder;
        b.error = error;
        b.listener = listener;
        b.load();
    }

    /** The placeholder is also shown when the load fails. */
    public static void loadImage(RecycleImageView view, String url, int placeholderResId) {
        Builder b = Builder.obtain(view, url, placeholderResId);
        b.error = b.placeholder;
        b.load();
    }

    public static void preloadImage(Context context, final String url, final int width, final int height) {
        YYTaskExecutor.execute(() -> {
            try {
                sCache.put(key(url, width, height), fetch(url, width, height, false));
            } catch (Exception e) {
                MLog.info(TAG, "preload failed: %s %s", url, e);
            }
        });
    }

    private static String key(String url, int width, int height) {
        return url + "#" + width + "x" + height;
    }

    private static Bitmap fetch(String url, int width, int height, boolean exact) throws IOException {
        Response<ResponseBody> response = GraceUtil.getGrace().newCall(new Request.Builder<ResponseBody>() {
        }.url(url).group(BizScenc.IMAGELOADER).get().build()).execute();
        byte[] data;
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            data = response.body().bytes();
        } finally {
            response.body().close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + url);
        }
        return exact && width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
    }

    /** Told on the main thread how the load ended. */
    public interface ImageLoadListener {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed(Exception e);
    }

    public static class Builder {
        private final RecycleImageView view;
        private final String url;
        private String thumbnail;
        private Drawable placeholder;
        private Drawable error;
        private int width;
        private int height;
        private boolean overrideSize;
        private int round;
        private boolean crossFade;
        private ImageLoadListener listener;

        private Builder(RecycleImageView view, String url) {
            this.view = view;
            this.url = url;
        }

        public static Builder obtain(RecycleImageView view, String url, int placeholderId) {
            Builder b = new Builder(view, url);
            if (placeholderId > 0) {
                b.placeholder = view.getContext().getDrawable(placeholderId);
            }
            return b;
        }

        public static Builder obtain(RecycleImageView view, String url) {
            return new Builder(view, url);
        }

        /** A smaller image shown until the main one is there. */
        public Builder thumbnail(String url) {
            thumbnail = url;
            return this;
        }

        /** The target size: the image is sampled down towards it. */
        public Builder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Scale to exactly the override size. */
        public Builder overrideSize(boolean overrideSize) {
            this.overrideSize = overrideSize;
            return this;
        }

        /** Corner radius in px; <= 0 for none. */
        public Builder setRound(int round) {
            this.round = round;
            return this;
        }

        public Builder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public Builder setListener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public void load() {
            Bitmap cached = url == null ? null : sCache.get(key(url, width, height));
            if (cached != null) {
                show(cached, false);
                return;
            }
            view.setImageDrawable(placeholder);
            if (url == null || url.isEmpty()) {
                fail(new IOException("empty url"));
                return;
            }
            YYTaskExecutor.execute(() -> {
                if (thumbnail != null && !thumbnail.isEmpty()) {
                    try {
                        Bitmap thumb = fetch(thumbnail, width, height, false);
                        YYTaskExecutor.postToMainThread(() -> view.setImageBitmap(thumb));
                    } catch (Exception e) {
                        MLog.info(TAG, "thumbnail failed: %s %s", thumbnail, e);
                    }
                }
                try {
                    Bitmap bitmap = fetch(url, width, height, overrideSize);
                    sCache.put(key(url, width, height), bitmap);
                    YYTaskExecutor.postToMainThread(() -> show(bitmap, crossFade));
                } catch (Exception e) {
                    YYTaskExecutor.postToMainThread(() -> fail(e));
                }
            });
        }

        private void show(Bitmap bitmap, boolean fade) {
            Drawable drawable;
            if (round > 0) {
                RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                rounded.setCornerRadius(round);
                drawable = rounded;
            } else {
                drawable = new BitmapDrawable(view.getResources(), bitmap);
            }
            if (fade) {
                Drawable from = view.getDrawable() != null ? view.getDrawable() : new ColorDrawable(Color.TRANSPARENT);
                TransitionDrawable transition = new TransitionDrawable(new Drawable[]{from, drawable});
                transition.setCrossFadeEnabled(true);
                view.setImageDrawable(transition);
                transition.startTransition(300);
            } else {
                view.setImageDrawable(drawable);
            }
            if (listener != null) {
                listener.onLoadSuccess(bitmap);
            }
        }

        private void fail(Exception e) {
            MLog.info(TAG, "load failed: %s %s", url, e);
            if (error != null) {
                view.setImageDrawable(error);
            }
            if (listener != null) {
                listener.onLoadFailed(e);
            }
        }
    }
}
