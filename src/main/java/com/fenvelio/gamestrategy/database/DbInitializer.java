/*
 * Creates the single DbInitializer on the first init call, which obtains the shared
 * StrategyDbHelper through the application context; later init calls do nothing.
 */
package com.fenvelio.gamestrategy.database;

import android.content.Context;

public final class DbInitializer
{
    private static DbInitializer instance = null;
    private StrategyDbHelper dbHelper = null;

    private DbInitializer(Context context)
    {
        this.dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
    }

    public static synchronized void init(Context context)
    {
        if (instance == null)
        {
            instance = new DbInitializer(context);
        }
    }
}
