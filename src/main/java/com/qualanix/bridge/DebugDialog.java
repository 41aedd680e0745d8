/*
 * Keeps a rolling, timestamped log of debug messages in one static list and shows them in a styled
 * alert dialog. logMsg appends and trims the list; showDebug logs its own message first, then
 * joins every stored entry into the dialog text, whose Clear button empties the shared list.
 */
package com.qualanix.bridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class DebugDialog {
    static int MAXENTRIES = 80;
    /**
     * Shared by every caller; logMsg keeps it at no more than MAXENTRIES entries, oldest first.
     */
    static ArrayList<String> errors = new ArrayList<String>(MAXENTRIES);

    void clearList(){
        errors.clear();
    }

    public static void showDebug(String message) {
        logMsg(message);
        AlertDialog alertDialog = new AlertDialog.Builder(BridgeU12Activity.mBrij).create();
        alertDialog.setTitle(Html.fromHtml("<H6><font color='#ffff00'>Errors reported</font></H6>"));

        String errorList = "";
        for(String each : DebugDialog.errors ){
            errorList += each;
        }
        alertDialog.setMessage(errorList);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Clear",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DebugDialog.errors.clear();
                    }
                });

        // The message view and the buttons exist only after show(), so all the styling below has
        // to come after this call.
        alertDialog.show();

        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextSize(12);

        View decor = alertDialog.getWindow().getDecorView();
        // Multiplying by black zeroes every channel of the original background, so what remains is
        // the flat added colour (127,127,150).
        LightingColorFilter cf = new LightingColorFilter(Color.BLACK, Color.rgb(127,127,150));
        decor.getBackground().setColorFilter(cf);
        Button posbtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        posbtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
    }
    public static void logMsg(String message)
    {
        // Drops only the oldest entry, so with 80 stored the next call removes index 0 and the
        // size stays at 80.
        if(errors.size() >= MAXENTRIES){
            errors.remove(0);
        }
        // The leading newline puts each entry on its own line once showDebug concatenates them.
        // TimeStamp gives only seconds and milliseconds, so an entry reads like "07:345 message".
        String entry = "\n"+ TimeStamp() + " " +message;
        errors.add( entry );
        Log.e("DEBUG",entry);

    }
    static String TimeStamp()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("ss:SSS");
        return sdf.format(new Date());
    }
}
