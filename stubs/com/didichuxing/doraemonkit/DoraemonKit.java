package com.didichuxing.doraemonkit;

import android.app.Application;

/**
 * Stand-in for the DoKit developer toolbox (dokitx 3.x has another API and pulls Kotlin, room and
 * volley; see README "Stand-ins"). The toolbox is a development tool, not rebuilt: install records
 * the application and shows nothing.
 */
public class DoraemonKit {

    private static Application sApplication;

    public static void install(Application application) {
        sApplication = application;
    }
}
