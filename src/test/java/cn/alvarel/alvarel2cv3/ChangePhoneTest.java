/*
 * Drives ChangePhoneActivity_ under Robolectric through its two stages. First comes the password
 * check, after which the code section becomes visible; then comes the new number with an SMS code.
 * The same value field holds first the password and then the number, which is why confirmPassword
 * checks that it was cleared. tap clicks a view and waits for an exact text in the error line, so
 * within a sequence each step should show a different message from the one before it.
 */
package cn.alvarel.alvarel2cv3;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.ChangePhoneActivity_;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.utils.CacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private static final String NEW = "13900000002";
    private ChangePhoneActivity_ a;
    private TextView value, code, count, error, ok;

    @Before
    public void setUp() throws Exception {
        TestSupport.startAndSignIn();
        a = Robolectric.buildActivity(ChangePhoneActivity_.class).setup().get();
        value = (TextView) a.findViewById(R.id.change_phone_value);
        code = (TextView) a.findViewById(R.id.change_phone_code);
        count = (TextView) a.findViewById(R.id.change_passwd_count);
        error = (TextView) a.findViewById(R.id.change_phone_error);
        ok = (TextView) a.findViewById(R.id.change_phone_ok);
    }

    @After
    public void tearDown() {
        TestSupport.stop();
    }

    private void tap(View v, String expectedError) {
        v.performClick();
        TestSupport.await(() -> expectedError.equals(error.getText().toString()));
    }

    private void confirmPassword() {
        value.setText("123456");
        ok.performClick();
        TestSupport.await(() -> a.findViewById(R.id.change_phone_root_code).getVisibility() == View.VISIBLE);
        // The field is emptied for the phone number once the password is accepted.
        assertEquals("", value.getText().toString());
    }

    // Password, code and new number: RESULT_OK with the number, which the cached user now holds.
    @Test
    public void changesPhone() throws Exception {
        confirmPassword();
        value.setText(NEW);
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Standard output is captured while the code is requested because the code sent to the
        // number is printed there. The finally block restores it even if the wait fails.
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            tap(count, "如果您长时间没有收到验证码，您可以重新发送");
        } finally {
            System.setOut(out);
        }
        assertEquals("验证码已发送到" + NEW + "手机上，请查收", ShadowToast.getTextOfLatestToast());
        assertFalse(count.isClickable());
        assertEquals("120秒", count.getText().toString());
        // Advancing the main looper by 121 s runs the whole 120 s countdown, after which the
        // button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(count.isClickable());
        assertEquals("获取验证码", count.getText().toString());
        // Pulls the six-digit code printed for the new number out of the captured output.
        Matcher m = Pattern.compile("code for " + NEW + ": (\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(m.find());
        code.setText(m.group(1));
        ok.performClick();
        // The change is confirmed through the AlertDialog's positive button once the dialog
        // appears.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(NEW, shadowOf(a).getResultIntent().getStringExtra("phone"));
        // The cached sign-in record is updated with the new number as well as the result intent.
        assertEquals(NEW, ((PersonalModel) CacheUtil.read(a, "Login_Info")).getMobile());
    }

    // Empty or wrong input is refused with its notice; back returns an empty phone.
    @Test
    public void refusesBadInputAndBackReturnsEmpty() {
        tap(ok, "密码不能为空");
        value.setText("654321");
        tap(ok, "密码错误");
        // A wrong password keeps the code section hidden.
        assertEquals(View.GONE, a.findViewById(R.id.change_phone_root_code).getVisibility());
        confirmPassword();
        tap(count, "手机号不能为空");
        value.setText(NEW);
        tap(ok, "验证码不能为空");
        code.setText("000000");
        tap(ok, "验证码错误");
        // An empty number is refused even though a code has been entered.
        value.setText("");
        tap(ok, "手机号不能为空");
        // Back still reports RESULT_OK, with an empty phone extra.
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("", shadowOf(a).getResultIntent().getStringExtra("phone"));
    }
}
