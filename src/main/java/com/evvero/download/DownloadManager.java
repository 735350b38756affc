package com.evvero.download;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;

import com.evvero.log.LogHelper;

/**
 * Process-wide registry of tasks, keyed by toKey(url), with at most one task per key. Every map
 * access locks the tasks map. start, pause and cancel run after that lock is released, so
 * network or file work never blocks other callers.
 */
public class DownloadManager {
	public static final HashNameGenerator MP3_SUFFIX= new HashNameGenerator(".mp3");
	public static final HashNameGenerator PNG_SUFFIX= new HashNameGenerator(".png");
	public static final HashNameGenerator NO_SUFFIX= new HashNameGenerator("");
	
	private static volatile DownloadManager instance=null;
	private static Object lock=new Object();
	private HashMap<String,TaskControl> tasks=null;
	private DownloadManager(){
		tasks=new HashMap<String,TaskControl>();
	}
	/**
	 * The instance is created on first use. The second null check inside the lock stops two racing
	 * threads from each creating one.
	 */
	public static DownloadManager getInstance(){
		if(instance==null){
			synchronized(lock){
				if(instance==null){
					instance=new DownloadManager();
				}
			}
		}
		return instance;
	}
	/**
	 * The key is the URL itself. Every lookup goes through here, so changing this changes which
	 * requests count as duplicates.
	 */
	public String toKey(String url){
		return url;
	}
	/**
	 * 添加下载任务
	 * @param url 要下载的URL,GET方式
	 * @param filePath 数据文件存放路径
	 * @param tag 标记
	 * @param perSize 进度通知间隔
	 * @param userData 自定义数据
	 * @return boolean,成功/失败
	 */
	public boolean addTask(String url,String filePath,String tag,long perSize,Object userData){
		/*返回值*/
		boolean result=false;
		/*准备要放入容器的任务*/
		String key=toKey(url);
		DownloadTask task=null;
		/*同步容器*/
		synchronized(tasks){
			boolean hasContained=tasks.containsKey(key);
			// If the key is already present, this returns false. The existing task is left
			// untouched and no new task is built.
			if(hasContained==true){
				if(LogHelper.isDebugEnabled()==true){
					LogHelper.log(tag,2,"handlerMap already contain key "+key);
				}
			}else{
				task=new DownloadTask(url,filePath,tag,perSize,userData);
				tasks.put(key,task);
				result=true;
			}
		}
		/*在容器外启动*/
		if(result==true){
			// If start fails the result is false, and any removal of the map entry is left to the
			// task.
			result=task.start();
		}
		return result;
	}
	/**
	 * 添加下载任务(扩展版本)
	 * @param url 要下载的URL,GET方式
	 * @param task 任务信息
	 * @param tag 标记
	 * @return boolean,成功/失败
	 */
	public boolean addTask(String url,AbstractDownloadTask task,String tag){
		/*是否成功*/
		boolean result=false;
		/*准备要放入容器的任务*/
		String key=toKey(url);
		/*同步容器*/
		synchronized(tasks){
			boolean hasContained=tasks.containsKey(key);
			if(hasContained==true){
				if(LogHelper.isDebugEnabled()==true){
					LogHelper.log(tag,2,"handlerMap already contain key "+key);
				}
			}else{
				tasks.put(key,task);
				result=true;
			}
		}
		/*在容器外启动*/
		if(result==true){
			// The task is registered before it starts, so a concurrent addTask for the same URL is
			// already refused.
			result=task.start();
		}
		return result;		
	}
	/**
	 * 批量添加下载任务,注意urls与tasks的对应关系
	 * @param urls
	 * @param tasks
	 * @param tag
	 * @return
	 */
	public boolean[] addTasks(List<String> urls,List<AbstractDownloadTask> tasks,String tag){
		/*返回值*/
		boolean results[]=new boolean[tasks.size()];
		/*同步容器(从中取出需要添加的AbstractDownloadTask*/
		synchronized(this.tasks){
			for(int i=0;i<results.length;i++){
				/*对于每个请求*/
				String key=urls.get(i);
				AbstractDownloadTask task=tasks.get(i);
				key=toKey(key);
				if(this.tasks.containsKey(key)==true){
					if(LogHelper.isDebugEnabled()==true){
						LogHelper.log(tag,2,"handlerMap already contain key "+key);
					}
				}
				else{
					this.tasks.put(key,task);
					results[i]=true;
				}
			}
		}
		/*在容器外启动*/
		for(int i=0;i<results.length;i++){
			AbstractDownloadTask task=tasks.get(i);
			if(results[i]==true){
				results[i]=task.start();
			}			
		}
		return results;
	}
	/**
	 * 取消一个任务
	 * @param url 要取消的URL
	 * @return 是否成功
	 */
	public boolean cancelTask(String url){
		return cancelTask(url,null);
	}
	/**
	 * 取消一个任务
	 * @param url 要取消的URL
	 * @param cancelData 自定义数据,不宜太大
	 * @return 是否成功
	 */
	public boolean cancelTask(String url,Object cancelData){
		/*返回值*/
		boolean result=false;
		/*要取消的任务*/
		TaskControl task=null;
		/*要取消的URL*/
		String key=toKey(url);
		/*同步容器*/
		synchronized(tasks){
			boolean hasContained=tasks.containsKey(key);
			if(hasContained==true){
				result=true;
				task=tasks.get(key);
			}
		}
		/*在容器外取消任务*/
		if(result==true){
			// The task may finish between the lookup and this call. cancel then decides the
			// result.
			result=task.cancel(cancelData);
		}
		return result;
	}
	/**
	 * 为多个url批量取消任务
	 * @param urls 要取消的url集合
	 * @return boolean[]是否成功
	 */
	public boolean[] cancelTasks(List<String> urls){
		/*返回值*/
		boolean results[]=new boolean[urls.size()];
		/*要取消的任务*/
		TaskControl tasks[]=new TaskControl[urls.size()];
		
		synchronized(this.tasks){
			for(int i=0;i<results.length;i++){
				String url=urls.get(i);
				url=toKey(url);
				if(this.tasks.containsKey(url)==true){
					results[i]=true;
					tasks[i]=this.tasks.get(url);
				}
			}
		}
		/*在容器外取消任务*/
		for(int i=0;i<results.length;i++){
			if(results[i]!=true){
				continue;
			}
			TaskControl task=tasks[i];
			results[i]=task.cancel(null);
		}
		return results;		
	}
	/**
	 * 暂停下载任务
	 * @param url 要下载的URL,GET方式
	 * @return boolean,成功/失败
	 */
	public boolean pauseTask(String url){
		return pauseTask(url,null);
	}
	/**
	 * 暂停下载任务
	 * @param url 要下载的URL,GET方式
	 * @param pauseData 自定义数据
	 * @return boolean,成功/失败
	 */
	public boolean pauseTask(String url,Object pauseData){
		boolean result=false;
		TaskControl task=null;
		String key=toKey(url);
		synchronized(tasks){
			boolean hasContained=tasks.containsKey(key);
			if(hasContained==true){
				result=true;
				task=tasks.get(key);
			}
		}
		if(result==true){
			result=task.pause(pauseData);
		}
		return result;
	}
	/**
	 * 暂停所有任务
	 */
	public void pauseAll(){
		// Pausing iterates over a copy. pause removes the task from the registry, and the copy
		// keeps that from changing the map being walked and from holding the lock meanwhile.
		HashMap<String,TaskControl> tempTasks=null;
		synchronized(tasks){
			tempTasks=new HashMap<String,TaskControl>(tasks);	
		}
		for(String url:tempTasks.keySet()){
			TaskControl task=tempTasks.get(url);
			task.pause(null);
		}
	}
	/**
	 * 添加下载任务
	 * @param url 要下载的URL
	 * @param headers  header,可为null
	 * @param cookies cookie可为null
	 * @param filePath 要保存的文件路径,下载时的中间文件会保存在<filePath>.incomplete
	 * @param tag 标记
	 * @param perSize 下载多少字节通知一下
	 * @param userData 自定义数据
	 * @return boolean,成功/失败
	 */
	public boolean addTask(String url,Header headers[],CookieStore cookies,String filePath,String tag,long perSize,Object userData){
		boolean result=false;
		String key=toKey(url);
		AbstractDownloadTask task=null;
		/*同步容器*/
		synchronized(tasks){
			boolean hasContained=tasks.containsKey(key);
			if(hasContained==true){
				if(LogHelper.isDebugEnabled()==true){
					LogHelper.log(tag,2,"handlerMap already contain key "+key);
				}
			}else{
				task=new FileDownloadTask(url,headers,cookies,filePath,tag,perSize,userData);
				tasks.put(key,task);
				result=true;
			}
		}
		/*在同步容器外启动任务*/
		if(result==true){
			result=task.start();
		}
		return result;
	}
	/**
	 * The entry is removed only if it is this exact task object. This stops an ending task from
	 * removing a newer task registered under the same URL.
	 */
	public void removeTask(String url,TaskControl task){
		url=toKey(url);
		synchronized(tasks){
			if(task==tasks.get(url)){
				tasks.remove(url);
			}
		}
	}
	public boolean hasTask(String url) {
		url = toKey(url);
		synchronized (tasks) {
			return tasks.containsKey(url);
		}
	}
	/**
	 * 获取并复制任务
	 * @return HashMap,包含所有任务的key
	 */
	public Map<String,TaskControl> getTasks(){
		// The returned map is a copy, so editing it does not change the registry. The TaskControl
		// objects are shared, not copied.
		HashMap<String,TaskControl> temp=null;
		synchronized(tasks){
			temp=new HashMap<String,TaskControl>(tasks);	
		}
		return temp;
	}
}
