package com.dalvotix.arcade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvotix.arcade.api.GameApi;
import com.dalvotix.arcade.domain.Game;

import java.io.File;
import java.io.FileOutputStream;

import market.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: serves the market server stand-in on this machine, points the app at it and runs the
 * launcher under Robolectric, doing the host's part until the market tab shows its games. Then it
 * writes target/market.png of that screen and prints the titles the list holds.
 * Run with: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets the server pick a free port, read back through baseUrl.
		MarketServer server = MarketServer.start(0);
		// Set before the launcher starts, since every request is built from serverUrl.
		GameApi.serverUrl = server.baseUrl();
		System.out.println("Market server stand-in at " + server.baseUrl());

		WelcomeActivity welcome = org.robolectric.Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// An array so the lambda below can keep the started activity.
		IndexTabActivity[] tabs = new IndexTabActivity[1];
		Host.waitFor(() -> (tabs[0] = Host.startNext(welcome)) != null);
		IndexActivity market = Host.openCurrentTab(tabs[0]);
		// Waits for games in the list and for the pull-to-refresh to finish, which onFinish ends.
		Host.waitFor(() -> !market.listItems.isEmpty() && !market.pullRefreshList.isRefreshing());
		// Two more seconds of looper time let work posted after loading run before the capture.
		Host.run(2000);

		View screen = tabs[0].getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/market.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Market tab: " + market.listItems.size() + " games; screen written to " + png);
		for (Game game : market.listItems) {
			System.out.println("  " + game.getTitle());
		}
		server.stop();
	}
}
