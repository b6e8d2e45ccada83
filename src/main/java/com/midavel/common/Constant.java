package com.midavel.common;

import android.content.Context;

public class Constant {

    // The id of the named resource of the given type in the app's package.
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
