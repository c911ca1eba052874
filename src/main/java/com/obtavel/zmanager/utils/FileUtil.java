/*
 * Builds paths under a ZMan folder at the external storage root; checks, creates, reads, writes
 * and deletes files there; and prepares intents for picking an image or taking a photo. Each path
 * getter rebuilds its path from Environment.getExternalStorageDirectory() and ends it with a
 * separator, so callers can append a file name directly. The getters create nothing on disk:
 * isFolderExists and getDirPath are the methods that call mkdirs. For a photo, takeBigPicture gets
 * a file name from getDirPath and getNewPhotoPath and stores its file URI in EXTRA_OUTPUT. After
 * the activity returns, retrievePath is given that same intent together with the result, so it can
 * fall back to the EXTRA_OUTPUT path.
 */
package com.obtavel.zmanager.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*  @file:文件操作工具类
 */
public class FileUtil {
    private static final String TAG="FileUtil";
    private static final String ROOTFLODER="ZMan";//应用根目录
    private static final String IMAGE="image";
    private static final String GOOD_PIC="good_pic";//评价上传的图片
    private static final String CHAT_PIC="chat_pic";//聊天上传的图片
    private static final String REFUSE_PIC="refuse_pic";//状态拍照留存图片
    private static final String IMAGE_CAMERA="image_camera";//照相机获取图片
    private static final String USER_INFO="userinfo";//存放用户信息（头像）
	/**
	   * 判断SD卡是否可用
	   */
	public static boolean isSDCardExists() {
	        // Only MEDIA_MOUNTED counts; a read-only mount or a removed card returns false.
	        String state = Environment.getExternalStorageState();
	        if (state.equals(Environment.MEDIA_MOUNTED)){
	            return true;
	        }else{
	            return false;
	        }
	}
	/**
	   *获得sd卡路径
	   */
	public static String getAppFloderString() {
		// The result has the form <external storage>/ZMan/ with a trailing separator; each getter
		// below repeats this prefix and adds one subfolder name with its own trailing separator.
		StringBuffer sb=new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append(File.separator).append(ROOTFLODER).append(File.separator);
		return sb.toString();
	}
	
	public static String getImage(){
		StringBuffer sb=new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append(File.separator).append(ROOTFLODER).append(File.separator);
		sb.append(IMAGE).append(File.separator);
		return sb.toString();
	}
	
	public static String getUserImage(){
		StringBuffer sb=new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append(File.separator).append(ROOTFLODER).append(File.separator);
		sb.append(USER_INFO).append(File.separator);
		return sb.toString();
	}
	
	public static String getGoodImage(){
		StringBuffer sb=new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append(File.separator).append(ROOTFLODER).append(File.separator);
		sb.append(GOOD_PIC).append(File.separator);
		return sb.toString();
	}
	
	public static String getChatImage(){
		StringBuffer sb=new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append(File.separator).append(ROOTFLODER).append(File.separator);
		sb.append(CHAT_PIC).append(File.separator);
		return sb.toString();
	}
	
	public static String getRefuseImage(){
		StringBuffer sb=new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append(File.separator).append(ROOTFLODER).append(File.separator);
		sb.append(REFUSE_PIC).append(File.separator);
		return sb.toString();
	}
	
	public static String getCameraImage(){
		StringBuffer sb=new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append(File.separator).append(ROOTFLODER).append(File.separator);
		sb.append(IMAGE_CAMERA).append(File.separator);
		return sb.toString();
	}
	
	/**
	   * 判断文件夹是否存在,如果不存在则创建文件夹. 
	   */
	public static boolean isFolderExists(String strFolder) {
	        // mkdirs also creates any missing parent folders. The method returns false only when
	        // the path is absent and creation fails, and true for any path that already exists.
	        File file = new File(strFolder);
	        if (!file.exists()) {
	            if (file.mkdirs()) {
	                return true;
	            } else {
	                return false;
	            }
	        }
	        return true;
	}
	
	/**
	   * 获取文件 如果文件不存在并且需要创建文件
	   */
	public static boolean isFileExists(String strFile, boolean createFile) throws IOException {
	        // With createFile false this only reports existence. createNewFile does not make
	        // parent folders, so create them first, for example with isFolderExists, or the call
	        // throws IOException. createNewFile also returns false if the file appeared between
	        // the check and the create.
	        File file = new File(strFile);
	        if (!file.exists()) {
	            if (createFile) {
	                if (file.createNewFile()) {
	                    return true;
	                } else {
	                    return false;
	                }
	            } else {
	                return false;
	            }
	        }
	        
	        return true;
	}
	
	/**
	   * 判断文件是否存在
	   */
	public static boolean isFileExists(String strFile) {
	        File file = new File(strFile);
	        return file.exists();
	}
	
	   /**
     * 删除文件
     */
    public static void deleteFile(String sPath) {
        try {
            File file = new File(sPath);
            // For a folder, only its direct entries are deleted: a nested folder that still has
            // contents stays, and so does the folder itself. listFiles gives null when the folder
            // cannot be listed, and the resulting NullPointerException is caught, so the call
            // returns quietly.
            if (file.isDirectory()) {
                File[] fileArr = file.listFiles();
                for (int i = 0; i < fileArr.length; i++) {
                    fileArr[i].delete();
                }
            } else {
                file.delete();
            }
        } catch (NullPointerException e) {

        }
    }
	
	/**
	   * 根据现有流创建一个文件或更新文件
	   */
	public static void writeFile(InputStream input, String fileName)
	throws Exception {
				OutputStream output = null;
				// FileOutputStream truncates an existing file, so the content is replaced rather
				// than appended.
				output = new FileOutputStream(fileName);
				byte buffer[] = new byte[4 * 1024];
				int temp;
				// Copies in 4 KB chunks until read returns -1. The caller's input stream is closed
				// here as well, so it cannot be reused afterwards.
				while ((temp = input.read(buffer)) != -1) {
					output.write(buffer, 0, temp);
				}
	
				input.close();
				output.flush();
				output.close();
	}
	
	   /**
	     * 写文件
	     */
	public static void writeFile(byte[] input, String fileName)
			    throws Exception {
			        OutputStream output = null;
			        // Same overwrite behaviour as the stream version; the whole array is written
			        // in one call.
			        output = new FileOutputStream(fileName);
			        output.write(input, 0, input.length);
					output.flush();
					output.close();
	}
		
	public static String readFile(String strFile) throws Exception {
	        File file = new File(strFile);
	        if (!file.exists()) {
	        	return null;
	        }
	        // readLine drops line terminators and none are put back, so a file holding "a\nb"
	        // comes back as "ab". A missing file or an IOException gives null, and an empty file
	        // gives "".
	        try (BufferedReader bre = new BufferedReader(new FileReader(strFile))) {
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            while ((line = bre.readLine()) != null) {
	            	sb.append(line);
	            }
	            return sb.toString();
	        } catch (IOException e) {
	            e.getStackTrace();
	        }
			return null;
	}
	
	
	
	/**-------------------------------------上传图片辅助函数------------------------------------------*/

	public static Intent choosePicture() {
		// The chooser wraps an ACTION_GET_CONTENT request for any image MIME type and has no
		// title.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		Intent chooser = Intent.createChooser(intent, null);
		return chooser;
	}

	public static Intent takeBigPicture() {
		// The photo path is fixed at this point and stored as EXTRA_OUTPUT. Keep this same Intent
		// and pass it to retrievePath as sourceIntent, which reads the path back from that extra.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri(getNewPhotoPath()));
		return intent;
	}
	
	//图片保存路径
	public static String getDirPath() {  
        // Both branches return the camera folder path. The folder is created only when external
        // storage is mounted, so with no card the returned path may not exist.
        String dirPath = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED);  
        if (sdCardExist) {  
        	File dir = new File(FileUtil.getCameraImage());  
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dirPath = FileUtil.getCameraImage();
        } else {
        	dirPath = FileUtil.getCameraImage();
        }
        return dirPath;  
    } 
	
	private static String getNewPhotoPath() {
		// The file is named after System.currentTimeMillis() with a .jpg suffix, inside the camera
		// folder.
		return getDirPath() + "/" + System.currentTimeMillis() + ".jpg";
	}
	
	/**
	 * Helper method to grab the picture path from the result data Intent or
	 * from the "output" extra of the source Intent. When starting an activity
	 * for result with an {@link Intent} from {@link #takeBigPicture()}, pass
	 * that Intent along with the result data Intent to this method.
	 * 
	 * @param context
	 *            The application context
	 * @param sourceIntent
	 *            The source Intent created for the activity result
	 * @param dataIntent
	 *            The result data Intent (from onActivityResult call)
	 * @return The image file path (or null)
	 */
	public static String retrievePath(Context context, Intent sourceIntent,
			Intent dataIntent) {
		
		String result = null;
		try {
			// The result Intent is tried first: its URI is turned into a path by
			// ContentUtil.getPath, and that path is returned at once only if the file exists.
			if (dataIntent != null) {
				Uri data = dataIntent.getData();
				if (data != null) {
					result = ContentUtil.getPath(context, data);
					if(result != null && FileUtil.isFileExists(result)){
						return result;
					}
				}
				// This is reached when the result Intent gave no URI or its path did not exist. In
				// that case result may still hold that path, and it is returned unchanged unless
				// the source Intent supplies a file URI.
				Log.w(TAG, String.format(
						"retrievePath failed from dataIntent:%s, extras:%s",
						dataIntent, dataIntent.getExtras()));
			}
			if (sourceIntent != null) {
				android.net.Uri output = sourceIntent
						.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				if (output != null) {
					String scheme = output.getScheme();
					// Only URIs whose scheme starts with "file" are turned into a path; a content
					// URI in EXTRA_OUTPUT leaves result as it was.
					if (scheme != null && scheme.startsWith("file")) {
						result = output.getPath();
					}
					
				}
				if (!TextUtils.isEmpty(result)) {
					File file = new File(result);
					// A missing file is only logged here and the path is still returned, so
					// callers must check that the file exists themselves.
					if (!file.exists() || !file.isFile()) {
						Log.w(TAG, String.format(
						"retrievePath file not found from sourceIntent path:%s", result));
					}
				}
			}
			return result;
		} finally {
			// Runs on every exit path, so the debug log shows both Intents and the returned value,
			// including null.
			Log.d(TAG, "retrievePath(" + sourceIntent + "," + dataIntent
					+ ") ret: " + result);
		}
	}
	
	/**
	 * Make a Uri reference for an image with the given full path
	 * 
	 * @param imagePath
	 *            The full path of the file
	 * @return A file URI
	 */
	private static Uri newPictureUri(String imagePath) {
		// Uri.fromFile produces a file-scheme URI, which is the form retrievePath's scheme check
		// accepts when it reads EXTRA_OUTPUT back.
		return Uri.fromFile(new File(imagePath));
	}
}
