/*
 * Checks external storage: whether it is mounted and writable, and whether it is mounted with at
 * least 5 MiB free.
 */
package com.library.framework.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtil {

	/**
	 * 校验SDCard是否已挂载且可用空间不少于5M
	 * @param context
	 * @return
	 */
	public static boolean checkSDCard(Context context) {
		boolean isOK = false;
		// SD卡是否存在
		String cardState = Environment.getExternalStorageState();
		boolean isExit = cardState.equals(Environment.MEDIA_MOUNTED);
		if (isExit) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			// 块大小
			int size = sf.getBlockSize();
			// 可用空间
			int availCount = sf.getAvailableBlocks();
			// The cast to long comes before the multiply. 4096-byte blocks times 1,000,000 free
			// blocks is 4,096,000,000, which is beyond int range; 5 MiB is 5,242,880 bytes.
			long count = (long) availCount * size;
			// 判断SDCard上有5M的空间
			if (count >= 5 * 1024 * 1024) {
				isOK = true;
			}
		}
		return isOK;
	}

	/**
	 * 校验是否有SDCard
	 * @return
	 */
    public static boolean exists() {
        return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED) &&  Environment.getExternalStorageDirectory().canWrite();
    }
}
