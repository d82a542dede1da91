// Stand-in for Firebase (FirebaseApp): push messaging needs the maker's cloud project, which
// can't be had here. It only records that the app was initialised.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
