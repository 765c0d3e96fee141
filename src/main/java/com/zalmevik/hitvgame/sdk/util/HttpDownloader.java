/*
 * Downloads one file from a URL on whatever thread runs it, writing into a ".tmp" file beside the
 * target and renaming it only once the whole body has been read. run derives the target path from
 * the URL's last segment and calls downloadFile, which calls itself again after an exception. On
 * success, or when the URL is empty, the file at Global.adFilePath is deleted and the "ad"
 * preferences receive resoucePath and the given time stamp.
 */
package com.zalmevik.hitvgame.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zalmevik.hitvgame.sdk.global.Global;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader implements Runnable{
	private final String TAG = "HttpDownloader";
	private final int MAX_BUFFER_SIZE = 1024 * 4;
	private final int HTTP_RESPONSE_CODE_OK = 200; // 返回数据代码
	private final int HTTP_RESPONSE_CODE_OK_ONE = 206; // 返回数据代码
	private URL httpUrl = null;
	private String resoucePath;
	private String url;
	private File resourceFile = null;
	private File tmpResourceFile = null; // 下载使用临时文件
	private RandomAccessFile file = null; // 操作下载文件流
	private InputStream inputStream = null; // 下载文件输入流
	private HttpURLConnection httpConnection = null; // HTTP连接
	private int id; // 文件id
	/**
	 * Counts failed attempts across the nested retries; attempts stop once it passes 3, so one run
	 * makes at most four tries.
	 */
	private int retryNum = 0; // 重试次数
	private long timeStamp;

	public HttpDownloader(String url , long timeStamp) {
		super();
		this.url = url;
		this.timeStamp = timeStamp;
	}

	@Override
	public void run() {
		if(!SDKUtil.isEmpty(url)){
			int index = url.lastIndexOf("/");
			if(index != -1){
				resoucePath = url.substring(index, url.length());
				resoucePath = Global.adSavePath+resoucePath;
			}
			downloadFile();
		}else{
			// With no URL the old file is still deleted, and the preferences get resoucePath as it
			// stands, which this branch does not assign, plus the time stamp.
			File file = new File(Global.adFilePath);
	        file.delete();
	        SharedPreferences settings = Global.sdkApp.getSharedPreferences("ad", Context.MODE_APPEND);
	    	Editor editor = settings.edit();
	    	editor.putString("adFilePath", resoucePath);
        	editor.putLong("cacheTimeStamp", timeStamp);
    		editor.commit();
		}
	}

	private void downloadFile(){
        Log.d(TAG, "to download ad:"+url);
		try{
			httpUrl = new URL(url);
		}catch(MalformedURLException e){
			Log.d(TAG, "invalid url");
			return;
		}
		try{
			// 打开http链接
			httpConnection = (HttpURLConnection)httpUrl.openConnection();
			httpConnection.connect();
			// 只接受200和206响应
			if(!(httpConnection.getResponseCode() == HTTP_RESPONSE_CODE_OK || httpConnection.getResponseCode() == HTTP_RESPONSE_CODE_OK_ONE)){
				httpConnection.disconnect();
				return;
			}
			// 文件或临时文件已存在则不再下载
			resourceFile = new File(resoucePath);
			tmpResourceFile = new File(resoucePath+".tmp");
			// Either file existing skips the download, so a ".tmp" left by an earlier run blocks
			// it too; the catch block deletes its own ".tmp" so that a retry is not blocked.
			if(resourceFile.exists() || tmpResourceFile.exists()){
				httpConnection.disconnect();
				return;
			}
			file = new RandomAccessFile(resoucePath+".tmp", "rw");
			file.seek(0);
			// 设置输入流
			inputStream = httpConnection.getInputStream();
			Log.d(TAG, "httpdownloader" + id + ":write resource into " + resoucePath+".tmp file.");
			byte[] buffer = new byte[MAX_BUFFER_SIZE];
		    // Copies the body in 4 KB chunks until read returns -1 at end of stream.
		    while(true){
		        int readSize = inputStream.read(buffer);
		        // 读写到结尾,跳出循环
		        if(readSize == -1) {
		        	break;
		        }
		        // 写临时文件
		        file.write(buffer, 0, readSize);
		    }
		    // 关闭文件流
		    file.close();
		    // The final name is given only after a complete write, so an unfinished download stays
		    // under the ".tmp" name.
		    if(!tmpResourceFile.renameTo(resourceFile)){
		    	tmpResourceFile.delete();
		    	httpConnection.disconnect();
		    	Log.d(TAG, "httpdownloader" + id + ": Failed to rename "+resoucePath+".tmp to "+resoucePath);
		    	return;
		    }
		    Log.d(TAG, "httpdownloader" + id + ":"+ "success to download resource files "+resoucePath);
	        // The earlier file is deleted before the preferences are pointed at the new one.
	        File file = new File(Global.adFilePath);
	        file.delete();
	        SharedPreferences settings = Global.sdkApp.getSharedPreferences("ad", Context.MODE_APPEND);
	    	Editor editor = settings.edit();
	    	editor.putString("adFilePath", resoucePath);
        	editor.putLong("cacheTimeStamp", timeStamp);
    		editor.commit();
		}catch(Exception e){
			e.printStackTrace();
			if(tmpResourceFile!=null && tmpResourceFile.exists()){
				tmpResourceFile.delete();
				tmpResourceFile = null;
			}
			try {
				closeStream(inputStream, httpConnection, file);
			
			} catch (Exception e1) {
				
				e1.printStackTrace();
			}
			// The retry runs inside this catch, so the finally below runs afterwards on fields the
			// retry has already closed.
			retryNum++;
			if(retryNum<=3){
				Log.d(TAG, "retry download "+retryNum);
				downloadFile();
			}
		}finally{
			try {
				closeStream(inputStream, httpConnection, file);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Disconnects first, then closes each non-null stream, printing and swallowing any IOException
	 * so that one failed close does not stop the next.
	 */
	private void closeStream(InputStream inputStream, HttpURLConnection httpConnection, RandomAccessFile file){
		if (httpConnection != null){
			httpConnection.disconnect();
		}
		if (inputStream != null){
			try{
				inputStream.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (file!=null){
			try{
				file.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
