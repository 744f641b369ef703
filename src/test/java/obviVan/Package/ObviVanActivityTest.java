/*
 * Robolectric tests that drive the activity through its three input fields, its two spinners, a
 * simulated light sensor and the back key, then check the text in the showTime view. The helpers
 * start the activity, type values, pick spinner items and push lux readings, and each returns the
 * shown text so a test can assert on the result of that single step. Tests that use the light
 * sensor add it to the shadow sensor manager before starting the activity. The back-key test
 * starts a second activity in the same test and expects it to see what the first one saved.
 */
package obviVan.Package;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.youmi.android.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ObviVanActivityTest {

	/**
	 * setup() takes the activity through create, start and resume; idling the main looper
	 * afterwards runs any posted work before the test reads views.
	 */
	private static ObviVanActivity start() {
		ObviVanActivity activity = Robolectric.buildActivity(ObviVanActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * The shown text is read straight after the fields are set, without idling the looper.
	 */
	private static String type(ObviVanActivity activity, String lens, String aperture, String distance) {
		((EditText) activity.findViewById(R.id.editTextLensFocus)).setText(lens);
		((EditText) activity.findViewById(R.id.editTextApertureValue)).setText(aperture);
		((EditText) activity.findViewById(R.id.editTextFocusDistance)).setText(distance);
		return shown(activity);
	}

	private static String choose(ObviVanActivity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		// Spinner selection callbacks arrive through the main looper, so the looper is idled
		// before the text is read.
		ShadowLooper.idleMainLooper();
		return shown(activity);
	}

	private static String shown(ObviVanActivity activity) {
		return ((TextView) activity.findViewById(R.id.showTime)).getText().toString();
	}

	private static ShadowSensorManager sensors() {
		// Wraps the application's sensor service in its Robolectric shadow so tests can add
		// sensors, fire events and check listeners.
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
	}

	private static Sensor addLightSensor() {
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		sensors().addSensor(light);
		return light;
	}

	private static String read(ObviVanActivity activity, Sensor light, float lux) {
		// Builds an event whose single value is the lux reading and delivers it to every
		// registered listener.
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {lux}).build());
		return shown(activity);
	}

	@Test
	public void startShowsMainScreen() {
		ObviVanActivity activity = start();

		// Seven camera formats and three units; the positions used in later tests index into these
		// lists.
		assertEquals(7, ((Spinner) activity.findViewById(R.id.spinnerCameraType)).getCount());
		assertEquals(3, ((Spinner) activity.findViewById(R.id.spinnerUnit)).getCount());
		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.adViewLayout);
		assertEquals(AdView.class, ad.getChildAt(0).getClass());
		// With every field empty, the first prompt asks for the focal length.
		assertEquals("Please enter the lens focal length.", shown(activity));
	}

	@Test
	public void typedFieldsShowDepthOfField() {
		ObviVanActivity activity = start();

		// Worked example: 50 mm at f/8 focused at 5 m gives a near limit of 3.378 m and a far
		// limit of 9.615 m, so 5 - 3.378 = 1.622 in front, 9.615 - 5 = 4.615 behind, and 6.237 in
		// total. With no light reading, the shutter shows out of range.
		assertEquals("Total depth of field: 6.237 m\nIn front of the subject: 1.622 m\nBehind the subject: 4.615 m\n\n"
				+ "Near limit: 3.378 m\nFar limit: 9.615 m\n\nShutter: out of range\n", type(activity, "50", "8", "5"));
		// 20 m lies beyond the hyperfocal distance of 10.4 m, so everything behind the subject is sharp.
		assertThat(type(activity, "50", "8", "20"), containsString("Behind the subject: Infinity m\n\nNear limit: 6.849 m\nFar limit: Infinity m\n"));
	}

	@Test
	public void unitChoiceScalesFiguresAndDecimals() {
		ObviVanActivity activity = start();
		type(activity, "50", "8", "5");

		// Position 1 shows centimetres with one decimal; position 2 shows millimetres with none,
		// so 9.615 m becomes 9615 mm.
		assertThat(choose(activity, R.id.spinnerUnit, 1), containsString("In front of the subject: 162.2 cm\n"));
		assertThat(choose(activity, R.id.spinnerUnit, 2), containsString("Far limit: 9615 mm\n"));
	}

	@Test
	public void formatChoiceSetsCircleOfConfusion() {
		ObviVanActivity activity = start();
		type(activity, "50", "8", "5");
		// Expected in-front distances by format position; formats with equal figures give the same
		// result at these settings.
		String[] inFront = {"1.622", "1.345", "1.166", "1.622", "1.212", "1.622", "1.212"};

		for (int position = 0; position < inFront.length; position++) {
			assertThat(choose(activity, R.id.spinnerCameraType, position),
					containsString("In front of the subject: " + inFront[position] + " m\n"));
		}
	}

	@Test
	public void fieldsArePromptedAndCheckedInOrder() {
		ObviVanActivity activity = start();

		// Fields are checked left to right, so an earlier bad field is reported even when a later
		// one is also bad; for example "f8" with "x" reports the aperture.
		assertEquals("The lens focal length is not a number.", type(activity, "fifty", "", ""));
		assertEquals("Please enter the aperture value.", type(activity, "50", "", ""));
		assertEquals("The aperture value is not a number.", type(activity, "50", "f8", "x"));
		assertEquals("Please enter the focus distance.", type(activity, "50", "8", ""));
		assertEquals("The focus distance is not a number.", type(activity, "50", "8", "5m"));
	}

	@Test
	public void lightReadingSuggestsShutterSpeed() {
		Sensor light = addLightSensor();
		ObviVanActivity activity = start();
		type(activity, "50", "4", "5");

		// 3000 lux is EV 10, which at f/4 shows 1 / 60.
		assertThat(read(activity, light, 3000), containsString("Shutter: 1 / 60 s\n"));
	}

	@Test
	public void darkReadingsShowSecondsUntilTheLimit() {
		Sensor light = addLightSensor();
		ObviVanActivity activity = start();
		type(activity, "50", "8", "5");

		// 30 lux is EV 3: 8 s at f/8.
		assertThat(read(activity, light, 30), containsString("Shutter: 8.0 s\n"));
		// 1 lux is EV -2: 256 s, over 30 seconds.
		assertThat(read(activity, light, 1), containsString("Shutter: out of range\n"));
	}

	@Test
	public void pauseUnregistersTheLightListener() {
		Sensor light = addLightSensor();
		// Uses the controller directly instead of start() so the test can drive pause later.
		ActivityController<ObviVanActivity> controller = Robolectric.buildActivity(ObviVanActivity.class).setup();
		assertTrue(sensors().hasListener(controller.get(), light));

		controller.pause();
		assertFalse(sensors().hasListener(controller.get(), light));
	}

	@Test
	public void backKeySavesFieldsForTheNextStart() {
		ObviVanActivity first = start();
		type(first, "35", "2.8", "3");
		// Picks format 4 and unit 1 so the restored values differ from the defaults.
		choose(first, R.id.spinnerCameraType, 4);
		String result = choose(first, R.id.spinnerUnit, 1);
		// Only the key-down event of the back key is dispatched.
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		ObviVanActivity next = start();
		assertEquals(4, ((Spinner) next.findViewById(R.id.spinnerCameraType)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) next.findViewById(R.id.spinnerUnit)).getSelectedItemPosition());
		assertEquals("2.8", ((EditText) next.findViewById(R.id.editTextApertureValue)).getText().toString());
		// The restored fields must give exactly the same text, so the second start recomputes the
		// result from the saved values.
		assertEquals(result, shown(next));
	}
}
