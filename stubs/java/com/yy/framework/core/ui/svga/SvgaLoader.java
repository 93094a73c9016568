package com.yy.framework.core.ui.svga;

import android.content.Context;

import com.opensource.svgaplayer.hago.SVGAImageView;
import com.opensource.svgaplayer.hago.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the app's SVGA loader (outside code, not served): reads a file, or else an asset of
 * that name, in the background and hands the entity to the view and the callback on the main thread.
 */
public class SvgaLoader {
    private static final String TAG = "SvgaLoader";

    public static void load(SVGAImageView view, String assetOrPath, ISvgaLoadCallback callback) {
        Context context = view.getContext();
        YYTaskExecutor.execute(() -> {
            SVGAVideoEntity entity = null;
            Exception error = null;
            try {
                entity = new SVGAVideoEntity(read(context, assetOrPath));
            } catch (IOException e) {
                error = e;
            }
            final SVGAVideoEntity result = entity;
            final Exception failure = error;
            YYTaskExecutor.postToMainThread(() -> {
                if (result != null) {
                    view.setVideoItem(result);
                    if (callback != null) callback.onFinished(result);
                } else {
                    MLog.error(TAG, "load %s failed: %s", assetOrPath, failure);
                    if (callback != null) callback.onFailed(failure);
                }
            });
        });
    }

    public static void load(SVGAImageView view, String filePath, boolean autoPlay) {
        load(view, filePath, new ISvgaLoadCallback() {
            @Override
            public void onFinished(SVGAVideoEntity videoItem) {
                if (autoPlay) {
                    view.startAnimation();
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    private static byte[] read(Context context, String name) throws IOException {
        File file = new File(name);
        InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
