/*
 * Builds and opens Parse push notifications from the JSON carried in the intent's "com.parse.Data"
 * extra. Both getNotification and onPushOpen walk the top-level keys, parse the "data" value as
 * nested JSON, and store title, info and a destination code in instance fields. getNotification
 * turns these into a notification whose tap and dismiss broadcast the open and delete actions with
 * the original extras. onPushOpen maps the destination code to an activity, a web page or a store
 * page and starts it.
 */
package com.bridebex.caller.id.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.bridebex.caller.id.MainActivity;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import java.util.Iterator;
import java.util.Random;

import app.callerid.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends ParsePushBroadcastReceiver
{
    /**
     * These fields are shared by both callbacks on the same instance, so a payload without title
     * or info keeps the values left by an earlier push.
     */
    String title = "";
    String info = "";
    int destination = 0;

    @Override
    protected Notification getNotification(Context context, Intent intent) 
    {
        JSONObject json = parsePushData(intent);
        try
        {
            if (json != null)
            {
                // Every top-level key is visited, but only "data" is parsed further; any
                // JSONException, even from a single key, ends the whole walk with the values read
                // so far.
                Iterator itr = json.keys();
                while (itr.hasNext()) 
                {
                    String key = (String) itr.next();
                    if (key.equals("data"))
                    {
                        // The "data" value is read as a string and parsed again, so it must itself
                        // be the text of a JSON object.
                        JSONObject data = new JSONObject( json.getString(key));
                        
                        Iterator pitr = data.keys();
                        while (pitr.hasNext()) 
                        {
                            String dataKey = (String) pitr.next();
                            // Any key other than title or info reads "where2go". If that key is
                            // absent, the current destination is kept and parsing continues.
                            if (dataKey.equals("title"))
                            {
                                title = data.getString(dataKey);
                            } 
                            else if (dataKey.equals("info"))
                            {
                                info = data.getString(dataKey);
                            } 
                            else 
                            {
                                // any other key means the payload may carry a destination
                                destination = data.optInt("where2go", destination);
                            }
                        }
                    }
                    new StringBuilder("...").append(key).append(" => ").append(json.getString(key));
                    DebugLog.trace();
                }
            }
        } 
        catch (JSONException e) 
        {
            new StringBuilder("JSONException: ").append(e.getMessage());
            DebugLog.trace();
        }
        
        // Without push data, no notification is built and null is returned.
        if (json == null) {return null;}
        
        // Extras are non-null here, because parsePushData only returns an object when they exist.
        Bundle extras = intent.getExtras();
        Random random = new Random();
        // Random request codes keep each push's PendingIntents distinct, so a later notification
        // does not reuse the intents of an earlier one.
        int contentIntentRequestCode = random.nextInt();
        int deleteIntentRequestCode = random.nextInt();
        String packageName = context.getPackageName();

        Intent contentIntent = new Intent("com.parse.push.intent.OPEN");
        contentIntent.putExtras(extras).setPackage(packageName);
        Intent deleteIntent = new Intent("com.parse.push.intent.DELETE");
        deleteIntent.putExtras(extras).setPackage(packageName);

        // FLAG_ONE_SHOT lets each PendingIntent fire only once.
        PendingIntent pContentIntent = PendingIntent.getBroadcast( context, contentIntentRequestCode, contentIntent,PendingIntent.FLAG_ONE_SHOT);
        PendingIntent pDeleteIntent = PendingIntent.getBroadcast(context, deleteIntentRequestCode, deleteIntent,PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder parseBuilder = new NotificationCompat.Builder( context);
        // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL applies the default
        // sound, vibration and lights.
        parseBuilder.setContentTitle(title).setContentText(info)
                .setSmallIcon( getSmallIconId(context, intent))
                .setLargeIcon( getLargeIcon(context, intent))
                .setContentIntent( pContentIntent).setDeleteIntent( pDeleteIntent)
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);

        return parseBuilder.build();
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) 
    {
        Intent i = null;
        System.out.println("OnPushOpen");
        new StringBuilder("intent =").append(intent.toString());
        DebugLog.trace();
        JSONObject json = parsePushData(intent);
        
        try
        {
            if (json != null)
            {
                Iterator itr = json.keys();
                while (itr.hasNext()) 
                {
                    String key = (String) itr.next();
                    if (key.equals("data"))
                    {
                        JSONObject data = new JSONObject( json.getString(key));
                        
                        Iterator pitr = data.keys();
                        while (pitr.hasNext()) 
                        {
                            String dataKey = (String) pitr.next();
                            if (dataKey.equals("title"))
                            {
                                title = data.getString(dataKey);
                            } 
                            else if (dataKey.equals("info"))
                            {
                                info = data.getString(dataKey);
                            } 
                            else 
                            {
                                // Unlike getNotification, getInt throws when "where2go" is missing
                                // or is not a number, which jumps to the catch and keeps the
                                // earlier destination.
                                destination = data.getInt("where2go");
                            }
                        }
                    }
                    new StringBuilder("...").append(key).append(" => ").append(json.getString(key));
                    DebugLog.trace();
                }
            }
        } 
        catch (JSONException e) 
        {
            new StringBuilder("JSONException: ").append(e.getMessage());
            DebugLog.trace();
        }
        
        if (json != null)
        {
            // Codes 1 and 2 open MainActivity with an action string, 3 opens a web page and 4
            // opens a store page; any other code, such as the initial 0, starts nothing.
            if (destination == 1) 
            {
                i = new Intent(context, MainActivity.class);
                i.setAction("cia.notification.premium");
            } 
            else if (destination == 2) 
            {
                i = new Intent(context, MainActivity.class);
                i.setAction("cia.notification.repcheck");
            } 
            else if (destination == 3) 
            {
                i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.facebook.com/ExamplePage"));
            } 
            else if (destination == 4) 
            {
                Uri marketUri = Uri.parse("market://details?id=com.example.app");
                i = new Intent(Intent.ACTION_VIEW, marketUri);
            }
            System.out.println("Where 2 go: " + destination);
            if (i == null) {return;}
            // Copies the push extras onto the target intent, so the started activity receives the
            // same payload.
            i.putExtras( intent.getExtras());
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's Context;
            // combined with CLEAR_TASK, it also clears any existing task before the activity
            // starts.
            i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);

            new StringBuilder("intent =").append(i.toString());
            DebugLog.trace();
            // Reports the app open to Parse Analytics in the background before launching.
            ParseAnalytics.trackAppOpenedInBackground(i);
            context.startActivity(i);
        }
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) 
    {
        super.onPushReceive(context, intent);
    }
    
    /**
     * Returns null when the intent, its extras or the "com.parse.Data" string is missing, or when
     * that string is not valid JSON, since the parse error is swallowed.
     */
    private JSONObject parsePushData(Intent i) 
    {
        JSONObject pushData = null;
        try 
        {
            if (i != null) 
            {
                if (i.getExtras() != null) 
                {
                    if(i.getExtras().getString("com.parse.Data") != null)
                    {
                        pushData = new JSONObject( i.getExtras().getString("com.parse.Data"));
                    }
                }
            }
        } 
        catch (JSONException e) {}
        
        return pushData;
    }
}
