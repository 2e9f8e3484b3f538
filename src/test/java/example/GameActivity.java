/*
 * A bare host activity with an empty LinearLayout as its content, which gives the examples a real
 * activity to start the SDK screens from.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/** The example host: a plain game activity that calls the SDK entries the way a game does. */
public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new LinearLayout(this));
	}
}
