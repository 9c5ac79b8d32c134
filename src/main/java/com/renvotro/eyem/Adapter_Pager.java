/*
 * Shows a flat list of folder paths as ViewPager pages of four slots each. Each slot shows a
 * thumbnail, a label with the name from the folder's customer.ini and the folder's modified time,
 * and a delete button. Callers fill the list with addItem. Tapping a thumbnail passes the folder
 * path to onViewPagerItemSelected.doSelect. A confirmed delete removes the folder from disk and
 * from the list, then untags the pager's child pages so they are rebuilt with new indexes before
 * doDelete is called.
 */
package com.renvotro.eyem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;

public class Adapter_Pager extends PagerAdapter {
	
	/**
	 * Items per page. getCount, the slot index math and the four fixed slot ids all depend on this
	 * value.
	 */
	public static final int SHOW_IMAGE_COUNT = 4;
	
	/**
	 * Folder paths in display order; item i appears on page i / 4, slot i % 4.
	 */
	private ArrayList<String> mItemList = new ArrayList<String>();
	
	LayoutInflater inflater;
	Context mContext;
	
	public Adapter_Pager(Context context){
		mContext = context;
	}
	
	@Override
	public int getCount() {
		// Ceiling division: 9 items gives 2 plus 1 for the remainder, so 3 pages; 8 items give 2
		// pages; an empty list gives 0 pages.
		int ret = mItemList.size() / SHOW_IMAGE_COUNT;
		if ( (mItemList.size() % SHOW_IMAGE_COUNT) > 0) ret++;
		return ret;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return v == obj;
	}
	@Override
	public int getItemPosition(Object obj) {
		int ret;
		// Pages whose tag was cleared by a delete report POSITION_NONE, so the pager destroys and
		// re-instantiates them; tagged pages keep the default answer from super.
		LinearLayout page = (LinearLayout)obj;
		if (page.getTag() == null) {
			Define.Log("None");
			ret = POSITION_NONE;
		}
		else
			ret = super.getItemPosition(obj);
		return ret;
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		final View view;
		
     	inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.viewpager_item, container, false);
		// status images...
		final ImageView imageView1 = (ImageView) view.findViewById(R.id.imgFace1);
		final ImageView imageView2 = (ImageView) view.findViewById(R.id.imgFace2);
		final ImageView imageView3 = (ImageView) view.findViewById(R.id.imgFace3);
		final ImageView imageView4 = (ImageView) view.findViewById(R.id.imgFace4);

		final TextView txtView1 = (TextView) view.findViewById(R.id.txtFolder1);
		final TextView txtView2 = (TextView) view.findViewById(R.id.txtFolder2);
		final TextView txtView3 = (TextView) view.findViewById(R.id.txtFolder3);
		final TextView txtView4 = (TextView) view.findViewById(R.id.txtFolder4);

		final ImageView btnDelete1 = (ImageView) view.findViewById(R.id.btnDelete1);
		final ImageView btnDelete2 = (ImageView) view.findViewById(R.id.btnDelete2);
		final ImageView btnDelete3 = (ImageView) view.findViewById(R.id.btnDelete3);
		final ImageView btnDelete4 = (ImageView) view.findViewById(R.id.btnDelete4);

		// Slot k is shown only when position * 4 + k is inside the list; with 6 items, page 1
		// shows slots 0 and 1 (items 4 and 5). INVISIBLE rather than GONE keeps the empty slots'
		// space in the layout.
		imageView1.setVisibility(position * SHOW_IMAGE_COUNT + 0 < mItemList.size() ? View.VISIBLE : View.INVISIBLE);
		txtView1.setVisibility(imageView1.getVisibility());
		btnDelete1.setVisibility(imageView1.getVisibility());
		
		if (imageView1.getVisibility() == View.VISIBLE) {
			int idx = position * SHOW_IMAGE_COUNT + 0;
			// The delete button carries the list index as an Integer, which the confirm handler
			// reads back; loadImage puts the folder path on the thumbnail.
			btnDelete1.setTag(idx);
			loadImage(imageView1, mItemList.get(idx));
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The label reads "name(yyyy-MM-dd HH:mm)", using the folder's last-modified time.
			java.util.Date date = new java.util.Date(new File(mItemList.get(idx)).lastModified());
			String dateStr = sdFormat.format(date);
			String data = String.format("%s(%s)", loadName(mItemList.get(idx)), dateStr);
			txtView1.setText(data);
			
		}
		
		
		imageView2.setVisibility(position * SHOW_IMAGE_COUNT + 1 < mItemList.size() ? View.VISIBLE : View.INVISIBLE);
		txtView2.setVisibility(imageView2.getVisibility());
		btnDelete2.setVisibility(imageView2.getVisibility());
		
		if (imageView2.getVisibility() == View.VISIBLE) {
			int idx = position * SHOW_IMAGE_COUNT + 1;
			btnDelete2.setTag(idx);
			loadImage(imageView2, mItemList.get(idx));
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			java.util.Date date = new java.util.Date(new File(mItemList.get(idx)).lastModified());
			String dateStr = sdFormat.format(date);
			String data = String.format("%s(%s)", loadName(mItemList.get(idx)), dateStr);
			txtView2.setText(data);		
		}
		
		
		imageView3.setVisibility(position * SHOW_IMAGE_COUNT + 2 < mItemList.size() ? View.VISIBLE : View.INVISIBLE);
		txtView3.setVisibility(imageView3.getVisibility());
		btnDelete3.setVisibility(imageView3.getVisibility());
		
		if (imageView3.getVisibility() == View.VISIBLE) {
			int idx = position * SHOW_IMAGE_COUNT + 2;
			btnDelete3.setTag(idx);
			loadImage(imageView3, mItemList.get(idx));
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			java.util.Date date = new java.util.Date(new File(mItemList.get(idx)).lastModified());
			String dateStr = sdFormat.format(date);
			String data = String.format("%s(%s)", loadName(mItemList.get(idx)), dateStr);
			txtView3.setText(data);
		}
		
		imageView4.setVisibility(position * SHOW_IMAGE_COUNT + 3 < mItemList.size() ? View.VISIBLE : View.INVISIBLE);
		txtView4.setVisibility(imageView4.getVisibility());
		btnDelete4.setVisibility(imageView4.getVisibility());
		
		if (imageView4.getVisibility() == View.VISIBLE) {
			int idx = position * SHOW_IMAGE_COUNT + 3;
			btnDelete4.setTag(idx);
			loadImage(imageView4, mItemList.get(idx));
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			java.util.Date date = new java.util.Date(new File(mItemList.get(idx)).lastModified());
			String dateStr = sdFormat.format(date);
			String data = String.format("%s(%s)", loadName(mItemList.get(idx)), dateStr);
			txtView4.setText(data);
			
		}
		
		
		// One listener serves all four thumbnails and reads the path that loadImage stored as the
		// tag.
		View.OnClickListener onSelectClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onViewPagerItemSelected != null) {
					String folder = (String) ((ImageView)v).getTag();
					onViewPagerItemSelected.doSelect(folder);
				}
				
			}
			
		};
		
		// One listener serves all four delete buttons; with no callback set, tapping does nothing
		// and no dialog appears.
		View.OnClickListener onDeleteClick = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (onViewPagerItemSelected != null) {
					
					AlertDialog.Builder confirm = new AlertDialog.Builder(mContext);
					confirm.setMessage(mContext.getString(R.string.q_delete_customer))
							.setCancelable(false)
							.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int  id) {
									// The index was stored when this page was built; removing an
									// item shifts every later index, so every built page must be
									// rebuilt before its buttons are used again.
									int idx = (Integer) ((ImageView)v).getTag();
									// The folder and everything under it is removed from disk
									// before the list entry, while idx still points at it.
									DeleteDir(mItemList.get(idx));
									mItemList.remove(idx);
									// Clearing the tag of every page the pager holds (this one and
									// the cached neighbours) forces getItemPosition to return
									// POSITION_NONE, so they are recreated with fresh indexes.
									ViewGroup pager = (ViewGroup) view.getParent();
									for (int i = 0; i < pager.getChildCount(); i++)
										pager.getChildAt(i).setTag(null);
									// This makes the pager call getItemPosition for each page, and
									// the untagged ones are rebuilt.
									Adapter_Pager.this.notifyDataSetChanged();
									// If the current page still exists it is reported; otherwise
									// the previous one is. With 5 items, deleting from page 1
									// leaves 1 page, so doDelete(0); deleting the last item on
									// page 0 passes -1.
									if (position < getCount())
										onViewPagerItemSelected.doDelete(position);
									else 
										onViewPagerItemSelected.doDelete(position - 1);
								}
							})
							.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int  id) {
									
								}
							});
					// The dialog is not cancelable, so only OK or Cancel closes it.
					AlertDialog alert = confirm.create();
					alert.show();	
				}
				
			}
			
		};
		
		imageView1.setOnClickListener(onSelectClick);
		imageView2.setOnClickListener(onSelectClick);
		imageView3.setOnClickListener(onSelectClick);
		imageView4.setOnClickListener(onSelectClick);
		
		btnDelete1.setOnClickListener(onDeleteClick);
		btnDelete2.setOnClickListener(onDeleteClick);
		btnDelete3.setOnClickListener(onDeleteClick);
		btnDelete4.setOnClickListener(onDeleteClick);
		
		((ViewPager)container).addView(view, 0);
		// A non-null tag marks the page as current, so getItemPosition keeps it until a delete
		// clears the tag.
		view.setTag(1);
			
        return view;
	}
	
	/**
	 * Works depth first: files are deleted and subfolders recursed into before the folder itself,
	 * because File.delete only removes an empty directory.
	 */
	private void DeleteDir(String path){
        File   file = new File(path);
        File[] childFileList = file.listFiles();
        for(File childFile : childFileList)
            if(childFile.isDirectory())
                DeleteDir(childFile.getAbsolutePath());     //하위 디렉토리 루프
            else 
                childFile.delete();                         //하위 파일삭제
        file.delete();                                      //대상 폴더/파일 삭제
    }

	
	/**
	 * Removes the page view that instantiateItem added for this position.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);
	}

	/**
	 * Only appends to the list; the pager sees new items after notifyDataSetChanged is called.
	 */
	public void addItem(String value) {
		mItemList.add(value);
	}

	/**
	 * Receives doSelect with a folder path and doDelete with a page index; while it is null, both
	 * select and delete taps are ignored.
	 */
	public OnViewPagerItemSelected onViewPagerItemSelected = null;
	
	// Load Customer information file ( customer.ini )
	public static String loadName(String path) {
		// Reads the "name" key from path/customer.ini. A missing file, a read error or an empty
		// name all give "noname".
		String ret = "";
		Properties ini = new Properties();
		String filename = path + "/customer.ini";
		try {
			try (FileInputStream in = new FileInputStream(filename)) {
				ini.load(in);
			}
			ret = ini.getProperty("name", "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (ret.isEmpty()) {
			ret = "noname";
		}
		return ret;
	}
	
	private void loadImage(ImageView imageView, String path) {
		// The path is stored first so the select listener has it even when Front.jpg is missing.
		imageView.setTag(path);
        String filename = path + "/Front.jpg";
        File f = new File(filename);
        if (f.exists()) {
	        int targetW = 150;
	        int targetH = 150;
	
	        // Get the dimensions of the bitmap
	        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	        // First pass reads only the image size, without allocating pixels, to pick a sample
	        // size for the second pass.
	        bmOptions.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filename, bmOptions);
	        int photoW = bmOptions.outWidth;
	        int photoH = bmOptions.outHeight;
	
	        // Determine how much to scale down the image
	        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
	
	        // Decode the image file into a Bitmap sized to fill the View
	        bmOptions.inJustDecodeBounds = false;
	        bmOptions.inSampleSize = scaleFactor;
	        bmOptions.inPurgeable = true;
	        bmOptions.inDither = false;
	
	        Bitmap bm = BitmapFactory.decodeFile(filename, bmOptions);
	        // On a failed decode the view gets a null bitmap and shows no image.
	        if (bm == null)
	        	Define.Log("Bmp Load error=" + filename);
	        
	        imageView.setPadding(8, 8, 8, 8);
	        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        imageView.setImageBitmap(bm);
	        
	        
        }
        else {
        	
        	// Without Front.jpg, the slot shows the noimage placeholder with the same padding and
        	// scaling.
        	Define.Log("No Image");
	        imageView.setPadding(8, 8, 8, 8);
	        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        imageView.setImageResource(R.drawable.noimage);
        }
	}

}
