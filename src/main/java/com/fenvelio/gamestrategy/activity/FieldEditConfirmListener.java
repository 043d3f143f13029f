/*
 * Confirms the single-field edit dialog on the profile screen. fieldId selects which row was
 * edited, and the text is checked for that field. When it passes, it is written into the
 * activity's user info and shown in the row. When it fails, a toast appears and the method returns
 * with the dialog still open. The signature field has no check.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.io.UnsupportedEncodingException;

class FieldEditConfirmListener implements View.OnClickListener {

    private final EditUserInfoActivity activity;

    final EditText input;

    /**
     * Layout id of the row being edited. Ids other than the four handled rows change nothing but
     * still close the dialog.
     */
    final int fieldId;

    FieldEditConfirmListener(EditUserInfoActivity activity, EditText input, int fieldId) {
        this.activity = activity;
        this.input = input;
        this.fieldId = fieldId;
    }

    @Override
    public void onClick(View v) {
        GlobalApplication.sortOrderMap.put(8, 33);

        String inputString = input.getText().toString();
        String result = "";
        switch (fieldId) {
            case R.id.nicknameLayout:
                // length counted in GBK bytes, so a Chinese character counts as two
                try {
                    // Decoding the GBK bytes as ISO-8859-1 maps each byte to one char, so
                    // result.length() equals the GBK byte count. If GBK is unsupported, result
                    // stays empty and the length check below fails.
                    result = new String(inputString.getBytes("GBK"), "ISO8859_1");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // For example, two Chinese characters give 4 bytes and pass, while three ASCII
                // letters give 3 and are rejected.
                if (result.length() >= 4
                        && result.length() <= 16) {
                    activity.userInfo.setNickname(inputString);
                    activity.nicknameText.setText(inputString);
                } else {
                    CommonUtility
                            .showToast(
                                    activity,
                                    activity.getString(R.string.nick_name_wrong));
                    return;
                }
                break;
            case R.id.mobileLayout:
                // Accepts exactly 11 characters that start with "1", such as 13800000000.
                if (inputString.length() == 11 && inputString.startsWith("1")) {
                    activity.userInfo.setMobile(inputString);
                    activity.mobileText.setText(inputString);
                } else {
                    Toast.makeText(activity,
                            "请输入正确的11位手机号码!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.emailLayout:
                if (activity.isEmailValid(inputString)) {
                    activity.userInfo.setEmail(inputString);
                    activity.emailText.setText(inputString);
                } else {
                    Toast.makeText(activity,
                            "邮箱格式不正确!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                break;
            case R.id.signatureLayout:
                activity.userInfo.setSignature(inputString);

                activity.signatureText.setText(inputString);
                break;
        }
        // This is reached only after a valid edit or an unhandled field id. The checks avoid
        // dismissing a dialog that is null or already closed.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }

}
