/*
 * Runs as the hourly periodic work scheduled by MainActivity and decides from the current hour
 * whether to post a water-intake reminder. The reminder interval stored in
 * WaterReminderApp_HomePref is turned into an hour step, and a notification is posted only from
 * 8:00 to 21:59, on hours that match that step. The text shows today's logged water amount and
 * what remains of the target, and tapping it opens MainActivity in a fresh task.
 */
package com.solretor.step_counter

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.main.KnnUtils
import java.util.Calendar

class MyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        Log.d("success", "doWork: Success function called")

        // HOUR_OF_DAY ranges from 0 to 23 in the device's default time zone.
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        // Retrieve the SharedPreferences instance from the applicationContext
        val intervalMinuteState: Int = applicationContext
            .getSharedPreferences("WaterReminderApp_HomePref", Context.MODE_PRIVATE)
            .getInt("intervalMinute", 120)



        // Maps minutes to an hour step: 60 gives 1, 120 gives 2 (also the default when nothing is
        // stored) and 180 gives 3; any other stored value becomes 0, which the else branch below
        // treats like every hour.
        val intervalMinute = when(intervalMinuteState) {
            60-> 1
            120-> 2
            180-> 3
            else -> 0
        }

        // check if current hour is odd or even
        val existHour =  when(intervalMinute) {
            1-> {
                true
            }

            2-> {
                // Combined with the time window below, a step of 2 posts at 8, 10, and so on up to
                // 20, and a step of 3 posts at 9, 12, 15, 18 and 21.
                if(currentHour % 2 == 0) {
                    true
                } else {
                    false
                }
            }

            3-> {
                if(currentHour % 3 == 0) {
                    true
                } else {
                    false
                }
            }

            else -> true
        }

        // Hours before 8, plus 22 and 23, are excluded, so midnight, which every step divides,
        // never posts.
        if (currentHour != 23 && currentHour != 22 && currentHour >= 8 && existHour) {
            val currentDate = KnnUtils.currentDate()


            val easyCalRem = applicationContext.getSharedPreferences("WaterReminderApp_HomePref", Context.MODE_PRIVATE)
            // The target defaults to 2310 ml and today's amount to 0 under the key
            // <date>-waterAmount; remain is clamped at 0, so 2500 ml logged against 2310 shows
            // Remain: 0 ml, and toInt drops the decimals.
            var limitIntake = easyCalRem.getFloat("targetAmount", 2310F)
            val waterAmount = easyCalRem.getFloat("$currentDate"+"-waterAmount", 0F)
            var remain = limitIntake - waterAmount
            remain = if (remain < 0F) 0F else remain

            val resultData = applicationContext.getString(R.string.strCompleted) + ": " + waterAmount.toInt() + " ml " + applicationContext.getString(R.string.strRemain) + ": " + remain.toInt() + " ml"


            val mainActivityIntent = Intent(applicationContext, MainActivity::class.java)
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK
            // removes the app's existing task first, so a tap opens a fresh MainActivity.
            mainActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val pendingIntent =
                PendingIntent.getActivity(applicationContext, 0, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE)
            val builder = NotificationCompat.Builder(applicationContext, "channel_id")
                .setSmallIcon(R.drawable.step_noti_icon)
                .setColor(0xFF86CEFA.toInt())
                .setContentTitle(applicationContext.getString(R.string.strReminderTitle))
                .setContentText(resultData)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
            // From API 26 a notification only shows if its channel exists, so channel_id is
            // created on each run before notify; IMPORTANCE_HIGH covers on newer versions what
            // setPriority sets on older ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "channel_id",
                    "Channel Name",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = "Channel Description"
                channel.enableVibration(true)
                val notificationManager =
                    applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
            // The fixed id 1 makes each reminder replace the previous one instead of stacking.
            NotificationManagerCompat.from(applicationContext).notify(1, builder.build())
        }
        // Success is returned whether or not a reminder was posted, so the periodic work stays on
        // its schedule.
        return Result.success()
    }
}
