/*
 * Runs a two-step flow for changing the account's phone number: the user first confirms the
 * password, then enters a new number, requests an SMS code and submits both. The field step drives
 * the screen: showStep rebuilds the progress items with updateSteps and reuses the same input
 * views for each stage, and onClick sends the OK button to verifyPassword or submitNewPhone
 * depending on step. Each request shows a loading indicator and writes server errors into
 * errorView. On success the new number is cached and a dialog is shown, and finishWithPhone hands
 * the number back to the caller as the result.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.content.Intent;
import android.jiang.com.library.ws_ret;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;
import cn.alvarel.alvarel2cv3.utils.CacheUtil;
import cn.alvarel.alvarel2cv3.utils.MessageUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.MessageDialog;
import cn.alvarel.alvarel2cv3.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseToolbarActivity implements View.OnClickListener {

    @ViewById(R.id.change_phone_tip)
    TextView tipView;

    @ViewById(R.id.change_phone_value)
    AppCompatEditText valueInput;

    @ViewById(R.id.change_phone_root_code)
    RelativeLayout codeRoot;

    @ViewById(R.id.change_phone_code)
    AppCompatEditText codeInput;

    @ViewById(R.id.change_passwd_count)
    TextView countView;

    @ViewById(R.id.change_phone_error)
    AppCompatTextView errorView;

    // 确定按钮
    @ViewById(R.id.change_phone_ok)
    Button okButton;

    /**
     * Current stage: 1 while confirming the password, 2 while entering the new number, 3 once the
     * change has succeeded. verifyPassword and submitNewPhone advance it only from their success
     * callbacks.
     */
    private int step = 1;
    /**
     * Send-code button state read by updateCountButton. 10 means idle and clickable;
     * startCountdown sets 20 to lock the button, and the timer's onFinish restores 10.
     */
    private int countdownState = 10;
    /**
     * Kept so finishWithPhone can cancel a running countdown; it stays null until a code has been
     * sent.
     */
    private CountDownTimer countDownTimer;

    // 进度
    @ViewById(R.id.change_phone_state)
    ProgressView stateView;
    /**
     * Single list handed to stateView.setData; updateSteps clears and refills it in place.
     */
    private List<ProgressView.ProgressItem> steps = new ArrayList<>();

    @AfterViews
    void initViews() {
        setToolbarTitle("修改手机号");

        // step is still 1 here, so the screen opens on the password stage.
        showStep(step);
        okButton.setClickable(true);
        // 设置okButton的监听事件
        okButton.setOnClickListener(this);
    }

    /**
     * Rebuilds both progress items for the given stage, and each stage picks a different pair of
     * state codes for the password and phone items. Any value other than 1 or 2, such as 3 after a
     * successful change, takes the last branch. This only refills the list, so callers must still
     * pass steps to stateView.setData.
     */
    private void updateSteps(int step) {
        steps.clear();
        if (step == 1) {
            steps.add(new ProgressView.ProgressItem("确认密码", 0x8f));
            steps.add(new ProgressView.ProgressItem("修改手机号", 0x90));
        } else if (step == 2) {
            steps.add(new ProgressView.ProgressItem("确认密码", 0x8e));
            steps.add(new ProgressView.ProgressItem("修改手机号", 0x8f));
        } else {
            steps.add(new ProgressView.ProgressItem("确认密码", 0x8e));
            steps.add(new ProgressView.ProgressItem("修改手机号", 0x8e));
        }
    }

    /**
     * Refreshes the progress items before the stage view reads them, since showPasswordStep and
     * showPhoneStep both push steps to stateView first.
     */
    private void showStep(int step) {
        updateSteps(step);
        if (step == 1) {
            showPasswordStep();
        } else {
            showPhoneStep();
        }
    }

    /**
     * Turns the shared input from the password field into the new-number field. It clears the
     * typed password, shows the code row and attaches the send-code listener. That listener is
     * attached only here, so codes can't be requested during step 1.
     */
    private void showPhoneStep() {
        stateView.setData(steps);

        tipView.setText("手机号");
        valueInput.setText("");
        valueInput.setHint("请输入新手机号");
        valueInput.setInputType(InputType.TYPE_CLASS_TEXT);//输入文本类型

        // 放验证码的根布局
        codeRoot.setVisibility(View.VISIBLE);

        errorView.setText("");

        okButton.setText("下一步");

        countView.setOnClickListener(this);
        // Brings the send-code button in line with countdownState, so a countdown that is already
        // running keeps the button locked.
        updateCountButton(countdownState);
    }

    /**
     * 更改获取验证码按钮显示状态
     */
    private void updateCountButton(int state) {
        // Only the idle state resets the caption; while the button is locked, the caption is set
        // by the timer's onTick.
        if (state == 10) {
            countView.setClickable(true);
            countView.setText("获取验证码");
            countView.setTextColor(getResources().getColor(R.color.red1));
            countView.setBackground(getResources().getDrawable(R.drawable.change_phone_bg_red));
        } else {
            countView.setTextColor(getResources().getColor(R.color.divider_color));
            countView.setClickable(false);
            countView.setBackground(getResources().getDrawable(R.drawable.change_passwd_bg));
        }
    }

    private void showPasswordStep() {
        stateView.setData(steps);

        tipView.setText("密码");
        valueInput.setHint("请输入密码");

        codeRoot.setVisibility(View.GONE);

        errorView.setText("");
        okButton.setText("下一步");
    }

    /**
     * 点击操作的回调
     * 我们的区分按钮为：(R.id.change_passwd_count/R.id.change_phone_ok)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_passwd_count:
                onSendCodeClick();
                break;
            case R.id.change_phone_ok:
                // The same OK button confirms the password in step 1 and submits the new number in
                // any later step.
                if (step == 1) {
                    verifyPassword();
                } else {
                    submitNewPhone();
                }
                break;
        }

    }

    private void verifyPassword() {
        // Trimmed so that input made only of spaces counts as empty and is rejected before any
        // request is sent.
        String password = valueInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            errorView.setText("密码不能为空");
            return;
        }
        errorView.setText("");

        showLoading();
        // Sends the session token and the account kid from the cached personal model together with
        // the typed password.
        ApiRequest.buildRequest(this, "13/", "cloud/verify_password")
                .addHeader("k12av", "1.1")
                .addHeader("k12token", Utils.getPersonalModel(this).getToken())
                .addParams("kid", String.valueOf(Utils.getPersonalModel(this).getKid()))
                .addHeader("k12code", "cloud")
                .with(this)
                .addParams("password", password)
                .build()
                .execute(new NormalCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        handleSuccess(response);
                    }

                    // The loading shown before the request is hidden here rather than in onSuccess
                    // or onFail.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoading();
                    }

                    @Override
                    public void onFail(ws_ret error) {
                        errorView.setText(error.getMsg());
                    }

                    // The flow moves to step 2 only after the server accepts the password;
                    // showStep then rebuilds the progress and swaps the form to the phone stage.
                    public void handleSuccess(BaseModel result) {
                        step = 2;
                        showStep(step);
                    }
                });
    }

    private void onSendCodeClick() {
        sendVerifyCode();
    }

    private void sendVerifyCode() {
        // Final so the success callback can quote the number in its message.
        final String phone = valueInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            // 手机号码为空
            errorView.setText("手机号不能为空");
            return;
        }

        // Clears any previously typed code so it is not submitted against the newly requested one.
        codeInput.setText("");
        errorView.setText("");

        showLoading();
        ApiRequest.buildRequest(this, "13/", "cloud/send_vcode")
                .addHeader("k12av", "1.1")
                .addHeader("k12token", Utils.getPersonalModel(this).getToken())
                .addHeader("k12code", "cloud")
                .with(this)
                .addParams("mobile", phone)
                .addParams("type", "3")
                .build()
                .execute(new NormalCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoading();
                    }

                    @Override
                    public void onFail(ws_ret error) {
                        errorView.setText(error.getMsg());
                    }

                    public void handleSuccess(BaseModel result) {
                        errorView.setText("如果您长时间没有收到验证码，您可以重新发送");
                        MessageUtils.showMessage(errorView, "验证码已发送到" + phone + "手机上，请查收");
                        // The send-code button is locked only once the server has accepted the
                        // request, so a failed send leaves it usable.
                        startCountdown();
                    }
                });
    }

    // 开始倒计时
    private void startCountdown() {
        countdownState = 20;
        updateCountButton(countdownState);
        // Runs for 120 seconds with one tick per second, and each tick shows the whole seconds
        // left. For example, 119500 ms remaining shows 119秒.
        countDownTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countView.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Back to the idle state, so updateCountButton re-enables the button and restores
                // its caption.
                countdownState = 10;
                updateCountButton(countdownState);
            }
        }.start();
    }

    private void submitNewPhone() {
        final String phone = valueInput.getText().toString().trim();
        String vcode = codeInput.getText().toString().trim();
        // The number is checked before the code, so when both are empty only the number error is
        // shown.
        if (TextUtils.isEmpty(phone)) {
            errorView.setText("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            errorView.setText("验证码不能为空");
            return;
        }
        errorView.setText("");
        showLoading();
        ApiRequest.buildRequest(this, "13/", "cloud/edit_tel")
                .addHeader("k12av", "1.1")
                .addHeader("k12token", Utils.getPersonalModel(this).getToken())
                .addHeader("k12code", "cloud")
                .with(this)
                .addParams("tel", phone)
                .addParams("vcode", vcode)
                .build()
                .execute(new NormalCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoading();
                    }

                    @Override
                    public void onFail(ws_ret error) {
                        errorView.setText(error.getMsg());
                    }

                    public void handleSuccess(BaseModel result) {
                        // Disables the OK button so the change can't be submitted twice.
                        okButton.setText("完成");
                        okButton.setClickable(false);
                        okButton.setBackgroundColor(getResources().getColor(R.color.divider_color));
                        step = 3;
                        // Updates the progress directly instead of calling showStep, which would
                        // run showPhoneStep and clear the entered number and the form.
                        updateSteps(step);
                        stateView.setData(steps);
                        // The new number is stored before the dialog, so the cached login info is
                        // current even if the user leaves without confirming.
                        saveUser(phone);
                        showSuccessDialog(phone);
                    }
                });
    }

    private void saveUser(String phone) {
        // Sets the new number on the personal model, writes the model to the cache under
        // Login_Info and also sets it on the application instance. An empty phone leaves the
        // stored mobile unchanged.
        PersonalModel info = Utils.getPersonalModel(this);
        if (!TextUtils.isEmpty(phone)) {
            info.setMobile(phone);
        }
        // 数据缓存
        CacheUtil.save(this, "Login_Info", info);
        K12Application.getInstance().setPersonalModel(info);
    }

    private void showSuccessDialog(final String phone) {
        MessageDialog.getInstance()
                .init(this, "修改手机号成功！", "")
                .setButton("确定", null)
                .setListener(new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finishWithPhone(phone);
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back also ends with RESULT_OK, but with an empty phone. The caller therefore tells a
        // cancelled change from a completed one by the phone extra, not by the result code.
        finishWithPhone("");
    }

    private void finishWithPhone(String phone) {
        // Stops the countdown so its onFinish doesn't update the button after the activity has
        // finished.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        Intent i = new Intent();
        i.putExtra("phone", phone);
        setResult(RESULT_OK, i);

        finish();
    }
}
