/*
 * Robolectric tests of the framework layer against the test server: model calls through
 * LoadingThreadPool and their callbacks, answer parsing and escape decoding, failure typing, and
 * cancelling a request bound to a screen. They also cover the progress dialog and the preference,
 * SD card, intent and recording utilities. Callbacks append strings to calls, and each test polls
 * until the expected count arrives because requests answer asynchronously.
 */
package com.calvidor.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.entity.UserEntity;
import com.calvidor.js.http.ARequestListener;
import com.calvidor.js.http.ResultResponseBean;
import com.calvidor.js.modle.DailyModel;
import com.calvidor.js.modle.FriendModel;
import com.calvidor.js.modle.UserModel;
import com.calvidor.js.user.LoginActivity;
import com.library.framework.base.LifeCycleListener;
import com.library.framework.net.API;
import com.library.framework.net.http.BaseRequest;
import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestParam;
import com.library.framework.net.http.SavedStream;
import com.library.framework.thread.LoadingThreadPool;
import com.library.framework.util.IntentUtil;
import com.library.framework.util.RecordUtil;
import com.library.framework.util.SDCardUtil;
import com.library.framework.util.SharedPreferencesUtils;
import com.library.framework.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stub.StubServer;

/**
 * The framework (jobs 24 and 25): requests through LoadingThreadPool and API, their parsing,
 * refusals and failures, and the utilities nothing in the app calls yet.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Callbacks in arrival order; asserts compare entries by index, so tests that issue calls in
     * parallel check membership instead.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private DailyModel dailyModel() {
        return new DailyModel(new DailyModel.ACallback() {
            @Override
            public void getNewListSuccess(List<DailyEntity> data) {
                // Records the first entry's content and the list size, enough to check order and
                // count.
                calls.add("list " + data.get(0).content + " " + data.size());
            }

            @Override
            public void delDailySuccess() {
                calls.add("deleted");
            }

            @Override
            public void error(String msg) {
                calls.add("error " + msg);
            }
        });
    }

    private UserModel userModel() {
        return new UserModel(new UserModel.ACallback() {
            @Override
            public void addUserSuccess() {
                calls.add("added");
            }

            @Override
            public void updatePasswordSuccess() {
                calls.add("password");
            }

            @Override
            public void loginSuccess(UserEntity entity) {
                // menony is the entity's field as it stands; the entry shows the user name and
                // that amount.
                calls.add("login " + entity.user_name + " " + entity.menony);
            }

            @Override
            public void error(String info) {
                calls.add("error " + info);
            }
        });
    }

    private void waitForCalls(int count) {
        // Waits for at least count entries, so extra callbacks do not stop the wait.
        TestSupport.waitUntil(count + " callbacks", () -> calls.size() >= count);
    }

    @Test
    public void answersAreParsedAndRefusalsReachTheCallbackWithTheirMessage() {
        dailyModel().getNewList();
        waitForCalls(1);
        // Three entries, and the first is the newest one.
        assertEquals("newest first", "list 奶奶安息 3", calls.get(0));

        UserEntity taken = new UserEntity();
        taken.phone = "13800000001";
        taken.user_name = "重复";
        taken.password = "x";
        // The phone is already registered on the test server, so the server refuses and its
        // message reaches error unchanged.
        userModel().addUser(taken);
        waitForCalls(2);
        assertEquals("error 手机号已注册", calls.get(1));
        // A refused registration leaves nobody logged in.
        assertFalse(new UserModel().isLogin());
    }

    @Test
    public void modelCallsWithNoScreenReachTheirEndpoints() {
        // Both deletions run at the same time, so their callbacks may arrive in either order; the
        // test checks membership and then that the rows are gone from the test server.
        dailyModel().delDaily("1");
        new FriendModel(new FriendModel.ACallback() {
            @Override
            public void delDieFriendSuccess() {
                calls.add("friend deleted");
            }

            @Override
            public void error(String msg) {
                calls.add("error " + msg);
            }
        }).delDieFriend("3");
        waitForCalls(2);
        assertTrue(calls.contains("deleted") && calls.contains("friend deleted"));
        assertNull(StubServer.row("dailies", "1"));
        assertNull(StubServer.row("friends", "3"));

        // Cleared so that the following indexes count from 0.
        calls.clear();
        // A wrong old password is refused with the server's message; the right one succeeds, and
        // the later login with the new password proves the change.
        userModel().updatePassword("2", "wrong", "secret");
        waitForCalls(1);
        assertEquals("error 原密码错误", calls.get(0));
        userModel().updatePassword("2", "654321", "secret");
        waitForCalls(2);
        assertEquals("password", calls.get(1));
        // The new password must not be written to preferences, so the default comes back.
        assertEquals("the password is not kept", "", SharedPreferencesUtils.getInstance().getString("password", ""));
        userModel().login("13800000002", "secret");
        waitForCalls(3);
        assertEquals("login 李华 30", calls.get(2));
    }

    @Test
    public void escapesInAnAnswerAreDecoded() throws IOException {
        assertEquals("张明=", StringUtils.decode("\\u5f20\\u660e\\u003d"));
        // A doubled backslash is copied as is, so the u after it stays literal.
        assertEquals("an escaped backslash stays", "\\\\u5f20", StringUtils.decode("\\\\u5f20"));
        // Fewer than four hex digits is not an escape and stays as text.
        assertEquals("not an escape", "\\u12", StringUtils.decode("\\u12"));
        SavedStream stream = new SavedStream("{\"RetCode\":\"0000\",\"Data\":\"\\u003c\\u674e\\u003e\"}".getBytes("UTF-8"));
        // An anonymous BaseRequest with only the response class is enough for Resolver to parse a
        // saved stream into a ResultResponseBean.
        ResultResponseBean bean = (ResultResponseBean) new BaseRequest<ResultResponseBean>() {
            @Override
            public Class<ResultResponseBean> getResponseClass() {
                return ResultResponseBean.class;
            }
        }.Resolver(stream.getInputStream()).getResponse();
        // Escapes inside the parsed Data are decoded as well.
        assertEquals("<李>", bean.Data);
        assertTrue(bean.isResuletCode());
    }

    @Test
    public void unreachableHostAndBadStatusReachOnLoadingFailed() {
        final List<FailResponse> failures = new ArrayList<>();
        ARequestListener listener = new ARequestListener() {
            @Override
            public void onLoadingComplete(RequestParam param) {
                fail("no answer expected");
            }

            @Override
            public void onLoadingFailed(RequestParam param, FailResponse response) {
                failures.add(response);
            }
        };
        // Nothing listens at the first target, and the second gets a bad status; both must fail
        // the same way.
        LoadingThreadPool.execute(listener, url("http://127.0.0.1:1//Divine.php/Daily/newDailyList"), false);
        LoadingThreadPool.execute(listener, url("http://files.example//Divine.php/File/download?id=999"), false);
        TestSupport.waitUntil("two failures", () -> failures.size() == 2);
        for (FailResponse failure : failures) {
            // Both kinds are typed NETWORK_DENIED, with the IOException two causes deep.
            assertEquals(FailResponse.FailType.NETWORK_DENIED, failure.getType());
            assertTrue(failure.getCause().getCause() instanceof IOException);
        }
    }

    @Test
    public void boundTasksAreCancelledWithTheirScreenAndNeedNoContext() {
        // The latch holds the request inside onLoading, so the task is still running when it is
        // cancelled.
        final CountDownLatch gate = new CountDownLatch(1);
        final List<LifeCycleListener> bound = new ArrayList<>();
        ARequestListener listener = new ARequestListener() {
            @Override
            public RequestParam onLoading(RequestParam param) throws Exception {
                gate.await();
                return super.onLoading(param);
            }

            // Passing true binds the task to the screen by handing a LifeCycleListener here; the
            // test keeps it so it can fire the destroy itself.
            @Override
            public void addLifeCycleListener(LifeCycleListener lifeCycleListener) {
                bound.add(lifeCycleListener);
            }

            @Override
            public void onLoadingComplete(RequestParam param) {
                calls.add("complete");
            }

            @Override
            public void onLoadingFailed(RequestParam param, FailResponse response) {
                calls.add("failed");
            }
        };
        String missing = "http://api.example//Divine.php/Daily/delDaily?id=99";
        LoadingThreadPool task = LoadingThreadPool.execute(listener, url(missing), true);
        assertEquals(1, bound.size());
        // Destroying the screen cancels the bound task; the latch is released only afterwards, so
        // the cancelled request cannot report anything.
        bound.get(0).onActivityDestroyed(listener);
        assertTrue(task.isCancelled());
        gate.countDown();

        // The same request with a null context still runs and completes; calls holding only
        // complete proves the cancelled one reported neither result.
        LoadingThreadPool.execute(null, listener, url(missing), true, true);
        TestSupport.waitUntil("the answer", () -> calls.contains("complete"));
        assertEquals(Collections.singletonList("complete"), calls);
    }

    @Test
    public void progressDialogShowsItsMaxAndGoesWithTheScreen() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Max 200 and progress 50 make a determinate bar; destroying the activity must dismiss it.
        controller.get().showInProgress("下载", false, true, 200);
        controller.get().updateInProgress(50);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isIndeterminate());
        assertEquals(200, dialog.getMax());
        assertEquals(50, dialog.getProgress());
        controller.destroy();
        assertFalse(dialog.isShowing());
    }

    /**
     * Request with only a URL and a response class, so the tests can aim LoadingThreadPool at any
     * target.
     */
    private static RequestParam url(final String url) {
        return new BaseRequest<ResultResponseBean>() {
            @Override
            public String getURL() {
                return url;
            }

            @Override
            public Class<ResultResponseBean> getResponseClass() {
                return ResultResponseBean.class;
            }
        };
    }

    @Test
    public void sharedPreferencesWaitForACommit() {
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance();
        // putString only stages the value; reads see the default until commit.
        assertTrue(preferences.putString("key", "value"));
        assertEquals("pending", "none", preferences.getString("key", "none"));
        assertTrue(preferences.commit());
        assertEquals("value", preferences.getString("key", "none"));
        assertTrue(preferences.putInt("count", 3, true));
        // key holds a string, so reading it as an int falls back to the default.
        assertEquals("a value of another type gives the default", 7, preferences.getInt("key", 7));
        // After clearing, count reads as the default.
        preferences.clearPreference();
        assertEquals(0, preferences.getInt("count", 0));
    }

    @Test
    public void sdCardNeedsToBeMountedWithFiveMegabytesFree() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = Environment.getExternalStorageDirectory().getPath();
        // With the shadow's 4096-byte blocks, 5*256 available blocks is exactly five megabytes,
        // which passes; one block fewer fails.
        ShadowStatFs.registerStats(path, 100, 10, 5 * 256);
        assertTrue(SDCardUtil.checkSDCard(RuntimeEnvironment.getApplication()));
        ShadowStatFs.registerStats(path, 100, 10, 5 * 256 - 1);
        assertFalse(SDCardUtil.checkSDCard(RuntimeEnvironment.getApplication()));
        // Once the card is removed it fails whatever space is reported.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(SDCardUtil.exists());
        ShadowStatFs.registerStats(path, 100, 10, 1000000);
        assertFalse(SDCardUtil.checkSDCard(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void intentUtilStartsAndClosesWithItsAnimations() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // With 2 as the last argument the enter animation is push_left_in and the extras pass
        // through; MainActivityTest only serves as a target class.
        IntentUtil.launchActivity(activity, MainActivityTest.class, extras, 2);
        assertEquals("v", shadowOf(activity).getNextStartedActivity().getStringExtra("k"));
        assertEquals(R.anim.library_framework_push_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        // With 1, backActivity finishes the activity with the roll_down exit animation.
        IntentUtil.backActivity(activity, 1);
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.library_framework_roll_down, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void recordingReturnsItsFileAndACancelDeletesIt() throws Exception {
        // All three recordings share this folder, so each check counts its files.
        final File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice");
        final RecordUtil.Record[] result = new RecordUtil.Record[1];
        RecordUtil.IVoiceCallback callback = new RecordUtil.IVoiceCallback() {
            @Override
            public void start() {
                calls.add("start");
            }

            @Override
            public void run(String... values) {
            }

            @Override
            public void end(RecordUtil.Record record) {
                result[0] = record;
            }

            @Override
            public void error() {
                calls.add("error");
            }
        };
        RecordUtil recorder = new RecordUtil().initConfig(callback,
                new RecordUtil.RecordConfig().setCachFilePath(cache.getPath()).setMinFile(0));
        // initConfig starts recording and calls start before it returns.
        assertEquals("start", calls.get(0));
        TestSupport.waitUntil("the recording file", () -> cache.list() != null && cache.list().length == 1);
        // A short pause lets some audio be recorded before stopping.
        Thread.sleep(100);
        recorder.endVoice();
        TestSupport.waitUntil("the record", () -> result[0] != null);
        // endVoice keeps the file and hands it over in end.
        assertTrue(new File(result[0].mFilePath).exists());

        // Deleted so the folder is empty for the next count.
        new File(result[0].mFilePath).delete();
        RecordUtil cancelled = new RecordUtil().initConfig(callback,
                new RecordUtil.RecordConfig().setCachFilePath(cache.getPath()));
        TestSupport.waitUntil("the recording file", () -> cache.list().length == 1);
        Thread.sleep(100);
        // Cancelling removes the file.
        cancelled.cancleVoice();
        TestSupport.waitUntil("the file deleted", () -> cache.list().length == 0);

        RecordUtil destroyed = new RecordUtil().initConfig(callback,
                new RecordUtil.RecordConfig().setCachFilePath(cache.getPath()));
        TestSupport.waitUntil("the recording file", () -> cache.list().length == 1);
        Thread.sleep(100);
        // destroy ends the task and also removes its file.
        destroyed.destroy();
        TestSupport.waitUntil("the destroyed recording to end", () -> destroyed.getStatus() == AsyncTask.Status.FINISHED
                && cache.list().length == 0);

        // Without a cache path the setup ends without calling error.
        RecordUtil noPath = new RecordUtil().initConfig(callback, new RecordUtil.RecordConfig());
        TestSupport.waitUntil("the failed setup to end", () -> noPath.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(calls.contains("error"));
    }
}
