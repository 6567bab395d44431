package com.renralin.appsol.water.intake.reminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.bumptech.glide.Glide;
import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.models.Reminder;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;
import com.renralin.appsol.water.intake.reminder.utils.WaterIntakeApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * What every test of the app shares: the app as Robolectric starts it (WaterIntakeApp has seeded
 * the database), WorkManager set up as its provider would, but running its work at once on the
 * calling thread, and the process-wide singletons dropped after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WaterIntakeApp app;
    protected SQLiteManager db;
    protected PreferenceUtils prefs;
    private TimeZone zone;

    @Before
    public void startApp() {
        // The app reads the default zone's clock. A zone where it is midday of the same date keeps
        // every test clear of midnight and of the day's last minute, whenever it runs.
        zone = TimeZone.getDefault();
        // Read before the default zone changes, so the offsets and the hour are the real zone's.
        Calendar now = Calendar.getInstance();
        // New offset = current offset + minutes to noon. At 18:30 under UTC+1 that is 60 + (720 −
        // 1110) = −330 minutes. UTC−5:30 then reads 12:00 on the same date. Seconds are ignored,
        // so the result can fall up to a minute short of noon.
        TimeZone.setDefault(new SimpleTimeZone(now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)
                + (int) TimeUnit.MINUTES.toMillis(12 * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE)), "Midday"));
        app = (WaterIntakeApp) RuntimeEnvironment.getApplication();
        // As work-testing sets WorkManager up: an in-memory database, work run on this thread.
        SerialExecutor serial = new SerialExecutor(Runnable::run);
        // With a delegate set, WorkManager.getInstance returns this instance, so the enqueue in
        // MainActivity lands here. The last argument asks for the in-memory work database.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder()
                .setExecutor(Runnable::run).build(), new TaskExecutor() {
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            public Executor getMainThreadExecutor() {
                return Runnable::run;
            }

            public void executeOnBackgroundThread(Runnable runnable) {
                runnable.run();
            }

            public SerialExecutor getBackgroundExecutor() {
                return serial;
            }
        }, true));
        db = SQLiteManager.getInstance(app);
        prefs = PreferenceUtils.getInstance(app);
    }

    @After
    public void endProcess() throws Exception {
        // The zone is restored first, so a failure in the closes below cannot leave the next test
        // in the midday zone.
        TimeZone.setDefault(zone);
        // The singletons are closed before their fields are cleared; once cleared, nothing is left
        // to close them.
        SQLiteManager.getInstance(app).close();
        WorkManagerImpl.getInstance(app).getWorkDatabase().close();
        Glide.tearDown();
        // Private field names: if one is renamed, getDeclaredField throws NoSuchFieldException and
        // every test fails in teardown.
        clear(SQLiteManager.class, "mInstance");
        clear(PreferenceUtils.class, "mSharedPreferenceUtils");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
    }

    protected static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static String today() {
        // The dd-MM-yyyy form that goal and log rows are keyed by, read in the midday zone.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /** The state the questionnaire leaves: preferences set and today's goal in ml. */
    protected void onboarded(int goal) {
        prefs.setValue("has_preferences_set", true);
        prefs.setValue("user_goal", goal);
        prefs.setValue("user_goal_unit", "ml");
        prefs.setValue("user_weight", 68);
        prefs.setValue("user_weight_unit", "kg");
        GoalModel goalModel = new GoalModel();
        goalModel.setIn_date(today());
        goalModel.setIn_goal(goal);
        goalModel.setIn_goal_unit("ml");
        db.addOrUpdateGoal(goalModel);
    }

    /** The stored reminders' times, in table order. */
    protected String times() {
        StringBuilder times = new StringBuilder();
        for (Reminder reminder : db.getReminders()) {
            times.append(reminder.getAlarmTime()).append(' ');
        }
        // trim drops the space after the last time.
        return times.toString().trim();
    }

    protected static void idle(int seconds) {
        // Moves the main looper's clock on and runs everything posted up to then, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        // setup() takes the activity through create, start and resume to visible; idle(2) then
        // runs posts delayed up to two seconds.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle(2);
        return activity;
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle(2);
    }

    protected static Dialog dialog() {
        // The most recently created dialog, so call this after the click that opens one.
        return ShadowDialog.getLatestDialog();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
