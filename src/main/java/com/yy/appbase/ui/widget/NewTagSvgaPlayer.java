/*
 * Plays an SVGA animation in a view that is lazily inflated from a ViewStub inside an item view.
 * updateNewTag(true) asynchronously resolves the animation resource to a file path, and the result
 * starts playback only if play is still requested. Loop count, clear-after-stop and fill mode are
 * copied onto the view on each start, so setter changes take effect at the next start. A
 * visibility set before the view exists is stored and applied when it is inflated.
 */
package com.yy.appbase.ui.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;

import com.opensource.svgaplayer.hago.SVGAImageView;
import com.yy.base.utils.LanguageUtils;
import com.yy.framework.core.ui.svga.SvgaLoader;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.dyres.api.IDRCallback;
import com.yy.hiyo.dyres.inner.DResource;

import org.jetbrains.annotations.NotNull;

public class NewTagSvgaPlayer<T> {
    private static final int DEFAULT_LOOP_COUNT = 3;
    /**
     * 循环播放次数
     */
    private int mLoopCount = DEFAULT_LOOP_COUNT;

    /**
     * 控制停止播放后是否清除画面
     */
    private boolean clearsAfterStop = true;

    /**
     * 动画结束后的填充模式
     */
    private SVGAImageView.FillMode mFillMode;

    /**
     * 动画文件名
     */
    private DResource mSvgaFileName;
    /**
     * 动画StubViewId
     */
    @IdRes
    private int mSvgaAnimStubId;
    /**
     * 显示动画的iv
     */
    private SVGAImageView mSVGAImageView;

    /**
     * 可见性, 默认 visible
     */
    private int mVisibility = View.VISIBLE;

    /**
     * 是否能播放动画
     */
    private boolean mCanPlayAnim = false;

    /**
     * view
     */
    private View mItemView;

    private boolean isAutoRtlRotate = true;

    /**
     * 构造器
     *
     * @param itemView       item view
     * @param svgaAnimStubId 动画区域id
     * @param svgaFileName   动画fileName
     */
    public NewTagSvgaPlayer(View itemView, @IdRes int svgaAnimStubId, DResource svgaFileName) {
        mItemView = itemView;
        mSvgaAnimStubId = svgaAnimStubId;
        mSvgaFileName = svgaFileName;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setFillMode(SVGAImageView.FillMode fillMode) {
        mFillMode = fillMode;
    }

    /**
     * 更新 NewTag 播放状态
     *
     * @param canPlayAnim 是否要播放动画
     */
    public void updateNewTag(boolean canPlayAnim) {
        // With no resource, neither starting nor stopping does anything.
        if(mSvgaFileName == null) return;
        // Stored before the async lookup, so a later updateNewTag(false) makes a pending success
        // skip playback.
        mCanPlayAnim = canPlayAnim;
        if (canPlayAnim) {
            // Resolution is asynchronous; on failure nothing happens, and a success arriving after
            // a stop request is dropped.
            DyResLoader.INSTANCE.getResFilePath(mSvgaFileName, new IDRCallback() {
                @Override
                public void onFailed(@NotNull String msg) {

                }

                @Override
                public void onSucceed(@NotNull String filePath) {
                    if (mCanPlayAnim) {
                        startAnimation(filePath);
                    }
                }
            });

        } else {
            // Before the view has ever been inflated there is nothing to stop.
            if (mSVGAImageView != null) {
                mSVGAImageView.stopAnimation();
            }
        }
    }

    /**
     * 开始动画
     *
     * @param svgaFileName 动画filename
     */
    private void startAnimation(String svgaFileName) {
        // An empty path neither inflates the view nor loads anything.
        if (TextUtils.isEmpty(svgaFileName)) {
            return;
        }
        // The first start inflates the stub and configures the new view; later starts reuse the
        // same view.
        if (mSVGAImageView == null) {
            mSVGAImageView = getSvgaView();
            if (mSVGAImageView != null) {
                mSVGAImageView.setLoopCount(mLoopCount);
                mSVGAImageView.setClearsAfterStop(clearsAfterStop);
                if (mFillMode != null) {
                    mSVGAImageView.setFillMode(mFillMode);
                }
                SvgaLoader.load(mSVGAImageView, svgaFileName, true);
            }
        } else {
            mSVGAImageView.setClearsAfterStop(clearsAfterStop);
            mSVGAImageView.setLoopCount(mLoopCount);
            if (mFillMode != null) {
                mSVGAImageView.setFillMode(mFillMode);
            }
            SvgaLoader.load(mSVGAImageView, svgaFileName, true);
        }
    }

    protected SVGAImageView getSvgaView() {
        if (mSVGAImageView == null) {
            // The null check above keeps the stub from being inflated a second time.
            ViewStub stub = mItemView.findViewById(mSvgaAnimStubId);
            mSVGAImageView = (SVGAImageView) stub.inflate();
            if (mSVGAImageView != null) {
                // Mirrors the animation horizontally for right-to-left languages; this is decided
                // only here, so setAutoRtlRotate must be called before the first start to matter.
                if (LanguageUtils.isRtl()) {
                    mSVGAImageView.setRotationY(isAutoRtlRotate ? 180 : 0);
                }
            }
        }
        // Reapplies the stored visibility on every call, including calls where the view already
        // exists.
        setVisible(mVisibility);
        return mSVGAImageView;
    }

    public void setVisible(int visibility) {
        if (mSVGAImageView != null) {
            mSVGAImageView.setVisibility(visibility);
        }
        // Kept even when no view exists yet, so getSvgaView can apply it after inflation.
        mVisibility = visibility;
    }

    public void setAutoRtlRotate(boolean autoRtlRotate) {
        isAutoRtlRotate = autoRtlRotate;
    }
}
