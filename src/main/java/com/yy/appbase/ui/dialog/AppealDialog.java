/*
 * Shows a text-entry dialog for appealing a penalty, with a live character counter. On submit it
 * posts an appeal bean to the app-wide MsgDispatcher as an APPEAL_EVENT message. Callers configure
 * it through setToken, setType, setSerial and setRoomId. These fields are read only when the
 * submit button is tapped, so they can be set at any time before that. The click handler picks one
 * of the three sendUploadReq overloads from mType and roomId.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yy.appbase.R;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYButton;
import com.yy.base.memoryrecycle.views.YYEditText;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ImeUtil;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ReportAppealBean;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;

/**
 * 申诉处罚dialog
 */
public class AppealDialog implements BaseDialog {

    public static final String REPORT_FEEDBACK_SUBMIT = "/inform_against/appeal";


    Context mActivity;
    private String token;
    private YYTextView mEditNumber;
    /**
     * Limit shown in the counter as "n/120". Reaching it hides the keyboard and recolours the
     * counter, but the text is not shortened here.
     */
    private int mMaxEms = 120;
    /**
     * 申诉类型，
     * 申诉房间使用 roomId
     * 申诉activity 使用type和serial
     */
    private int mType = -1;
    private String mSerail;
    private String roomId;
    private YYButton mBtnAppeal;
    /**
     * Copied onto every ReportAppealBean at submit time. If it is never set, the field stays null
     * and that null is what reaches the bean.
     */
    public void setToken(String token){
        this.token = token;
    }

    public AppealDialog(Context activity) {
        mActivity = activity;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void init(Dialog dialog) {
        final Window window = dialog.getWindow();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (window == null) return;
        window.setContentView(R.layout.layout_appeal_dialog);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window work with the soft keyboard so the edit
        // field can take input, and SOFT_INPUT_STATE_VISIBLE asks for the keyboard to be shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        YYEditText editText = window.findViewById(R.id.edit_appeal);
        mEditNumber = window.findViewById(R.id.tv_number);
        mBtnAppeal = window.findViewById(R.id.btn_appeal);
        mEditNumber.setText("0/" + mMaxEms);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The message string is built only when debug output is enabled.
                if(!MLog.isLogLevelAboveDebug()){
                    MLog.debug("beforeTextChanged", "beforeTextChanged 被执行----> s=" + s + "----start=" + start + "----after=" + after + "----count" + count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!MLog.isLogLevelAboveDebug()) {
                    MLog.debug("onTextChanged", "onTextChanged 被执行---->s=" + s + "----start=" + start + "----before=" + before + "----count" + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Empty input resets the counter to "0/120" and disables submit, so a blank appeal
                // cannot be sent from this button; any text enables it again.
                if (TextUtils.isEmpty(str)) {
                    mEditNumber.setText("0/" + mMaxEms);
                    mEditNumber.setTextColor(ResourceUtils.getColor(R.color.color_cccccc));
                    mBtnAppeal.setEnabled(false);
                } else {
                    StringBuilder lengthStr = new StringBuilder();
                    lengthStr.append(str.length()).append("/").append(mMaxEms);
                    mEditNumber.setText(lengthStr.toString());
                    mEditNumber.setTextColor(ResourceUtils.getColor(R.color.color_cccccc));
                    mBtnAppeal.setEnabled(true);
                }

                // Checked after the branch above so its colour wins. For example, 120 characters
                // shows "120/120" in the color_ff4a6d colour and closes the keyboard, and this
                // repeats on every later edit at or past the limit.
                if (str.length() >= mMaxEms) {
                    ImeUtil.hideIME(mActivity, editText);
                    mEditNumber.setTextColor(ResourceUtils.getColor(R.color.color_ff4a6d));
                }
            }
        });
        mBtnAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the dialog dismissed before the request is posted;
                // the text is read from editText afterwards, which still holds it.
                ImeUtil.hideIME(v.getContext(), v);
                dialog.dismiss();
                // A type set through setType (anything but -1) sends type and serial. Otherwise an
                // empty roomId sends the fixed type 1, and a non-empty roomId sends type 2 with
                // the room id.
                if (mType != -1) {
                    sendUploadReq(editText.getText().toString(), mSerail, mType);
                } else {
                    if (TextUtils.isEmpty(roomId)) {
                        sendUploadReq(editText.getText().toString(), 1);
                    } else {
                        sendUploadReq(editText.getText().toString(), 2,roomId);
                    }
                }
            }
        });
        window.findViewById(R.id.iv_close).setOnClickListener(v -> {dialog.dismiss();});
        ImeUtil.showIMEDelay(mActivity, editText, 50);
    }
    /**
     * Builds the bean from type, text and serial, wraps it in a new Message whose what is
     * APPEAL_EVENT, and hands it to the MsgDispatcher singleton; this is where the request leaves
     * the class.
     */
    private  void sendUploadReq(String describe, String serial, int type) {
        ReportAppealBean bean = new ReportAppealBean(type, describe, serial);
        bean.setToken(token);
        Message msg = new Message();
        msg.obj = bean;
        msg.what = BaseMsgDef.APPEAL_EVENT;
        MsgDispatcher.getInstance().sendMessage(msg);
    }
    /**
     * 提交申诉 来自房间的举报
     *
     * @param describe
     */
    public  void sendUploadReq(String describe, int type) {
       // Empty strings fill the string slots this path does not use, including the room id; the
       // dispatch is the same as above.
       ReportAppealBean bean = new ReportAppealBean("", describe, "", type,"");
        bean.setToken(token);
        Message msg = new Message();
        msg.obj = bean ;
        msg.what = BaseMsgDef.APPEAL_EVENT;
        MsgDispatcher.getInstance().sendMessage(msg);
    }
    public  void sendUploadReq(String describe, int type,String roomId) {
        // Same as the two-argument overload, except the room id goes into the bean's last
        // argument.
        ReportAppealBean bean =new ReportAppealBean("", describe, "", type,roomId);
        bean.setToken(token);
        Message msg = new Message();
        msg.obj = bean ;
        msg.what = BaseMsgDef.APPEAL_EVENT;
        MsgDispatcher.getInstance().sendMessage(msg);
    }
    public interface IAppeatCallBack{
        void success();
        void onError(int code,String msg);
    }
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Passing -1 sends the next submit through the room id branch instead of type and serial.
     */
    public void setType(int type) {
        this.mType = type;
    }

    public void setSerial(String mSerail) {
        this.mSerail = mSerail;
    }


}
