/*
 * SQLite helper for StepsHistory.db at schema version 1, holding one StepsHistory table whose rows
 * map onto StepRecord. onCreate builds the table from the column-name fields. getAllSteps reads
 * every row back into StepRecord objects.
 */
package app.main;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class StepsDatabaseHelper extends SQLiteOpenHelper {
    public final String tableName = "StepsHistory";
    //column names
    public final String idColumn = "id";
    public final String dateColumn = "date";
    public final String stepColumn = "step";
    public final String kmColumn = "km";
    public final String calColumn = "cal";
    public final String minColumn = "min";

    public StepsDatabaseHelper(Context context) {
        super(context, "StepsHistory.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // id is an autoincrementing key that getAllSteps never reads; km, cal and min use NUMERIC
        // affinity.
        String createQuery = "CREATE TABLE " + tableName + " (" +
                idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                dateColumn + "  VARCHAR(32)," +
                stepColumn + " INT,"+
                kmColumn + " NUMERIC,"+
                calColumn + " NUMERIC,"+
                minColumn + " NUMERIC"+
                ")";
        if(db!=null) db.execSQL(createQuery);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final List<StepRecord> getAllSteps() {
        List<StepRecord> list = new ArrayList<>();
        SQLiteDatabase DB = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName;
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        Cursor result = DB.rawQuery(selectQuery, null);
        // With no rows moveToFirst is false and an empty list is returned.
        if (result.moveToFirst()) {
            do {
                StepRecord record = new StepRecord();
                // Every column is read as text and parsed; a NULL value fails the not-null check
                // and throws.
                String date = result.getString(result.getColumnIndex(dateColumn));
                Intrinsics.checkNotNullExpressionValue(date, "result.getString(result.getColumnIndex(COL_DATE))");
                record.date = date;

                String step = result.getString(result.getColumnIndex(stepColumn));
                Intrinsics.checkNotNullExpressionValue(step, "result.getString(result.getColumnIndex(COL_STEP))");
                // Integer.parseInt needs the stored text to be a whole number; text such as "12.5"
                // throws NumberFormatException.
                record.steps = Integer.parseInt(step);

                String km = result.getString(result.getColumnIndex(kmColumn));
                Intrinsics.checkNotNullExpressionValue(km, "result.getString(result.getColumnIndex(COL_KM))");
                record.km = Float.parseFloat(km);

                String cal = result.getString(result.getColumnIndex(calColumn));
                Intrinsics.checkNotNullExpressionValue(cal, "result.getString(result.getColumnIndex(COL_CAL))");
                record.calories = Float.parseFloat(cal);

                String min = result.getString(result.getColumnIndex(minColumn));
                Intrinsics.checkNotNullExpressionValue(min, "result.getString(result.getColumnIndex(COL_MIN))");
                record.minutes = Float.parseFloat(min);

                list.add(record);
            } while (result.moveToNext());
        }
        // Both the cursor and the database are closed before returning, so each call opens the
        // database again.
        result.close();
        DB.close();
        return list;
    }
}
