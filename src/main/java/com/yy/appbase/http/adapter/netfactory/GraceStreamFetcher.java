/*
 * Glide data fetcher that downloads image bytes through Grace within loadData. The URL is
 * rewritten by ImageQualityUtil, and the GlideUrl headers are copied over. The request is sent in
 * the IMAGELOADER group with the configured timeouts. On success the body stream, wrapped with its
 * content length, goes to Glide. On failure the exception or HTTP status becomes a code, which is
 * reported unless the call was canceled. cleanup() closes the stream and body and disconnects the
 * call.
 */
package com.yy.appbase.http.adapter.netfactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.yy.appbase.http.adapter.netfactory.config.TimeoutConfig;
import com.yy.appbase.http.utils.ImageQualityUtil;
import com.yy.appbase.image.ImageLoadMonitor;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.okhttp.GraceUtil;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.grace.Call;
import com.yy.grace.Request;
import com.yy.grace.Response;
import com.yy.grace.ResponseBody;
import com.yy.grace.exception.CancelException;
import com.yy.grace.networkinterceptor.BizScenc;
import com.yy.grace.networkinterceptor.ibigbossconfig.okhttpconfig.TimeOutConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GraceStreamFetcher implements DataFetcher<InputStream> {

    private final GlideUrl mGlideUrl;
    /**
     * Kept so cleanup() can close the stream and body after Glide has read them.
     */
    private InputStream mInputStream;
    private ResponseBody mResponseBody;
    /**
     * Assigned before execute() so that cancel() and cleanup() on other paths can reach the
     * running call.
     */
    private Call<ResponseBody> mCall;

    public GraceStreamFetcher(GlideUrl url) {
        mGlideUrl = url;
    }


    /**
     * Holds no data; a new instance is attached as the tag of every image request.
     */
    public static class ImageRequestTag{
    }


    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        fetchImageData(callback);
    }


    @Override
    public void cleanup() {
        // A failed stream close is swallowed so the body close and disconnect below still run.
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
        } catch (IOException ignored) {
        }
        if (mResponseBody != null) {
            mResponseBody.close();
            mResponseBody = null;
        }
        Call<ResponseBody> local = mCall;
        if (local != null) {
            local.disconnect();
        }
    }

    @Override
    public void cancel() {
        Call<ResponseBody> local = mCall;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    /**
     * Only this rewritten URL is requested and logged. The size report and the failure log still
     * use the original GlideUrl string.
     */
    private String transformRequestUrl() {
        return ImageQualityUtil.INSTANCE.getTransformedUrl(mGlideUrl.toStringUrl());
    }
    
    private Request.Builder<ResponseBody> requestBuilder(String requestUrl) {
        Request.Builder<ResponseBody> requestBuilder = new Request.Builder<ResponseBody>(){}.url(requestUrl);
        for (Map.Entry<String, String> headItem : mGlideUrl.getHeaders().entrySet()) {
            String headKey = headItem.getKey();
            String headValue = headItem.getValue();
            // Entries with an empty name or a null value are dropped.
            if (!StringUtils.isEmpty(headKey) && headValue != null) {
                if (headKey.equals("User-Agent")) {
                    //将全角空格替换为普通空格
                    headValue = headValue.replace('　', ' ');
                }

                // This header is sent with an empty value in place of the given one; continue
                // skips the normal add.
                if (headKey.equals("X-Auth-Token")) {
                    requestBuilder.addHeader(headKey, "");
                    continue;
                }
                requestBuilder.addHeader(headKey, headValue);
            }
        }
        return requestBuilder;
    }

    private void fetchImageData(@NonNull DataCallback<? super InputStream> callback) {
        String requestUrl = transformRequestUrl();

        TimeOutConfig timeOutConfig = TimeoutConfig.getTimeOutConfig();
        Request<ResponseBody> request = requestBuilder(requestUrl).tag(new ImageRequestTag())
                .group(BizScenc.IMAGELOADER)
                .connectTimeout(timeOutConfig.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeOutConfig.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeOutConfig.writeTimeout, TimeUnit.MILLISECONDS)
                .build();

        mCall = GraceUtil.getGrace().newCall(request);
        // A local copy is passed to the handlers and used in the catch block.
        Call<ResponseBody> call = mCall;
        try {
            Response<ResponseBody> response = mCall.execute();
            handleDataReady(response, callback, requestUrl, call);
            if (RuntimeContext.isInGray()){
                MLog.info("ImageOkHttpStreamFetcher", "request url success:%s", requestUrl);
            }
        } catch (Exception e) {
            // Stack traces are printed only in debuggable builds, and only for calls that were not
            // canceled.
            if (RuntimeContext.sIsDebuggable && call != null && !call.isCanceled()) {
                e.printStackTrace();
            }
            // A cancellation is not logged as an error; it gets an info line only in gray builds.
            if (!(e instanceof CancelException)) {
                MLog.error("grace","execute fail", e);
                if (RuntimeContext.isInGray()){
                    MLog.info("ImageOkHttpStreamFetcher", "request url fail:%s", requestUrl);
                }
            }else{
                if (RuntimeContext.isInGray()){
                    MLog.info("ImageOkHttpStreamFetcher", "request url canceled:%s", requestUrl);
                }
            }

            String errInfo = e.toString();
            // Any exception whose text contains "404" maps to 404, and all others go through
            // NetworkUtils. The code is computed even for a cancel, but handleLoadFailed then
            // skips the callback.
            int code = errInfo.contains("404")?HttpURLConnection.HTTP_NOT_FOUND: NetworkUtils.getErrorCodeByExc(e);
            handleLoadFailed(code, callback, requestUrl, call);
        }
    }

    private void handleDataReady(Response<ResponseBody> response, DataCallback<? super InputStream> callback, String requestUrl, Call<ResponseBody> call) {
        // A response that is not successful, such as status 500, fails with "Request failed with
        // code: 500".
        if (response.isSuccessful()) {
            mResponseBody = response.body();
            MLog.debug("grace", "handleDataReady " + mResponseBody);
            if (mResponseBody != null) {
                long contentLength = mResponseBody.contentLength();
                InputStream inputStream = mResponseBody.byteStream();
                MLog.debug("grace", "contentLength "+contentLength+" inputStream "+inputStream);
                // Wraps the body with its declared length so Glide can check the bytes it reads
                // against it.
                mInputStream = ContentLengthInputStream.obtain(inputStream, contentLength);

                ImageLoadMonitor.onImageSizeReady(mGlideUrl.toStringUrl(), contentLength);
            }
            callback.onDataReady(mInputStream);
        } else {
            MLog.debug("grace", "handleDataReady error " + mResponseBody);
            handleLoadFailed(response.code(), callback, requestUrl, call);
        }
    }

    /**
     * Glide is told of the failure only if the call was not canceled, and the call is disconnected
     * in both cases.
     */
    private void handleLoadFailed(int code, DataCallback<? super InputStream> callback, String requestUrl, Call call) {
        MLog.info("ImageLoader", "is cancel " + call.isCanceled() + "load Error:" + mGlideUrl.toStringUrl());
        if (!call.isCanceled()) {
            callback.onLoadFailed(new IOException("Request failed with code: " + code));
        }
        call.disconnect();
    }
}
