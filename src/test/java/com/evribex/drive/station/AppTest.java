/*
 * Base of the app's tests: a fresh backend stand-in for each test, and waiting for the answers
 * that arrive on the main thread.
 */
package com.evribex.drive.station;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evribex.drive.station.model.User;
import com.evribex.drive.station.util.SP;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.State;
import standin.TestServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected State server;

    @Before
    public void startServer() {
        server = TestServer.fresh();
    }

    /** Runs the main thread's tasks until the condition holds (the backend answers on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Has the server answer path with a success holding data (JSON text), a reply it never gives itself. */
    protected void answer(String path, String data) {
        synchronized (server) {
            server.replies.put(path, "{\"code\":\"0000\",\"msg\":\"\",\"data\":" + data + "}");
        }
    }

    /** Stores the seeded user as a login would. */
    protected User logIn(String phone) {
        User user;
        synchronized (server) {
            user = new Gson().fromJson(new Gson().toJson(server.user(phone)), User.class);
        }
        SP.setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in a row or view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
