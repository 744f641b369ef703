/*
 * Computes depth of field and a suggested shutter speed from camera type, focal length, aperture,
 * focus distance and the device light sensor, and writes the result into one text view. Every
 * trigger (a spinner selection, an edited field, a click or a new light reading) calls
 * onChangedSomething, which re-reads all inputs and rebuilds the whole message. The light sensor
 * callback stores the latest illuminance in lux, which that calculation maps to an EV step kept in
 * ev. Inputs are restored from the "foxSave" preferences in onCreate and written back on each key
 * press. The sensor listener is registered in onResume and removed in onPause.
 */
package obviVan.Package;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class ObviVanActivity extends Activity implements SensorEventListener, View.OnClickListener   {

	/**
	 * Both spinners are read by position: with an ArrayAdapter the selected item id equals the
	 * position, which the switches in onChangedSomething and the saved settings rely on.
	 */
	Spinner cameraType, spinnerUnit;
	/**
	 * Focal length and aperture are parsed as typed, while focus distance is taken in meters and
	 * converted to mm.
	 */
	EditText lensFocusEdit,apertureValueEdit,focusDistanceEdit ;
	TextView showTime;
	/**
	 * Keys written in onKeyDown must match those read in onCreate, including the spelling
	 * "camreaType".
	 */
	SharedPreferences saveSetting;
	
	SensorManager sensorManager = null;
	Sensor lightSensor = null;
	

	/**
	 * Latest illuminance from onSensorChanged; it stays 0 until the first reading and keeps its
	 * last value while the listener is unregistered.
	 */
	float lux = 0;
	/**
	 * -10 means no light level has matched luxTab yet, which leaves the Limit text as the shutter
	 * result. Once matched, ev keeps its last value even if a later lux falls outside the table.
	 */
	int ev = -10;	

	/**
	 * 23 illuminance boundaries, each double the one before; the bracket from luxTab[i] to
	 * luxTab[i+1] gives ev = i - 6, so ev ranges from -6 to 15.
	 */
	float luxTab[]		= new float[]	{0.039f,0.078f,0.156f,0.313f,0.625f,1.25f,2.5f,5,10,20,40,80,160,320,640,1280,2560,5120,10240,20480,40960,81920,163840};
	/**
	 * Denominators of fast shutter speeds, from 1/4 s to 1/8000 s, in ascending order; the bracket
	 * search below needs that order.
	 */
	int shutterspeedmin[]		= new int[]	{  4,5, 6,8,10,13,15,20,25,30,40, 50, 60, 80,100,125,160,200, 250,320,400,500, 640, 800, 1000, 1250, 1600, 2000, 2500, 3200, 4000, 5000, 6400, 8000};
	/**
	 * Long exposures in seconds, shown with the second label, in descending order; they must stay
	 * sorted that way for the range search.
	 */
	float shutterspeedmax[]		= new float[]	{30,25,20,15,13,10, 8, 6, 5, 4,3.2f,2.5f,2, 1.6f, 1.3f,1, 0.8f,0.6f,0.5f,0.4f, 0.3f};
	
	
	/**
	 * The light sensor is only looked up here; listening starts in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Called before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        
        AdManager.init(ObviVanActivity.this, "YOUR_APP_ID", "YOUR_APP_SECRET",30, false);
		setContentView(R.layout.main);

		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);         
        adViewLayout.addView(new AdView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        

       sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);        
        //取得光感測器的實體
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        
        showTime=(TextView)findViewById(R.id.showTime);
        
        // Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		        this, R.array.spinnerItem, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		cameraType = (Spinner) findViewById(R.id.spinnerCameraType);		
		cameraType.setAdapter(adapter);
		// Both spinners and the three text watchers below route every change to the same
		// recalculation, so the result always reflects all current inputs together.
		cameraType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){   
			 public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {   
				 onChangedSomething();
			}   
				  
			 public void onNothingSelected(AdapterView<?> arg0){   
			          
			 }   
		}); 
		
        // Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapterUnit = ArrayAdapter.createFromResource(
		        this, R.array.spinnerUnit, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapterUnit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinnerUnit = (Spinner) findViewById(R.id.spinnerUnit);
		spinnerUnit.setAdapter(adapterUnit);
		spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){   
			 public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {   
				 onChangedSomething();
			}   
				  
			 public void onNothingSelected(AdapterView<?> arg0){   
			          
			 }   
		});
		
		
		
		lensFocusEdit=(EditText)findViewById(R.id.editTextLensFocus);		
		apertureValueEdit=(EditText)findViewById(R.id.editTextApertureValue);
		focusDistanceEdit=(EditText)findViewById(R.id.editTextFocusDistance);
		

		lensFocusEdit.addTextChangedListener(new TextWatcher() {
			
		    @Override
		    public void afterTextChanged(Editable arg0) {
				 onChangedSomething();
		    }
		 
		    @Override
		    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		    }
		 
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		});
		
		
		apertureValueEdit.addTextChangedListener(new TextWatcher() {
			
		    @Override
		    public void afterTextChanged(Editable arg0) {
				 onChangedSomething();
		    }
		 
		    @Override
		    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		    }
		 
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		});

		focusDistanceEdit.addTextChangedListener(new TextWatcher() {
			
		    @Override
		    public void afterTextChanged(Editable arg0) {
				 onChangedSomething();
		    }
		 
		    @Override
		    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		    }
		 
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		});
		
		//savedata
		saveSetting = getSharedPreferences("foxSave",MODE_PRIVATE);

		// Restoring happens after the listeners are attached, so each setText below fires
		// afterTextChanged and recalculates; until all three fields are filled the message shows
		// the prompt for the first empty one.
		cameraType.setSelection(saveSetting.getInt("camreaType", 0));
		spinnerUnit.setSelection(saveSetting.getInt("spinnerUnit",0));		
		
		lensFocusEdit.setText(saveSetting.getString("lensFocusEdit", ""));
		apertureValueEdit.setText(saveSetting.getString("apertureValueEdit", ""));
		focusDistanceEdit.setText(saveSetting.getString("focusDistanceEdit", ""));						
		
        
	}

	/**
	 * Recomputes from the current inputs on any click delivered to this listener.
	 */
	public void onClick(View v) {
		onChangedSomething();
	}
	
	
	
	/**
	 * Validation stops at the first missing or unparsable field, in the order focal length,
	 * aperture, focus distance, and shows that field's message instead of a result. Otherwise the
	 * depth-of-field lengths are computed in mm, scaled into the chosen unit, and followed by the
	 * shutter suggestion.
	 */
	public void onChangedSomething(){
		String szMsg="";	         			

        double nCOD=0.0;// circle of confusion diameter
        // Positions 0 to 6 each map to a circle-of-confusion diameter in mm; several positions
        // share 0.03 or 0.02.
        switch ((int)cameraType.getSelectedItemId()) {
            case 0:
            	nCOD = 0.03;
                break;
            case 1:
            	nCOD = 0.023;
                break;
            case 2:
            	nCOD = 0.019;
                break;
            case 3:
            	nCOD = 0.03;
                break;
            case 4:
            	nCOD = 0.02;
                break;
            case 5:
            	nCOD = 0.03;
                break;                                
            case 6:
            	nCOD = 0.02;
                break;
    		default:
    			szMsg="";
    			szMsg += getString(R.string.seleteCameraType).toString();
    			showTime.setText(szMsg);
    			break;
        }
        
        double nLensFocus=0.0;// camera lens focal length
        double nApertureValue=0.0;// camera aperture value
        double nFocusDistance=0.0;// distance between camera and subject, in mm
        


		
		String szLensFocus=lensFocusEdit.getText().toString();
		
		// An empty field shows the prompt text and an unparsable one the error text; both return
		// before anything else is computed.
		if(szLensFocus.length() != 0){
	        try{
	            nLensFocus = Double.parseDouble(szLensFocus) ;
	        } catch (Exception Ex) {
	        	szMsg="";
	        	szMsg += getString(R.string.errorLensFocus).toString();
	        	showTime.setText(szMsg);
	            return;
	        }
		} else {
			szMsg="";
			szMsg += getString(R.string.seleteLensFocus).toString();
			showTime.setText(szMsg);
			return;
		}
			
		String szApertureValue=apertureValueEdit.getText().toString();
		
		if(szApertureValue.length() != 0){
	        try{
	            nApertureValue = Double.parseDouble(szApertureValue) ;
	        } catch (Exception Ex) {
	        	szMsg="";
	        	szMsg += getString(R.string.errorApertyreValue).toString();
	        	showTime.setText(szMsg);
	            return;
	        }
		} else {
			szMsg="";
			szMsg += getString(R.string.seleteApertyreValue).toString();
			showTime.setText(szMsg);
			return;
	     }
							
		String szFocusDistance=focusDistanceEdit.getText().toString();
		
		if(szFocusDistance.length() != 0){
	        try{
	        	// Meters to mm, so 5 becomes 5000, the s used in the formula below.
	        	nFocusDistance = Double.parseDouble(szFocusDistance) * 1000;
	        } catch (Exception Ex) {
	        	szMsg="";
	        	szMsg += getString(R.string.errorFocusDistance).toString();
	        	showTime.setText(szMsg);
	            return;
	        }   
		} else {
			szMsg="";
			szMsg += getString(R.string.seleteFocusDistance).toString();
			showTime.setText(szMsg);
			return;
	     }	       	
			
        
        // Depth of field with all lengths in mm: near = N·c·s²/(f² + N·c·s), far = N·c·s²/(f² −
        // N·c·s). For f=50, N=8, c=0.03, s=5000: N·c·s = 1200, so near = 6,000,000/3700 ≈ 1622 and
        // far = 6,000,000/1300 ≈ 4615. At or beyond the hyperfocal distance f²/(N·c) the far depth
        // is infinite.
        double nProspectsDeep=(nApertureValue*nCOD*nFocusDistance*nFocusDistance)/((nLensFocus*nLensFocus)+(nApertureValue*nCOD*nFocusDistance));
        double nPreviewAfter=(nApertureValue*nCOD*nFocusDistance*nFocusDistance)/((nLensFocus*nLensFocus)-(nApertureValue*nCOD*nFocusDistance));
        // When f² is at most N·c·s the denominator above is zero or negative, so the far depth is
        // forced to infinity; the total and Max then also become infinite, and String.format
        // prints them as Infinity.
        if ((nLensFocus*nLensFocus) <= (nApertureValue*nCOD*nFocusDistance)) {
        	nPreviewAfter = Double.POSITIVE_INFINITY;
        }
        double nTotalDepthOfField=nProspectsDeep+nPreviewAfter;        
        
        // Near and far limits of sharpness: with the example above, 5000 - 1622 ≈ 3378 mm and 5000
        // + 4615 ≈ 9615 mm.
        double nMin = nFocusDistance-nProspectsDeep;
        double nMax = nFocusDistance+nPreviewAfter;
        
        int nUnit=0;
        String szUnit="";
        String szFormat="";
        
        
        // nUnit multiplies a length in meters: dividing by 1000 and multiplying by 100 turns 1622
        // mm into 162.2 cm, printed with one decimal.
        switch ((int)spinnerUnit.getSelectedItemId()) {
            case 0:
            	//meter
            	nUnit = 1;
            	szUnit = getString(R.string.meter).toString();
            	szFormat = "%.3f";
                break;
            case 1:
    			//cm 
            	nUnit = 100;
            	szUnit = getString(R.string.cm).toString();
            	szFormat = "%.1f";
                break;
            case 2:
    			//mm 
            	nUnit = 1000;
            	szUnit = getString(R.string.mm).toString();
            	szFormat = "%.0f";
                break;                                
    		default:
    			szMsg="";
    			szMsg += getString(R.string.seleteSpinnerUnit).toString();
    			showTime.setText(szMsg);
    			break;
        }

        // find the EV step matching the measured light level
        for (int i=0,n=luxTab.length-1;i<n;i++){
        	float luxbegin = luxTab[i];
        	float luxend = luxTab[i+1];

        	// Adjacent brackets share their boundary and the loop does not stop at a match, so a
        	// boundary value takes the higher step: lux 10 matches i = 7 and then i = 8, leaving
        	// ev = 2.
        	if (lux >= luxbegin && lux <= luxend) {
        		
        		ev = (i-6);
        	}
        }
        
        String szshutter = getString(R.string.Limit).toString();
        
        if (ev != -10){

            // nshutter is the reciprocal of the exposure time, 2^EV / N². For ev 12 at f/8: 4096 /
            // 64 = 64, about 1/64 s.
            double nshutter = (Math.pow(2, ev)/Math.pow(nApertureValue, 2));

            if (nshutter > 1) {
        		// At 8000 or more the Limit text is kept.
        		if (nshutter < 8000) {
        			// Values between 1 and the first entry, 4, are shown as 1 / 4.
        			if (nshutter < shutterspeedmin[0]){
        				szshutter = "1 / " + shutterspeedmin[0] + getString(R.string.second).toString();
        			} else {
                        // Picks the lower end of the matching bracket, which is the longer
                        // exposure: 64 lies between 60 and 80 and shows 1 / 60. On an exact
                        // boundary the later bracket wins.
                        for (int i=0,n=shutterspeedmin.length-1;i<n;i++){
                        	int shutterbegin = shutterspeedmin[i];
                        	int shutterend = shutterspeedmin[i+1];
                        	if (nshutter >= shutterbegin && nshutter <= shutterend) {
                        		szshutter = "1 / " + shutterspeedmin[i] + getString(R.string.second).toString();
                        	}
                        }        				
        			}
        		}
            } else {
            	if (nshutter > 0){
               		// 1/nshutter is the exposure in seconds, compared against shutterspeedmax and
               		// shown with the second label. A result of 30 or more keeps the Limit text.
               		double nSecond = 1/nshutter;                		
            		
                	if (nSecond < 30.0f) {
                		if (nSecond < shutterspeedmax[shutterspeedmax.length-1]){
                			szshutter = String.format("%.1f", shutterspeedmax[shutterspeedmax.length-1]) + getString(R.string.second).toString();
                		} else {
                            // The table descends, so the comparison is reversed; again the first
                            // entry of the bracket, the longer time, is chosen. For ev 0 at f/2.8,
                            // nshutter = 1/7.84, so nSecond = 7.84 lies between 8 and 6 and 8.0 is
                            // shown.
                            for (int i=0,n=shutterspeedmax.length-1;i<n;i++){
                            	float shutterbegin = shutterspeedmax[i];
                            	float shutterend = shutterspeedmax[i+1];
                            	if (nSecond <= shutterbegin && nSecond >= shutterend) {
                            		szshutter = String.format("%.1f", shutterspeedmax[i]) + getString(R.string.second).toString();
                            	}
                            }          				
                		}
                	}   
            	}
            }
        }
        
        // Each length is mm / 1000 × nUnit, printed in the unit's format and followed by the unit
        // label; the shutter line is the text chosen above or the Limit text.
        szMsg=getString(R.string.totalDepthOfField).toString()+String.format(szFormat,(nTotalDepthOfField/1000.0f)*nUnit)+szUnit+"\n"+
        		getString(R.string.prospectsDeep).toString()+String.format(szFormat,(nProspectsDeep/1000.0f)*nUnit)+szUnit+"\n"+
        		getString(R.string.previewAfter).toString()+String.format(szFormat,(nPreviewAfter/1000.0f)*nUnit)+szUnit+"\n"+"\n"+
        		getString(R.string.Min).toString()+String.format(szFormat,(nMin/1000.0f)*nUnit)+szUnit+"\n"+
        		getString(R.string.Max).toString()+String.format(szFormat,(nMax/1000.0f)*nUnit)+szUnit+"\n"+"\n"+
        	    getString(R.string.shutter).toString()+szshutter+"\n" ;
        		
  
        
       
        showTime.setText(szMsg);
        
        	}
	
	/**
	 * Saves the current selections and the three field texts on every key press, then defers to
	 * the default handling so keys such as Back still behave normally.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		

		int nCameraType=(int)cameraType.getSelectedItemId();
		int nspinnerUnit=(int)spinnerUnit.getSelectedItemId();

		String szlensFocusEdit=	lensFocusEdit.getText().toString();
		String szapertureValueEdit=	apertureValueEdit.getText().toString();
		String szfocusDistanceEdit=	focusDistanceEdit.getText().toString();

		
		// commit writes synchronously, so the values are stored before super.onKeyDown can finish
		// the activity on Back.
		saveSetting.edit()
		.putInt("camreaType", nCameraType)		
		.putInt("spinnerUnit", nspinnerUnit)
		.putString("lensFocusEdit", szlensFocusEdit)
		.putString("apertureValueEdit", szapertureValueEdit)
		.putString("focusDistanceEdit", szfocusDistanceEdit)						
		.commit();
		
		return super.onKeyDown(keyCode, event);
	}	

	
    @Override
    protected void onPause() {
        super.onPause();
        //不使用時就取消註冊
        sensorManager.unregisterListener(this, lightSensor);
    }
    @Override
    protected void onResume() {
        // Paired with the removal in onPause, so readings, and the recalculation each one
        // triggers, only arrive while the activity is in the foreground.
        super.onResume();
        //重新註冊
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		switch (sensor.getType()) {
		case Sensor.TYPE_LIGHT:			
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		 switch (event.sensor.getType()) {
         case Sensor.TYPE_LIGHT:
        	 	// For a light sensor values[0] is the ambient illuminance in lux; each reading
        	 	// recalculates the whole display at the normal sensor rate.
        	 	lux = event.values[0];
        	 	onChangedSomething();
                break;

	     default:
	         break;
        }    	

	}
}
