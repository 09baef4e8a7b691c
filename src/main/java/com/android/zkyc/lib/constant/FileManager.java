/*
 * Lays out the app's directories under the external storage root and keeps download bookkeeping in
 * static state: picMap holds the names still to fetch, which DownQueueTask fills and DownPicTask
 * clears entry by entry on success. The helpers delete file trees, trim the cache directory toward
 * Config.CacheFileNum entries, read file sizes and check that cached audio exists under CACHE plus
 * Unique.
 */
package com.android.zkyc.lib.constant;

import android.os.Environment;

import com.android.zkyc.lib.bean.AudioData;
import com.android.zkyc.lib.bean.FrameData;
import com.android.zkyc.lib.utils.F;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class FileManager {
	//Data地址
	
	public final static String FILEROOT = Environment.getExternalStorageDirectory().getAbsolutePath()+"/MACF/";
	
	/**
	 * Every path below ends with "/", so callers append a bare name to get a file inside it.
	 */
	public final static String CACHE=FILEROOT+"Cache/";
	public final static String Content=FILEROOT+"Content/";
	public final static String StartImg=Content+"guidePager/";
	public final static String Avatar_Path=Content+"userIcon/";

	
	public final static String APP_PATH = FILEROOT+"App/";
	public static final String CrashLogDir = FILEROOT + "log/";
	


	//当前所有待下载的文件	
    public static Hashtable<String, String> picMap = new Hashtable<String, String>();

    public static String CurrFileCachePath;//当前正在缓存的文件
    
    /**
     * isAudioExist builds its paths as CACHE + Unique + "/" + name, so this must be set before
     * that check.
     */
    public static String Unique;//当前缓存的文件Unqiue
    
    /** 
     * 删除一个文件或多个文件
     * 
     * @param file
     *            要删除的文件或文件夹
     */ 
    public static void deleteFiles(File file) {
        // A missing path does nothing; a plain file or an empty directory is removed by the else
        // branch.
        if (file.exists()) {
            if (file.isDirectory() && file.listFiles().length > 0) {
            	File[] files=file.listFiles();
            	
                // Child directories that have entries recurse; files and empty child directories
                // are deleted in place, and the parent goes last because a directory must be empty
                // to be removed.
                for (int i = 0; files!=null && i < files.length; i++) {
                    if (files[i].isDirectory() && files[i].listFiles().length > 0) {
                    	deleteFiles(files[i]); 
                    } else {
                        files[i].delete();
                    }
                }
                file.delete();
            } else {
                file.delete();
            }
        }
    }
    
    // 根据路径删除指定的目录或文件，无论存在与否
    public static void deleteFiles(String path) {
        File file=new File(path);
		deleteFiles(file);    
    }
	/** 缓存文件数超过上限时删除最早的缓存文件*/
    public static void cacheFile() throws IOException
    {
    	//该方法中为了避免空指针的出现，不直接使用getAbsolutePath()方法      
    	File file = new File(CACHE);
	//遍历该File对象所代表的缓存目录     
    	File[] files = file.listFiles();
    	// Counts files and folders alike; nothing happens at or under the limit or when the
    	// directory is missing.
    	if (files !=null && files.length>Config.CacheFileNum)//如果当前的缓存文件的个数大于上限
    	{
    		//求取最早创建的文件
    		long datetime=files[0].lastModified();
	    	// First pass finds the smallest lastModified time among all entries.
	    	for (int i = 0; i < files.length; i++) 
	    	{
	    		if (datetime >files[i].lastModified())
	    		{   //遍历files数组中的每一个File对象
	    			datetime=files[i].lastModified();	
	    			F.out("最早创建时间datetime="+datetime);
	    		}
	    	}
	    	for (int i = 0; i < files.length; i++) 
	    	{
	    		
						// Second pass deletes the first entry in listing order with that time and
						// returns, so one call removes one entry even when several share the
						// timestamp.
						if (datetime ==files[i].lastModified())
						{   //遍历files数组中的每一个File对象
							F.out("........file="+files[i]);
			    			deleteFiles(files[i]);
			    			return;
						}
	    	}
    	}
    	return;        
    }
	/** 
     * 获取文件长度
     * 
     * @param file
     *            文件路径
     * @return long
     */ 
    public static long getFileLength(String file) { 
    	long size = 0; 
    	File dir = new File(file); 
    	 // Returns 0 for a path that does not exist, the same as for an empty file.
    	 if (dir.exists()) { 
    		size=dir.length();
    	 }
    	return size;
    } 
	public static long getFileLength(File dir) { 
    	long size = 0; 
    	 if (dir.exists()) { 
    		size=dir.length();
    	 }
    	return size;
    } 
	/**
	 * Returns true when no frame has audio, and also for an empty frame list.
	 */
	public static boolean isAudioExist(List<FrameData> frames){
		
		for (int i = 0; i < frames.size(); i++) {
			List<AudioData> list=frames.get(i).getAudio();
			// Frames with a null or empty audio list are skipped; one missing first file makes the
			// result false at once.
			if (list!=null&&list.size()>0) {
				// 只检查每帧的第一个音频
				String	path=list.get(0).getAudioPath();
				F.out("AudioPath="+CACHE+Unique+"/"+path);
				File file=new File(CACHE+Unique+"/"+path);
				if(!file.exists()){
					return false;
				}
			}
		}
		return true;
		
	}
}
