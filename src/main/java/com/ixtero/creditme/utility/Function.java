/*
 * Static helpers for a short toast and for starting screens. fireIntent builds a plain explicit
 * intent for a class, while fireIntentWithData starts an intent the caller has already prepared.
 */
package com.ixtero.creditme.utility;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Function {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void fireIntent(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void fireIntentWithData(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
