/*
 * Writes a Bitmap as a JPEG at quality 100 into a fixed Image folder on external storage and
 * returns the full path. It returns null when storage is not mounted or the file cannot be opened,
 * and the caller then leaves the image unattached.
 */
package com.elverix.doctor.circle.community;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBitmap {
	/**
	 * 保存文件方法
	 */
	public static  String saveBitmap(String fileName,Bitmap bm){
		FileOutputStream fos = null;
		String fullName = null;
		// Runs only when external storage is mounted; otherwise fullName stays null and null is
		// returned.
		if(ExistSDCard()){
			File tempf = new File("/sdcard/Image/");
			// 因为File对象调用的mkdir()只能创建一层文件目录，而mkdirs()方法能够创建多层目录。
			// 如果你将要创建的文件目录的上层目录有不存在的，一定要用mkdirs(),不能用mkdir()
			tempf.mkdirs();
			fullName = "/sdcard/Image/"+fileName;
			  try {
				fos = new FileOutputStream(fullName);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Null tells the caller that nothing was saved.
				fullName = null;
			}finally{
				// fos is null here when opening failed; otherwise the compressed bytes are flushed
				// and the stream is closed.
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return fullName;
	}
	
	/**
	 * 判断SDCard是否存在
	 * @return
	 */
	private static boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			return true;
		else return false;
	}
}
