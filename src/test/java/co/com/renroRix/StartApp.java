package co.com.renroRix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in Robolectric and prints its first screen: `mvn -q test -Dtest=StartApp`. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Screen screen = new Screen();
		System.out.println(screen.activity.getTitle() + ": " + screen.title());
		for (String name : screen.shownRows()) {
			System.out.println("  " + name);
		}
	}
}
