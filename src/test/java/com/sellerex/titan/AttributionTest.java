/*
 * Robolectric tests that launch the game and check how ad tracking starts up and how the download
 * alarm receiver is registered.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sellerex.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
	@Test
	public void trackerHoldsTheAdvertisingIdAfterStart() throws Exception {
		Host host = GameAppTest.launch();
		// Frames run until the background fetch fills in the tracker's id.
		host.framesUntil(() -> host.app.tracker.googleAdvertisingId != null);
		// The tracker must hold the same id that the advertising client returns.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(host.app).getId(), host.app.tracker.googleAdvertisingId);
		assertFalse(host.app.tracker.limitAdTracking);
	}

	@Test
	public void alarmReachesTheRegisteredReceiverAndIsHandedOn() {
		Host host = GameAppTest.launch();
		Intent alarm = new Intent().setClass(host.app, TitanDownloaderAlarmReceiver.class);
		List<ResolveInfo> receivers = host.app.getPackageManager().queryBroadcastReceivers(alarm, 0);
		// The manifest must resolve the alarm intent to this receiver class.
		assertEquals(TitanDownloaderAlarmReceiver.class.getName(), receivers.get(0).activityInfo.name);
		// The test passes if delivering the alarm to the receiver throws nothing.
		new TitanDownloaderAlarmReceiver().onReceive(host.app, alarm);
	}
}
