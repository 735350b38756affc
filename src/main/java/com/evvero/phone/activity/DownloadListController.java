/*
 * Shows and controls the download task list that a remote center device reports for the current
 * account. The constructor hooks one listener onto the shared result dispatcher for three
 * commands, and unregister removes it. bindViews must run before requestList or any reply, because
 * the listener writes to the adapter and views it creates. requestList shows a loading dialog and
 * sends a status query. Replies then replace the adapter's tasks, update or drop single tasks from
 * notify messages, or clear everything after operation 6. Each of these paths ends in
 * updateCountView, which switches between the count header and the empty tip.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.NetworkUtil;

import app.protocol.MusicNotify.DownloadTask;

import java.util.ArrayList;
import java.util.List;

class DownloadListController {
	private Context context;
	private View rootView;
	private View downloadingBar;
	private View tipLayout;
	private TextView downloadStatusView;
	private CommonDialog loadingDialog;
	private TextView downloadCountView;
	private TextView cancelAllView;

	private ViewGroup dataGroup;
	private PhoneAccountRuntime radioHost;
	private ListView listView;

	private DownloadAdapter adapter;

	/**
	 * responseListener is an instance field initializer, so it is already built when this body
	 * runs. The dispatcher is a singleton and keeps this controller reachable until unregister is
	 * called.
	 */
	public DownloadListController(Context context, PhoneAccountRuntime radioHost) {
		this.context = context;
		this.radioHost = radioHost;

		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.addListener("music.GetCenterDownloadRadioFileStatus", responseListener);
		dispatcher.addListener("music.NotifyCenterDownloadRadioFileStatus", responseListener);
		dispatcher.addListener("music.OperCenterDownloadRadioFile", responseListener);
	}

	public void bindViews(View rootView) {
		this.rootView = rootView;
		this.downloadingBar = this.rootView.findViewById(R.id.c_download_ing_bar);

		this.tipLayout = this.rootView.findViewById(R.id.tip_linear_layout);

		downloadStatusView = (TextView) this.rootView.findViewById(R.id.tip_layout_text_one);
		// Only version indexes 1, 2 and 3 choose an empty-state text; any other value keeps
		// whatever text the layout supplies.
		switch (PhoneApplication.getCenterVersionIndex()) {
		case 1:
			downloadStatusView.setText(R.string.device_501_has_no_download_task);
			break;
		case 2:
		case 3:
			downloadStatusView.setText(R.string.device_601_has_no_download_task);
			break;
		default:
			break;
		}

		this.dataGroup = (ViewGroup) this.rootView.findViewById(R.id.c_data_group);

		downloadCountView = (TextView) this.rootView.findViewById(R.id.c_download_info);
		cancelAllView = (TextView)  this.rootView.findViewById(R.id.c_all_cancel);
		cancelAllView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean hasWait = false;
				// Stops at the first task whose status is not 7. An empty list goes
				// straight to the hint dialog.
				for (DownloadTask task : adapter.getTasks()) {
					switch (task.getStatus()) {
					case 7:
						break;
					default:
						hasWait = true;
						break;
					}
					if (hasWait) {
						break;
					}
				}

				// Example: statuses [7, 7] open the hint dialog, while [7, 1] stops at the second
				// task and asks for confirmation.
				if (hasWait) {
					showConfirmDialog(1);
				} else {
					showHintDialog(1);
				}
			}
		});
		this.listView = (ListView) this.rootView.findViewById(R.id.c_music_list_lv);
		// The adapter exists only from here on, so a dispatcher reply that arrives before
		// bindViews would dereference a null adapter.
		this.adapter = new DownloadAdapter();

		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's live list, so the row maps to whatever task the
				// adapter holds at click time.
				toggleTask(adapter.getTaskAt(position));
			}
		});

		// The first state shows only the progress bar; a successful status reply is what brings up
		// the tip or the data group.
		this.tipLayout.setVisibility(View.GONE);
		this.dataGroup.setVisibility(View.GONE);
		this.downloadingBar.setVisibility(View.VISIBLE);
	}

	public void requestList() {
		showLoadingDialog();
		// The matching reply goes to the first branch of responseListener, which dismisses the
		// loading dialog whether or not it succeeded.
		PhoneCommands.sendGetCenterDownloadRadioFileStatus(radioHost.getAccount());
	}

	/**
	 * A null list counts as zero, which shows the empty tip.
	 */
	private void updateDownloadBar(List<DownloadTask> downloadingList) {
		int count = 0;
		if (downloadingList != null) {
			count = downloadingList.size();
		}

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", 2, "updateDownloadBar() count:" + count);
		}

		updateCountView(count);
	}

	/**
	 * Type 0 takes the download-all path and any other value the cancel-all path. The confirm
	 * handler reads adapter.getTasks() when it is tapped, so it sees changes made while the dialog
	 * was open.
	 */
	private void showConfirmDialog(final int type) {
		final CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);

		String title;
		String message;

		if (type == 0) {
			title = "下载提示";
			message = "确定下载全部歌曲？";
		} else {
			title = "取消提示";
			message = "确定取消全部下载？";
		}

		dialog.setTitleText(title);
		dialog.setMessage(message);

		dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 0) {
					confirmDownload(adapter.getTasks(), true);
				} else {
					cancelAllTasks(adapter.getTasks());
				}
			}
		});

		dialog.show();
	}

	/**
	 * On a mobile network the user confirms first; otherwise the work starts at once. With all
	 * false only tasks.get(0) is used, so the list must hold at least one task.
	 */
	private void confirmDownload(final List<DownloadTask> tasks, final boolean all) {
		if (NetworkUtil.isMobileNetwork(PhoneApplication.getInstance())) {
			CommonDialog dialog = new CommonDialog(this.context, R.style.CommonDialogStyle);
			dialog.setTitleText("下载确认");
			dialog.setCancelButton("取消", null);
			dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (all) {
						startAllTasks(tasks);
					} else {
						startTask(tasks.get(0));
					}
				}
			});

			String msg = "当前网络为移动网络，下载会消耗流量，是否下载？";
			dialog.setMessage(msg);
			dialog.show();
		} else {
			if (all) {
				startAllTasks(tasks);
			} else {
				startTask(tasks.get(0));
			}
		}
	}

	/**
	 * The cancel button is hidden, so the only choice is the acknowledge button, whose handler
	 * does nothing beyond closing.
	 */
	private void showHintDialog(int type) {
		String title;
		String message;

		if (type == 0) {
			title = "下载提示";
			message = "全部歌曲已添加到下载队列";
		} else {
			title = "取消提示";
			message = "没有可以取消的下载";
		}

		CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);
		dialog.setTitleText(title);
		dialog.setMessage(message);
		dialog.setCancelButtonVisibility(View.GONE);
		dialog.setConfirmButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		dialog.show();

	}

	/**
	 * Status 1 or 2 sends operation code 2, and every other status sends code 1. Example: a task
	 * with status 4 gets code 1. The loading dialog stays up until the OperCenterDownloadRadioFile
	 * reply hides it.
	 */
	private void toggleTask(DownloadTask task) {
		showLoadingDialog();
		if (task.getStatus() == 2 || task.getStatus() == 1) {
			PhoneCommands.sendOperCenterDownloadRadioFile(radioHost.getAccount(), 2, task.getFileId());
		} else {
			PhoneCommands.sendOperCenterDownloadRadioFile(radioHost.getAccount(), 1, task.getFileId());
		}

	}

	private void startAllTasks(List<DownloadTask> tasks) {
	}

	private void startTask(DownloadTask task) {
		showLoadingDialog();
		// Sends operation code 1 for this one file id.
		PhoneCommands.sendOperCenterDownloadRadioFile(radioHost.getAccount(), 1, task.getFileId());
	}

	/**
	 * The tasks argument is not read. Code 6 goes out with file id 0, and on success the listener
	 * clears the adapter.
	 */
	private void cancelAllTasks(List<DownloadTask> tasks) {
		showLoadingDialog();
		PhoneCommands.sendOperCenterDownloadRadioFile(radioHost.getAccount(), 6, 0);
	}

	/**
	 * For code 3 the listener only hides the dialog, so the row changes only when a later notify
	 * message reports status 6 or 7.
	 */
	private void cancelTask(DownloadTask task) {
		showLoadingDialog();
		PhoneCommands.sendOperCenterDownloadRadioFile(radioHost.getAccount(), 3, task.getFileId());
	}

	/**
	 * Example: a count of 3 is formatted into the count string resource as "3", and the data group
	 * replaces the tip.
	 */
	private void updateCountView(int count) {
		if (count == 0) {
			dataGroup.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);

		} else {
			downloadCountView.setText(String.format(rootView.getResources().getString(R.string.device_has_music_download_task_num), String.valueOf(count)));

			dataGroup.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Must be called when the screen goes away, or the singleton dispatcher keeps delivering
	 * replies to this controller.
	 */
	public void unregister() {
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.removeListener("music.GetCenterDownloadRadioFileStatus", responseListener);
		dispatcher.removeListener("music.NotifyCenterDownloadRadioFileStatus", responseListener);
		dispatcher.removeListener("music.OperCenterDownloadRadioFile", responseListener);
	}

	/**
	 * Any dialog still showing is dismissed first, so at most one loading dialog is held even when
	 * two callers show it back to back.
	 */
	private void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		this.loadingDialog = DialogUtil.createProgressDialog(this.context, true);
		this.loadingDialog.show();

	}

	/**
	 * It is safe to call repeatedly, because a null dialog is skipped.
	 */
	private void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Dispatches on the response's command name; commands other than the three registered ones
	 * fall through every branch and do nothing.
	 */
	CenterResultListener responseListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean successful, Object content) {
			String cmd = response.getCmd();
			if (cmd.equals("music.GetCenterDownloadRadioFileStatus")) {
				hideLoadingDialog();
				if (successful) {
					@SuppressWarnings("unchecked")
					List<DownloadTask> list = (List<DownloadTask>) content;
					// A null result keeps the current tasks; an empty one clears them. The count
					// below refreshes from the adapter.
					if (list != null) {
						adapter.setTasks(list);
						adapter.notifyDataSetChanged();
					}

					updateDownloadBar(adapter.getTasks());
				}
			} else if (cmd.equals("music.OperCenterDownloadRadioFile")) {
				// The extras are read from the original request, so they hold the operation code
				// and file id that were sent. Only code 6 changes the list here.
				hideLoadingDialog();

				if (successful) {
					// 请求成功
					int operType = (Integer) request.getExtra("operType");
					int taskId = (Integer) request.getExtra("fileId");

					switch (operType) {
					case 6:
						adapter.clearTasks();
						updateDownloadBar(adapter.getTasks());
						break;

					default:
						break;
					}
				}
			} else if (cmd.equals("music.NotifyCenterDownloadRadioFileStatus")) {
				hideLoadingDialog();

				if (successful) {
					// found comes from a snapshot copy, but the copy holds the same task objects,
					// so setStatus and setProgress change the adapter's entry. removeTask also
					// finds that same instance.
					DownloadTask target = (DownloadTask) content;
					if (target != null) {
						DownloadTask found = null;
						for (DownloadTask task : adapter.getTasks()) {
							if (task.getFileId() == target.getFileId()) {
								found = task;
								break;
							}
						}

						if (found != null) {
							// A fileId that matches no task in the list is ignored, and so is its
							// status-3 toast.
							if (target.getStatus() == 7 || target.getStatus() == 6) {
								// these states drop the task from the list
								adapter.removeTask(found);
							} else {
								found.setStatus(target.getStatus());
								found.setProgress(target.getProgress());
							}
							adapter.notifyDataSetChanged();
							updateDownloadBar(adapter.getTasks());

							if (target.getStatus() == 3) {
								ToastUtil.showToast("下载失败，请检查星驰设备网络!");
							}
						}
					}
				}
			}

		}
	};

	/**
	 * Every access to the task list locks on the list itself. getTasks hands out a copy, so
	 * callers can iterate while another thread changes the list, though the task objects are still
	 * shared.
	 */
	class DownloadAdapter extends BaseAdapter {
		private List<DownloadTask> tasks = new ArrayList<DownloadTask>();

		public DownloadAdapter() {

		}

		@Override
		public Object getItem(int position) {
			return getTaskAt(position);
		}

		@Override
		public int getCount() {
			synchronized (tasks) {
				return tasks.size();
			}
		}

		public DownloadTask getTaskAt(int position) {
			synchronized (tasks) {
				return tasks.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// Ids are always 0, so the ListView cannot tell rows apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DownloadViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.music_download_list_item, null);
				holder = new DownloadViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
				holder.singerView = (TextView) convertView.findViewById(R.id.singer_tv);
				holder.playFlagView = (ImageView) convertView.findViewById(R.id.play_flag_iv);
				holder.operView = (ImageView) convertView.findViewById(R.id.oper_iv);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_progress_bar);
				holder.sizeView = (TextView) convertView.findViewById(R.id.download_and_total_size_tv);
				convertView.setTag(R.id.lv_item_tag_key, holder);

				holder.operView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DownloadViewHolder holder = (DownloadViewHolder) ViewUtil.findTagInAncestors(v, R.id.lv_item_tag_key);
						showLoadingDialog();
						cancelTask(holder.task);
					}
				});
			} else {
				holder = (DownloadViewHolder) convertView.getTag(R.id.lv_item_tag_key);
			}

			final DownloadTask task = getTaskAt(position);
			holder.task = task;

			int status = task.getStatus();

			// Rows are recycled, so visibility and images are reset on every bind before the
			// status-specific settings.
			holder.nameView.setVisibility(View.GONE);
			holder.playFlagView.setVisibility(View.GONE);
			holder.sizeView.setVisibility(View.GONE);

			String name = task.getName();
			String singer = task.getSinger();

			holder.progressBar.setVisibility(View.GONE);

			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(CommonUtils.defaultIfBlank(name, "unknown"));

			holder.singerView.setVisibility(View.VISIBLE);
			holder.singerView.setText(CommonUtils.defaultIfBlank(singer, "unknown"));

			holder.operView.setVisibility(View.VISIBLE);
			holder.operView.setImageResource(R.drawable.radio_music_cancel_icon);

			holder.sizeView.setVisibility(View.VISIBLE);

			// Statuses 1, 3, 2 and 4/5 each set their own text; any other status leaves the size
			// text as the recycled row had it.
			if (status == 1) {
				holder.operView.setTag(1);

				holder.sizeView.setVisibility(View.VISIBLE);
				holder.sizeView.setText("等待下载");
			} else if (status == 3) {
				holder.operView.setVisibility(View.VISIBLE);

				holder.operView.setTag(2);

				holder.sizeView.setVisibility(View.VISIBLE);
				holder.sizeView.setText("下载失败");
			} else if (status == 2) {
				holder.sizeView.setVisibility(View.VISIBLE);
				holder.operView.setTag(3);

				int pro = task.getProgress();
				// Only the label is capped. For example, progress 100 shows "99%" while the bar
				// still receives 100.
				if (pro > 99) {
					pro = 99;
				}
				holder.sizeView.setVisibility(View.VISIBLE);
				holder.sizeView.setText(pro + "%");
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(task.getProgress());
			} else if (status == 4 || status == 5) {
				holder.sizeView.setVisibility(View.VISIBLE);
				holder.operView.setTag(3);

				holder.sizeView.setVisibility(View.VISIBLE);
				holder.sizeView.setText("已暂停");
			}
			return convertView;
		}

		/**
		 * The contents are copied into the adapter's own list, so later changes to the caller's
		 * list do not show here. A null or empty list clears all tasks.
		 */
		public void setTasks(List<DownloadTask> list) {
			synchronized (this.tasks) {
				if (list == null || list.size() == 0) {
					this.tasks.clear();
				} else {
					this.tasks.clear();
					this.tasks.addAll(list);
				}

				for (DownloadTask t : tasks) {
					Log.i("ui.activity", "--ffff downingList--" + t.getName() + "__" + t.getStatus());
				}
			}
			this.notifyDataSetChanged();
		}

		public ArrayList<DownloadTask> getTasks() {
			synchronized (tasks) {
				return new ArrayList<DownloadTask>(tasks);
			}
		}

		/**
		 * List.remove(Object) drops only the first element equal to t, and does nothing if none
		 * matches.
		 */
		public void removeTask(DownloadTask t) {
			synchronized (tasks) {
				tasks.remove(t);
			}
			this.notifyDataSetChanged();
		}

		public void clearTasks() {
			synchronized (tasks) {
				tasks.clear();
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * task is rebound on every getView, so the cancel listener reads the row's current task rather
	 * than the one it was created with.
	 */
	class DownloadViewHolder {
		DownloadTask task;

		TextView nameView;
		TextView singerView;

		ImageView playFlagView;
		TextView sizeView;
		ProgressBar progressBar;

		ImageView operView;
	}

}
