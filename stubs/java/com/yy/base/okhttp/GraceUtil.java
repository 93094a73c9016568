package com.yy.base.okhttp;

import com.yy.grace.Call;
import com.yy.grace.Callback;
import com.yy.grace.Grace;
import com.yy.grace.Request;
import com.yy.grace.Response;
import com.yy.grace.ResponseBody;
import com.yy.grace.networkinterceptor.BizScenc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the app's HTTP helper (outside code, not served): the one Grace client and file downloads. */
public class GraceUtil {

    public static Grace getGrace() {
        return Grace.get();
    }

    /**
     * Downloads url to path (through a ".tmp" file, renamed when complete). The callback runs on the
     * HTTP thread; a non-2xx answer is a failure.
     */
    @SuppressWarnings("unchecked")
    public static void downloadFile(String url, final String path, final Callback<File> callback) {
        Call<ResponseBody> call = getGrace().newCall(new Request.Builder<ResponseBody>() {
        }.url(url).group(BizScenc.GENERAL_DOWNLOAD).get().build());
        final Call<File> fileCall = (Call<File>) (Call<?>) call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                File file = new File(path);
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    save(response.body(), file);
                } catch (IOException e) {
                    callback.onFailure(fileCall, e);
                    return;
                } finally {
                    response.body().close();
                }
                callback.onResponse(fileCall, response.withBody(file));
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                callback.onFailure(fileCall, t);
            }
        });
    }

    private static void save(ResponseBody body, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cannot write " + file);
        }
    }
}
