package cn.alvarel.alvarel2cv3;

import android.os.Looper;

import cn.alvarel.alvarel2cv3.stub.SignInStub;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in, signs in behind the sign-in stand-in, and waits on the main looper. */
public final class TestSupport {
    public static StandInServer server;

    public static void startAndSignIn() throws Exception {
        server = StandInServer.start();
        SignInStub.signIn(RuntimeEnvironment.getApplication(), "student1", "123456");
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The server stand-in's stored data, which a test may change. */
    public static JsonObject db() throws Exception {
        Field f = StandInServer.class.getDeclaredField("db");
        f.setAccessible(true);
        return (JsonObject) f.get(server);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
