/*
 * Downloads every background image, frame image and audio file of a comic in page order on a
 * worker thread and signals playback through an Android Handler. The constructor clears
 * FileManager.picMap and fills it with every name; each DownPicTask removes a name once its file
 * is on disk, so the map doubles as the list of files still missing. run trims the cache,
 * downloads from startPage to the end, then from page 0 to retry, and loops until the map is empty
 * or cancle is called. jumpPagePlay, called from another thread, redirects the running pass to a
 * new page.
 */
package com.android.zkyc.lib.http;

import android.os.Handler;

import com.android.zkyc.lib.bean.AudioData;
import com.android.zkyc.lib.bean.FileBin;
import com.android.zkyc.lib.bean.FileStructure;
import com.android.zkyc.lib.bean.FrameData;
import com.android.zkyc.lib.bean.SoundData;
import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.constant.HandleId;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.widget.MacfView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 下载队列类,按顺序有序的模式 下载图片和音频资源。
 *
 */
public class DownQueueTask implements Runnable{

	private String savePath,srcPath,method;
	private FileStructure filebean;
	private Handler handle;
	private ArrayList<NameValuePair> headerList;
	/**
	 * Volatile because jumpPagePlay and cancle write these from outside the download thread while
	 * the loop reads them.
	 */
	private volatile boolean runing=true,isJumpPage=false,isFirst=true,isOk=true,isOver ;

	private volatile int startPage;
	private MacfView macfView;

	public DownQueueTask(MacfView macfView,FileStructure filebean,String savePath,  String srcPath, int startPage, Handler handle,String method)
    {

				this.macfView=macfView;
				this.filebean=filebean;
				this.savePath=savePath;
				this.srcPath=srcPath;
				this.handle=handle;
				this.startPage=startPage;
				this.method = method;
				initCartoonData(filebean);
	}
	public void setHeader(ArrayList<NameValuePair> headerList){
		this.headerList = headerList;
	}
	@Override
	public void run(){

		while(runing){

            try {
                FileManager.cacheFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //一直下载的线
            isJumpPage=false;
            toDownPic(startPage);
            
            // An empty picMap means every file has been fetched or was already cached, which is
            // the only way besides cancle to end the loop.
            if(FileManager.picMap.size() == 0){
            F.out("下载完成所有图片");
            runing=false;
            continue;
            }
              //继续下载没下完的图片
			if(!isJumpPage){
               toDownPic(0);
            }
        }

		// Set only after the loop exits, so isOver stays false while a pass is still running.
		isOver = true;
		//除非被cancel才会终止

	}
	private void toDownPic(int pagenum){
		//下载图片
		List<FileBin> b=filebean.getB();

		// runing is checked before each page, so cancle takes effect after the current page
		// finishes.
		for (int i = pagenum;  i < b.size() && runing; i++) {
			//必须检测线程状态
			isOk=true;
			String backPic=b.get(i).getBackPic();
									new DownPicTask(srcPath+backPic, savePath, backPic,method,headerList);//下载  基础图片
									
									// A name still in picMap right after its DownPicTask means
									// that download failed.
									if (FileManager.picMap.get(backPic)!=null) {
										isOk=false;
									}

                    List<FrameData> frames=b.get(i).getMFrames();
                    int j;

                    // isJumpPage is checked before each frame, so a jump waits for at most the
                    // file in progress.
                    for (j = 0; j < frames.size(); j++) {
						F.out("macfview--page="+i+" fram ="+j);
						//必须检测线程状态
						if (isJumpPage) {
							//必须检测线程状态
							i=startPage-1;
							F.out("macfview--4 page="+i);
							break;
						}
						
							String picName=frames.get(j).getPic();
							new DownPicTask(srcPath+picName, savePath, picName, method,headerList);  //下载序列帧图片
							
							if (FileManager.picMap.get(picName)!=null) {
								isOk=false;
							}
					}

						// The audio pass runs after all frame images; it repeats the jump check so
						// a jump requested during the image pass skips this page's audio.
						for(j=0;j<frames.size();j++)
						 {
							if (isJumpPage) {
								//必须检测线程状态
								i=startPage-1;
								F.out("macfview--4 page="+i);
								break;
							}
							List<AudioData> audios=frames.get(j).getAudio(); //开始解析音频
							 
							if (audios!=null && audios.size()>0) {
                                for (AudioData audioData : audios) {
                                    String audioPath=audioData.getAudioPath();
                                    new DownPicTask(srcPath+audioPath, savePath, audioPath, method,headerList);
                                    if (FileManager.picMap.get(audioPath)!=null) {
                                        isOk=false;
                                    }
                                }
								
							}
							
						}	

						F.out("macfview--5="+isJumpPage);
						
						// The first page whose files all succeeded starts playback once; every
						// later branch clears isJumpPage so the next page starts without a pending
						// jump.
						if(isFirst&& isOk && !isJumpPage){ //判断刷新从第一次开始播放
							//第一次
							isFirst=false;
							handle.obtainMessage(HandleId.PLAY).sendToTarget();
							
						} else if(!isFirst&& isOk && isJumpPage){
                            F.out("macfview refresh()");
                            macfView.Refresh(false);  //刷新
								isJumpPage=false;
							
						}else if (!isOk){
							// Sent once for each page with at least one failed file, even during
							// the retry pass.
							handle.obtainMessage(HandleId.DOWNERROR).sendToTarget();
							isJumpPage=false;
						}else if (isJumpPage){
							isJumpPage=false;
						}
					}

			}
	public void cancle(){
		runing=false;
	}

	public void jumpPagePlay(int pageNum){

		F.out("macfview--1="+pageNum);
		// Ignored once the task is cancelled or has finished, since no pass remains to read
		// startPage.
		if (runing!=false) {
			startPage=pageNum;//加载当前页
			isJumpPage=true;

		}
	}

	public boolean isOver() {
		return isOver;
	}

	private void initCartoonData(FileStructure fileStructure)
	{

		// picMap is static, so building any DownQueueTask resets the bookkeeping for all of them.
		FileManager.picMap.clear();

		List<FileBin> b=fileStructure.getB();
    
		for (int i = 0; i < b.size(); i++) {						//遍历存放文件名中的每一个文件名

												String	 backPic=b.get(i).getBackPic();
												List<SoundData> sound = b.get(i).getSound();//存放的每一帧的声音

			// Keys equal values, so a name shared by several pages or frames is stored once and
			// counted once.
			if (FileManager.picMap.get(backPic)==null)
			{
				FileManager.picMap.put(backPic, backPic);     // FileManager.picMap用来存放静态图

					F.out("picName_screen="+FileManager.picMap.get(backPic)+"   sound="+sound);
			}
			List<FrameData> frames=b.get(i).getMFrames(); //看作帧图集
			
			for (int j = 0; j < frames.size(); j++)
			{
				String picName=frames.get(j).getPic();
				FileManager.picMap.put(picName, picName);
				List<AudioData> audios=frames.get(j).getAudio(); //存放当前帧声音
				 
				if (audios!=null && audios.size()>0) {
                    for (AudioData audioData : audios) {
                        String audioPath = audioData.getAudioPath();
                        FileManager.picMap.put(audioPath, audioPath);
                    }
				}
				F.out("picName_frame="+FileManager.picMap.get(frames.get(j).getPic()));

			}
		}
		F.out("picMapSize()="+FileManager.picMap.size());
	}

}
