package com.dalvotix.arcade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part that Robolectric only records: it starts the activity and services the app asked
 * for, puts a tab's activity into its tab, and lets the main looper run while other threads work.
 */
public class Host {

	/**
	 * Keyed by service class name, so repeated starts reach one instance's onStartCommand, as on a
	 * device.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private static Application servicesApplication;
	/**
	 * Grows over all starts, so each command gets a new start id.
	 */
	private static int startId;

	/** Runs the main looper, and the services started meanwhile, until done holds or ten seconds pass. */
	public static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs 50 ms of main-looper time, then sleeps 20 ms of real time so request threads
			// can progress.
			run(50);
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as not done.
				return false;
			}
		}
		return false;
	}

	/** Lets the main looper's clock go on by millis, running the services started meanwhile. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent intent;
		// Loops until none are left, also taking services started while draining.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			startService(intent);
		}
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		// A service runs in its own application: a new one starts with no services.
		if (servicesApplication != RuntimeEnvironment.getApplication()) {
			servicesApplication = RuntimeEnvironment.getApplication();
			services.clear();
		}
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> controller = services.get(name);
		if (controller == null) {
			try {
				// Created once, on the first start; later starts only deliver commands.
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, controller);
		}
		controller.withIntent(intent).startCommand(0, ++startId);
	}

	/** Starts the activity that from asked for last, as the system would; null when it asked for none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start, resume and visible.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the current tab's activity inside the tab screen, as its local activity manager would:
	 * the child gets the tab screen as parent and its window's view goes into the tab content.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openCurrentTab(IndexTabActivity tabs) {
		Intent intent = shadowOf(shadowOf(tabs.tabHost).getCurrentTabSpec()).getContentAsIntent();
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent);
			// The parent is set before create, so the child sees the tab screen during onCreate.
			shadowOf(controller.get()).setParent(tabs);
			controller.create().start().postCreate(null).resume();
			shadowOf(tabs).setCurrentActivity(controller.get());
			FrameLayout content = tabs.tabHost.getTabContentView();
			// Drops the previous tab's view so only the current one shows.
			content.removeAllViews();
			View view = controller.get().getWindow().getDecorView();
			content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
