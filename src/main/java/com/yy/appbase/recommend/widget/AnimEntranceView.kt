/*
 * A floating entrance button with three layouts chosen by setType: a lone channel button, a lone
 * post button, or a multi mode. In multi mode, tapping a toggle fans both buttons upward while
 * rotating the toggle icon. currType and isOpen are shared state: setType clears both through
 * resetViews before applying the new mode. onClick reads them to decide whether to animate or only
 * forward the tap to btnClickListener. Every constructor inflates the layout, wires the three
 * click targets, then calls setType(TYPE_NONE), so the child views exist before any other method
 * looks them up.
 */
package com.yy.appbase.recommend.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.yy.appbase.R
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.utils.ResolutionUtils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class AnimEntranceView : YYFrameLayout, View.OnClickListener {

    /**
     * The mode last applied by setType. The toggle only fans out or folds back while this equals
     * TYPE_MULTI.
     */
    private var currType = TYPE_NONE
    /**
     * Whether the multi-mode buttons are fanned out. It flips when an animation starts, not when
     * it ends, so a second tap during the 150 ms run goes the other way at once.
     */
    private var isOpen = false
    var btnClickListener: OnBtnClickListener? = null

    /**
     * Only swaps the channel button's icon; its visibility stays under setType.
     */
    fun updateChannelBtn(isCreate: Boolean) {
        if (isCreate) {
            findViewById<YYImageView>(R.id.ivChannel).setImageResource(R.drawable.ic_entrance_btn_create_channel)
        } else {
            findViewById<YYImageView>(R.id.ivChannel).setImageResource(R.drawable.ic_entrance_btn_enter_channel)
        }
    }

    /**
     * A value other than the four constants leaves all four images hidden after the reset, but is
     * still stored in currType.
     */
    fun setType(@TypeInt type: Int) {
        // Resetting first clears the translation, alpha and rotation left by an open multi state.
        // This way, switching modes while fanned out does not leave the buttons offset.
        resetViews()
        when (type) {
            TYPE_NONE -> {
            }
            // The channel and post buttons start hidden here; openBtnsWithAnim shows them as the
            // fan-out begins.
            TYPE_MULTI -> {
                findViewById<YYImageView>(R.id.ivOpenBg).visibility = View.VISIBLE
                findViewById<YYImageView>(R.id.ivOpenIcon).visibility = View.VISIBLE
                findViewById<YYImageView>(R.id.ivChannel).visibility = View.GONE
                findViewById<YYImageView>(R.id.ivPost).visibility = View.GONE
            }
            TYPE_CHANNEL -> {
                findViewById<YYImageView>(R.id.ivOpenBg).visibility = View.GONE
                findViewById<YYImageView>(R.id.ivOpenIcon).visibility = View.GONE
                findViewById<YYImageView>(R.id.ivChannel).visibility = View.VISIBLE
                findViewById<YYImageView>(R.id.ivPost).visibility = View.GONE
            }
            TYPE_POST -> {
                findViewById<YYImageView>(R.id.ivOpenBg).visibility = View.GONE
                findViewById<YYImageView>(R.id.ivOpenIcon).visibility = View.GONE
                findViewById<YYImageView>(R.id.ivChannel).visibility = View.GONE
                findViewById<YYImageView>(R.id.ivPost).visibility = View.VISIBLE
            }
        }
        this.currType = type
    }

    private fun resetViews() {
        currType = TYPE_NONE
        findViewById<YYImageView>(R.id.ivOpenBg).visibility = View.GONE
        findViewById<YYImageView>(R.id.ivOpenIcon).visibility = View.GONE
        findViewById<YYImageView>(R.id.ivChannel).visibility = View.GONE
        findViewById<YYImageView>(R.id.ivPost).visibility = View.GONE

        // Clearing isOpen means the next toggle tap in multi mode opens rather than closes.
        isOpen = false
        findViewById<YYImageView>(R.id.ivOpenIcon).rotation = 0f
        findViewById<YYImageView>(R.id.ivChannel).translationY = 0f
        findViewById<YYImageView>(R.id.ivChannel).alpha = 1f
        findViewById<YYImageView>(R.id.ivPost).translationY = 0f
        findViewById<YYImageView>(R.id.ivPost).alpha = 1f
    }

    /**
     * In single modes a tap is only forwarded. In multi mode a channel or post tap is forwarded
     * first, then folds the buttons back. Toggle taps outside multi mode do nothing.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.ivOpenBg) {
            if (currType != TYPE_MULTI) {
                return
            }
            if (isOpen) {
                closeBtnsWithAnim()
            } else {
                openBtnsWithAnim()
            }
        } else if (v?.id == R.id.ivChannel) {
            btnClickListener?.onChannelBtnClick()
            if (currType == TYPE_MULTI) {
                closeBtnsWithAnim()
            }
        } else if (v?.id == R.id.ivPost) {
            btnClickListener?.onPostBtnClick()
            if (currType == TYPE_MULTI) {
                closeBtnsWithAnim()
            }
        }
    }

    /**
     * Both buttons rise together and fade in while the toggle icon turns 45 degrees anticlockwise.
     * The channel button rises 140 dp and the post button 70 dp, so the post button sits halfway
     * between the toggle and the channel button. dip2Px converts those dp to pixels for the
     * screen.
     */
    private fun openBtnsWithAnim() {
        isOpen = true
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivOpenIcon), "rotation",  0f, -45f),
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivChannel), "translationY",  0f, - ResolutionUtils.dip2Px(140f).toFloat()),
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivChannel), "alpha",  0f, 1f),
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivPost), "translationY",  0f, - ResolutionUtils.dip2Px(70f).toFloat()),
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivPost), "alpha",  0f, 1f)
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    // Shown at animation start because multi mode keeps them GONE until opened;
                    // without this the fan-out would run on invisible views.
                    findViewById<YYImageView>(R.id.ivChannel).visibility = View.VISIBLE
                    findViewById<YYImageView>(R.id.ivPost).visibility = View.VISIBLE
                }
            })
            duration = 150
        }.start()
    }

    /**
     * Mirrors openBtnsWithAnim with start and end values swapped. The explicit start values are
     * the fully open positions, so closing mid-open first jumps to the open pose.
     */
    private fun closeBtnsWithAnim() {
        isOpen = false
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivOpenIcon), "rotation", -45f,0f),
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivChannel), "translationY",  - ResolutionUtils.dip2Px(140f).toFloat(), 0f),
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivChannel), "alpha",  1f, 0f),
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivPost), "translationY",  - ResolutionUtils.dip2Px(70f).toFloat(), 0f),
                ObjectAnimator.ofFloat(findViewById<YYImageView>(R.id.ivPost), "alpha",  1f, 0f)
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Hiding only at the end keeps the fade-out visible. Being GONE afterwards
                    // also stops the folded buttons from taking clicks.
                    findViewById<YYImageView>(R.id.ivChannel).visibility = View.GONE
                    findViewById<YYImageView>(R.id.ivPost).visibility = View.GONE
                }
            })
            duration = 150
        }.start()
    }

    /**
     * All three constructors do the same setup after the matching superclass constructor.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.layout_recommend_anim_entrance, this)
        findViewById<YYImageView>(R.id.ivOpenBg).setOnClickListener(this)
        findViewById<YYImageView>(R.id.ivChannel).setOnClickListener(this)
        findViewById<YYImageView>(R.id.ivPost).setOnClickListener(this)
        setType(TYPE_NONE)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.layout_recommend_anim_entrance, this)
        findViewById<YYImageView>(R.id.ivOpenBg).setOnClickListener(this)
        findViewById<YYImageView>(R.id.ivChannel).setOnClickListener(this)
        findViewById<YYImageView>(R.id.ivPost).setOnClickListener(this)
        setType(TYPE_NONE)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(getContext(), R.layout.layout_recommend_anim_entrance, this)
        findViewById<YYImageView>(R.id.ivOpenBg).setOnClickListener(this)
        findViewById<YYImageView>(R.id.ivChannel).setOnClickListener(this)
        findViewById<YYImageView>(R.id.ivPost).setOnClickListener(this)
        setType(TYPE_NONE)
    }

    /**
     * Tags setType's parameter as one of the TYPE_ constants. It only documents intent and is not
     * checked at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TypeInt

    /**
     * Both callbacks have empty default bodies, so an implementer can override only the one it
     * needs. Each is called before any fold-back animation starts.
     */
    interface OnBtnClickListener{

        fun onChannelBtnClick() {

        }

        fun onPostBtnClick() {

        }
    }

    companion object {
        /**
         * 0 hides everything, 1 is the toggle with fan-out, 2 is the channel button alone, and 3
         * is the post button alone.
         */
        const val TYPE_NONE = 0
        const val TYPE_MULTI = 1
        const val TYPE_CHANNEL = 2
        const val TYPE_POST = 3
    }
}
