// Stand-in for the sign-in screen, which is not in this code: signs in against the server stand-in.
package cn.alvarel.alvarel2cv3.stub;

import android.content.Context;

import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.utils.CacheUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SignInStub {

    /**
     * Posts account and password to user/login; on success caches the user under "Login_Info"
     * and hands it to K12Application. Throws with the server's message when refused.
     */
    public static PersonalModel signIn(Context ctx, String account, String password) throws IOException {
        Request request = new Request.Builder()
                .url(ctx.getString(R.string.base_url) + "mockjsdata/user/login")
                .post(new FormBody.Builder().add("account", account).add("password", password).build())
                .build();
        String body;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            body = response.body().string();
        }
        BaseModel<PersonalModel> reply;
        try {
            reply = new Gson().fromJson(body, new TypeToken<BaseModel<PersonalModel>>() {
            }.getType());
        } catch (RuntimeException e) {
            throw new IOException("bad sign-in reply: " + body, e);
        }
        if (reply == null || reply.getCode() != 200 || reply.getData() == null) {
            throw new IOException(reply == null ? "empty sign-in reply" : reply.getMsg());
        }
        PersonalModel user = reply.getData();
        CacheUtil.save(ctx, "Login_Info", user);
        K12Application.getInstance().setPersonalModel(user);
        return user;
    }
}
