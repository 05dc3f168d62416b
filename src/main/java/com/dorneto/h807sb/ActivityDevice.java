/*
 * Lists the devices reported by native methods and lets the user set one device's station and
 * access-point Wi-Fi credentials. The activity swaps between two layouts in one window, driven by
 * isDevice: showPanel builds the device list when it is true, and the settings form for the device
 * at index select when it is false. A Handler reposts runnable every 2000 ms to poll GetDeviceNum
 * and rebuild the list adapter when the count changes. In the form, a Wi-Fi scan fills spin_ap
 * through WifiReceiver and ShowScanResults, and the OK button packs the entered strings into a
 * 128-byte buffer for SetSSIDAP.
 */
package com.dorneto.h807sb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityDevice extends Activity {

	Context mContext;
	private Button btSearch;
	private Button btRestore;

	ListView list;

	public EditText _password;
	public EditText _apPassword;
	public EditText _ssid;
	public Spinner spin_wifi;
	public Spinner spin_ap;

	WifiManager wifi;

	private static final int GET_LOCATION_INFO = 11;
	private WifiReceiver wifiReceiver;
	/**
	 * Cached device count. MyAdapter reports it as the row count, and the poll compares it with
	 * GetDeviceNum to decide when to rebuild the list.
	 */
	int deviceNum = 0;
	/**
	 * Index of the device picked in the list. It is passed to every native getter in the form and
	 * to SetSSIDAP.
	 */
	int select = 0;
	/**
	 * Counts the rows the current adapter has inflated with live views. The poll and showPanel
	 * reset it to 0 when they create a new adapter.
	 */
	int devItem = 0;
	/**
	 * AP name without its security suffix. It stays null until it is set from GetAP or from the
	 * spinner, and ShowScanResults uses it to preselect a scan entry.
	 */
	String apssid = null;
	/**
	 * Scan labels in spinner order. Because ArrayAdapter item ids equal positions, spin_ap ids
	 * index straight into this array.
	 */
	String[] sl = null;
	CheckBox chk_ap;
	CheckBox chk_ssid;
	
	String password,appassword,ssid;
	boolean setssid;
	boolean setap;
	TextView tvVersion;
	boolean isDevice = true;
	MyAdapter adapter=null;

	private final class WifiReceiver extends BroadcastReceiver {
		public void onReceive(Context c, Intent intent) {
			// wifi is assigned before every registration, so it is set by the time a broadcast
			// arrives.
			ShowScanResults();
		}
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
			    short num =  GetDeviceNum();
			    if(deviceNum!=num){
			    	deviceNum = num;
			    	devItem=0;
			    	// A fresh adapter with devItem at 0 makes the list inflate its rows again for
			    	// the new count.
			    	adapter = new MyAdapter(ActivityDevice.this);
					list.setAdapter(adapter);
					list.invalidate();
				}
				// Stops reposting once the activity finishes or is destroyed; an exception also
				// ends the loop, since the repost is skipped.
				if (!ActivityDevice.this.isFinishing()) {
					handler.postDelayed(this,2000 );
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	// Activity方法:生成窗口时调用
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		deviceNum = GetDeviceNum();
		SharedPreferences shared = getSharedPreferences("H807SB", MODE_PRIVATE);
		password = shared.getString("Password", "");
		appassword = shared.getString("AP_Password", "");

		showPanel();
		// The list was built from the count read before this first search. Devices found
		// afterwards appear when the poll sees the count change.
		FindDevice(false);
		if( deviceNum < 1){
			Toast.makeText(mContext, getText(R.string.notLamp),Toast.LENGTH_SHORT).show();
		}
		// The first poll runs 2 s after creation.
		handler.postDelayed(runnable,2000);
	}
	
	void showPanel(){
		if (isDevice) {
			setContentView(R.layout.lamps_list);
			deviceNum = GetDeviceNum();		
			devItem = 0;
		
			list = (ListView) findViewById(R.id.listView1);
			adapter = new MyAdapter(this);		
			list.setAdapter(adapter);
			list.setOnItemClickListener(new ItemClickListener());
			btSearch = (Button) findViewById(R.id.btSeatch);
			btSearch.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting deviceNum to 0 empties the list. The poll refills it once
					// GetDeviceNum returns a different count.
					FindDevice(true);
					deviceNum = 0;
					adapter = new MyAdapter(ActivityDevice.this);
					list.setAdapter(adapter);
					list.invalidate();
				}
			});
		}else {
			setContentView(R.layout.ap_ssid);
			okBt=(Button)findViewById(R.id.ok);
			chk_ap=(CheckBox)findViewById(R.id.check_ap);
			chk_ap.setChecked(true);
			chk_ssid=(CheckBox)findViewById(R.id.check_ssid);
			chk_ssid.setChecked(false);
			spin_ap = (Spinner) findViewById(R.id.spinner1);
			_apPassword=(EditText)findViewById(R.id.appassword); 
			_ssid=(EditText)findViewById(R.id.ssid); 
			_password=(EditText)findViewById(R.id.password);
			// The SSID is read for any index, but it is shown and the device's AP is fetched only
			// when select is still within the current count.
			ssid=GetSSID(select);
			if(select<deviceNum){
				_ssid.setText(ssid);
				apssid=GetAP(select);
			}
			_password.setText(password);
			_apPassword.setText(appassword);
			
			okBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setap=chk_ap.isChecked();
					setssid=chk_ssid.isChecked();
					// At least one of the two parts must be chosen, or nothing is sent.
					if(setap==false&& setssid==false){
						Toast.makeText(mContext, R.string.not_select,Toast.LENGTH_SHORT).show();
						return;
					}
					  int i;
					// layout: ssid at 0, password at 32, AP ssid at 64, AP password at 96
					byte[] buf = new byte[128];
					Arrays.fill(buf, (byte)0);
					if(setap){
						if(apssid==null){
							// The item id is the spinner position, so it indexes sl.
							i = (int) spin_ap.getSelectedItemId();
							String s=sl[i];
						    // "Home(WPA2)" cuts to "Home". A '(' at index 0 is not cut, and a
						    // name that itself holds '(' is cut at the last one, the security tag.
						    int k1 = s.lastIndexOf('(');
				            if (k1>0)
				            	apssid = s.substring(0, k1);
				            else
				            	apssid = s;	
						}
						appassword = _apPassword.getText().toString();
						// Strings are written unterminated; the zero fill from Arrays.fill ends
						// each field when it is shorter than 32 bytes. A longer one is cut to its
						// first 32 bytes.
						System.arraycopy(apssid.getBytes(), 0, buf, 64, Math.min(apssid.getBytes().length, 32));
						System.arraycopy(appassword.getBytes(), 0, buf, 96, Math.min(appassword
								.getBytes().length, 32));
					}
					if(setssid){
						ssid = _ssid.getText().toString();
						password = _password.getText().toString();
						System.arraycopy(ssid.getBytes(), 0, buf, 0, Math.min(ssid.getBytes().length, 32));
						System.arraycopy(password.getBytes(), 0, buf, 32, Math.min(password
								.getBytes().length, 32));
					}
					
					// The mode is the spin_wifi position: 0 Station, 1 AP, 2 Station + AP, in the
					// order of wifiList.
					SetSSIDAP(buf, select, (int) spin_wifi.getSelectedItemId());

					// When a box was unchecked, its password field was not read, so the value
					// loaded at start or from an earlier save is kept.
					SharedPreferences shared = getSharedPreferences("H807SB", MODE_PRIVATE);
					shared.edit()
						  .putString("Password",password)
						  .putString("AP_Password",appassword)
						  .apply();
					
					isDevice = true;
					showPanel();
				}
			});
			
			spin_ap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// This keeps apssid in step with the spinner choice, so OK sends the name last
					// picked.
					int i = (int) spin_ap.getSelectedItemId();
					String s = sl[i];
					int k1 = s.lastIndexOf('(');
		            if (k1>0)
		            	apssid = s.substring(0, k1);
		            else
		            	apssid = s;
				}
				public void onNothingSelected(AdapterView<?> arg0) {}
	        });
			
			btRestore = (Button) findViewById(R.id.restore_factory);
			tvVersion = (TextView) findViewById(R.id.tv_version);
			tvVersion.setText(getResources().getString(R.string.version)+GetVersion(select));
			spin_wifi = (Spinner) findViewById(R.id.wifi_mode);
			List<String> wifiList = new ArrayList<String>();
			wifiList.add("Station");
			wifiList.add("AP");
			wifiList.add("Station + AP");
			// For an SSID starting with "H817SB", only the AP part stays editable: the station
			// fields, the mode spinner and the restore button are disabled.
			if(ssid.indexOf("H817SB")==0){
				_ssid.setEnabled(false);
				_password.setEnabled(false);
				chk_ssid.setEnabled(false);
				spin_wifi.setEnabled(false);
				btRestore.setEnabled(false);
			}	
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, wifiList);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_wifi.setAdapter(dataAdapter);
			// The device's mode number is used directly as the spinner position.
			spin_wifi.setSelection(GetWifiMode(select));
			btRestore.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// factory reset command
					SetCommand((byte)0xe4);
					isDevice = true;
					showPanel();
				}
			});
			// Scan results need location permission. Without it, the request is made and scanning
			// starts in onRequestPermissionsResult.
			if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
				 requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, GET_LOCATION_INFO);
			} else {
				wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				// Each opening of this panel registers a new receiver in place of the earlier one.
				if (wifiReceiver != null)
					unregisterReceiver(wifiReceiver);
				wifiReceiver = new WifiReceiver();
				registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				wifi.startScan();
			}
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == GET_LOCATION_INFO){
			// If the permission is denied, no scan is started and spin_ap gets no items.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wifiReceiver != null)
					unregisterReceiver(wifiReceiver);
				wifiReceiver = new WifiReceiver();
				registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				wifi.startScan();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The poll and the scan receiver end with the screen, also when it is turned and so
		// destroyed without finishing.
		handler.removeCallbacks(runnable);
		if (wifiReceiver != null)
			unregisterReceiver(wifiReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from the form returns to the list instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isDevice==false){
				isDevice=true;
				showPanel();
			}else
				this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 选项菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Any menu item starts a new search, the same way the search button does.
		FindDevice(true);
		deviceNum = 0;
		adapter = new MyAdapter(ActivityDevice.this);
		list.setAdapter(adapter);
		list.invalidate();
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is read live from the field, so a rebuilt adapter sees the latest value.
			return deviceNum;
		}

		@Override
		public Object getItem(int arg) {
			// No item objects exist; rows are drawn from the native getters by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.lamp_item, null);
				// Rows inflated after devItem reaches deviceNum get a holder with null views; the
				// holder.ssid check below then returns them blank, and later reuse of such a view
				// stays blank.
				if(devItem>=deviceNum){
					convertView.setTag(holder);
					return convertView;
				}
				holder.chk = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holder.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
						// SetCheck returns an index. If it differs from this row and that row is
						// on screen, its box is cleared. Example: with first visible 3, 5 children
						// and idx 6, child 3 is cleared.
						if(isChecked==true && devItem>=deviceNum){					
							int idx = SetCheck(position,isChecked);
							int c = list.getFirstVisiblePosition();
							int n = list.getChildCount();
							if( idx != position && idx >= c && idx < (c + n)){
								View view1 = list.getChildAt(idx-c);
								if(view1 == null)
									return;
								ViewHolder holder1 = (ViewHolder) view1.getTag();
								if (holder1!= null){
									holder1.chk.setChecked(false);
								}
							}
						}
					}
				});
				
				holder.ap = (TextView) convertView.findViewById(R.id.text_ap);
				holder.ssid = (TextView) convertView.findViewById(R.id.text_ssid);

				convertView.setTag(holder);
				devItem++;
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// A null ssid marks a blank holder created past the device count.
			if(holder.ssid==null)
				return convertView;
			holder.ssid.setText(GetSSID(position));
			holder.ap.setText(GetAP(position));		
			boolean b = GetCheck(position);	
			holder.chk.setChecked(b);		
			return convertView;
		}
	}
	
	// 	设备列表Item的监听器类
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
	    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            select = pos;
			String ssid=GetSSID(select);
			// Among SSIDs starting with "H817SB", only one whose text after the first '_' is
			// exactly "1" opens the form. "H817SB_1" opens it and "H817SB_2" does not. With no
			// '_', indexOf gives -1, so sub is the whole string and the click is ignored.
			if(ssid.indexOf("H817SB")==0)
			{
				String sub = ssid.substring(ssid.indexOf('_')+1);
				if(sub.compareTo("1")!=0)//not H817SB_1
					return;
			}
			isDevice = false;
			showPanel();				
	    }
	}

	public final class ViewHolder {
        public TextView ap;
        public TextView ssid;
        public CheckBox chk;
    }

	void ShowScanResults() {
		List<ScanResult> scanResult = wifi.getScanResults();
		// level holds the signal of each label at the same index while the sort runs.
		sl = new String[scanResult.size()];
		int[] level = new int[scanResult.size()];
		int select = 0;
		// insertion sort by signal level, strongest first
		for (int i = 0; i < scanResult.size(); i++) {
			int j = i;
			ScanResult result = scanResult.get(i);
			// Example: levels -70 then -40. Since -40 > -70, the -70 entry shifts to index 1 and
			// -40 lands at 0. The strict > keeps equal levels in scan order.
			while (j > 0 && result.level > level[j - 1]) {
				level[j] = level[j - 1];
				sl[j] = sl[j - 1];
				j--;
			}
			sl[j] = result.SSID;
			// "WPA2" is tested before "WPA" because a WPA2 capability string also contains "WPA".
			if (result.capabilities.indexOf("WPA2") >= 0)
				sl[j] = sl[j] + "(WPA2)";
			else if (result.capabilities.indexOf("WPA") >= 0)
				sl[j] = sl[j] + "(WPA)";
			else if (result.capabilities.indexOf("WEP") >= 0)
				sl[j] = sl[j] + "(WEP)";
			else
				sl[j] = sl[j] + "(OPEN)";			
			level[j] = result.level;
		}
		// The first label, in signal order, that contains apssid as a substring is preselected.
		// Otherwise index 0, the strongest, is used. The local select shadows the field, so the
		// device index is unchanged.
		if (apssid != null) {
			for (int i = 0; i < scanResult.size(); i++) {
				if (sl[i].indexOf(apssid) >= 0) {
					select = i;
					break;
				}
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sl);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_ap.setAdapter(dataAdapter);
		spin_ap.setSelection(select, true);
	}

	
	private Button okBt;

	public native void       FindDevice(boolean again);   //true  重新查找   false 第一次查找
	public native void       SetCommand(byte cmd);
	
	public native short      GetDeviceNum();               // 获得设备个数
	public native String     GetSSID(int item);
	public native String     GetAP(int item);
	public native short      GetVersion(int item);	
	/**
	 * The returned index is used by the row checkbox listener to find another row to clear.
	 */
	public native int        SetCheck(int item,boolean t);
	public native boolean    GetCheck(int item); 
	public native short      GetWifiMode(int item); //station:0 ap:1 ap+station:2
	/**
	 * buf follows the 128-byte layout built by the OK handler, idx is the device from select, and
	 * mode is the spin_wifi position.
	 */
	public native void       SetSSIDAP(byte[] buf,int idx,int mode);
}
