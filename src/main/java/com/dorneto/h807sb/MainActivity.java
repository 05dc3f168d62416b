/*
 * Runs the main screen of an app that drives a network controller through native calls from
 * "native-lib". The screen shows a grid of the controller's stored DAT animations, and the user
 * can pick one, change its icon, delete it, or upload a new DAT file over TCP port 4626. A
 * settings panel edits speed, brightness, single mode, colour order, size and language. onCreate
 * loads the saved settings first, then builds the grid and starts a one-second polling Runnable
 * that waits for the controller to appear. The upload runs on its own thread and reports back
 * through a Handler. datNum, linked, timerCount, filePath and progressDialog are shared by the
 * dialogs, activity results, the upload thread and the polling Runnable.
 */
package com.dorneto.h807sb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnSeekBarChangeListener so that both seek bars on the settings panel feed one
 * onProgressChanged, which tells them apart by reference.
 */
public class MainActivity extends Activity implements OnSeekBarChangeListener 
{
	/**
	 * Id of the panel on screen: 0 is the grid and 2 is settings. It starts at 5, which matches
	 * neither, until showPanel records a real id.
	 */
	int panel = 5;
	/**
	 * The spinner position is stored as rgb_sel, so the order of this array fixes what each saved
	 * value from 0 to 5 means.
	 */
	String[] sl_rgb ={"RGB", "RBG", "GRB", "GBR", "BRG", "BGR"};  
	private ArrayAdapter<String> aa_rgb;
	ArrayList<HashMap<String, Object>> lstImageItem;
	private GridView mWorkspace;
	SimpleAdapter saImageItems;
	Context mContext;
	String filePath=null;
	/**
	 * Image path for each grid slot, indexed by DAT position; null means the default icon.
	 * ReadData and WriteData cover only slots 0 to 63, and onActivityResult treats only request
	 * codes below 64 as slots.
	 */
	String iconPath[] = new String[128];
	CheckBox chk;
	SeekBar seekbarSpeed;
	TextView tv_title;
	SeekBar seekbarBright;
	TextView textSpeed, textBright;
	EditText eWid, eHei;
	/**
	 * Screen width and height from the settings panel (default 32 each), passed on to the doodle
	 * and sculpt screens.
	 */
	int wid,hei;
	int rgb_sel = 0;
	private Spinner spinner_rgb;
	private Button btEditSculpt;
	/**
	 * Item ids for the options menu; MENU_MAIN is the group id that all four items share, not an
	 * item.
	 */
	private static final int MENU_DOODLE = 1;
	private static final int MENU_SETTING = 2;
	private static final int MENU_CONFIG = 3;
	private static final int MENU_WLAN = 4;
	private static final int MENU_MAIN = 0;
	private ImageButton setting_btnButton;   
	/**
	 * Uptime of the last Back press on the grid; a second press within 1500 ms of it exits.
	 */
	long tm1=0;
	/**
	 * -1 until the first tap on a DAT tile.
	 */
	int m_index = -1;	//选择的动作
    private ProgressDialog progressDialog;    
    private static String[] PERMISSIONS_STORAGE =    
    {    
        Manifest.permission.READ_EXTERNAL_STORAGE,    
        Manifest.permission.WRITE_EXTERNAL_STORAGE    
    };    
    private static int REQUEST_PERMISSION_CODE = 2; 

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A custom title has to be requested before any setContentView, which showPanel performs
		// below.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		
		mContext = this;
		// Must run before the language check and showPanel, which read language, datNum and
		// iconPath.
		ReadData();
		// Storage access is requested on API levels above 21 when write access is missing;
		// onCreate does not wait for the answer.
		if(Build.VERSION.SDK_INT>21)
		{
			int permission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);    
            if(permission!= PackageManager.PERMISSION_GRANTED) 
            {
              ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,REQUEST_PERMISSION_CODE);    
            }			
		}
		// 0 means no language is saved yet. The first two locale characters decide it, so "zh_CN"
		// gives "zh" and Chinese (1), and anything else gives English (3). The choice is saved so
		// that later launches skip this step.
		if(language == 0)
		{
			String lang = getResources().getConfiguration().locale.toString().substring(0,2);
			if(lang.equals("zh"))
				language = 1;	//chinese
			else
				language = 3;	//English
            SharedPreferences pfres = getSharedPreferences("H807SB",MODE_PRIVATE);
            pfres.edit().putInt("Language", language).apply();
		}	
		// Applied before showPanel so that the layouts inflate with strings in the chosen
		// language.
		switchLanguage(language);
		showPanel(0);
		// setFeatureInt is called after showPanel has set the content view, and only then do the
		// title views exist for the lookups below.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_bar_lamps );
	    tv_title = (TextView)findViewById(R.id.tv_title);
	    setting_btnButton = (ImageButton)findViewById(R.id.setting);
		setting_btnButton.setOnClickListener(new View.OnClickListener() 
		{  
	        @Override  
	        public void onClick(View v) 
	        {   
	        	MainActivity.this.openOptionsMenu();
	        }  
	    });				
		//设置背景图像专用
		Drawable draw = getResources().getDrawable(R.drawable.bkcolor);	
		getWindow().setBackgroundDrawable(draw);
		// The native receive thread is started before the first settings are sent and before
		// polling begins.
		CreateReceiveThread();
		SetSpeedBright(speed, bright, single);
		// Starts the polling Runnable, which repeats every second until GetDatFileNum reports a
		// controller.
		handler.postDelayed(runnable, 1000);	//1秒后检测是否发现设备		
	}
	
	/**
	 * Panel 0 is rebuilt from scratch on every call, so it always reflects the current datNum and
	 * icons. Panel 2 is built only when it is not already on screen. panel is updated at the end
	 * of the method.
	 */
	void showPanel(int nPanel)
	{
		if(nPanel == 0)
		{
			//主显示程序
			setContentView(R.layout.activity_main);		
			mWorkspace = (GridView) findViewById(R.id.workspace);		
			lstImageItem = new ArrayList<HashMap<String, Object>>();	
			// One tile per DAT. The icon comes from the saved path when it decodes, otherwise from
			// R.drawable.i00. The name comes from native GetActName.
			for(int i=0; i<datNum; i++)
			{					
				HashMap<String, Object> map = new HashMap<String, Object>();
				Bitmap bm=null;
				if(iconPath[i]!=null)
					bm = BitmapFactory.decodeFile(iconPath[i]);
				if(bm!=null)
					map.put("ItemImage", bm);
				else
					map.put("ItemImage", R.drawable.i00);
				map.put("ItemText", GetActName(i));
				lstImageItem.add(map);			
			}
			// The extra last tile is the add button. Its position equals datNum, and the click and
			// long-click listeners use that to tell it apart.
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("ItemImage", R.drawable.add_dat_icom);
			map1.put("ItemText", "DAT");
			lstImageItem.add(map1);			
			saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.app_item,
					new String[] {"ItemImage","ItemText"}, 
					new int[] {R.id.icon, R.id.app_name});	
	        // SimpleAdapter binds Integer resource ids to an ImageView on its own but not Bitmaps.
	        // This binder handles Bitmaps and returns true for them, and returns false for
	        // everything else so the default binding still applies.
	        saImageItems.setViewBinder(new SimpleAdapter.ViewBinder()
	        {   
	            @Override   
	            public boolean setViewValue(View view, Object data, String textRepresentation)  
	            {   
	                if ((view instanceof ImageView) & (data instanceof Bitmap))  
	                {   
	                    ImageView iv = (ImageView) view;   
	                    Bitmap bm = (Bitmap) data;   
	                    iv.setImageBitmap(bm);  
	                    return true;   
	                }   
	                return false;   
	            }   
	        });  			
			mWorkspace.setAdapter(saImageItems);		
			mWorkspace.setOnItemClickListener(new ItemClickListener());	
			mWorkspace.setOnItemLongClickListener(new OnItemLongClickListener()
			{
				@Override	//长按事件
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int seldat, long id) 
				{
					// seldat equal to datNum is the add tile.
					if(seldat >= datNum)	//添加时的图标不响应
						return false;
					String[] items = new String[]{getText(R.string.select_icon).toString(), 
							getText(R.string.delete).toString()};	//选择图标和删除
					new AlertDialog.Builder(mContext)
						.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() 
						{						
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// Choice 0 changes the icon. The picker is started with the slot
								// index as its request code, which is how onActivityResult knows
								// the result belongs to a slot.
								if(which == 0)
								{
							        iconPath[seldat] = null; 
							        //选择图像后还要刷新界面
							        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);							        
							        intent.setType("image/*");    
							        startActivityForResult(intent, seldat);							        
								}
								else
								{
									// Any other choice asks for confirmation before deleting.
									showNormalDialog(seldat);
								}
			                    dialog.dismiss(); 
							}
						}).create().show();

					return false;
				}
				
			});
		   mWorkspace.setOnScrollListener(new ScrollListener());  		
		}
		else if(nPanel == 2)	//设置菜单
		{
			// Already on settings, so the views are not rebuilt.
			if(panel == nPanel)
				return;	//已经在本界面了，不再重新初始化
			setContentView(R.layout.setting);
			chk = (CheckBox)findViewById(R.id.checkBox1);		//单灯单模式选择
			// Bit 0 of single is single-lamp mode.
			chk.setChecked((single&0x01)>0);
			textSpeed = (TextView)findViewById(R.id.Speed);		//速度显示框
			textBright = (TextView)findViewById(R.id.Bright);	//亮度显示框
			seekbarSpeed = (SeekBar)findViewById(R.id.seekBar2);//速度滑条
			seekbarBright = (SeekBar)findViewById(R.id.seekBar3);//亮度滑条		
			eWid = (EditText)findViewById(R.id.width);			//屏宽
			eWid.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s) 
				{					
					// An empty field, or text that is no int, leaves the last value.
					if(s.length() != 0)
					{
						try {
							wid = Integer.parseInt(eWid.getText().toString());
						} catch (NumberFormatException e) {}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				
			});
			eHei = (EditText)findViewById(R.id.height);		//屏高	
			// Same rule as the width field above.
			eHei.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s) 
				{					
					if(s.length() != 0)
					{
						try {
							hei = Integer.parseInt(eHei.getText().toString());
						} catch (NumberFormatException e) {}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				
			});
			spinner_rgb = (Spinner)findViewById(R.id.spinner1);	//选择RGB顺序			
			btEditSculpt = (Button)findViewById(R.id.btEditSculpt);
			// Opens the sculpt editor with the current size under request code 97.
			// onActivityResult only returns for that code.
			btEditSculpt.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					Intent i = new Intent();
					i.setClass(MainActivity.this,	//获取指定对象
							ActivitySculpt.class);			
					i.putExtra("wid",wid);
					i.putExtra("hei",hei);
					startActivityForResult(i, 97);
				}
			});
			//必须要设置，否则不显示。（将可选内容与ArrayAdapter连接在一起）  
			aa_rgb = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,sl_rgb);  
			//设置下拉列表的风格  
			aa_rgb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_rgb.setAdapter(aa_rgb);	//将aa_rgb添加到spinner中  
			// ArrayAdapter item ids equal positions, so rgb_sel becomes an index from 0 to 5 into
			// sl_rgb. The shown text view is also restyled here.
			spinner_rgb.setOnItemSelectedListener(new OnItemSelectedListener()	//添加事件Spinner事件监听
			{
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3)   
				{  
					rgb_sel = (byte)spinner_rgb.getSelectedItemId();
					TextView tv=(TextView) arg1;
					tv.setTextColor(Color.BLACK);   
					tv.setTextSize(18);  
					tv.setGravity(Gravity.CENTER_HORIZONTAL);  	
				}  

				@Override
				public void onNothingSelected(AdapterView<?> arg0)   
				{  
				}  
			});
			// Called after the listener is attached, so the listener runs for the restored value
			// and styles its text.
			spinner_rgb.setSelection(rgb_sel,true);   //设置默认值 
			
			btEditSculpt.setVisibility(View.VISIBLE);
			chk.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
				{
					// Clears bit 0 and keeps bit 1. For example, single 3 with the box unchecked
					// becomes 2, and checked stays 3.
					single &= 2;	//删除下面单独带单模式
					if(isChecked)
						single |= 1;
					SetSpeedBright(speed, bright, single);
				}	
			});
			// chk is already found above, which matters because onProgressChanged reads it as soon
			// as setProgress below changes a value.
			seekbarSpeed.setOnSeekBarChangeListener(this);			
			seekbarBright.setOnSeekBarChangeListener(this); 
			// Setting the text runs the watchers, which parse the same values back into wid and
			// hei.
			eWid.setText(Integer.toString(wid));
			eHei.setText(Integer.toString(hei));
			seekbarSpeed.setProgress(speed);
			seekbarBright.setProgress(bright);
			
			sp_lang = (Spinner)findViewById(R.id.sp_language);
	        List<String> datal = new ArrayList<String>();
	        datal.add(getText(R.string.chinese).toString());//中文
	        datal.add(getText(R.string.english).toString());//English
	        ArrayAdapter<String> adapterl = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, datal);
	        adapterl.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        sp_lang.setAdapter(adapterl);	//将adapterl添加到sp_lang中	
	        // Language 1 (Chinese) maps to position 0; English (3) maps to position 1.
	        if(language<=1)
	        	sp_lang.setSelection(0);
	        else
	        	sp_lang.setSelection(1);
	        // A change only updates language. WriteData saves it when Back leaves this panel, and
	        // switchLanguage applies it at the next onCreate, hence the restart toast.
	        sp_lang.setOnItemSelectedListener(new OnItemSelectedListener()
	        {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) 
				{
					((TextView) view).setTextSize(18.0f);
					int lang = 3;					
					if(position == 0)
					{
						lang = 1;	//中文语言
					}
					if(lang != language)
					{
						language = (byte) lang;
						Toast.makeText(MainActivity.this, 
								getText(R.string.restart).toString(),	//重新启动生效
								Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}	        	
	        });			
		}				
		panel = nPanel;
	}
	

    /**
     * After confirmation, FileDialog opens to browse .dat files under /mnt/sdcard/. Its result
     * returns under request code 1024.
     */
    private void showAddDialog() 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.i00);
        builder.setTitle("");
        builder.setMessage(getText(R.string.addDatFile).toString());
        builder.setPositiveButton(getText(R.string.ok).toString(), 
        		new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
			    Intent intent = new Intent(MainActivity.this, FileDialog.class);
			    intent.putExtra("isOpen", 1);	//是浏览目录还是保存为目录
			    intent.putExtra("Filter", ".dat");
			    intent.putExtra("dir", "/mnt/sdcard/");
			    MainActivity.this.startActivityForResult(intent, 1024);		
            }
        });
        builder.setNegativeButton(getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
            }
        });
        // 显示
        builder.show();
    }  
    
    /**
     * Deletes DAT number file on the controller, then shows a progress dialog and restarts polling
     * with timerCount 10. When linked, the Runnable closes the dialog once the reported DAT count
     * changes or after about 10 seconds.
     */
    private void showNormalDialog(final int file)
    {    	
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
        normalDialog.setIcon(R.drawable.i00);
        normalDialog.setTitle(getText(R.string.deleteFile).toString());
        normalDialog.setMessage(getText(R.string.deleteDat).toString());
        normalDialog.setPositiveButton(getText(R.string.ok).toString(), 
        	new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
        		DeleteFile(file);
        		timerCount = 10;
                progressDialog = ProgressDialog.show(
                MainActivity.this,	
                getResources().getString(R.string.deleteFile), 
                getResources().getString(R.string.deleteFile));
                handler.postDelayed(runnable, 1000);
            }
        });
        normalDialog.setNegativeButton(getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
            	
            }
        });
        // 显示
        normalDialog.show();
    }   
    
    @Override
    public void onStop() {
      super.onStop();
    }	

    
    
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Loads settings from the "H807SB" preferences, where onCreate also keeps the language chosen
	 * at first launch.
	 */
	private void ReadData()
	{		
        SharedPreferences pfRead = getSharedPreferences("H807SB",MODE_PRIVATE); 
        // Only the first 64 icon slots are stored.
        for(int i=0; i<64; i++)
        {
        	iconPath[i] = pfRead.getString("IconPath" + i, null);
        }
        // A stored count below 1 falls back to 15.
        datNum = pfRead.getInt("DATNumber", 15);
        if(datNum < 1)
        	datNum = 15;
        // Speed never drops below 1, the same floor onProgressChanged keeps.
        speed = (byte) pfRead.getInt("Speed", 25);
        if(speed<1)
        	speed = 1;
        bright = (byte) pfRead.getInt("Bright", 31);
        single = (byte) pfRead.getInt("single", 1);
        wid = pfRead.getInt("Width", 32);
        hei = pfRead.getInt("Height", 32);
        rgb_sel = (byte) pfRead.getInt("RGB", 0);
        // An index outside the six colour orders falls back to 0.
        if(rgb_sel>=6)
        	rgb_sel = 0;
        language = (byte) pfRead.getInt("Language", 0);	//没有则使用系统语言
	}
	
	/**
	 * Saves the fields that ReadData loads, under the same keys.
	 */
	private void WriteData()
	{
        SharedPreferences pfres = getSharedPreferences("H807SB",MODE_PRIVATE);     
        // A cleared icon slot loses its stored path too.
        for(int i=0; i<64; i++)
        {
        	if(iconPath[i]!=null)
        		pfres.edit().putString("IconPath" + i, iconPath[i]).apply();
        	else
        		pfres.edit().remove("IconPath" + i).apply();
        }    
        // Each apply commits its own edit; the values are written in this order.
        pfres.edit().putInt("DATNumber", datNum).apply();
        pfres.edit().putInt("Speed", speed).putInt("Bright", bright).putInt("single", single).apply();
        pfres.edit().putInt("Width", wid).putInt("Height", hei).putInt("RGB", rgb_sel).apply();
        pfres.edit().putInt("Language", language).apply();
	}
	
	

	/**
	 * Shows info in a dialog whose OK button only closes it.
	 */
	public void showInfo(String info)
	{
		new AlertDialog.Builder(this).setTitle("HCX")  
		.setMessage(info)  
		.setPositiveButton("OK",  
	        new DialogInterface.OnClickListener() 
		    {  
			    public void onClick(DialogInterface dialog, int which) 
			    {    
			    }  
		    })  
		.show();													
	}
				
	/**
	 * Adds four items to group 0; onOptionsItemSelected switches on their ids.
	 */
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) 
	{  
	    super.onCreateOptionsMenu(menu);  
	    //设置菜单  
	    menu    
	    .add(MENU_MAIN, MENU_DOODLE, 0, 
	    		R.string.doodle)
	    .setIcon(android.R.drawable.ic_menu_edit); 	  
	    
	    menu    
	    .add(MENU_MAIN, MENU_SETTING, 0, 
	    		R.string.setting)
	    .setIcon(android.R.drawable.ic_menu_manage);
	    
	    menu    
	    .add(MENU_MAIN, MENU_CONFIG, 0, 
	    		R.string.menu_device)
	    .setIcon(android.R.drawable.ic_dialog_dialer); 
	    
	    menu    
	    .add(MENU_MAIN, MENU_WLAN, 0, 
	    		R.string.menu_wlan)
	    .setIcon(R.drawable.wifi); 		    
	    
	    return true;  
	} 
	
	@Override  
	public boolean onOptionsItemSelected(MenuItem item)   //点击选项菜单时被调用  
	{  
	    switch(item.getItemId())   
	    {  
	    // Sends the current speed, brightness and mode first, then opens the doodle screen with
	    // the size and colour order.
	    case MENU_DOODLE:   
	    {             
	    	SetSpeedBright(speed, bright, single);
	        Intent intent = new Intent(
	        		MainActivity.this,	//获取指定对象
	        		ActivityDoodle.class);
	        intent.putExtra("Width",wid);
	        intent.putExtra("Height",hei);
	        intent.putExtra("RGB",rgb_sel);
	        startActivity(intent);
	        return true;  
	    }  
	    case MENU_SETTING:   
	    {           
		    // After break the method returns true.
		    showPanel(2);
		    break;  
	    }  
	    case MENU_CONFIG:   
	    {    
	    	// The device list returns under 98; onActivityResult checks whether the current device
	    	// changed.
	    	startActivityForResult(
	    		new Intent(MainActivity.this,ActivityDevice.class),98);
	   		break;  
	    }  
	    case MENU_WLAN:   
	    {           
	        // Opens Wi-Fi settings under 99. On return the local IP is refreshed and detection
	        // starts again.
	        startActivityForResult(
	        		new Intent(Settings.ACTION_WIFI_SETTINGS),99);
	        return true; 
	    }
	    default:
	    	return false; 
	    }  
	    return true;  
	}  
	
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)   
	{  
	    // On settings, Back returns to the grid and saves. On the grid it takes two presses within
	    // 1500 ms to exit.
	    if(keyCode == KeyEvent.KEYCODE_BACK)   
	    {     	
	    	if(panel != 0)
	    	{
	    		showPanel(0);
	    		WriteData();
	    	}
	    	else
	    	{    	    	
		    	if(SystemClock.uptimeMillis()<tm1+1500)
		    	{
		    		// Stops the native thread and saves, waits 500 ms, then ends the process.
		    		SetThreadEnd();
		    		WriteData();
		    		SystemClock.sleep(500);
		    		System.exit(0);		    	
		    		return super.onKeyDown(keyCode, event);
		    	}
		    	else
		    	{
			    	Toast.makeText(mContext, 
			    			getResources().getString(R.string.pressAgainToExit),
	                         Toast.LENGTH_SHORT).show(); 
			    	// The first press only records the time and shows a hint.
			    	tm1 = SystemClock.uptimeMillis();
		    	}
	    	}
	    } 
	    else
	    	return super.onKeyDown(keyCode, event);  
	    return true;  
	}  	
    @Override  
	protected void onActivityResult(int request, int result, Intent data) 
    {  
		super.onActivityResult(request, result, data);
		// Codes of 64 and above belong to the other screens: 97 is the sculpt editor, 98 is the
		// device list, 99 is Wi-Fi settings, and 1024 is the file picker. Smaller codes are grid
		// slots that came from the icon picker.
		if(request>=64)	//非图标选择的返回
		{
			// After Wi-Fi settings the network may differ, so the local IP is read again and the
			// controller is searched for anew.
			if(request==99)	//进入WIFI设置程序返回
			{
				GetLocalIP();
				linked = false;
				handler.postDelayed(runnable, 1000);	//1秒后检测是否发现设备		
			}
			else if(request==98)	//进入设备管理程序返回
			{
				// Detection restarts only when the chosen device differs from curDev.
				int tmp = GetCurDev();
				if(tmp != curDev)
				{
					curDev = tmp;
					GetLocalIP();
					linked = false;	//再次判断连接
					handler.postDelayed(runnable, 1000);	//1秒后检测是否发现设备		
				}
			}
			else if(request==1024)
			{
				// This reads the intent without checking the result code. A picker closed without
				// returning data leaves data null, and so no path.
				filePath = data == null ? null : data.getStringExtra("RESULT_PATH");
				if(filePath != null)
				{
					// The native layer is told about the file, then TCPRW uploads it on a new
					// thread. progressDialog is created before the thread starts because the
					// Handler dismisses it.
					AddFile();
					progressDialog = ProgressDialog.show(
							MainActivity.this, 
							getResources().getString(R.string.send_dat_file),
			                getResources().getString(R.string.send_dat_file));
					new Thread(new TCPRW()).start();			
				}
			}
			return;
		}	
		// The chosen image URI is resolved to a file path through the MediaStore DATA column. The
		// grid entry at the slot index is replaced only when that file decodes as a bitmap.
		if(result == RESULT_OK)
		{
	        Uri uri = data.getData();  
	        Cursor cursor= mContext.getContentResolver().query(uri, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
	        if (cursor != null) 
	        {
	        	if(cursor.moveToFirst())	//存在才删除旧的
	        	{
	    	        int colIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);	            
	    	        if(colIndex>-1)
	    	        {
	     	            iconPath[request] = cursor.getString(colIndex);
	        			HashMap<String, Object> map = new HashMap<String, Object>();	
	        			//修改路径名	
	        			Bitmap bm  = BitmapFactory.decodeFile(iconPath[request] );   
	        			if(bm!=null)
	        			{
		        			map.put("ItemImage", bm);
		        			map.put("ItemText", GetActName(request));
		        			lstImageItem.remove(request);
		        			lstImageItem.add(request, map);
		        			saImageItems.notifyDataSetChanged();
	        			}
	    	        }
	        	}
	        	cursor.close();
	        }
		}
		else
		{
			// On cancel the slot shows the default icon; its path was already cleared when the
			// picker opened.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.i00);
			map.put("ItemText", GetActName(request));
			lstImageItem.remove(request);
			lstImageItem.add(request, map);
			saImageItems.notifyDataSetChanged();
		}
	}      	

    /**
     * Every change sends speed, brightness and mode to the native layer. Speed has a floor of 1,
     * so progress 0 gives 1. single is reset from the checkbox to 0 or 1.
     */
    @Override  
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) 
	{	
		if(seekBar == seekbarSpeed)
		{
			speed = (byte)progress;
			if(speed < 1)
				speed = 1;
			textSpeed.setText(Integer.toString(speed));
		}
		else if(seekBar == seekbarBright)
		{
			textBright.setText(Integer.toString(progress));
			bright = (byte) progress;
		}
		if(chk.isChecked())
		{
			single = 1;
		}
		else
		{
			single = 0;
		}
		SetSpeedBright(speed, bright, single);
	}
    
    @Override  
	public void onStartTrackingTouch(SeekBar seekBar) 
	{	
	}
    
	@Override  
	public void onStopTrackingTouch(SeekBar seekBar) 
	{		
	}
    
    /**
     * 1 selects Simplified Chinese and any other value selects English. The app's Resources
     * configuration is updated in place, so later getText calls and layouts use the new locale.
     */
    protected void switchLanguage(byte language){   
        //设置应用语言类型  
        Resources resources = getResources();    
        Configuration config = resources.getConfiguration();    
        DisplayMetrics dm = resources.getDisplayMetrics();    
        if (language == 1){    
            config.locale = Locale.SIMPLIFIED_CHINESE;   
            resources.updateConfiguration(config, dm);    
        } 
        else
        {    
            config.locale = Locale.ENGLISH;     
            resources.updateConfiguration(config, dm);    
        }   
    }
    
    /**
     * Uploads the file at filePath to the controller. It runs on a worker thread and reports
     * through handler.sendEmptyMessage.
     */
    class TCPRW implements Runnable 
	{		    
		/**
		 * The header packet is 0xFB, 0xC7 (protocol 199), then a session id, a reserved 0, the
		 * length in little-endian order, and the GBK name from byte 8. For example, a length of
		 * 70000 (0x11170) gives bytes 0x70, 0x11, 0x01, 0x00. Only 16 bytes of it are sent, so at
		 * most 8 name bytes reach the device.
		 */
		public int SendDatFile(int fileLen)
		{
			final int MAX_TIME = 20;	//最大重试次数
			byte[] bTxBuffer = new byte[1024+6];
			byte[] bRxBuffer = new byte[200];
			Arrays.fill(bRxBuffer, (byte)0);
			Arrays.fill(bTxBuffer, (byte)0);
			bTxBuffer[0] = (byte) 0xFB;
			bTxBuffer[1] = (byte) 0xC7;		//准备发送DAT文件，协议号：199
			bTxBuffer[2] = ++trayCount;		//会话ID
			bTxBuffer[3] = 0;				//保留
			bTxBuffer[4] = (byte) (fileLen&0xff);		//文件长度
			bTxBuffer[5] = (byte) ((fileLen>>8)&0xff);
			bTxBuffer[6] = (byte) ((fileLen>>16)&0xff);
			bTxBuffer[7] = (byte) ((fileLen>>24)&0xff);
			//添加文件名
			int start = filePath.lastIndexOf('/')+1;
			int end = filePath.lastIndexOf('.');			
			if(end-start<1)
				return -2;	//创建文件名失败
			String fname = filePath.substring(start, end);				
			try
			{
				byte[] bt = fname.getBytes("gbk");
				System.arraycopy(bt, 0, bTxBuffer, 8, bt.length);	
				SetActName(bt, bt.length);
			} catch (IOException e1) {
			}			
			int i;		
			// At most 20 tries. A reply counts only if it starts with 0xFC and 199. Its third byte
			// means 1 busy (wait 200 ms and retry), 0 ready (go on) or 2 refused (give up). A read
			// timeout throws an IOException and leads to a resend.
			for(i=0;i<MAX_TIME;i++)
			{
				try {
					out.write(bTxBuffer, 0, 16);	//发送文件信息包
					out.flush();
					int rLen = in.read(bRxBuffer);
					if(rLen>=3 && (bRxBuffer[0]&0xff)==0xfc && (bRxBuffer[1]&0xff)==199)
					{
						//若收到的应答包为协议199，则证明对方收到
						if(bRxBuffer[2]==1)	//如果是1,对方忙
						{				
							SystemClock.sleep(200);	//稍微等200毫秒再试				
						}
						else if(bRxBuffer[2]==0)	//已经收到，准备发送
						{
							break;	//退出循环
						}
						else if(bRxBuffer[2]==2)
						{
							i = MAX_TIME;
							break;
						}
					}//if(rLen>=3)					
				} catch (IOException e) {
					continue;	//继续再发送包
				}
			}//for(i=0;i<MAX_TIME;i++)
			// Handshake failure returns -2, the same code as a bad name.
			if(i>=MAX_TIME)
				return -2;	//创建文件名失败						
			//开始发送文件	
			int packNo = (fileLen+1023)/1024;	//发送包数量
			bTxBuffer[1] = (byte)0xc8;		//协议号200
		    for(i=0; i<packNo; i++)
		    {	
		    	bTxBuffer[2] = (byte) (i&0xff);	//包应答ID
		        bTxBuffer[3] = (byte) ((i>>8)&0xff);
		        bTxBuffer[4] = (byte) ((i>>16)&0xff);
		        bTxBuffer[5] = (byte) ((i>>24)&0xff);
		        try {
					instream.read(bTxBuffer, 6, 1024);
				} catch (IOException e) {
					break;
				}	//从文件读取数据	        	
		    	int j;
		    	// Each packet is tried up to 10 times. The acknowledgement must be 0xFC, 200 and
		    	// repeat the four index bytes. On a match, the number of packets left goes to the
		    	// Handler, which shows it in the progress dialog.
		    	for(j=0;j<10;j++)		//失败就要重发
		    	{	
		    		try {
						out.write(bTxBuffer, 0, 1024+6);	//发送文件内容
						out.flush();
						int rLen = in.read(bRxBuffer);
						//正常收到应答包	
						if(rLen>=7 && (bRxBuffer[0]&0xff)==0xfc && (bRxBuffer[1]&0xff)==200)
						{
							if(bRxBuffer[2]==bTxBuffer[2] && bRxBuffer[3]==bTxBuffer[3] &&
									bRxBuffer[4]==bTxBuffer[4] && bRxBuffer[5]==bTxBuffer[5])
							{
								int retNum = packNo-i-1;
								Log.e("发送包", "packNo:"+(i+1)+" 剩余包数：" + retNum);
								handler.sendEmptyMessage(retNum);
								break;	//发送成功,接收下一包						
							}
							else
							{
								Log.e("发送 错误码:", "packNo:"+i+"err:"+(0xff&bRxBuffer[6]));
							}
						}//正常应答					
		    		} catch (IOException e) {
						continue;	//继续再发送
					}	//接收应答
		    	}//重发j
		    	// A packet that fails 10 times ends the transfer, so i stays below packNo and -4
		    	// is returned. An empty file has 0 packets and returns 0 at once.
		    	if(j>=10)
		    		break;
		    }//重发i
		    if(i==packNo)	//最后一个包也收到应答，则发送成功
		    	return 0;
		    return -4;	//传输失败错误
		}
		/**
		 * Connects, uploads, then waits for the controller to report a new DAT count. Every
		 * outcome ends in one negative Handler message, which closes the progress dialog.
		 */
		public void run() 
		{
			File file=new File(filePath);
			int len=(int) file.length();		
			try
			{  
				int n = GetIP();
				// GetIP packs the address with the first octet in the low byte: 0x6401A8C0 becomes
				// 192.168.1.100.
				int[] addr = new int[]{n&0xff, (n>>8)&0xff, (n>>16)&0xff, (n>>24)&0xff};
				InetAddress inetAddress=InetAddress.getByName(addr[0]+"." +addr[1]+"."+addr[2] + "." + addr[3]);
				socketTcp = new Socket(inetAddress,4626);		//连接4626端口的服务器
				// The 500 ms timeout bounds each wait for a reply, and the retry loops in
				// SendDatFile depend on it.
				socketTcp.setSoTimeout(500);	//500毫秒超时
				in=new DataInputStream(socketTcp.getInputStream());		//输入数据流
				out=new DataOutputStream(socketTcp.getOutputStream());		//输出
				instream = new FileInputStream(filePath);	//文件输入流
			} catch (IOException e) {
				try {
					if(socketTcp != null)
						socketTcp.close();	//the file may fail after the connection is made
				} catch (IOException e1) {
				}
				// -1 is above -10, so the Handler shows the send-failure toast.
				handler.sendEmptyMessage(-1);
				e.printStackTrace();
				return;	//发送失败
			}
			int res = SendDatFile(len);
			CheckSendResult();
			if(res == 0)
			{	
				Log.e("发送", "完成");
				int wcnt;
				// Polls up to 30 times at 100 ms (about 3 s) for a count from 1 to 100 that
				// differs from datNum. Success sends -11; -10 means the file went out but no new
				// count was seen.
				for(wcnt=0;wcnt<30;wcnt++)
				{
					int num;
					if((num = GetDatFileNum())>0 && num<=100 && num != datNum )
					{
						datNum = num;
						break;
					}
					SystemClock.sleep(100);	//延时100ms
				}
				if(wcnt>=30)
					handler.sendEmptyMessage(-10);
				else
					handler.sendEmptyMessage(-11);	//发送完成
			}
			else
				handler.sendEmptyMessage(res);
			try {  
				in.close();
				out.close();
				socketTcp.close();  
				instream.close();
			} catch (IOException e) {
			} 			
		}
	} 
    
	/**
	 * Index of the device chosen in the device list, compared on return from it.
	 */
	int curDev = 0;
	/**
	 * Number of DATs on the controller; it sizes the grid and marks where the add tile sits.
	 */
	int datNum = 15;
	FileInputStream instream = null;
	/**
	 * Session id for the header packet; as a byte it wraps after 127 to negative values.
	 */
	byte trayCount = 0;	//数据包计数
	Socket socketTcp = null;    
	DataInputStream in = null;	//输入数据流	
	DataOutputStream out = null;	//与服务端通信的输出流   
	byte speed = 25;		
	byte bright = 31;
	byte single = 1;
	byte language = 0;
	/**
	 * Set once polling finds the controller, after which the Runnable stops repeating until
	 * something resets it.
	 */
	boolean linked = false;
	static{System.loadLibrary("native-lib");}
	public native int GetDatFileNum();
	public native void SetActName(byte[] name, int len);
	public native void GetLocalIP();
	public native int GetCurDev();
	public native int GetIP();  
	public native void AddFile();
	public native String GetActName(int num);
	public native void SetFile(int num);
	public native void DeleteFile(int num);
	public native void CreateReceiveThread();
	public native void SetSpeedBright(byte sp,byte bt, byte single);
	public native void SetThreadEnd();
	public native void CheckSendResult();
	private Spinner sp_lang;
	/**
	 * Seconds left to wait for a changed DAT count after a delete.
	 */
	int timerCount = 0;
	
    /**
     * Negative what values end an operation and close progressDialog: -2 is a name or handshake
     * failure, -1 to -9 are send failures, -11 is success and -10 is the end-of-send notice.
     * Values of zero and above are the packets left, shown in the dialog.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg) 
        {
            // 定义一个Handler，用于处理发送线程与UI间通讯
        	if(msg.what<0)
        	{
	               progressDialog.dismiss();	//取消对话框
	               if(msg.what==-2)
		               Toast.makeText(mContext, 
		            		getText(R.string.createFileFail).toString(),
		                     Toast.LENGTH_LONG).show();
	               else if(msg.what>-10)
	            	   Toast.makeText(mContext, 
	 					                getText(R.string.sendFail).toString(),
	 			                         Toast.LENGTH_LONG).show();
	               else if(msg.what == -11)
	               {
	            	   if(panel == 0)
	            		   showPanel(0);	            		   
	            	   Toast.makeText(mContext, 
	            			   getText(R.string.sendSuccess).toString(),
  			                 Toast.LENGTH_LONG).show();
	               }
	               else
	            	   showInfo(getText(R.string.sendEnd).toString());
        	}
        	else
        		progressDialog.setMessage(""+msg.what); 
        }
    }; 
		
//判断连接上设备
	Runnable runnable = new Runnable()
	{//定时器
		// Runs on the main thread every second while it reposts itself. When not linked, a count
		// from 1 to 100 marks the controller found: the title turns green, the grid is rebuilt,
		// the settings are sent and polling stops. When linked (after a delete), it waits for the
		// count to change or for timerCount to reach 0, then closes the dialog.
		public void run()
		{
			try{
				int res = GetDatFileNum();
				if(linked)
				{
					progressDialog.setMessage(""+timerCount);
					if(res<100 && res != datNum)	
					{
						datNum = res;
						progressDialog.dismiss();	//取消对话框	
							if(panel == 0)
								showPanel(0);
					}
					else if(timerCount-- > 0)
						handler.postDelayed(this, 1000);	//1秒后再检测   
					else
						progressDialog.dismiss();	//取消对话框	
				}
				else if(res>0 && res<=100)
				{//发现了控制器
					tv_title.setTextColor(Color.GREEN);	//连接成功						
					linked = true;
					datNum = res;	
					if(panel == 0)
						showPanel(0);
					SetSpeedBright(speed, bright, single);
				}
				else if(!MainActivity.this.isFinishing() && !linked)		
				{
					// A delete sent before the controller is found stops waiting once timerCount
					// runs out.
					if(timerCount > 0 && --timerCount == 0)
						progressDialog.dismiss();
					handler.postDelayed(this, 1000);	//1秒后再检测   
				}
			} catch (Exception e){e.printStackTrace();}
		}
	};
    /**
     * Tapping a DAT selects it on the controller through SetFile and highlights its tile. The add
     * tile opens the add dialog instead.
     */
    class ItemClickListener implements OnItemClickListener 
    {  
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id)  
	    {  	
			if(position<datNum)	//已有的动作
			{
				// Child views exist only for visible tiles, so a child index is the position minus
				// the first visible one. For example, position 9 with position 6 first visible is
				// child 3; a child that is off screen is null.
				int pos = mWorkspace.getFirstVisiblePosition();
				//设置选择的动作背景变色
				if(m_index>=pos)	//过去点过
				{							
					int n = m_index-pos;
					v = parent.getChildAt(n);
					if(v!=null)
						v.setBackgroundColor(0);	//先还原原来背景
				}
				m_index = position;
				SetFile(m_index);
				v = parent.getChildAt(m_index-pos);
				v.setBackgroundColor(0xff00007f);	//加底色					
			}
			else					
			{	//添加	
				showAddDialog();
			}
	    }  
    }
    
    /**
     * Grid views are recycled while scrolling, so a highlight painted on a child would move to
     * another item. The highlight is cleared when touch scrolling starts and repainted once the
     * grid is idle.
     */
    class ScrollListener implements OnScrollListener  
    {
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) 
		{
		}
		@Override
		public void onScrollStateChanged(AbsListView arg0, int state) 
		{
			switch (state)
			{
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
				{
		        	// Walks the visible tiles from the first one, painting only m_index cyan and
		        	// clearing the rest. It stops at datNum or at the last child, so the add tile
		        	// is left alone.
		        	int pos = mWorkspace.getFirstVisiblePosition();
		        	int i = pos, j=0;
		        	View v=null;
		        	while(i<datNum)
		        	{
			        	v = mWorkspace.getChildAt(j++);
			        	if(v==null)	//超行
			        		break;
			        	if(i==m_index)
			        		v.setBackgroundColor(0xff00ffff);	//加底色
			        	else
			        		v.setBackgroundColor(0);
			        	i++;
		        	}
					break;
				}
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				{//滚动时取消选中底色
					int pos = mWorkspace.getFirstVisiblePosition();
					View v = mWorkspace.getChildAt(m_index-pos);
					if(v!=null)
						v.setBackgroundColor(0);	//背景取消
					break;
				}
			}	
		}   	
    }    
}
