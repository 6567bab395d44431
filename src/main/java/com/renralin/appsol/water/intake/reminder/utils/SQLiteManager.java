/*
 * Stores the app's water-tracking data in one SQLite database: drink containers, tips, one intake
 * goal row per date, intake logs linked to a goal row, and reminders. Callers get the single
 * shared instance from getInstance. Each public call then opens a database handle, runs its query
 * and closes the handle again. Goals and logs are stored and matched by date text in the
 * dd-MM-yyyy form, and most read paths look up each date's goal row to choose between the ml and
 * oz sums; addOrUpdateGoal and addMissingGoal create those rows. Every insert, update and delete
 * method catches its own errors, while most read methods let errors reach the caller.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.activities.IntroScreen;
import com.renralin.appsol.water.intake.reminder.models.ContainerModel;
import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.models.LogModel;
import com.renralin.appsol.water.intake.reminder.models.Reminder;
import com.renralin.appsol.water.intake.reminder.models.ReminderAndCalendar;
import com.renralin.appsol.water.intake.reminder.models.TipModel;
import com.renralin.appsol.water.intake.reminder.models.TodayHistory;
import com.renralin.appsol.water.intake.reminder.models.WeeklyHistory;
import com.safedk.android.utils.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so Android calls onCreate on first open and onUpgrade when the stored
 * schema version is lower than the version passed to the constructor. The other methods are the
 * app's data access layer over the five tables built in onCreate.
 */
public class SQLiteManager extends SQLiteOpenHelper {

    /**
     * Holds the lazily created singleton. Until the process ends, every caller shares this one
     * helper, together with its context and its query field.
     */
    private static SQLiteManager mInstance = null;

    /**
     * The context passed on the first getInstance call. It is used for toasts, for reading stored
     * preferences and for starting the intro screen in resetDB.
     */
    private Context context;


    /**
     * Working SQL text that is shared by many methods. Each method assigns it right before running
     * it, so no value carries over from one call to the next.
     */
    private String query = null;

    /**
     * Synchronized so two threads cannot both see null and build two helpers. Only the first
     * call's context is kept, and later calls return the same instance whatever context they pass.
     */
    public static synchronized SQLiteManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SQLiteManager(context);
        }
        return mInstance;
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private SQLiteManager(Context context) {
        // The database file name comes from a string resource. Version 2 means devices that still
        // have a version 1 database run onUpgrade once on the next open. Passing null selects the
        // default cursor factory.
        super(context, context.getString(R.string.DBName), null, 2);
        this.context = context;
    }


    /**
     * Runs only when no database file exists yet. It creates all five tables at the current
     * schema, so a fresh install never goes through onUpgrade. Each statement uses "if not
     * exists", so running it again does no harm.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order here (id, image, selected image, ml, oz, selection flag) is what
        // getContainers and getSelectedContainer rely on when they read by position 0 to 5.
        // is_selected defaults to 0, so new rows start unselected.
        query = "CREATE TABLE if not exists " + DBColumns.Tables.container + "(" + DBColumns.Container.container_id + " integer primary key AUTOINCREMENT NOT NULL," + DBColumns.Container.container_image + " text, " + DBColumns.Container.container_selected_image + " text, " + DBColumns.Container.container_volume_ml + " intger," + DBColumns.Container.container_volume_oz + " integer," + DBColumns.Container.is_selected + " integer DEFAULT 0)";
        sqLiteDatabase.execSQL(query);
        // The tip id is a plain primary key without AUTOINCREMENT, so callers supply the id, and a
        // repeated id makes the insert fail.
        query = "CREATE TABLE if not exists tip(" + DBColumns.Tip.tip_id + " integer primary key," + DBColumns.Tip.tip_description + " text)";
        sqLiteDatabase.execSQL(query);
        // Holds one goal row per date that the app writes. The day, month and year are also kept
        // as separate numbers next to the dd-MM-yyyy date text.
        query = "CREATE TABLE if not exists " + DBColumns.Tables.InTakeGoal + "(" + DBColumns.InTakeGoal.in_goal_id + " integer primary key AUTOINCREMENT NOT NULL," + DBColumns.InTakeGoal.in_goal + " integer," + DBColumns.InTakeGoal.in_goal_unit + " text," + DBColumns.InTakeGoal.in_date + " text," + DBColumns.InTakeGoal.in_day + " integer, " + DBColumns.InTakeGoal.in_month + " integer, " + DBColumns.InTakeGoal.in_year + " integer)";
        sqLiteDatabase.execSQL(query);
        // Each log keeps its date as both text and numeric parts, plus both volumes. Month and
        // year filter the monthly queries, and the text date drives grouping and the weekly range.
        // in_goal_id links the log to the goal row of its day, which supplies the unit and target.
        query = "CREATE TABLE if not exists " + DBColumns.Tables.InTakeLog + "(" + DBColumns.InTakeLog.in_id + " integer primary key AUTOINCREMENT NOT NULL," + DBColumns.InTakeLog.in_date + " text," + DBColumns.InTakeLog.in_time + " text," + DBColumns.InTakeLog.in_day + " integer," + DBColumns.InTakeLog.in_month + " integer," + DBColumns.InTakeLog.in_year + " integer," + DBColumns.InTakeLog.in_hour + " integer," + DBColumns.InTakeLog.in_min + " integer," + DBColumns.InTakeLog.in_sec + " integer," + DBColumns.InTakeLog.in_volume_ml + " integer," + DBColumns.InTakeLog.in_volume_oz + " integer," + DBColumns.InTakeLog.in_unit + " integer," + DBColumns.InTakeLog.in_container_image_id + " integer," + DBColumns.InTakeLog.in_goal_id + " integer, FOREIGN KEY (" + DBColumns.InTakeLog.in_goal_id + ") REFERENCES " + DBColumns.Tables.InTakeGoal + " (" + DBColumns.InTakeGoal.in_goal_id + " ))";
        sqLiteDatabase.execSQL(query);
        // alarmTime is text and is compared as text in getNextReminder. isDisabled and isDeleted
        // default to 0, so a reminder inserted without them is active and visible.
        query = "CREATE TABLE if not exists " + DBColumns.Tables.Reminder + "(" + DBColumns.Reminder.rid.name() + " integer primary key AUTOINCREMENT NOT NULL," + DBColumns.Reminder.label.name() + " text," + DBColumns.Reminder.alarmTime + " text," + DBColumns.Reminder.isDisabled + " integer DEFAULT 0," + DBColumns.Reminder.isDeleted + " integer DEFAULT 0)";
        sqLiteDatabase.execSQL(query);
    }

    /**
     * Handles only the step from version 1. The version 1 container table had no selected image
     * column, so the table is rebuilt with that column rather than altered. Any other starting
     * version leaves the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVrsn, int newVrsn) {
        if (oldVrsn == 1) {
            /* rebuilding the container table with a selected image column */
            sqLiteDatabase.execSQL("CREATE TABLE if not exists " + DBColumns.Tables.oldcontainer + "(" + DBColumns.Container.container_id + " integer primary key AUTOINCREMENT NOT NULL," + DBColumns.Container.container_image + " text, " + DBColumns.Container.container_selected_image + " text, " + DBColumns.Container.container_volume_ml + " intger, " + DBColumns.Container.container_volume_oz + " integer, " + DBColumns.Container.is_selected + " integer DEFAULT 0)");
            /*inserting selected images for older 7 unselected images*/
            String[] container_selected_images = {"container_100ml_3floz_selected", "container_125ml_4floz_selected", "container_150ml_5floz_selected", "container_175ml_6floz_selected", "container_200ml_7floz_selected", "container_300ml_10floz_selected", "container_400ml_14floz_selected"};
            // The count advances only for rows whose id is 7 or lower. The nth such row gets the
            // nth selected-image name, so the order of the rows read matters. Rows with higher ids
            // keep a null selected image.
            int count = 0;
            // Rows are read from the existing container table before it is dropped below. Their
            // ids are carried over, so saved choices still match. Reads and writes go through the
            // database being upgraded, since the helper cannot open it again while onUpgrade runs,
            // and columns are read by name, since the old table has no selected image column.
            List<ContainerModel> containers = new ArrayList<>();
            Cursor cursor = sqLiteDatabase.query(DBColumns.Tables.container.name(), null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ContainerModel containerModel = new ContainerModel();
                containerModel.setContainer_id(cursor.getInt(cursor.getColumnIndexOrThrow(DBColumns.Container.container_id.name())));
                containerModel.setContainer_image(cursor.getString(cursor.getColumnIndexOrThrow(DBColumns.Container.container_image.name())));
                containerModel.setContainer_volume_ml(cursor.getInt(cursor.getColumnIndexOrThrow(DBColumns.Container.container_volume_ml.name())));
                containerModel.setContainer_volume_oz(cursor.getInt(cursor.getColumnIndexOrThrow(DBColumns.Container.container_volume_oz.name())));
                containerModel.setIs_selected(cursor.getInt(cursor.getColumnIndexOrThrow(DBColumns.Container.is_selected.name())));
                containers.add(containerModel);
            }
            cursor.close();
            // Each row is inserted on its own, and a failure on one row is swallowed, so the
            // remaining rows are still copied.
            for (ContainerModel containerModel : containers) {
                try {
                    ContentValues values = new ContentValues();
                    // An id of 0 is left out so AUTOINCREMENT assigns one. Any other id is written
                    // as is, so the ids that logs and choices refer to stay the same.
                    if (containerModel.getContainer_id() != 0)
                        values.put(DBColumns.OldContainer.container_id.name(), containerModel.getContainer_id());
                    values.put(DBColumns.OldContainer.container_image.name(), containerModel.getContainer_image());
                    if (containerModel.getContainer_id() <= 7) {
                        values.put(DBColumns.OldContainer.container_selected_image.name(), container_selected_images[count]);
                        count++;
                    }
                    values.put(DBColumns.OldContainer.container_volume_ml.name(), containerModel.getContainer_volume_ml());
                    values.put(DBColumns.OldContainer.container_volume_oz.name(), containerModel.getContainer_volume_oz());
                    values.put(DBColumns.OldContainer.is_selected.name(), containerModel.getIs_selected());
                    sqLiteDatabase.insertOrThrow(DBColumns.Tables.oldcontainer.name(), null, values);
                } catch (Exception e) {

                }
            }
            // The old table is dropped only after every row has been read and copied. Renaming the
            // new table afterwards gives it the name the rest of the class queries.
            try {
                sqLiteDatabase.execSQL("drop table if exists " + DBColumns.Tables.container.name());
                sqLiteDatabase.execSQL("ALTER TABLE " + DBColumns.Tables.oldcontainer + " RENAME TO " + DBColumns.Tables.container);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the id from getLastInsertedId, which reads the table's AUTOINCREMENT counter. When
     * the database assigns the id, this is the new row's id. Any exception, including a constraint
     * failure from insertOrThrow, gives 0 instead.
     */
    public int addContainer(ContainerModel containerModel) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                // An id of 0 means "not set", so the column is left out and SQLite assigns the
                // next id. Any other value is inserted as is.
                if (containerModel.getContainer_id() != 0)
                    values.put(DBColumns.Container.container_id.name(), containerModel.getContainer_id());
                values.put(DBColumns.Container.container_image.name(), containerModel.getContainer_image());
                values.put(DBColumns.Container.container_selected_image.name(), containerModel.getContainer_selected_image());
                values.put(DBColumns.Container.container_volume_ml.name(), containerModel.getContainer_volume_ml());
                values.put(DBColumns.Container.container_volume_oz.name(), containerModel.getContainer_volume_oz());
                values.put(DBColumns.Container.is_selected.name(), containerModel.getIs_selected());
                db.insertOrThrow(DBColumns.Tables.container.name(), null, values);
                return getLastInsertedId(DBColumns.Tables.container.name());
            } finally {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Keeps at most one selected container. The row currently flagged is cleared first, then the
     * chosen id is flagged. A container_id that matches no row clears the old choice and selects
     * nothing, but the toast still shows.
     */
    public void setContainer(String container_id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues selectedValues = new ContentValues();
                ContentValues values = new ContentValues();
                // Only the first flagged row is cleared. If no row is flagged, moveToFirst is
                // false and only the new selection is written.
                Cursor cursor = db.rawQuery("select " + DBColumns.Container.container_id + " from " + DBColumns.Tables.container.name() + " where " + DBColumns.Container.is_selected + "=1", null);
                try {
                    if (cursor.moveToFirst()) {
                        int prevContainerId = cursor.getInt(0);
                        selectedValues.put(DBColumns.Container.is_selected.name(), 0);
                        db.update(DBColumns.Tables.container.name(), selectedValues, DBColumns.Container.container_id.name() + "= ?", new String[]{String.valueOf(prevContainerId)});
                    }
                } catch (Exception e) {

                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // Runs after the cursor block, so the new flag is set even when reading or
                // clearing the previous selection failed.
                values.put(DBColumns.Container.is_selected.name(), 1);
                db.update(DBColumns.Tables.container.name(), values, DBColumns.Container.container_id.name() + "= ?", new String[]{container_id});
                Toast.makeText(context, "Container selected successfully!", Toast.LENGTH_SHORT).show();
            } finally {
                db.close();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns every container in table order. The list is empty when the table is empty or when
     * any error occurs, because exceptions are caught and the list built so far is returned.
     */
    public List<ContainerModel> getContainers() {
        query = "Select * from " + DBColumns.Tables.container.name();
        List<ContainerModel> arrayList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                Cursor cursor = db.rawQuery(query, null);
                try {
                    if (cursor.moveToFirst()) {
                        for (int i = 0; i < cursor.getCount(); i++) {
                            ContainerModel containerModel = new ContainerModel();
                            // Reads by column position, so this mapping holds only while the table
                            // keeps the column order from onCreate, which the table rebuilt in
                            // onUpgrade also uses.
                            containerModel.setContainer_id(cursor.getInt(0));
                            containerModel.setContainer_image(cursor.getString(1));
                            containerModel.setContainer_selected_image(cursor.getString(2));
                            containerModel.setContainer_volume_ml(cursor.getInt(3));
                            containerModel.setContainer_volume_oz(cursor.getInt(4));
                            containerModel.setIs_selected(cursor.getInt(5));
                            arrayList.add(containerModel);
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } finally {
                if (db != null)
                    db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns the first container whose flag is 1. It returns null when none is flagged and also
     * when any error occurs.
     */
    public ContainerModel getSelectedContainer() {
        query = "Select * from " + DBColumns.Tables.container.name() + " where " + DBColumns.Container.is_selected + " = 1" + " limit 1";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                Cursor cursor = db.rawQuery(query, null);
                try {
                    if (cursor.moveToFirst()) {
                        ContainerModel containerModel = new ContainerModel();
                        containerModel.setContainer_id(cursor.getInt(0));
                        containerModel.setContainer_image(cursor.getString(1));
                        containerModel.setContainer_selected_image(cursor.getString(2));
                        containerModel.setContainer_volume_ml(cursor.getInt(3));
                        containerModel.setContainer_volume_oz(cursor.getInt(4));
                        containerModel.setIs_selected(cursor.getInt(5));
                        return containerModel;
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } finally {
                if (db != null)
                    db.close();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    //Add tip method
    void addTip(TipModel tipModel) {
        // Errors are swallowed, so a tip whose id already exists is silently not added, because
        // insertOrThrow throws on the primary key conflict.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put(DBColumns.Tip.tip_id.name(), tipModel.getTip_id());
                values.put(DBColumns.Tip.tip_description.name(), tipModel.getTip_description());
                db.insertOrThrow(DBColumns.Tables.Tip.name(), null, values);
            } finally {
                db.close();
            }
        } catch (Exception e) {

        }
    }

    //Get Tips method
    public List<TipModel> getTips() {

        // Returns tips in table order, read by position as id then description. The list is empty
        // when there are no rows or on error.
        query = "Select * from " + DBColumns.Tables.Tip.name();
        List<TipModel> tipModelList = new ArrayList<TipModel>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                Cursor cursor = db.rawQuery(query, null);
                try {
                    if (cursor.moveToFirst()) {
                        for (int i = 0; i < cursor.getCount(); i++) {
                            tipModelList.add(new TipModel(cursor.getInt(0), cursor.getString(1)));
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } finally {
                if (db != null)
                    db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tipModelList;

    }


    /**
     * Upserts by date text. When a goal row already exists for goalModel's date, only its target
     * and unit change, and its id, date and date parts stay, so logs linked to that id keep
     * pointing at it. Otherwise a full row is inserted with the model's date parts.
     */
    public void addOrUpdateGoal(GoalModel goalModel) {
        query = "Select " + DBColumns.InTakeGoal.in_goal_id + " from " + DBColumns.Tables.InTakeGoal.name() + " where " + DBColumns.InTakeGoal.in_date + "=?";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(goalModel.getIn_date())});
                try {
                    // A match here means the date already has a goal. Only the first matching
                    // row's id is used for the update.
                    if (cursor.moveToFirst()) {
                        int in_goal_id = cursor.getInt(0);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DBColumns.InTakeGoal.in_goal.name(), goalModel.getIn_goal());
                        contentValues.put(DBColumns.InTakeGoal.in_goal_unit.name(), goalModel.getIn_goal_unit());
                        db.update(DBColumns.Tables.InTakeGoal.name(), contentValues, DBColumns.InTakeGoal.in_goal_id.name() + "= ?", new String[]{String.valueOf(in_goal_id)});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(DBColumns.InTakeGoal.in_goal.name(), goalModel.getIn_goal());
                        values.put(DBColumns.InTakeGoal.in_goal_unit.name(), goalModel.getIn_goal_unit());
                        values.put(DBColumns.InTakeGoal.in_date.name(), goalModel.getIn_date());
                        values.put(DBColumns.InTakeGoal.in_day.name(), goalModel.getIn_day());
                        values.put(DBColumns.InTakeGoal.in_month.name(), goalModel.getIn_month());
                        values.put(DBColumns.InTakeGoal.in_year.name(), goalModel.getIn_year());
                        db.insertOrThrow(DBColumns.Tables.InTakeGoal.name(), null, values);
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } finally {
                if (db != null)
                    db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the goal row whose date text equals date exactly. Only id, target and unit are filled
     * in. It returns null when there is no such row, and database errors reach the caller.
     */
    public GoalModel getGoal(String date) {
        query = "Select " + DBColumns.InTakeGoal.in_goal_id.name() + "," + DBColumns.InTakeGoal.in_goal.name() + "," + DBColumns.InTakeGoal.in_goal_unit.name() + " from " + DBColumns.Tables.InTakeGoal.name() + " where " + DBColumns.InTakeGoal.in_date + "=?" + " limit 1";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
            try {
                if (cursor.moveToFirst()) {
                    GoalModel goalModel = new GoalModel();
                    goalModel.setIn_goal_id(cursor.getInt(0));
                    goalModel.setIn_goal(cursor.getInt(1));
                    goalModel.setIn_goal_unit(cursor.getString(2));
                    return goalModel;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
        return null;
    }

    /**
     * Picks the row with the highest id, which under AUTOINCREMENT is the most recently inserted
     * goal. It returns null when the goal table is empty.
     */
    GoalModel getLastGoal() {
        query = "Select " + DBColumns.InTakeGoal.in_goal_id.name() + "," + DBColumns.InTakeGoal.in_goal.name() + "," + DBColumns.InTakeGoal.in_goal_unit.name() + " from " + DBColumns.Tables.InTakeGoal.name() + " where " + DBColumns.InTakeGoal.in_goal_id + "= (Select Max(" + DBColumns.InTakeGoal.in_goal_id + ") from " + DBColumns.Tables.InTakeGoal.name() + ")";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, null);
            try {
                if (cursor.moveToFirst()) {
                    GoalModel goalModel = new GoalModel();
                    goalModel.setIn_goal_id(cursor.getInt(0));
                    goalModel.setIn_goal(cursor.getInt(1));
                    goalModel.setIn_goal_unit(cursor.getString(2));
                    return goalModel;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
        return null;
    }

    //Inserts an intake log for the given container.
    public void addLog(LogModel logModel, ContainerModel selectedContainer) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put(DBColumns.InTakeLog.in_date.name(), logModel.getIn_date());
                values.put(DBColumns.InTakeLog.in_time.name(), logModel.getIn_time());
                values.put(DBColumns.InTakeLog.in_day.name(), logModel.getIn_day());
                values.put(DBColumns.InTakeLog.in_month.name(), logModel.getIn_month());
                values.put(DBColumns.InTakeLog.in_year.name(), logModel.getIn_year());
                values.put(DBColumns.InTakeLog.in_hour.name(), logModel.getIn_hour());
                values.put(DBColumns.InTakeLog.in_min.name(), logModel.getIn_min());
                values.put(DBColumns.InTakeLog.in_sec.name(), logModel.getIn_sec());
                values.put(DBColumns.InTakeLog.in_volume_ml.name(), logModel.getIn_volume_ml());
                values.put(DBColumns.InTakeLog.in_volume_oz.name(), logModel.getIn_volume_oz());
                values.put(DBColumns.InTakeLog.in_unit.name(), logModel.getIn_unit());
                // Stores the container's image name, not a numeric id, in in_container_image_id.
                // The column's integer type does not stop SQLite from keeping text, and
                // getTodayHistory matches this value against container_image to find the selected
                // image.
                values.put(DBColumns.InTakeLog.in_container_image_id.name(), selectedContainer.getContainer_image());
                values.put(DBColumns.InTakeLog.in_goal_id.name(), logModel.getIn_goal_id());
                db.insertOrThrow(DBColumns.Tables.InTakeLog.name(), null, values);
            } finally {
                db.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Deletes by the log's in_id only. It returns true when a row was removed, and false when no
     * row matched or an error was caught.
     */
    public boolean deleteLog(LogModel logModel) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                int rowsAffected = db.delete(DBColumns.Tables.InTakeLog.name(), DBColumns.InTakeLog.in_id.name() + "= ?", new String[]{String.valueOf(logModel.getIn_id())});
                return rowsAffected > 0;
            } finally {
                if (db != null)
                    db.close();
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Totals the day's intake in the unit of that day's goal. It returns 0 when the date has no
     * goal row or no logs are linked to it.
     */
    public int getLogSum(final String date) {

        GoalModel goalModel = getGoal(date);

        if (goalModel != null) {
            // Selects logs by goal id rather than by date, so every log linked to this goal row
            // counts. The numeric id is written straight into the SQL.
            query = "Select " + DBColumns.InTakeLog.in_volume_ml.name() + "," + DBColumns.InTakeLog.in_volume_oz.name() + " from " + DBColumns.Tables.InTakeLog.name() + " where " + DBColumns.InTakeLog.in_goal_id + " = " + goalModel.getIn_goal_id();
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                Cursor cursor = db.rawQuery(query, null);
                try {
                    if (cursor.moveToFirst()) {
                        int sum = 0;
                        String goal_unit = goalModel.getIn_goal_unit();
                        // The goal unit chooses the column: column 0 for ml, otherwise column 1
                        // for oz. For example, under an ml goal, logs of 250 ml/8 oz and 300 ml/10
                        // oz give 550. The same logs under any other unit give 18.
                        sum += goal_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML) ? cursor.getInt(0) : cursor.getInt(1);
                        while (cursor.moveToNext()) {
                            sum += goal_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML) ? cursor.getInt(0) : cursor.getInt(1);
                        }
                        return sum;
                    } else {
                        return 0;
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } finally {
                if (db != null)
                    db.close();
            }
        }
        return 0;
    }

    /**
     * Inserts a goal row for date only when none exists. It copies the target and unit from
     * lastGoal so each day carries a goal forward. When the date already has a row, nothing
     * changes.
     */
    void addMissingGoal(final String date, GoalModel lastGoal) {
        query = "Select " + DBColumns.InTakeGoal.in_goal_id.name() + " from " + DBColumns.Tables.InTakeGoal.name() + " where " + DBColumns.InTakeGoal.in_date.name() + "=?";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
                try {
                    // Only a missing row leads to an insert. The date is parsed as dd-MM-yyyy, and
                    // text in another form throws ParseException, which the outer catch swallows,
                    // so no row is added.
                    if (!cursor.moveToFirst()) {
                        DateFormat dateFormat_day = new SimpleDateFormat("dd");
                        DateFormat dateFormat_month = new SimpleDateFormat("MM");
                        DateFormat dateFormat_year = new SimpleDateFormat("yyyy");
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        // When lastGoal is null, the target and unit columns are left out and
                        // stored as NULL, but the date row is still inserted.
                        Date dateObj = sdf.parse(date);
                        ContentValues values = new ContentValues();
                        if (lastGoal != null) {
                            values.put(DBColumns.InTakeGoal.in_goal.name(), lastGoal.getIn_goal());
                            values.put(DBColumns.InTakeGoal.in_goal_unit.name(), lastGoal.getIn_goal_unit());
                        }
                        values.put(DBColumns.InTakeGoal.in_date.name(), date);
                        if (dateObj != null) {
                            // The parts are written as zero-padded text such as "05". The integer
                            // column's type makes SQLite store text that looks like an integer as
                            // a number.
                            values.put(DBColumns.InTakeGoal.in_day.name(), dateFormat_day.format(dateObj));
                            values.put(DBColumns.InTakeGoal.in_month.name(), dateFormat_month.format(dateObj));
                            values.put(DBColumns.InTakeGoal.in_year.name(), dateFormat_year.format(dateObj));
                        }
                        db.insertOrThrow(DBColumns.Tables.InTakeGoal.name(), null, values);
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } finally {
                if (db != null)
                    db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the logs for one date, newest in_time first as text. LIKE matches the date without
     * regard to ASCII letter case, and wildcards only take effect if the caller puts them in date.
     */
    public List<TodayHistory> getTodayHistory(final String date) {

        List<TodayHistory> arrayList = new ArrayList<>();
        // The subquery maps each log's stored image name to that container's selected image. The
        // result is NULL when no container has that image name.
        query = "Select " + DBColumns.InTakeLog.in_date.name() + "," + DBColumns.InTakeLog.in_volume_ml.name() + "," + DBColumns.InTakeLog.in_container_image_id.name() + ",(select " + DBColumns.Container.container_selected_image.name() + " from " + DBColumns.Tables.container + " where " + DBColumns.Container.container_image.name() + " = in_container_image_id) as in_container_selected_image_id," + DBColumns.InTakeLog.in_unit.name() + "," + DBColumns.InTakeLog.in_time.name() + " from " + DBColumns.Tables.InTakeLog.name() + " where " + DBColumns.InTakeLog.in_date + " like ? order by " + DBColumns.InTakeLog.in_time.name() + " desc";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
            try {
                if (cursor.moveToFirst()) {
                    // Positions: 0 date, 1 ml volume, 2 image, 3 selected image, 4 unit, 5 time.
                    // The last argument joins the ml volume and the unit with a space.
                    arrayList.add(new TodayHistory(cursor.getString(2), cursor.getString(3), cursor.getString(5), cursor.getString(1) + " " + cursor.getString(4)));
                    while (cursor.moveToNext()) {
                        arrayList.add(new TodayHistory(cursor.getString(2), cursor.getString(3), cursor.getString(5), cursor.getString(1) + " " + cursor.getString(4)));
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
        return arrayList;
    }

    /**
     * Returns exactly seven entries, Sunday through Saturday of the current week. A logged day
     * carries its total in its goal's unit and the joined goal value. A day without logs gets 0
     * consumed and the "user_goal" preference, which defaults to 0.
     */
    public List<WeeklyHistory> getWeeklyHistory() {
        Calendar cal = Calendar.getInstance();
        // Moves to the Sunday that starts the current week, whatever day the default locale starts
        // its weeks on. The range then runs from that Sunday through the following Sunday.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Calendar prev_cal = (Calendar) cal.clone();
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Year first, so that the range's ends compare as text in calendar order.
        DateFormat rangeFormat = new SimpleDateFormat("yyyyMMdd");
        String prev_last_date = dateFormat.format(cal.getTime());
        String range_start = rangeFormat.format(cal.getTime());
        // Moves cal seven days ahead, to the next Sunday. That Sunday is the inclusive upper end
        // of the SQL range and the exclusive stop of the day loop below.
        for (int i = 0; i < 7; i++) {
            cal.add(Calendar.DATE, 1);
        }
        Calendar next_cal = (Calendar) cal.clone();
        String next_last_date = dateFormat.format(cal.getTime());
        String range_end = rangeFormat.format(cal.getTime());
        Log.i("first_date", prev_last_date);
        Log.i("last_date", next_last_date);
        // Each dd-MM-yyyy date is turned into yyyyMMdd text, so BETWEEN orders by calendar date.
        query = "select " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date.name() + ", " + "sum(" + DBColumns.InTakeLog.in_volume_ml.name() + ")," + " sum(" + DBColumns.InTakeLog.in_volume_oz.name() + ")," + " " + DBColumns.InTakeGoal.in_goal + " from " + DBColumns.Tables.InTakeLog.name() + " join " + DBColumns.Tables.InTakeGoal.name() + " on " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_goal_id + "=" + DBColumns.Tables.InTakeGoal.name() + "." + DBColumns.InTakeGoal.in_goal_id + " where substr(" + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date + ", 7, 4) || substr(" + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date + ", 4, 2) || substr(" + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date + ", 1, 2) between ? and ? group by " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{range_start, range_end});
            try {
                List<WeeklyHistory> tempList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    // Each grouped date's own goal row decides whether the ml sum (column 1) or
                    // the oz sum (column 2) is reported. Column 3 is the goal value taken from the
                    // joined rows.
                    String curr_unit = getGoal(cursor.getString(0)).getIn_goal_unit();
                    if (curr_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
                        tempList.add(new WeeklyHistory(cursor.getString(0), cursor.getInt(1), cursor.getInt(3)));
                    } else {
                        tempList.add(new WeeklyHistory(cursor.getString(0), cursor.getInt(2), cursor.getInt(3)));
                    }
                }
                while (cursor.moveToNext()) {
                    String curr_unit = getGoal(cursor.getString(0)).getIn_goal_unit();
                    if (curr_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
                        tempList.add(new WeeklyHistory(cursor.getString(0), cursor.getInt(1), cursor.getInt(3)));
                    } else {
                        tempList.add(new WeeklyHistory(cursor.getString(0), cursor.getInt(2), cursor.getInt(3)));
                    }
                }
                WeeklyHistory historyModel = null;
                List<WeeklyHistory> historyList = new ArrayList<>();
                // before() is strict, and next_cal is exactly seven days past prev_cal at the same
                // time of day. The loop therefore builds seven entries and stops without adding
                // the second Sunday.
                while (prev_cal.before(next_cal)) {
                    for (WeeklyHistory historyModel1 : tempList) {
                        if (historyModel1.getIn_date()!=null && historyModel1.getIn_date().equalsIgnoreCase(dateFormat.format(prev_cal.getTime()))) {
                            historyModel = historyModel1;
                            break;
                        }
                    }
                    if (historyModel == null) {
                        // When no grouped row has this day's date text, a zero entry is made so
                        // the result keeps one slot for every day.
                        historyModel = new WeeklyHistory(dateFormat.format(prev_cal.getTime()), 0, PreferenceUtils.getInstance(context).getIntValue("user_goal", 0));
                    }
                    historyList.add(historyModel);
                    historyModel = null;
                    prev_cal.add(Calendar.DATE, 1);
                }

                return historyList;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Returns one entry for each day of the given month. selectedMonth is 1-based, from 1 for
     * January to 12, and is matched against the stored in_month. Days without logs get 0 and the
     * "user_goal" preference, as in getWeeklyHistory.
     */
    public List<WeeklyHistory> getMonthlyHistory(int selectedMonth, int selectedYear) {
        query = "select " + DBColumns.Tables.InTakeLog + "." + DBColumns.InTakeLog.in_date + ", " + "sum(" + DBColumns.InTakeLog.in_volume_ml + ")," + " sum(" + DBColumns.InTakeLog.in_volume_oz + ")," + " " + DBColumns.InTakeGoal.in_goal + " from " + DBColumns.Tables.InTakeLog.name() + " join " + DBColumns.Tables.InTakeGoal.name() + " on " + DBColumns.Tables.InTakeLog + "." + DBColumns.InTakeLog.in_goal_id + "=" + DBColumns.Tables.InTakeGoal + "." + DBColumns.InTakeLog.in_goal_id + " where " + DBColumns.Tables.InTakeLog + "." + DBColumns.InTakeLog.in_month + "=" + selectedMonth + " AND " + DBColumns.Tables.InTakeLog + "." + DBColumns.InTakeLog.in_year + "=" + selectedYear + " group by " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date;

        Calendar cal = Calendar.getInstance();
        // Day 1 is set before the month changes, so today's day number, for example 31, cannot
        // spill into the next month when the target month is shorter.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, selectedYear);
        cal.set(Calendar.MONTH, selectedMonth - 1);
        Calendar prev_cal = (Calendar) cal.clone();
        Calendar next_cal = (Calendar) cal.clone();
        // getActualMaximum gives the month's real length, for example 29 for February in a leap
        // year, so the loop below makes that many entries.
        next_cal.set(Calendar.DATE, next_cal.getActualMaximum(Calendar.DATE));
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String prev_last_date = dateFormat.format(cal.getTime());
        String next_last_date = dateFormat.format(next_cal.getTime());


        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, null);
            try {

                List<WeeklyHistory> tempList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    String curr_unit = getGoal(cursor.getString(0)).getIn_goal_unit();
                    if (curr_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
                        tempList.add(new WeeklyHistory(cursor.getString(0), cursor.getInt(1), cursor.getInt(3)));
                    } else {
                        tempList.add(new WeeklyHistory(cursor.getString(0), cursor.getInt(2), cursor.getInt(3)));
                    }
                }
                while (cursor.moveToNext()) {
                    String curr_unit = getGoal(cursor.getString(0)).getIn_goal_unit();
                    if (curr_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
                        tempList.add(new WeeklyHistory(cursor.getString(0), cursor.getInt(1), cursor.getInt(3)));
                    } else {
                        tempList.add(new WeeklyHistory(cursor.getString(0), cursor.getInt(2), cursor.getInt(3)));
                    }
                }
                WeeklyHistory historyModel = null;
                List<WeeklyHistory> historyList = new ArrayList<>();
                // !after() keeps the last day of the month, because both calendars share the same
                // time of day, so the last day compares equal and is still added.
                while (!prev_cal.after(next_cal)) {
                    for (WeeklyHistory historyModel1 : tempList) {
                        if (historyModel1.getIn_date()!=null && historyModel1.getIn_date().equalsIgnoreCase(dateFormat.format(prev_cal.getTime()))) {
                            historyModel = historyModel1;
                            break;
                        }
                    }
                    if (historyModel == null) {
                        historyModel = new WeeklyHistory(dateFormat.format(prev_cal.getTime()), 0, PreferenceUtils.getInstance(context).getIntValue("user_goal", 0));
                    }
                    historyList.add(historyModel);
                    historyModel = null;
                    prev_cal.add(Calendar.DATE, 1);
                }

                return historyList;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Gives average logs per day since install as text. It returns "NA" when the "install_date"
     * preference is empty or cannot be parsed as dd-MM-yyyy.
     */
    public String getDailyFrequency() {
        // Grouping by date and then summing the counts gives the total number of logs.
        // count(in_goal_id) skips logs whose goal id is NULL.
        query = "select " + DBColumns.InTakeLog.in_date + ", " + "count(" + DBColumns.InTakeLog.in_goal_id + ")" + " from " + DBColumns.Tables.InTakeLog.name() + " group by " + DBColumns.InTakeLog.in_date;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, null);
            try {
                int sum = 0;
                int total = 0;
                if (cursor.moveToFirst()) {
                    sum += cursor.getInt(1);
                }
                while (cursor.moveToNext()) {
                    sum += cursor.getInt(1);
                }
                if (PreferenceUtils.getInstance(context).getStringValue("install_date", "").equalsIgnoreCase("")) {
                    return "NA";
                } else {
                    String install_date = PreferenceUtils.getInstance(context).getStringValue("install_date", "");
                    String frequency = null;
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        Date install_day = formatter.parse(install_date);
                        if (install_day == null) {
                            return "NA";
                        }
                        Date today = new Date();
                        // Days since install, counting the install day itself: 1 on that day.
                        total = (int) getDayDifference(install_day, today) + 1;
                        // Integer division. For example, 20 logs over 6 days gives "3 times /
                        // day". For 1 day, the raw total is shown.
                        if (total > 1) {
                            frequency = (sum / total) + " times / day";
                        } else {
                            frequency = sum + " times / day";
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        return "NA";
                    }
                    return frequency;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Gives whole days by integer division of the millisecond gap. For example, 36 hours gives 1
     * and 23 hours gives 0, so partial days are dropped.
     */
    private long getDayDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        long diffDays = different / (24 * 60 * 60 * 1000);
        different = different % (24 * 60 * 60 * 1000);
        long diffHours = different / (60 * 60 * 1000);
        different = different % (60 * 60 * 1000);
        long diffMinutes = different / (60 * 1000);
        different = different % (60 * 1000);
        long diffSeconds = different / 1000;

        return diffDays;

    }

    /**
     * Reads the AUTOINCREMENT counter that SQLite keeps for table_name in sqlite_sequence, where
     * column 1 is the counter. It returns 0 when the table has never had an id assigned, because
     * then it has no sequence row.
     */
    public int getLastInsertedId(final String table_name) {

        String sequenceQuery = "SELECT * FROM SQLITE_SEQUENCE where name = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(sequenceQuery, new String[]{String.valueOf(table_name)});
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(1);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }

    /**
     * Totals the current week's intake over the same Sunday-to-Sunday range as getWeeklyHistory
     * and divides by 7. Dates whose goal unit is null add nothing. The unit in the result is the
     * most recent goal's unit.
     */
    public String getWeeklyAverage() {
        Calendar cal = Calendar.getInstance();
        // The same week as getWeeklyHistory, from its Sunday through the following Sunday.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat rangeFormat = new SimpleDateFormat("yyyyMMdd");
        String prev_last_date = dateFormat.format(cal.getTime());
        String range_start = rangeFormat.format(cal.getTime());
        for (int i = 0; i < 7; i++) {
            cal.add(Calendar.DATE, 1);
        }
        String next_last_date = dateFormat.format(cal.getTime());
        String range_end = rangeFormat.format(cal.getTime());
        Log.i("first_date", prev_last_date);
        Log.i("last_date", next_last_date);
        query = "select " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date.name() + ", " + "sum(" + DBColumns.InTakeLog.in_volume_ml.name() + ")," + " sum(" + DBColumns.InTakeLog.in_volume_oz.name() + ")," + " " + DBColumns.InTakeGoal.in_goal + " from " + DBColumns.Tables.InTakeLog.name() + " join " + DBColumns.Tables.InTakeGoal.name() + " on " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_goal_id + "=" + DBColumns.Tables.InTakeGoal.name() + "." + DBColumns.InTakeGoal.in_goal_id + " where substr(" + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date + ", 7, 4) || substr(" + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date + ", 4, 2) || substr(" + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date + ", 1, 2) between ? and ? group by " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{range_start, range_end});
            try {
                float sum = 0;
                if (cursor.moveToFirst()) {
                    String curr_unit = getGoal(cursor.getString(0)).getIn_goal_unit();
                    if (curr_unit != null) {
                        sum += curr_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML) ? cursor.getInt(1) : cursor.getInt(2);
                    }
                }
                while (cursor.moveToNext()) {
                    String curr_unit = getGoal(cursor.getString(0)).getIn_goal_unit();
                    if (curr_unit != null) {
                        sum += curr_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML) ? cursor.getInt(1) : cursor.getInt(2);
                    }
                }

                // For example, 14000 over the range gives "2000.00" followed by the unit.
                // String.format uses the default locale, so the decimal separator can differ
                // between devices.
                if (sum > 0) {
                    return String.format("%.2f", (sum / 7)) + " " + getLastGoal().getIn_goal_unit();
                } else {
                    return "0.0" + " " + getLastGoal().getIn_goal_unit();
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Averages the selected month's intake over every calendar day of that month, whether or not
     * the day has logs. Each date's sum is taken in that date's goal unit.
     */
    public String getMonthlyAverage(int selectedMonth, int selectedYear) {
        query = "select " + DBColumns.Tables.InTakeLog + "." + DBColumns.InTakeLog.in_date + ", " + "sum(" + DBColumns.InTakeLog.in_volume_ml + ")," + " sum(" + DBColumns.InTakeLog.in_volume_oz + ")," + " " + DBColumns.InTakeGoal.in_goal + " from " + DBColumns.Tables.InTakeLog.name() + " join " + DBColumns.Tables.InTakeGoal.name() + " on " + DBColumns.Tables.InTakeLog + "." + DBColumns.InTakeLog.in_goal_id + "=" + DBColumns.Tables.InTakeGoal + "." + DBColumns.InTakeLog.in_goal_id + " where " + DBColumns.Tables.InTakeLog + "." + DBColumns.InTakeLog.in_month + "=" + selectedMonth + " AND " + DBColumns.Tables.InTakeLog + "." + DBColumns.InTakeLog.in_year + "=" + selectedYear + " group by " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, null);
            try {
                List<WeeklyHistory> tempList = new ArrayList<>();
                float sum = 0;
                if (cursor.moveToFirst()) {
                    String curr_unit = getGoal(cursor.getString(0)).getIn_goal_unit();
                    sum += curr_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML) ? cursor.getInt(1) : cursor.getInt(2);
                }
                while (cursor.moveToNext()) {
                    String curr_unit = getGoal(cursor.getString(0)).getIn_goal_unit();
                    sum += curr_unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML) ? cursor.getInt(1) : cursor.getInt(2);
                }
                if (sum > 0) {
                    // For example, 62000 in a 31-day month gives "2000.00". Month values are
                    // 1-based here, so 1 is subtracted for GregorianCalendar.
                    int total_days_in_selected_month = new GregorianCalendar(selectedYear, selectedMonth - 1, 1).getActualMaximum(Calendar.DATE);
                    sum /= total_days_in_selected_month;
                    return String.format("%.2f", sum) + " " + getLastGoal().getIn_goal_unit();
                } else {
                    return "0.0" + " " + getLastGoal().getIn_goal_unit();
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Gives the percentage of days since install on which intake reached the goal. It returns "NA"
     * when the install date preference is missing or unparseable.
     */
    public String getAverageCompletion() {
        //number of days consumption has met more than or equal to goals.
        query = "select " + DBColumns.InTakeLog.in_date + ", " + "sum(" + DBColumns.InTakeLog.in_volume_ml + ")," + " sum(" + DBColumns.InTakeLog.in_volume_oz + ") from " + DBColumns.Tables.InTakeLog + " group by " + "(" + DBColumns.InTakeLog.in_date + ")";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, null);
            try {
                int sum = 0;
                if (cursor.moveToFirst()) {
                    GoalModel gm = getGoal(cursor.getString(0));
                    String unit = gm.getIn_goal_unit();
                    // A day counts as met when its total in the goal's unit is at least the goal
                    // value. For example, a 2000 ml goal is met by 2000 ml but not by 1999 ml.
                    boolean result = unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML) ? gm.getIn_goal() <= cursor.getInt(1) : gm.getIn_goal() <= cursor.getInt(2);
                    sum += result ? 1 : 0;
                }
                while (cursor.moveToNext()) {
                    GoalModel gm = getGoal(cursor.getString(0));
                    String unit = gm.getIn_goal_unit();
                    boolean result = unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML) ? gm.getIn_goal() <= cursor.getInt(1) : gm.getIn_goal() <= cursor.getInt(2);
                    sum += result ? 1 : 0;
                }

                if (PreferenceUtils.getInstance(context).getStringValue("install_date", "").equalsIgnoreCase("")) {
                    return "NA";
                } else {
                    String install_date = PreferenceUtils.getInstance(context).getStringValue("install_date", "");
                    String completion = null;
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        Date install_day = formatter.parse(install_date);
                        if (install_day == null) {
                            return "NA";
                        }
                        Date today = new Date();
                        // Days since install, counting the install day itself: 1 on that day.
                        int total = (int) getDayDifference(install_day, today) + 1;
                        if (total > 1) {
                            // The percentage of days met since install. For example, 3 met days
                            // over 4 days gives "75.00 %". For 1 day, the met count times 100 is
                            // shown.
                            completion = String.format("%.2f", (float) (sum * 100) / total) + " %";
                        } else {
                            completion = String.format("%.2f", (float) (sum * 100)) + " %";
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        return "NA";
                    }
                    return completion;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Inserts one reminder and lets AUTOINCREMENT assign rid. Errors are swallowed, so a failed
     * insert leaves no trace.
     */
    public void addReminder(Reminder reminder) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put(DBColumns.Reminder.label.name(), reminder.getLabel());
                values.put(DBColumns.Reminder.alarmTime.name(), reminder.getAlarmTime());
                values.put(DBColumns.Reminder.isDisabled.name(), reminder.isDisabled());
                values.put(DBColumns.Reminder.isDeleted.name(), reminder.isDeleted());
                db.insertOrThrow(DBColumns.Tables.Reminder.name(), null, values);
            } finally {
                db.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes every reminder row, soft-deleted ones included. This is the only method here,
     * besides resetDB, that removes reminder rows physically.
     */
    public void clearReminders() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                db.delete(DBColumns.Tables.Reminder.name(), null, null);
            } finally {
                db.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns reminders not marked deleted, disabled ones included, read by position as rid,
     * label, alarmTime, isDisabled, isDeleted.
     */
    public ArrayList<Reminder> getReminders() {
        ArrayList<Reminder> arrayList = new ArrayList<>();
        query = "Select " + " * " + " from " + DBColumns.Tables.Reminder.name() + " where " + DBColumns.Reminder.isDeleted + "=0";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, null);
            try {
                if (cursor.moveToFirst()) {
                    arrayList.add(new Reminder(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4)));
                }
                while (cursor.moveToNext()) {
                    arrayList.add(new Reminder(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4)));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
        return arrayList;
    }


    /**
     * Sets isDisabled to is_disabled_value on one reminder and shows a toast. A value of 0 shows
     * "enabled" and any other value shows "disabled". An unknown id changes nothing and shows no
     * toast.
     */
    public void setReminderEnableDisable(int reminder_id, int is_disabled_value) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                // This lookup only confirms that the rid exists before the update. The numeric id
                // is placed straight into the SQL.
                Cursor cursor = db.rawQuery("select " + DBColumns.Reminder.rid + " from " + DBColumns.Tables.Reminder.name() + " where " + DBColumns.Reminder.rid + "=" + reminder_id, null);
                try {
                    if (cursor.moveToFirst()) {
                        int rid_clicked = cursor.getInt(0);
                        values.put(DBColumns.Reminder.isDisabled.name(), is_disabled_value);
                        db.update(DBColumns.Tables.Reminder.name(), values, DBColumns.Reminder.rid.name() + "= ?", new String[]{String.valueOf(rid_clicked)});
                        String action_done = (is_disabled_value == 0) ? "Reminder enabled successfully!" : "Reminder disabled successfully!";
                        Toast.makeText(context, action_done, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } finally {
                db.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Soft delete: sets isDeleted to 1 and keeps the row, so getReminders and getNextReminder skip
     * it. Only clearReminders or resetDB remove it.
     */
    public void deleteReminder(int reminder_id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                Cursor cursor = db.rawQuery("select " + DBColumns.Reminder.rid + " from " + DBColumns.Tables.Reminder.name() + " where " + DBColumns.Reminder.rid + "=" + reminder_id, null);
                try {
                    if (cursor.moveToFirst()) {
                        int rid_clicked = cursor.getInt(0);
                        // Runs only for an existing rid, so an unknown id updates nothing and
                        // shows no toast.
                        values.put(DBColumns.Reminder.isDeleted.name(), 1);
                        db.update(DBColumns.Tables.Reminder.name(), values, DBColumns.Reminder.rid.name() + "= ?", new String[]{String.valueOf(rid_clicked)});

                        Toast.makeText(context, "Reminder deleted successfully!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } finally {
                db.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the next active reminder later than currentTime, with a calendar set to today at
     * that time. When no such reminder exists, the reminder is null and the calendar is tomorrow
     * at the stored wake-up time.
     */
    public ReminderAndCalendar getNextReminder(String currentTime) {
        // alarmTime is compared as text, so times must be zero-padded HH:mm for the order to match
        // the clock. The earliest later reminder comes first.
        query = "Select " + " * " + " from " + DBColumns.Tables.Reminder.name() + " where " + DBColumns.Reminder.alarmTime + ">? and " + DBColumns.Reminder.isDisabled + " !=1 and " + DBColumns.Reminder.isDeleted + " != 1 " + " order by " + DBColumns.Reminder.alarmTime + " limit 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Reminder reminder = null;
        Calendar calendar;
        try {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(currentTime)});
            try {
                calendar = Calendar.getInstance();
                if (cursor.moveToFirst()) {
                    reminder = new Reminder(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4));
                    // For example, currentTime "13:05" with reminders at "09:00", "14:30" and
                    // "18:00" picks "14:30", so the calendar becomes today at 14:30:00. The stored
                    // time needs an hour and minute split by a colon, or an exception reaches the
                    // caller.
                    String[] time_parts = cursor.getString(2).split(":");
                    String hh_time_frm_db = time_parts[0];
                    String mm_time_frm_db = time_parts[1];
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hh_time_frm_db));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(mm_time_frm_db));

                } else {
                    // The wake-up time defaults to "06:00" when no preference is saved. A day is
                    // added first, so the fallback always lands on the next day.
                    String next_wakeup_time_value = PreferenceUtils.getInstance(context).getStringValue("user_wake_up_time", "06:00");
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(next_wakeup_time_value.split(":")[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(next_wakeup_time_value.split(":")[1]));

                }
                // Seconds are zeroed so the alarm lands on the start of the minute.
                calendar.set(Calendar.SECOND, 0);
                return new ReminderAndCalendar(reminder, calendar);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Reports whether the logs for one exact date reach that date's goal in the goal's unit. It
     * returns false when the date has no logs.
     */
    public boolean isGoalCompleted(String date) {

        query = "select " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date.name() + ", " + "sum(" + DBColumns.InTakeLog.in_volume_ml.name() + ")," + " sum(" + DBColumns.InTakeLog.in_volume_oz.name() + ")," + " " + DBColumns.InTakeGoal.in_goal + "," + DBColumns.InTakeGoal.in_goal_unit + " from " + DBColumns.Tables.InTakeLog.name() + " join " + DBColumns.Tables.InTakeGoal.name() + " on " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_goal_id + "=" + DBColumns.Tables.InTakeGoal.name() + "." + DBColumns.InTakeGoal.in_goal_id + " where " + DBColumns.Tables.InTakeLog.name() + "." + DBColumns.InTakeLog.in_date + " = ? limit 1";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
            try {
                if (cursor.moveToFirst()) {
                    // An aggregate query without GROUP BY always returns one row, even when
                    // nothing matches, and then the date column is NULL. This check turns that
                    // case into false.
                    if (cursor.getString(0) != null) {
                        if (cursor.getString(4).equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
                            int consumed_goal_value = cursor.getInt(1);
                            int set_goal_value = cursor.getInt(3);
                            return consumed_goal_value >= set_goal_value;
                        } else {
                            int consumed_goal_value = cursor.getInt(2);
                            int set_goal_value = cursor.getInt(3);
                            return consumed_goal_value >= set_goal_value;
                        }

                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } finally {
            if (db != null)
                db.close();
        }
        return false;
    }

    /**
     * Empties every table listed in DBColumns.Tables, then restarts the app at the intro screen
     * and ends the process.
     */
    public void resetDB() {
        for (DBColumns.Tables tableName : DBColumns.Tables.values()) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                try {
                    // Each table is cleared with its own open and close inside its own catch, so a
                    // table that does not exist, such as oldcontainer (never created by onCreate
                    // and renamed away by onUpgrade), fails alone and the rest are still emptied.
                    db.execSQL("delete from " + tableName.name()); //delete all rows in a table
                } finally {
                    db.close();
                }
            } catch (Exception e) {
            }

        }
        Toast.makeText(context, context.getString(R.string.data_clear_txt), Toast.LENGTH_SHORT).show();
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity. The
        // current activity is finished only when the stored context is one.
        Intent introIntent = new Intent(context, IntroScreen.class);
        introIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safedkStartActivity(context, introIntent);
        if(context instanceof AppCompatActivity){
            ((AppCompatActivity)context).finish();
        }
        // Ends the whole process, so nothing after this line runs. The next launch then starts
        // from the emptied database.
        Runtime.getRuntime().exit(0);
    }

    /**
     * Writes a debug log line and then starts the activity. A null intent returns before the
     * activity start is attempted.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
