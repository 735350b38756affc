/*
 * Runs a subclass's doInBackground on a pool thread and hands its result to onPostExecute or
 * onCancelled on the main thread. executeOnExecutor moves the task from PENDING to RUNNING, calls
 * onPreExecute on the calling thread, stores the parameters in the worker and submits the
 * FutureTask. The worker marks itself invoked and posts its result to the main-looper handler,
 * whose finish call picks the callback and sets FINISHED. If cancel stops the task before the
 * worker starts, the future's done hook posts a null result instead, so finish still runs.
 */
package com.evvero.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result>
{

	/**
	 * Hands at most one queued wrapper at a time to THREAD_POOL_EXECUTOR; each wrapper's finally
	 * calls scheduleNext, so the next task starts only after the previous one ends, even if it
	 * threw.
	 */
	public static class SerialExecutor implements Executor
	{
		final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		Runnable active;

		public synchronized void execute(final Runnable r)
		{
			tasks.offer(new Runnable()
			{
				public void run()
				{
					try
					{
						r.run();
					}
					finally
					{
						scheduleNext();
					}
				}
			});
			// Starts the chain only when nothing is running; otherwise the running wrapper picks
			// this one up when it finishes.
			if (active == null)
			{
				scheduleNext();
			}
		}

		protected synchronized void scheduleNext()
		{
			// When the queue is empty this leaves active null, which lets the next execute call
			// restart the chain.
			if ((active = tasks.poll()) != null)
			{
				THREAD_POOL_EXECUTOR.execute(active);
			}
		}
	}

	public enum Status
	{
		PENDING,
		RUNNING,
		FINISHED
	}

	private volatile Status status = Status.PENDING;

	/**
	 * Set by cancel before the future is cancelled, and read by finish on the main thread to
	 * choose between onCancelled and onPostExecute.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean();

	/**
	 * Lets the future's done hook tell whether the worker already posted a result, so a run posts
	 * its result once.
	 */
	private final AtomicBoolean taskInvoked = new AtomicBoolean();

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

	/**
	 * With 4 processors this gives 5 core threads and a maximum of 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

	private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

	private static final ThreadFactory sThreadFactory = new ThreadFactory()
	{

		private final AtomicInteger threadNumber = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r)
		{
			return new Thread(r, "AsyncExecTask #" + threadNumber.getAndIncrement());
		}

	};

	/**
	 * The pool adds threads beyond the core count only once these 128 slots are full, and idle
	 * extra threads end after one second; with the maximum busy and the queue full,
	 * ThreadPoolExecutor's default policy rejects further tasks.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
			128);

	// 默认的执行线程池
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAX_POOL_SIZE, 1, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

	// 这是一个串行执行任务的线程池
	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	private static final int MESSAGE_POST_RESULT = 0x1;

	private static final int MESSAGE_POST_PROGRESS = 0x2;

	/**
	 * Bound to the main looper, so finish and onProgressUpdate run on the main thread whichever
	 * thread posted the message.
	 */
	private static final InternalHandler sHandler = new InternalHandler(Looper.getMainLooper());

	// 默认执行器
	private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;

	private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>()
	{
		public Result call()
		{
			taskInvoked.set(true);
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			// Returning what postResult returns also stores the result in the future, where done
			// reads it.
			return postResult(doInBackground(params));
		}
	};

	private final FutureTask<Result> future = new FutureTask<Result>(worker)
	{
		@Override
		protected void done()
		{
			try
			{
				// done runs only after the future completes, so get does not block here.
				Result result = get();
				postResultIfNotInvoked(result);
			}
			catch (InterruptedException e)
			{
				Log.w("utils", e);
			}
			catch (ExecutionException e)
			{
				// A failure in doInBackground surfaces as a RuntimeException on the thread running
				// done.
				throw new RuntimeException("An error occured while executing doInBackground()",
						e.getCause());
			}
			catch (CancellationException e)
			{
				// Cancelled before the worker ran: taskInvoked is still false, so a null result is
				// posted and finish calls onCancelled(null).
				postResultIfNotInvoked(null);
			}
			catch (Throwable t)
			{
				throw new RuntimeException("An error occured while executing doInBackground()", t);
			}
		}
	};

	private void postResultIfNotInvoked(Result result)
	{
		final boolean wasTaskInvoked = taskInvoked.get();
		// If the worker already ran, it posted its own result and this skips a second one.
		if (!wasTaskInvoked)
		{
			postResult(result);
		}
	}

	private Result postResult(Result result)
	{
		// The result is wrapped as a one-element data array; the handler reads data[0].
		@SuppressWarnings("unchecked")
		Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT, new TaskResult<Result>(this,
				result));
		message.sendToTarget();
		return result;
	}

	protected void onPreExecute()
	{
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result)
	{
	}

	protected void onProgressUpdate(Progress... values)
	{
	}

	protected void onCancelled(Result result)
	{
		onCancelled();
	}

	protected void onCancelled()
	{
	}

	public final boolean isCancelled()
	{
		return cancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning)
	{
		// Set before cancelling the future so that a result message already queued is still routed
		// to onCancelled when finish checks the flag.
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	/**
	 * Uses sDefaultExecutor, which is THREAD_POOL_EXECUTOR, so tasks started this way may run in
	 * parallel; pass SERIAL_EXECUTOR to executeOnExecutor to run them one at a time.
	 */
	public final BackgroundTask<Params, Progress, Result> execute(Params... params)
	{
		return executeOnExecutor(sDefaultExecutor, params);
	}

	public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec,
			Params... params)
	{
		// A task instance runs once: both RUNNING and FINISHED reject a second execute.
		if (status != Status.PENDING)
		{
			switch (status)
			{
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}

		status = Status.RUNNING;
		// Runs on the caller's thread before submission, so it completes before doInBackground can
		// start.
		onPreExecute();
		// Written before the future is handed to the executor, so the worker sees these parameters
		// when call runs.
		worker.params = params;
		exec.execute(future);
		return this;
	}

	private void finish(Result result)
	{
		if (isCancelled())
		{
			onCancelled(result);
		}
		else
		{
			onPostExecute(result);
		}
		// Set after the callback, so the status still reads RUNNING inside onPostExecute or
		// onCancelled.
		status = Status.FINISHED;
	}

	private static abstract class WorkerCallable<Params, Result> implements Callable<Result>
	{
		Params[] params;
	}

	private static class InternalHandler extends Handler
	{
		public InternalHandler(Looper looper)
		{
			super(looper);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void handleMessage(Message msg)
		{
			// Result messages finish the task with the first data element; progress messages pass
			// the whole array to onProgressUpdate.
			TaskResult<?> result = (TaskResult<?>) msg.obj;
			switch (msg.what)
			{
			case MESSAGE_POST_RESULT:
				result.task.finish(result.data[0]);
				break;
			case MESSAGE_POST_PROGRESS:
				result.task.onProgressUpdate(result.data);
				break;
			}
		}
	}

	/**
	 * Holds the task as a raw type so the one static handler can deliver to tasks of any generic
	 * types.
	 */
	private static class TaskResult<Data>
	{
		final BackgroundTask task;
		final Data[] data;

		TaskResult(BackgroundTask task, Data... data)
		{
			this.task = task;
			this.data = data;
		}
	}

}
