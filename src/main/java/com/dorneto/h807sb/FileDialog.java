/*
 * Lists one folder at a time and hands back the path of the file the user picks. ShowDir rebuilds
 * the adapter rows and the files list together through AddRow, so a row's position indexes its
 * File. onListItemClick walks into folders with ShowDir and only records files, and the OK
 * listener then returns the recorded one.
 */
package com.dorneto.h807sb;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Picks a file to open. It starts in the folder of the "dir" extra and lists ".." to go up, the
 * folders, then the files whose names end with the "Filter" extra. OK returns RESULT_OK with the
 * picked file's absolute path in "RESULT_PATH"; Cancel and Back return RESULT_CANCELED with no
 * path.
 */
public class FileDialog extends ListActivity 
{
	String filter;
	File selected = null;
	/**
	 * Cleared and refilled only by ShowDir, in the order AddRow adds rows, so files.get(position)
	 * in onListItemClick is the File behind the tapped row.
	 */
	List<File> files = new ArrayList<File>();	//与列表各行对应
	TextView tvPath, tvFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);
		tvPath = (TextView) findViewById(R.id.path);
		tvFileName = (TextView) findViewById(R.id.textViewFilename);
		filter = getIntent().getStringExtra("Filter");
		findViewById(R.id.fdButtonOk).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				// OK does nothing until a file row has been tapped; folder rows never set
				// selected.
				if(selected == null)
					return;
				setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", selected.getAbsolutePath()));
				finish();
			}
		});
		findViewById(R.id.fdButtonCancel).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// The "dir" extra is required: new File(null) throws NullPointerException.
		ShowDir(new File(getIntent().getStringExtra("dir")));
	}

	@Override
	public void onBackPressed() 
	{
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	void ShowDir(File dir)
	{
		tvPath.setText(dir.getAbsolutePath());
		files.clear();
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		// A root folder has no parent, so it gets no ".." row.
		if(dir.getParentFile() != null)
			AddRow(rows, dir.getParentFile(), "..", R.drawable.folder);
		// listFiles returns null when dir cannot be listed; the page then shows just the ".." row.
		File[] list = dir.listFiles();
		if(list != null)
		{
			Arrays.sort(list);
			for(File f : list)
				if(f.isDirectory())
					AddRow(rows, f, f.getName(), R.drawable.folder);
			// A null filter lets every file through; folders are never filtered.
			for(File f : list)
				if(f.isFile() && (filter == null || f.getName().endsWith(filter)))
					AddRow(rows, f, f.getName(), R.drawable.i00);
		}
		setListAdapter(new SimpleAdapter(this, rows, R.layout.file_dialog_row,
				new String[] {"image", "text"}, new int[] {R.id.fdrowimage, R.id.fdrowtext}));
	}

	void AddRow(List<HashMap<String, Object>> rows, File f, String text, int image)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("image", image);
		map.put("text", text);
		rows.add(map);
		files.add(f);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		File f = files.get(position);
		if(f.isDirectory())
			ShowDir(f);
		else
		{
			selected = f;
			tvFileName.setText(f.getName());
		}
	}
}
