package com.sellerex.titan;

import com.helpshift.ee;

import java.util.HashMap;

final class HelpshiftEventMapRunnable implements Runnable
{
    final String eventName;
    final HashMap data;

    HelpshiftEventMapRunnable(String eventName, HashMap data)
    {
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public final void run()
    {
        try
        {
            // markResumePending(true) runs first. If it throws, ee.b is skipped and the exception is
            // reported.
            HelpshiftTitan.markResumePending(true);
            ee.b(GameApp.getInstance(), eventName, this.data);
        }
        catch (Exception ex)
        {
            GameApp.debuggerException(ex);
        }
    }
}
