/*
 * Keeps a shared queue of up to 10 message strings. A Handler inside Producer appends each message
 * text whose first two characters are "BD" or "CD", and other code reads the queue through
 * blockingQueue(). A static consumerWaiting flag is shared through a setter and a getter.
 */
package com.qualanix.bridge;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;

class QueueManagement {
	static Consumer consumer;
	/**
	 * When all 10 slots are taken, add throws IllegalStateException rather than waiting.
	 */
	static ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<String>(10);
	static Producer producer;
	static Handler mainActivityHandler;
	
	QueueManagement(Handler h) {
		mainActivityHandler = h;
	}

	static ArrayBlockingQueue<String> blockingQueue() {
		return queue;
	}
	
	public static void startThreads() {
		DebugDialog.logMsg("starting queue management threads / clear queue");
		new Thread(producer).start();
		new Thread(consumer).start();
		// The queue is cleared after both threads have been started, so any strings queued before
		// this call are dropped.
		queue.clear();
		
	}
	
	class Consumer implements Runnable {

		public Consumer () {
		}

		@Override
		public void run() {
			
		}
		
	}
	
	static private boolean consumerWaiting = true;
	
	static class Producer implements Runnable {
		static String TAG = "Producer";
		
		/**
		 * The no-argument Handler constructor runs when Producer is first loaded, so messages are
		 * delivered on the Looper of that thread.
		 */
		final static Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
		
				String msgString = "BTX handleMessage top(" + msg.obj + ")";
				android.util.Log.i(TAG, msgString);
				DebugDialog.logMsg(msgString);

				switch (msg.obj.toString().substring(0, 2)) {
					case "BD":
					case "CD":
						
						DebugDialog.logMsg("Producer receives msg.obj: "+msg.obj.toString());
						queue.add(msg.obj.toString());
						android.util.Log.i(TAG, "BTX handleMessage(" + msg.obj + ")");
						break;
				}
			}
			
		};

		@Override
		public void run() {
			
		}
	
	}
	
	public static void setConsumerWaiting(boolean b) {
		consumerWaiting = b;
		DebugDialog.logMsg("consumerWaiting set = " + consumerWaiting);
	}
	
	public static boolean consumerIsWaiting() {
		return consumerWaiting;
	}
}
