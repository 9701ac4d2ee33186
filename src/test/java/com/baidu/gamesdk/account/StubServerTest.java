package com.baidu.gamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.gamesdk.ICallback;
import com.baidu.gamesdk.stub.PlatformStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server, points the SDK at it and runs the handshake, as the SDK's init would. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected PlatformStubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new PlatformStubServer(0);
        server.start();
        GameConfig.sandboxEnabled = true;
        GameConfig.sandboxUrl = server.url();
        GameConfig.appKey = "test-app-key";
        RequestConfig2.getDefault().setAppId(1001);
        AccountManager.getInstance().setCurrentAccount(null);
        Result<Void> init = send(PassportInitRequest.create(context));
        if (init.code == 1002) {
            init = send(PassportInitRequest.create(context));
        }
        assertEquals(init.desc, 0, init.code);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected <T> Result<T> send(ApiRequest<T> request) {
        Result<T> result = new Result<T>();
        RequestDispatcher.getInstance().enqueue(request, result);
        return result.await();
    }

    /** Registers a user and logs in with SdkApi.startUserInfoTask; returns the account the game got. */
    protected UserAccount login(String name, String password) {
        server.addUser(name, password);
        Result<Object> r = new Result<Object>();
        SdkApi.startUserInfoTask(context, name, password, r);
        r.await();
        assertEquals(r.desc, 0, r.code);
        return (UserAccount) r.data;
    }

    /** A callback that records what came back; await() idles the main looper until it did. */
    protected static class Result<T> implements ICallback<T> {
        public int code;
        public String desc;
        public T data;
        private volatile boolean done;

        @Override
        public void onCallback(int resultCode, String resultDesc, T extraData) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            code = resultCode;
            desc = resultDesc;
            data = extraData;
            done = true;
        }

        public Result<T> await() {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!done) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            assertTrue("no callback", done);
            return this;
        }
    }
}
