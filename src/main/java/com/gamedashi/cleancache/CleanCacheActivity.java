/*
 * Scans the app's internal and external cache directories on a background thread, lists every file
 * found with its size, and deletes them all when the button is pressed. mFiles is the one list
 * shared by the scan result, the adapter and the delete pass, and it is only changed on the UI
 * thread. onCreate wires the views and starts scan(). The button is disabled while a scan runs and
 * is re-enabled only if files were found. onClick deletes the files, empties the list and reports
 * the bytes freed.
 */
package com.gamedashi.cleancache;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvenor.cachecleaner.R;

/**
 * 清理本应用的缓存：扫描应用的缓存目录（内部与外部 cache，下载的图片也存在其中），
 * 列出每个文件和大小；“全部清理”删除这些文件并显示释放了多少。目录本身保留。
 */
public class CleanCacheActivity extends Activity implements View.OnClickListener {
	private ProgressBar mProgressBar;
	private TextView mScanStatus;
	private Button mCleanAll;
	/**
	 * Backs CacheAdapter directly. It is replaced as a whole after a scan and cleared after a
	 * clean, and each change must be followed by notifyDataSetChanged.
	 */
	private final List<File> mFiles = new ArrayList<File>();
	private final CacheAdapter mAdapter = new CacheAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.org_obvenor_cleancache_activity_clean_cache);
		mProgressBar = (ProgressBar) findViewById(R.id.org_obvenor_cleancache_CleanCacheActivity_container_pb);
		mScanStatus = (TextView) findViewById(R.id.org_obvenor_cleancache_CleanCacheActivity_container_tv_scan_status);
		ListView list = (ListView) findViewById(R.id.org_obvenor_cleancache_CleanCacheActivity_list);
		mCleanAll = (Button) findViewById(R.id.org_obvenor_cleancache_CleanCacheActivity_cleanall);
		list.setAdapter(mAdapter);
		mCleanAll.setOnClickListener(this);
		scan();
	}

	/** 在后台线程里找出缓存文件，找完回到界面线程显示 */
	private void scan() {
		mProgressBar.setVisibility(View.VISIBLE);
		mScanStatus.setText("正在扫描缓存…");
		mCleanAll.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				// Results go into a local list so the adapter's list is never touched off the UI
				// thread. They are copied into mFiles only inside runOnUiThread.
				final List<File> found = new ArrayList<File>();
				collect(getCacheDir(), found);
				collect(getExternalCacheDir(), found);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mFiles.clear();
						mFiles.addAll(found);
						mAdapter.notifyDataSetChanged();
						mProgressBar.setVisibility(View.GONE);
						// The total is summed from the current file lengths after the swap. For
						// example, files of 1 KB and 3 KB give 4 KB, which Formatter turns into
						// readable text.
						long total = 0;
						for (File f : mFiles) {
							total += f.length();
						}
						mScanStatus.setText(getString(R.string.dataSize, Formatter.formatFileSize(CleanCacheActivity.this, total)));
						// With nothing found the button stays disabled, so a clean never runs on
						// an empty list.
						mCleanAll.setEnabled(!mFiles.isEmpty());
					}
				});
			}
		}.start();
	}

	private static void collect(File dir, List<File> out) {
		// getExternalCacheDir returns null when external storage is unavailable, and listFiles
		// returns null for a non-directory or on an I/O error. Both end this branch quietly
		// instead of throwing.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File f : children) {
			// Recursion flattens subdirectories. Only regular files are added, so directories
			// themselves are never deleted.
			if (f.isDirectory()) {
				collect(f, out);
			} else {
				out.add(f);
			}
		}
	}

	@Override
	public void onClick(View v) {
		long freed = 0;
		for (File f : mFiles) {
			// The size is read before delete because a deleted file reports length 0. Only deletes
			// that succeed are counted: three 2 KB files with one failure report 4 KB.
			long size = f.length();
			if (f.delete()) {
				freed += size;
			}
		}
		// The list is cleared even for files that failed to delete, so they stop showing until the
		// next scan.
		mFiles.clear();
		mAdapter.notifyDataSetChanged();
		mCleanAll.setEnabled(false);
		mScanStatus.setText("已清理 " + Formatter.formatFileSize(this, freed));
	}

	/**
	 * Reads mFiles live on every call, so its count and rows always follow the outer list.
	 */
	private class CacheAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return mFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, and both texts are overwritten below for the
			// new position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.org_obvenor_cleancache_item_cache_info, parent, false);
			}
			File f = mFiles.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(f.getName());
			((TextView) convertView.findViewById(R.id.tv_size)).setText(Formatter.formatFileSize(CleanCacheActivity.this, f.length()));
			return convertView;
		}
	}
}
